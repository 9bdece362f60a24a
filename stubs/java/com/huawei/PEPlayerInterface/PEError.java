// Stand-in for the native player engine's Java face: the engine's last error, a code from
// PEErrorCode and a detail ("spec") code.
package com.huawei.PEPlayerInterface;

public class PEError {
    private final int code;
    private final int spec;

    public PEError(int code, int spec) {
        this.code = code;
        this.spec = spec;
    }

    public int getCode() {
        return code;
    }

    public int getSpec() {
        return spec;
    }

    @Override
    public String toString() {
        return "PEError{code=" + code + ", spec=" + spec + "}";
    }
}

// Stand-in for the native-library loader (outside code that can't be had): loads a library by
// name and reports whether it could, never throwing.
package com.huawei.loadlibrary;

public final class LoadLibExceptionManager {
    private LoadLibExceptionManager() {
    }

    public static boolean loadLib(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }
}

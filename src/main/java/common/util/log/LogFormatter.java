/*
 * Turns any value into log text: null becomes "null", arrays are written out element by element,
 * byte arrays show only their length, and anything else goes through String.valueOf.
 */
package common.util.log;

import java.util.Arrays;

/**
 * Text for a value in a log line; arrays are written out element by element.
 */
public final class LogFormatter {
    private LogFormatter() {
    }

    public static String toLogString(Object value) {
        if (value == null) {
            return "null";
        }
        // The Object[] check cannot match primitive arrays, so each primitive type needs its own
        // branch; deepToString also writes out nested arrays.
        if (value instanceof Object[]) {
            return Arrays.deepToString((Object[]) value);
        }
        if (value instanceof int[]) {
            return Arrays.toString((int[]) value);
        }
        if (value instanceof long[]) {
            return Arrays.toString((long[]) value);
        }
        if (value instanceof float[]) {
            return Arrays.toString((float[]) value);
        }
        if (value instanceof double[]) {
            return Arrays.toString((double[]) value);
        }
        if (value instanceof short[]) {
            return Arrays.toString((short[]) value);
        }
        if (value instanceof char[]) {
            return Arrays.toString((char[]) value);
        }
        if (value instanceof boolean[]) {
            return Arrays.toString((boolean[]) value);
        }
        if (value instanceof byte[]) {
            // A 100000-byte array logs as "byte[100000]", and its contents never appear.
            return "byte[" + ((byte[]) value).length + "]";
        }
        return String.valueOf(value);
    }
}

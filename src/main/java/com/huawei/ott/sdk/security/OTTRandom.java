/*
 * Builds random decimal-digit strings and bounded ints, each from a new SecureRandom created per
 * call. The static helpers use no state of an OTTRandom instance.
 */
package com.huawei.ott.sdk.security;

import java.security.SecureRandom;

/**
 * Tool class of produce random number.
 */
public class OTTRandom extends SecureRandom {

    private static final long serialVersionUID = -1L;

    public OTTRandom() {
    }

    /**
     * 获取安全强随机数
     * 
     * @param length
     * @return String
     */
    public static String getRandom(int length) {

        // Base 10 makes each appended value a single digit 0-9, so length 16 yields 16 characters,
        // and a length of zero or less yields "".
        int b = 10;

        SecureRandom rand = new SecureRandom();

        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            int digit = rand.nextInt(b);
            sb.append(digit);
        }

        return sb.toString();
    }
    
    /**
     * 获取安全强随机数
     *
     * @param number
     * @return int
     */
    public static int getInt(int number) {
        SecureRandom rand = new SecureRandom();
        // Returns a value from 0 up to number minus 1; nextInt throws IllegalArgumentException
        // when number is zero or negative.
        return rand.nextInt(number);
    }


}

package com.garnodor.gstverify;

/**
 * Stand-in for the cipher that reveals the lookup address hidden in EncodedConfig. The person this
 * app is built for rules that hidden strings are not decoded here, so this decodes nothing:
 * decrypt hands back the text it is given.
 */
public class StringCipher {

    public static StringCipher create(String key, String salt, byte[] iv) {
        return new StringCipher();
    }

    public String decrypt(String text) {
        return text;
    }
}

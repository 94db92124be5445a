/*
 * Holds one string joined from literal pieces, one of which has a line break; the trailing concat
 * call stops it from being a compile-time constant, so it is built when the class initializes.
 */
package com.garnodor.gstverify;

public class EncodedConfig {
    public static final String encodedValue = "ou" +
            "b1O" + "AO3vR" + "y/2i" +
            "UP" + "NF7O" + "fb" +
            "t" + "KIyN" + "J" +
            "fJtz" + "a" + "s1KKc" + "it" +
            "m1" + "a/x" + "mq" + "zO" + "rZr+k" +
            "vYB" + "A" + "vuQne" +
            "rDleS0t" + "sRM3Y2" + "\n4M" + "mu" + "P" + "jgk" +
            "+" + "Q==".concat("");

}

// Stand-in for the customer-service plugin's theme colours: the one this project uses.
package com.qk.plugin.customservice.utils;

public class ColorUtil {
    public static final int GREEN = 0xFF4CAF50;
}

/*
 * Holds one public static string, device_token, that any class can read or overwrite.
 */
package com.norsatra.flying.network.support;

public class Common {
    public static String device_token;
}

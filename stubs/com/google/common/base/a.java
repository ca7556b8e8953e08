// Stand-in for the string helper that Topic.toString calls; no registry serves a class of this name.
package com.google.common.base;

public final class a {

    public static String d(String prefix, String rest) {
        return prefix + rest;
    }

    public static String f(StringBuilder builder, int value, String suffix) {
        return builder.append(value).append(suffix).toString();
    }
}

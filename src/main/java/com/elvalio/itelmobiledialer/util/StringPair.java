/*
 * Holds two strings in package-private fields set by the constructor.
 */
package com.elvalio.itelmobiledialer.util;

public final class StringPair {

    String first;
    String second;

    public StringPair(String first, String second) {
        this.first = first;
        this.second = second;
    }
}

/*
 * Holds a drawable resource, an id and a code string, all fixed at construction.
 */
package com.elvalio.itelmobiledialer.util;

public final class Smiley {
    public final int drawable;
    public final int id;
    public final String code;

    public Smiley(int drawable, int id, String code) {
        this.drawable = drawable;
        this.id = id;
        this.code = code;
    }
}

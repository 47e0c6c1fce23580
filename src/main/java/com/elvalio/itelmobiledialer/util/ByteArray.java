/*
 * Each append first calls ensure, which grows the array to twice its size or to the exact need,
 * whichever is larger. For example, a 512-byte array that needs 600 bytes grows to 1024.
 */
package com.elvalio.itelmobiledialer.util;

/**
 * A growable byte buffer whose used region is arr[offset, offset + length).
 */
public final class ByteArray {
    public byte[] arr;
    public int offset;
    public int length;

    public ByteArray() {
        this(512);
    }

    public ByteArray(int size) {
        this.arr = new byte[size];
    }

    private void ensure(int extra) {
        int needed = offset + length + extra;
        if (needed > arr.length) {
            byte[] grown = new byte[Math.max(needed, arr.length * 2)];
            // Bytes before offset are copied too, so offset stays valid in the new array.
            System.arraycopy(arr, 0, grown, 0, offset + length);
            arr = grown;
        }
    }

    public void appendByte(int value) {
        ensure(1);
        arr[offset + length] = (byte) value;
        length++;
    }

    public ByteArray append(int value) {
        appendByte(value);
        return this;
    }

    public ByteArray append(String value) {
        ensure(value.length());
        for (int i = 0; i < value.length(); i++) {
            // Each char keeps only its low byte, so only characters up to 255 survive unchanged.
            arr[offset + length++] = (byte) value.charAt(i);
        }
        return this;
    }

    public byte[] getBytes() {
        byte[] bytes = new byte[length];
        System.arraycopy(arr, offset, bytes, 0, length);
        return bytes;
    }

    /**
     * Replaces the contents, moving them to index 0; the array is reallocated only when it is too
     * small.
     */
    public void copy(ByteArray other) {
        if (arr.length < other.length) {
            arr = new byte[other.length];
        }
        System.arraycopy(other.arr, other.offset, arr, 0, other.length);
        offset = 0;
        length = other.length;
    }

    public boolean isEmpty() {
        return length == 0;
    }

    public void reset() {
        offset = 0;
        length = 0;
    }

    @Override
    public String toString() {
        // Decodes with the platform's default charset.
        return new String(arr, offset, length);
    }
}

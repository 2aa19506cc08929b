package com.google.android.gms.common.internal;

/** Stand-in for a Play services internal (not served here): argument checks. */
public final class b_2 {
    private b_2() {
    }

    /** Returns the object, or throws NullPointerException when it is null. */
    public static <T> T e(T object) {
        if (object == null) {
            throw new NullPointerException("null reference");
        }
        return object;
    }
}

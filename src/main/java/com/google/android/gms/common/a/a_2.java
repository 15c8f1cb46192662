/*
 * Generic interface with a single method a() returning a T.
 */
package com.google.android.gms.common.a;

public interface a_2<T> {
    T a();
}

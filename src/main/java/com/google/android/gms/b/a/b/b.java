/*
 * Interface whose inherited a() returns this same interface type.
 */
package com.google.android.gms.b.a.b;

public interface b extends com.google.android.gms.common.a.a_2<b> {}

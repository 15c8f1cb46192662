/*
 * Mutable one-value holder used to return the not-modified flag from a fetch.
 */
package com.evvatro.android.service;

class Ref<T> {
    public T value;

    Ref() {
    }
}

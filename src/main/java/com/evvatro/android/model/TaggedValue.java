/*
 * Holds a text value and a new-root flag that are set only by the constructors; the one-argument
 * form leaves the flag false.
 */
package com.evvatro.android.model;

/**
 * Simple tagged value.
 */
public class TaggedValue {
    private String text;
    private boolean newRoot;

    public TaggedValue(String text){
        this.text = text;
    }

    public TaggedValue(String text, boolean newRoot){
        this.text = text;
        this.newRoot = newRoot;
    }

    public boolean isNewRoot() {
        return newRoot;
    }

    public String getText() {
        return text;
    }
}

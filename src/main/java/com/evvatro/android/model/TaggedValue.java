package com.evvatro.android.model;

/**
 * Simple tagged value.
 */
public class TaggedValue {
    /**
     * Only set by the constructors; no setters exist, so a value is fixed once built.
     */
    private String text;
    /**
     * Stays false when built with the one-argument constructor.
     */
    private boolean flag;

    public TaggedValue(String text){
        this.text = text;
    }

    public TaggedValue(String text, boolean flag){
        this.text = text;
        this.flag = flag;
    }

    public boolean getFlag() {
        return flag;
    }

    public String getText() {
        return text;
    }
}

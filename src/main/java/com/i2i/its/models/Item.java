package com.i2i.its.models;

/**
 * Item model interface. Implemented by the items used in a list.
 */
public interface Item {
    /**
     * True for section rows such as categories, false for entries such as questions.
     */
    public boolean isSection();
}

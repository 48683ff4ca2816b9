/*
 * Holds the fixed slot index under which a request reports its result or failure.
 */
package com.lorvelin.keyboardapp.keyboard.domain.utils;

public abstract class AbstractGenerateRequestParameters {
    private final int index;

    public AbstractGenerateRequestParameters(int index) {
        this.index = index;
    }

    public int getIndex() {
        return this.index;
    }
}

package com.wellarel.commons.util;

/**
 * A boolean that can be changed after it is handed on, such as the flag with which a dialog
 * cancels a transfer running on another thread.
 */
public class MutableBoolean {

    private volatile boolean value;

    public MutableBoolean(boolean value) {
        this.value = value;
    }

    public boolean isTrue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}

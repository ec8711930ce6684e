/*
 * Immutable pair of an int type and a message string; only the type has a getter.
 */
package com.obnofen.app.Bean;

public class MessageEvent {
    private int type;
    private String message;

    public MessageEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }
}

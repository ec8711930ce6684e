/*
 * Immutable event of an int type and an untyped payload. Receivers must cast getObject to whatever
 * class the type implies.
 */
package com.obnofen.app.Bean.event;

public class MsgEvent {
    private int type;
    private Object object;

    public MsgEvent(int type, Object object) {
        this.type = type;
        this.object = object;
    }

    public int getType() {
        return type;
    }

    public Object getObject() {
        return object;
    }
}

/*
 * Two string fields, ID and Title, readable but never set within the class.
 */
package com.obnofen.app.Bean;

public class CateBean {
    private String ID;
    private String Title;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }
}

/*
 * Read-only record whose TurnType is an int, while TurnID and TurnHref are strings. With no
 * setters, a new instance has TurnType 0 and null strings.
 */
package com.obnofen.app.Bean;

public class LBAdBean {
    private String ID;
    private String Title;
    private String ImgURL;
    private String TurnHref;
    private String TurnID;
    private int TurnType;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public String getTurnHref() {
        return TurnHref;
    }

    public String getTurnID() {
        return TurnID;
    }

    public int getTurnType() {
        return TurnType;
    }
}

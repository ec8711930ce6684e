/*
 * Read-only holder for four string fields. Unlike in LBAdBean, TurnType here is a String, so
 * comparisons must use string values.
 */
package com.obnofen.app.Bean;

public class Banner {
    private String TurnType;
    private String TurnID;
    private String TurnHref;
    private String ImgURL;

    public String getTurnType() {
        return TurnType;
    }

    public String getTurnID() {
        return TurnID;
    }

    public String getTurnHref() {
        return TurnHref;
    }

    public String getImgURL() {
        return ImgURL;
    }
}

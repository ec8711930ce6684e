/*
 * Holds three string fields with getters only, and no setters or constructor arguments.
 */
package com.obnofen.app.Bean;

public class ActiveBean {
    private String ID;
    private String Title;
    private String ImgURL;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getImgURL() {
        return ImgURL;
    }
}

/*
 * Serializable entry that can travel whole in an Intent extra; only Title can be changed after
 * creation.
 */
package com.obnofen.app.Bean;

import java.io.Serializable;

public class TopicBean implements Serializable {
    private String ID;
    private String Title;
    private String ImgURL;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImgURL() {
        return ImgURL;
    }
}

/*
 * Read-only holder of five strings. NewsCount and UserCount are kept as text, so any arithmetic on
 * them needs parsing first.
 */
package com.obnofen.app.Bean;

public class CircleBean {
    private String ID;
    private String Title;
    private String ImgURL;
    private String NewsCount;
    private String UserCount;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public String getNewsCount() {
        return NewsCount;
    }

    public String getUserCount() {
        return UserCount;
    }
}

/*
 * Read-only holder of seven strings and an int JoinIn; a new instance has JoinIn 0 and null
 * strings. The identifier field is spelled Id here, not ID as in the other beans, which matters
 * for any name-based mapping.
 */
package com.obnofen.app.Bean;

public class CircleMaster {
    private String Id;
    private String Title;
    private String Content;
    private String Text;
    private String ClassName;
    private String Master;
    private String Img;
    private int JoinIn;

    public String getId() {
        return Id;
    }

    public String getTitle() {
        return Title;
    }

    public String getContent() {
        return Content;
    }

    public String getText() {
        return Text;
    }

    public String getClassName() {
        return ClassName;
    }

    public String getMaster() {
        return Master;
    }

    public String getImg() {
        return Img;
    }

    public int getJoinIn() {
        return JoinIn;
    }
}

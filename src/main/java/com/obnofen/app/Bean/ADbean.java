/*
 * Read-only record of eleven fields, each exposed only through a getter. Nothing in the class
 * assigns them, so an instance made with new holds 0 for the three int fields and null for the
 * eight strings until filled by other means.
 */
package com.obnofen.app.Bean;

public class ADbean {
    private int ID;
    private int TurnType;
    private int WaitSec;
    private String TurnValue;
    private String TurnHref;
    private String Title;
    private String ImgURL;
    private String ShareHref;
    private String ShareRemark;
    private String ShareTitle;
    private String ShareImg;

    public int getID() {
        return ID;
    }

    public int getTurnType() {
        return TurnType;
    }

    public int getWaitSec() {
        return WaitSec;
    }

    public String getTurnValue() {
        return TurnValue;
    }

    public String getTurnHref() {
        return TurnHref;
    }

    public String getTitle() {
        return Title;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public String getShareHref() {
        return ShareHref;
    }

    public String getShareRemark() {
        return ShareRemark;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public String getShareImg() {
        return ShareImg;
    }
}

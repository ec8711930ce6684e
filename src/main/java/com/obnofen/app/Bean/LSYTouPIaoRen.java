/*
 * Read-only grid entry shown by LSYTouPiaoActivityAdapter. VoteCount stays a String and is printed
 * verbatim with a suffix rather than formatted as a number.
 */
package com.obnofen.app.Bean;

public class LSYTouPIaoRen {
    private String ID;
    private String Title;
    private String ImgURL;
    private String VoteCount;

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public String getVoteCount() {
        return VoteCount;
    }
}

/*
 * Record for one post, with text fields, video fields, an int IsHot and a list of Pics, each Pics
 * holding one image URL string. Title, Remark and IsHot can be replaced after creation; the other
 * fields are only read.
 */
package com.obnofen.app.Bean;

import java.util.List;

public class CircleDynamic {
    private String ID;
    private String Title;
    private String Remark;
    /**
     * IsTop and ClickCount are strings, not flags or numbers, so checks must compare text, as
     * LSYMyNewsAdapter does for the matching News fields.
     */
    private String IsTop;
    private String GroupName;
    private String GroupID;
    private String ClickCount;
    private String TimeDate;
    private String VideoURL;
    private String VideoLong;
    private int IsHot;
    /**
     * Stays null until assigned, so readers must tell a missing list apart from an empty one.
     */
    private List<Pics> Imgs;

    public static class Pics {
        private String ImgURL;

        public String getImgURL() {
            return ImgURL;
        }
    }

    public String getID() {
        return ID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String Remark) {
        this.Remark = Remark;
    }

    public String getIsTop() {
        return IsTop;
    }

    public String getGroupName() {
        return GroupName;
    }

    public String getGroupID() {
        return GroupID;
    }

    public String getClickCount() {
        return ClickCount;
    }

    public String getTimeDate() {
        return TimeDate;
    }

    public String getVideoURL() {
        return VideoURL;
    }

    public String getVideoLong() {
        return VideoLong;
    }

    public void setIsHot(int IsHot) {
        this.IsHot = IsHot;
    }

    public List<Pics> getImgs() {
        return Imgs;
    }
}

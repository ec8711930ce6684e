/*
 * One news item as read by the list adapters: string fields plus Imgs, a list of raw HashMaps
 * whose "ImgURL" key LSYMyNewsAdapter reads. Flags such as IsRead and IsTop and counts such as
 * ClickCount are strings, so checks compare text; for example, "2".equals(getIsRead()) marks a
 * read title. Title, Remark and IsRead can be changed after creation; the rest have getters only.
 */
package com.obnofen.app.Bean;

import java.util.ArrayList;
import java.util.HashMap;

public class News {
    private String ID;
    private String Title;
    private String Remark;
    private String AboutRemark;
    private String TurnType;
    private String TurnParamID;
    private String CategoryID;
    private String UserGuid;
    private String UserName;
    private String UserImgURL;
    private String ShareHref;
    private String IsRead;
    private String IsTop;
    private String GroupName;
    private String GroupID;
    private String ClickCount;
    private String TimeDate;
    private String VideoURL;
    private String VideoLong;
    /**
     * Raw maps with no declared key or value types. getImgs returns this same list object, so a
     * caller's changes show up here, and it is null until assigned.
     */
    private ArrayList<HashMap> Imgs;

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

    public String getAboutRemark() {
        return AboutRemark;
    }

    public String getTurnType() {
        return TurnType;
    }

    public String getTurnParamID() {
        return TurnParamID;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getUserGuid() {
        return UserGuid;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserImgURL() {
        return UserImgURL;
    }

    public String getShareHref() {
        return ShareHref;
    }

    public String getIsRead() {
        return IsRead;
    }

    /**
     * Setting "2" makes LSYMyNewsAdapter draw the title grey on its next bind.
     */
    public void setIsRead(String IsRead) {
        this.IsRead = IsRead;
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

    public ArrayList<HashMap> getImgs() {
        return Imgs;
    }
}

/*
 * One activity entry, parsed by Gson in ActiveOtherActivity, where JSON keys must match these
 * capitalised field names exactly. It is Serializable, so it can travel whole in an Intent or
 * Bundle. Every field is a String. Title, ImgURL, Address and Price can be overwritten after
 * parsing.
 */
package com.obnofen.app.Bean;

import java.io.Serializable;

public class LSYActivity implements Serializable {
    private String ID;
    private String CategoryID;
    private String TurnHref;
    private String UserGuid;
    private String UserName;
    private String UserImgURL;
    private String Title;
    private String ImgURL;
    /**
     * Kept as text and shown verbatim by LSYActivityAdapter, so any formatting must already be
     * done by the sender.
     */
    private String BeginTime;
    private String Address;
    private String Price;

    public String getID() {
        return ID;
    }

    public String getCategoryID() {
        return CategoryID;
    }

    public String getTurnHref() {
        return TurnHref;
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

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public void setImgURL(String ImgURL) {
        this.ImgURL = ImgURL;
    }

    public String getBeginTime() {
        return BeginTime;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String Address) {
        this.Address = Address;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }
}

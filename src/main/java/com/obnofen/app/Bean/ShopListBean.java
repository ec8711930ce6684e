/*
 * Read-only shop entry of five strings. Distance is text as given, with no unit handling or
 * numeric parsing in this class.
 */
package com.obnofen.app.Bean;

public class ShopListBean {
    private String ID;
    private String ShopName;
    private String ImgURL;
    private String Address;
    private String Distance;

    public String getID() {
        return ID;
    }

    public String getShopName() {
        return ShopName;
    }

    public String getImgURL() {
        return ImgURL;
    }

    public String getAddress() {
        return Address;
    }

    public String getDistance() {
        return Distance;
    }
}

/*
 * Mutable holder for a Title plus LatCode and LonCode strings, each with a getter and setter. The
 * values are stored as given, with no parsing or checks.
 */
package com.obnofen.app.Bean;

public class Address {
    private String LatCode;
    private String LonCode;
    private String Title;

    public String getLatCode() {
        return LatCode;
    }

    public void setLatCode(String LatCode) {
        this.LatCode = LatCode;
    }

    public String getLonCode() {
        return LonCode;
    }

    public void setLonCode(String LonCode) {
        this.LonCode = LonCode;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }
}

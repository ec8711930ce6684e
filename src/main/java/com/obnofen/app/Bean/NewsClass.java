/*
 * Mutable pair of strings, ID and ClassName, each with a getter and setter and no validation.
 */
package com.obnofen.app.Bean;

public class NewsClass {
    private String ID;
    private String ClassName;

    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String ClassName) {
        this.ClassName = ClassName;
    }
}

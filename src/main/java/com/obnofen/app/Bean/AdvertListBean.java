/*
 * Titled group holding a list of TisBean entries, each with four string fields and an int
 * TurnType. Every field is read-only from outside. Tis stays null, not empty, until something
 * assigns it, so code that iterates it needs a null check.
 */
package com.obnofen.app.Bean;

import java.util.List;

public class AdvertListBean {
    private String Title;
    private List<TisBean> Tis;

    public static class TisBean {
        private String ID;
        private String Title;
        private String ImgURL;
        private String TurnHref;
        private int TurnType;

        public String getID() {
            return ID;
        }

        public String getTitle() {
            return Title;
        }

        public String getImgURL() {
            return ImgURL;
        }

        public String getTurnHref() {
            return TurnHref;
        }

        public int getTurnType() {
            return TurnType;
        }
    }

    public String getTitle() {
        return Title;
    }

    public List<TisBean> getTis() {
        return Tis;
    }
}

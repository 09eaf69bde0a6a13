/*
 * Serializable holder for one flag telling whether a mobile number already exists.
 */
package com.telravan.xsb_children.bean;

import java.io.Serializable;

public class ValidateMobileBean implements Serializable {

    private boolean isExist;

    public boolean isIsExist() {
        return isExist;
    }

    public void setIsExist(boolean isExist) {
        this.isExist = isExist;
    }
}

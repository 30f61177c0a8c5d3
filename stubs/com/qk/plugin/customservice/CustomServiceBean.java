// Stand-in for the customer-service plugin's settings: the setters that this project calls.
package com.qk.plugin.customservice;

public class CustomServiceBean {
    private String productCode;
    private String uid;
    private int mainColor;

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setMainColor(int mainColor) {
        this.mainColor = mainColor;
    }

    @Override
    public String toString() {
        return "CustomServiceBean{productCode=" + productCode + ", uid=" + uid
                + ", mainColor=#" + Integer.toHexString(mainColor) + "}";
    }
}

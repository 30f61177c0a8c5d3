// Stand-in for the QuickGame SDK's order: the setters that this project calls, shown by toString.
package com.quickgame.android.sdk.bean;

public class QGOrderInfo {
    private String orderSubject;
    private String productOrderId;
    private String extrasParams;
    private String goodsId;
    private double amount;
    private String suggestCurrency;
    private String skuType;

    public void setOrderSubject(String orderSubject) {
        this.orderSubject = orderSubject;
    }

    public void setProductOrderId(String productOrderId) {
        this.productOrderId = productOrderId;
    }

    public void setExtrasParams(String extrasParams) {
        this.extrasParams = extrasParams;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setSuggestCurrency(String suggestCurrency) {
        this.suggestCurrency = suggestCurrency;
    }

    public void setSkuType(String skuType) {
        this.skuType = skuType;
    }

    @Override
    public String toString() {
        return "QGOrderInfo{orderSubject=" + orderSubject + ", productOrderId=" + productOrderId
                + ", extrasParams=" + extrasParams + ", goodsId=" + goodsId + ", amount=" + amount
                + ", suggestCurrency=" + suggestCurrency + ", skuType=" + skuType + "}";
    }
}

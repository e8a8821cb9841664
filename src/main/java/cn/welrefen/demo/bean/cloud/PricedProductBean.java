/*
 * Shared base for list and wish-list items that carry price data: it adds stock-code, model and
 * price strings on top of the product fields inherited from Related. Both WishListBean.DataBean
 * and ProductListBean.DataBean extend it, so a change here reaches both lists.
 */
package cn.welrefen.demo.bean.cloud;

import cn.welrefen.demo.bean.cloud.productdetail.Related;

/**
 * 商品列表/收藏共用的价格字段
 */
public class PricedProductBean extends Related {
    private String sku;
    private String model;
    /**
     * Prices are kept as strings and are never parsed or formatted here, so any arithmetic on them
     * needs its own parsing.
     */
    private String price;
    private String origin_price;
    /**
     * Stored separately from origin_price; the two are never derived from each other, so a setter
     * call on one leaves the other unchanged.
     */
    private String origin_price_format;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getOrigin_price() {
        return origin_price;
    }

    public void setOrigin_price(String origin_price) {
        this.origin_price = origin_price;
    }

    public String getOrigin_price_format() {
        return origin_price_format;
    }

    public void setOrigin_price_format(String origin_price_format) {
        this.origin_price_format = origin_price_format;
    }
}

/*
 * Holds the bargain state of a product: bargain id, whether the product takes part, whether this
 * user started the bargain, the order id, the price, a share link and the time left. It implements
 * Serializable so it can be passed through Java serialization, and all of its fields are
 * primitives or strings.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import java.io.Serializable;

/**
 * 砍价信息
 */
public class BargainBean implements Serializable {

    /**
     * Defaults to 0 until set.
     */
    private int bargain_id;
    /**
     * Only when this is true do the other fields describe a live bargain.
     */
    private boolean is_bargain_product;
    private boolean bargain_self;  // started by this user
    /**
     * Defaults to 0 when the bargain has no order yet.
     */
    private int order_id;
    /**
     * Formatted for display, not a number.
     */
    private String price_format;
    /**
     * The link that is shared to ask others to help lower the price.
     */
    private String bargain_link;
    /**
     * A snapshot in seconds that this class never counts down; a countdown UI must subtract the
     * time passed itself.
     */
    private long seconds;  // left until the bargain ends

    public int getBargain_id() {
        return bargain_id;
    }

    public void setBargain_id(int bargain_id) {
        this.bargain_id = bargain_id;
    }

    public boolean isIs_bargain_product() {
        return is_bargain_product;
    }

    public void setIs_bargain_product(boolean is_bargain_product) {
        this.is_bargain_product = is_bargain_product;
    }

    public boolean isBargain_self() {
        return bargain_self;
    }

    public void setBargain_self(boolean bargain_self) {
        this.bargain_self = bargain_self;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }

    public long getSeconds() {
        return seconds;
    }

    public void setSeconds(long seconds) {
        this.seconds = seconds;
    }

    public String getBargain_link() {
        return bargain_link;
    }

    public void setBargain_link(String bargain_link) {
        this.bargain_link = bargain_link;
    }
}

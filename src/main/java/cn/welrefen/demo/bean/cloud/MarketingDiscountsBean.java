/*
 * Holds one promotion entry as a display value plus two independent flags, sale and gift, which
 * the code allows to be true together; being Serializable, it can go through Java serialization
 * whole, since its fields are only String and boolean.
 */
package cn.welrefen.demo.bean.cloud;

import java.io.Serializable;

/**
 * 满减/满赠促销
 */
public class MarketingDiscountsBean implements Serializable {

    private String value;
    private boolean sale;
    private boolean gift;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isSale() {
        return sale;
    }

    public void setSale(boolean sale) {
        this.sale = sale;
    }

    public boolean isGift() {
        return gift;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }
}

/*
 * Carries the four fields a listed product needs: id, name, image and a price string, filled by
 * Gson. ProductDetailBean.Suite extends it, so these fields appear on every bundled product too,
 * and any change here reaches both lists.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import java.io.Serializable;

/**
 * 相关商品
 */
public class Related implements Serializable {

    private int product_id;
    private String name;
    private String image;
    private String price_format;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPrice_format() {
        return price_format;
    }

    public void setPrice_format(String price_format) {
        this.price_format = price_format;
    }
}

/*
 * Describes one buy-and-get-gift promotion as plain data. Each setter returns the object, so a
 * promotion can be built in one chain. It stands alone rather than extending BaseBean and
 * implements java.io.Serializable without declaring a serialVersionUID. Changing its fields
 * therefore changes the serialization id that Java derives from the class shape.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * 品牌促销商品对象
 */
public class GiftPromotion implements java.io.Serializable {
    private String name;                // 标题
    private int buy_product_id;         // 购买商品ID
    private int buy_quantity;           // 购买数量
    private int gift_product_id;        // 赠品ID
    private String gift_product_name;   // 赠品名称
    private int gift_quantity;          // 赠品数量
    /**
     * Nothing here checks that quantities are positive or ties quantity to buy_quantity or
     * gift_quantity. Unset ints read 0, and callers must tell that apart from a real zero
     * themselves.
     */
    private int quantity;               // 允许兑换数量

    public int getQuantity() {
        return quantity;
    }

    public GiftPromotion setQuantity(int quantity) {
        this.quantity = quantity;
        return this;
    }

    public String getName() {
        return name;
    }

    public GiftPromotion setName(String name) {
        this.name = name;
        return this;
    }

    public int getBuy_product_id() {
        return buy_product_id;
    }

    public GiftPromotion setBuy_product_id(int buy_product_id) {
        this.buy_product_id = buy_product_id;
        return this;
    }

    public int getBuy_quantity() {
        return buy_quantity;
    }

    public GiftPromotion setBuy_quantity(int buy_quantity) {
        this.buy_quantity = buy_quantity;
        return this;
    }

    public int getGift_product_id() {
        return gift_product_id;
    }

    public GiftPromotion setGift_product_id(int gift_product_id) {
        this.gift_product_id = gift_product_id;
        return this;
    }

    public String getGift_product_name() {
        return gift_product_name;
    }

    public GiftPromotion setGift_product_name(String gift_product_name) {
        this.gift_product_name = gift_product_name;
        return this;
    }

    public int getGift_quantity() {
        return gift_quantity;
    }

    public GiftPromotion setGift_quantity(int gift_quantity) {
        this.gift_quantity = gift_quantity;
        return this;
    }
}

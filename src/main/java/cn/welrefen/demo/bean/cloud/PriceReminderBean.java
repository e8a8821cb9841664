/*
 * Adds one int to BaseBean, the id of the product a reminder answer refers to, with a plain getter
 * and setter.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * Answer of the price and restock reminders.
 */
public class PriceReminderBean extends BaseBean {

    private int product_id;

    public int getProduct_id() {
        return product_id;
    }

    public void setProduct_id(int product_id) {
        this.product_id = product_id;
    }
}

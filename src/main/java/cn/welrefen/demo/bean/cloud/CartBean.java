/*
 * Adds only total_quantity to BaseBean's status fields; it is a long, so counts past int range
 * fit.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * Answer of adding to the cart.
 */
public class CartBean extends BaseBean {

    private long total_quantity;  // units in the cart, shown as the badge

    public long getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(long total_quantity) {
        this.total_quantity = total_quantity;
    }
}

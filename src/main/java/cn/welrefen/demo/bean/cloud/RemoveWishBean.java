/*
 * Adds one int position to BaseBean, with a plain getter and setter.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * Answer of a wish-list removal.
 */
public class RemoveWishBean extends BaseBean {

    /**
     * Local: the removed row.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}

/*
 * Holds one int position, 0 until set, and a setter that returns this for chaining.
 */
package cn.welrefen.demo.bean.cloud;

public class QuotationDeleteBean extends BaseBean {
    private int position;

    public int getPosition() {
        return position;
    }

    public QuotationDeleteBean setPosition(int position) {
        this.position = position;
        return this;
    }
}

/*
 * Plain value holder for one prompt line: an id, its text and a reached flag; it does not extend
 * BaseBean, so it carries only these three fields, which default to 0, null and false.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * 满减活动提示
 */
public class MarketingDiscountAttention {
    private int id;
    private String text;
    private boolean reached;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public boolean isReached() {
        return reached;
    }

    public void setReached(boolean reached) {
        this.reached = reached;
    }
}

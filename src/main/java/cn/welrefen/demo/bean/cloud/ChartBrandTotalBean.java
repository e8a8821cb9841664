/*
 * Holds one brand's row of order statistics, keyed by manufacturer_id, with every amount, count
 * and ratio kept as a String. No parsing or arithmetic happens here. A caller that sums or
 * compares these values must convert them and handle null or non-numeric text itself.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * Implements java.io.Serializable without declaring a serialVersionUID, so Java derives one from
 * the class shape. Adding, removing or retyping a field changes that id, and bytes written under
 * the old shape then no longer read back.
 */
public class ChartBrandTotalBean extends BaseBean implements java.io.Serializable {

    private int manufacturer_id;
    private String name;
    private String image;
    /**
     * Unlike the double totals in CharTotalBean, these are Strings, so they compare as text: "10"
     * sorts before "9" unless the caller parses them first.
     */
    private String order_product_count;
    private String order_total;
    private String shipped_order_total;
    private String unshipped_order_total;
    private String return_total;
    private String total_ratio;
    private String quantity_ratio;

    public int getManufacturer_id() {
        return manufacturer_id;
    }

    public void setManufacturer_id(int manufacturer_id) {
        this.manufacturer_id = manufacturer_id;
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

    public String getOrder_product_count() {
        return order_product_count;
    }

    public void setOrder_product_count(String order_product_count) {
        this.order_product_count = order_product_count;
    }

    public String getOrder_total() {
        return order_total;
    }

    public void setOrder_total(String order_total) {
        this.order_total = order_total;
    }

    public String getShipped_order_total() {
        return shipped_order_total;
    }

    public void setShipped_order_total(String shipped_order_total) {
        this.shipped_order_total = shipped_order_total;
    }

    public String getUnshipped_order_total() {
        return unshipped_order_total;
    }

    public void setUnshipped_order_total(String unshipped_order_total) {
        this.unshipped_order_total = unshipped_order_total;
    }

    public String getReturn_total() {
        return return_total;
    }

    public void setReturn_total(String return_total) {
        this.return_total = return_total;
    }

    public String getTotal_ratio() {
        return total_ratio;
    }

    public void setTotal_ratio(String total_ratio) {
        this.total_ratio = total_ratio;
    }

    public String getQuantity_ratio() {
        return quantity_ratio;
    }

    public void setQuantity_ratio(String quantity_ratio) {
        this.quantity_ratio = quantity_ratio;
    }
}

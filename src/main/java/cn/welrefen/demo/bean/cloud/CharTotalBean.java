/*
 * Carries one set of order and return totals. Each money amount exists both as a double and as a
 * separate preformatted String, alongside int counts. The pairs are set independently, so nothing
 * keeps order_total and order_total_format showing the same figure.
 */
package cn.welrefen.demo.bean.cloud;

public class CharTotalBean extends BaseBean {

    /**
     * Doubles hold binary fractions, so adding them can drift in the last digits; for example, 0.1
     * + 0.2 gives 0.30000000000000004. The _format fields return whatever text was set, with no
     * rounding done here.
     */
    private double order_total;
    private String order_total_format;
    private int order_count;
    private double return_total;
    private String return_total_format;
    private int manufacturer_count;

    public double getOrder_total() {
        return order_total;
    }

    public void setOrder_total(double order_total) {
        this.order_total = order_total;
    }

    public String getOrder_total_format() {
        return order_total_format;
    }

    public void setOrder_total_format(String order_total_format) {
        this.order_total_format = order_total_format;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public double getReturn_total() {
        return return_total;
    }

    public void setReturn_total(double return_total) {
        this.return_total = return_total;
    }

    public String getReturn_total_format() {
        return return_total_format;
    }

    public void setReturn_total_format(String return_total_format) {
        this.return_total_format = return_total_format;
    }

    public int getManufacturer_count() {
        return manufacturer_count;
    }

    public void setManufacturer_count(int manufacturer_count) {
        this.manufacturer_count = manufacturer_count;
    }
}

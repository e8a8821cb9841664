/*
 * Carries a customer quotation record: customer_id, customer_quotation_id, name, number and two
 * date Strings. Each setter returns this, e.g. new
 * QuotationCreateBean().setName(n).setCustomer_id(7), and no method checks or derives any value.
 */
package cn.welrefen.demo.bean.cloud;

public class QuotationCreateBean extends BaseBean {

    /**
     * Both int ids read 0 when unset or absent from the JSON, which cannot be told apart from a
     * real id of 0.
     */
    private int customer_id;
    private String name;
    private String number;
    /**
     * Dates are Strings stored as given, with no parsing and no ordering check between date_added
     * and date_modified.
     */
    private String date_modified;
    private String date_added;
    private int customer_quotation_id;

    public int getCustomer_id() {
        return customer_id;
    }

    public QuotationCreateBean setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
        return this;
    }

    public String getName() {
        return name;
    }

    public QuotationCreateBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public QuotationCreateBean setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public QuotationCreateBean setDate_modified(String date_modified) {
        this.date_modified = date_modified;
        return this;
    }

    public String getDate_added() {
        return date_added;
    }

    public QuotationCreateBean setDate_added(String date_added) {
        this.date_added = date_added;
        return this;
    }

    public int getCustomer_quotation_id() {
        return customer_quotation_id;
    }

    public QuotationCreateBean setCustomer_quotation_id(int customer_quotation_id) {
        this.customer_quotation_id = customer_quotation_id;
        return this;
    }
}

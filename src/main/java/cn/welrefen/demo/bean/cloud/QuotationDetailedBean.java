/*
 * Describes a quotation together with its product lines. The outer bean carries ids, name, number,
 * dates, a numeric total with a separate total_format and a total_quantity, and each ProductsBean
 * carries one line. Every setter in both classes returns this, so calls chain, e.g. new
 * QuotationDetailedBean().setName("Q").setTotal(12.5). Nothing computes total or total_quantity
 * from the products, so after the list changes they must be set separately to stay in step. When
 * the bean is read by Gson, fields are set directly by reflection, so a check added to a setter
 * would not run on parsed data.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.ArrayList;

/**
 * Extends BaseBean, so when parsed with Gson, BaseBean's fields are read from the same JSON object
 * as these.
 */
public class QuotationDetailedBean extends BaseBean {

    private int customer_quotation_id;
    private int customer_id;
    private String name;
    private String number;
    private String date_added;
    private String date_modified;
    /**
     * Unlike the String totals in the package beans, total is a double, so a JSON number like 12.5
     * arrives ready for arithmetic. A double holds most decimal fractions only approximately; for
     * example, 0.1 is stored as the nearest binary value.
     */
    private double total;
    /**
     * total_format is an independent String. setTotal does not update it, so after setTotal(20.0),
     * getTotal_format still returns the old text.
     */
    private String total_format;
    /**
     * Stays null, not empty, when the key is absent, so loops over getProducts need a null check.
     */
    private ArrayList<ProductsBean> products;
    /**
     * Stored as given and 0 when absent. It is never summed from the products' quantity fields.
     */
    private int total_quantity;

    public int getTotal_quantity() {
        return total_quantity;
    }

    public QuotationDetailedBean setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
        return this;
    }

    public int getCustomer_quotation_id() {
        return customer_quotation_id;
    }

    public QuotationDetailedBean setCustomer_quotation_id(int customer_quotation_id) {
        this.customer_quotation_id = customer_quotation_id;
        return this;
    }

    public int getCustomer_id() {
        return customer_id;
    }

    public QuotationDetailedBean setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
        return this;
    }

    public String getName() {
        return name;
    }

    public QuotationDetailedBean setName(String name) {
        this.name = name;
        return this;
    }

    public String getNumber() {
        return number;
    }

    public QuotationDetailedBean setNumber(String number) {
        this.number = number;
        return this;
    }

    public String getDate_added() {
        return date_added;
    }

    public QuotationDetailedBean setDate_added(String date_added) {
        this.date_added = date_added;
        return this;
    }

    public String getDate_modified() {
        return date_modified;
    }

    public QuotationDetailedBean setDate_modified(String date_modified) {
        this.date_modified = date_modified;
        return this;
    }

    public double getTotal() {
        return total;
    }

    public QuotationDetailedBean setTotal(double total) {
        this.total = total;
        return this;
    }

    public String getTotal_format() {
        return total_format;
    }

    public QuotationDetailedBean setTotal_format(String total_format) {
        this.total_format = total_format;
        return this;
    }

    public ArrayList<ProductsBean> getProducts() {
        return products;
    }

    public QuotationDetailedBean setProducts(ArrayList<ProductsBean> products) {
        this.products = products;
        return this;
    }

    /**
     * One product line of the quotation. customer_quotation_id repeats the parent's id, and
     * nothing here checks that it matches the enclosing bean.
     */
    public static class ProductsBean {
        /**
         * Every int field reads 0 when its key is missing or holds JSON null, so 0 cannot be told
         * apart from an absent value.
         */
        private int customer_quotation_product_id;
        private int customer_quotation_id;
        private int product_id;
        private String name;
        private String sku;
        private String model;
        private int manufacturer_id;
        /**
         * price and price_format are separate Strings, and neither is derived from the other. When
         * parsed with Gson, a numeric price keeps its exact JSON text, trailing zeros included.
         */
        private String price;
        private String uom;
        /**
         * cart_quantity, quantity and enroute_quantity are three independent counts, and no method
         * adds or compares them.
         */
        private int cart_quantity;
        private int quantity;
        private int enroute_quantity;
        private String arrived_date;
        /**
         * minimum and max are stored as given. Nothing checks that minimum is at most max, or that
         * any quantity lies between them.
         */
        private int minimum;
        private int max;
        private String price_format;
        private String manufacturer_name;
        private String image;

        public int getCustomer_quotation_product_id() {
            return customer_quotation_product_id;
        }

        public ProductsBean setCustomer_quotation_product_id(int customer_quotation_product_id) {
            this.customer_quotation_product_id = customer_quotation_product_id;
            return this;
        }

        public int getCustomer_quotation_id() {
            return customer_quotation_id;
        }

        public ProductsBean setCustomer_quotation_id(int customer_quotation_id) {
            this.customer_quotation_id = customer_quotation_id;
            return this;
        }

        public int getProduct_id() {
            return product_id;
        }

        public ProductsBean setProduct_id(int product_id) {
            this.product_id = product_id;
            return this;
        }

        public String getName() {
            return name;
        }

        public ProductsBean setName(String name) {
            this.name = name;
            return this;
        }

        public String getSku() {
            return sku;
        }

        public ProductsBean setSku(String sku) {
            this.sku = sku;
            return this;
        }

        public String getModel() {
            return model;
        }

        public ProductsBean setModel(String model) {
            this.model = model;
            return this;
        }

        public int getManufacturer_id() {
            return manufacturer_id;
        }

        public ProductsBean setManufacturer_id(int manufacturer_id) {
            this.manufacturer_id = manufacturer_id;
            return this;
        }

        public String getPrice() {
            return price;
        }

        public ProductsBean setPrice(String price) {
            this.price = price;
            return this;
        }

        public String getUom() {
            return uom;
        }

        public ProductsBean setUom(String uom) {
            this.uom = uom;
            return this;
        }

        public int getCart_quantity() {
            return cart_quantity;
        }

        public ProductsBean setCart_quantity(int cart_quantity) {
            this.cart_quantity = cart_quantity;
            return this;
        }

        public int getQuantity() {
            return quantity;
        }

        public ProductsBean setQuantity(int quantity) {
            this.quantity = quantity;
            return this;
        }

        public int getEnroute_quantity() {
            return enroute_quantity;
        }

        public ProductsBean setEnroute_quantity(int enroute_quantity) {
            this.enroute_quantity = enroute_quantity;
            return this;
        }

        public String getArrived_date() {
            return arrived_date;
        }

        public ProductsBean setArrived_date(String arrived_date) {
            this.arrived_date = arrived_date;
            return this;
        }

        public int getMinimum() {
            return minimum;
        }

        public ProductsBean setMinimum(int minimum) {
            this.minimum = minimum;
            return this;
        }

        public int getMax() {
            return max;
        }

        public ProductsBean setMax(int max) {
            this.max = max;
            return this;
        }

        public String getPrice_format() {
            return price_format;
        }

        public ProductsBean setPrice_format(String price_format) {
            this.price_format = price_format;
            return this;
        }

        public String getManufacturer_name() {
            return manufacturer_name;
        }

        public ProductsBean setManufacturer_name(String manufacturer_name) {
            this.manufacturer_name = manufacturer_name;
            return this;
        }

        public String getImage() {
            return image;
        }

        public ProductsBean setImage(String image) {
            this.image = image;
            return this;
        }
    }
}

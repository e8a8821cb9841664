/*
 * Holds a list of quotation records, each with its own list of product lines, as plain objects
 * that store values without checking them. Data goes from the outer bean through data to each
 * DataBean, then through products to each ProductsBean. No method computes anything, so every
 * total, quantity or formatted price is whatever was stored. Every setter returns the object it
 * was called on so calls can be chained, and none copies a list, so the caller and the bean share
 * the same ArrayList; unset object fields stay null and unset ints stay 0.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.ArrayList;

public class QuotationListBean extends BaseBean {

    /**
     * Null until setData is called, so a reader must check for null before iterating; an absent
     * list and an empty one are different states here.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    /**
     * Stores the reference as given, so later changes to the caller's list show through getData;
     * passing null clears it.
     */
    public QuotationListBean setData(ArrayList<DataBean> data) {
        this.data = data;
        return this;
    }

    /**
     * One quotation; its scalar fields and its product list are independent, so nothing keeps
     * total_quantity in step with the sum of the products' quantities.
     */
    public static class DataBean {

        /**
         * Stays 0 when never set, which cannot be told apart from a real total of zero.
         */
        private int total_quantity;
        /**
         * Also held on each ProductsBean; the two values are never compared, so a product may
         * carry an id that differs from its parent's.
         */
        private int customer_quotation_id;
        private int customer_id;
        private String number;
        private String name;
        /**
         * Both dates are plain strings in whatever format they were stored in; nothing parses
         * them, so sorting or comparing them needs a parser outside this class.
         */
        private String date_modified;
        private String date_added;
        /**
         * Already formatted text with no numeric total beside it, so it cannot be recomputed from
         * other fields here.
         */
        private String total_format;
        private ArrayList<ProductsBean> products;

        public int getTotal_quantity() {
            return total_quantity;
        }

        /**
         * Returns this, so new DataBean().setTotal_quantity(3).setName(n) builds a record in one
         * expression.
         */
        public DataBean setTotal_quantity(int total_quantity) {
            this.total_quantity = total_quantity;
            return this;
        }

        public int getCustomer_quotation_id() {
            return customer_quotation_id;
        }

        public DataBean setCustomer_quotation_id(int customer_quotation_id) {
            this.customer_quotation_id = customer_quotation_id;
            return this;
        }

        public String getTotal_format() {
            return total_format;
        }

        public DataBean setTotal_format(String total_format) {
            this.total_format = total_format;
            return this;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public DataBean setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
            return this;
        }

        public String getName() {
            return name;
        }

        public DataBean setName(String name) {
            this.name = name;
            return this;
        }

        public String getNumber() {
            return number;
        }

        public DataBean setNumber(String number) {
            this.number = number;
            return this;
        }

        public String getDate_added() {
            return date_added;
        }

        public DataBean setDate_added(String date_added) {
            this.date_added = date_added;
            return this;
        }

        public String getDate_modified() {
            return date_modified;
        }

        public DataBean setDate_modified(String date_modified) {
            this.date_modified = date_modified;
            return this;
        }

        public ArrayList<ProductsBean> getProducts() {
            return products;
        }

        /**
         * Keeps the given list itself rather than a copy, and null is accepted.
         */
        public DataBean setProducts(ArrayList<ProductsBean> products) {
            this.products = products;
            return this;
        }

        /**
         * One product line inside a quotation, linked back to it by customer_quotation_id and to a
         * product by product_id.
         */
        public static class ProductsBean {
            private int customer_quotation_product_id;
            private int customer_quotation_id;
            private int product_id;
            private String name;
            private String sku;
            private String model;
            private int manufacturer_id;
            /**
             * A string, so arithmetic on it needs parsing first; price_format is a separate string
             * and is never derived from this one.
             */
            private String price;
            private String uom;
            /**
             * Three separate counts; none is checked against another or against minimum and max,
             * so a quantity above max is stored as given.
             */
            private int cart_quantity;
            private int enroute_quantity;
            private int quantity;
            /**
             * Kept as a string like the dates in DataBean, and null when not set.
             */
            private String arrived_date;
            /**
             * These bounds are only stored; no setter enforces minimum <= quantity <= max, and
             * both default to 0 when absent.
             */
            private int minimum;
            private int max;
            private String price_format;
            private String manufacturer_name;
            /**
             * Null when not set; its form is never checked.
             */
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
}

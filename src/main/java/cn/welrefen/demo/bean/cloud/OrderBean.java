/*
 * Describes one page of an order list: a data list of DataBean orders, each with its identity, its
 * status as both a code and a display name, a preformatted total, a payment code, a type, a
 * has_tracks flag, an optional recharge block and the ordered product lines. The nested
 * OrderRechargeBean is reused by OrderDetailBean, and OrderProductsBean builds on
 * ProductDetailBean.Suite, so changes to either reach beyond this list.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean;

/**
 * 订单列表
 */
public class OrderBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }



    /**
     * One order in the list; order_status_code and order_status_name are stored independently, and
     * nothing here keeps them in step.
     */
    public static class DataBean {
        private int order_id;
        private String number;
        private String order_status_code;
        private String order_status_name;
        private String total_format;
        private String payment_code;
        private String type;  // group_buying / bargain
        /**
         * has_tracks is read through getHas_tracks rather than an is-prefixed getter; it is false
         * until set.
         */
        private boolean has_tracks;
        /**
         * Object reference, so it stays null for any order that never gets one set; check it
         * before reading description or amount_format.
         */
        private OrderRechargeBean order_recharge;
        /**
         * Product lines of this order; the list is returned as set, without copying.
         */
        private List<OrderProductsBean> order_products;

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getOrder_status_code() {
            return order_status_code;
        }

        public void setOrder_status_code(String order_status_code) {
            this.order_status_code = order_status_code;
        }

        public String getOrder_status_name() {
            return order_status_name;
        }

        public void setOrder_status_name(String order_status_name) {
            this.order_status_name = order_status_name;
        }

        public String getTotal_format() {
            return total_format;
        }

        public void setTotal_format(String total_format) {
            this.total_format = total_format;
        }

        public String getPayment_code() {
            return payment_code;
        }

        public void setPayment_code(String payment_code) {
            this.payment_code = payment_code;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public boolean getHas_tracks() {
            return has_tracks;
        }

        public void setHas_tracks(boolean has_tracks) {
            this.has_tracks = has_tracks;
        }

        public OrderRechargeBean getOrder_recharge() {
            return order_recharge;
        }

        public void setOrder_recharge(OrderRechargeBean order_recharge) {
            this.order_recharge = order_recharge;
        }

        public List<OrderProductsBean> getOrder_products() {
            return order_products;
        }

        public void setOrder_products(List<OrderProductsBean> order_products) {
            this.order_products = order_products;
        }

        /**
         * Recharge summary as two display strings; OrderDetailBean declares its order_recharge
         * with this same type, so the list and the detail share these fields.
         */
        public static class OrderRechargeBean {
            private String description;
            private String amount_format;

            public String getDescription() {
                return description;
            }

            public void setDescription(String description) {
                this.description = description;
            }

            public String getAmount_format() {
                return amount_format;
            }

            public void setAmount_format(String amount_format) {
                this.amount_format = amount_format;
            }
        }

        /**
         * One product line: adds the line id, the option text and the line total to whatever
         * ProductDetailBean.Suite already carries.
         */
        public static class OrderProductsBean extends ProductDetailBean.Suite {
            private int order_product_id;
            /**
             * option_values is a single string, not a list, so splitting it into several options
             * is up to the reader.
             */
            private String option_values;
            private String price_total;

            public int getOrder_product_id() {
                return order_product_id;
            }

            public void setOrder_product_id(int order_product_id) {
                this.order_product_id = order_product_id;
            }

            public String getOption_values() {
                return option_values;
            }

            public void setOption_values(String option_values) {
                this.option_values = option_values;
            }

            public String getPrice_total() {
                return price_total;
            }

            public void setPrice_total(String price_total) {
                this.price_total = price_total;
            }
        }
    }
}

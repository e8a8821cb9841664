/*
 * Holds one settled credit bill: a CreditBean with the paid total, payment time and method, a
 * period string, and a list of BillsBean entries each wrapping one OrderBean. The classes only
 * store values. OrderBean here is also the parent of CreditListBean's order type, so any field
 * added, renamed or removed here changes that class as well.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * A settled bill (credit_bills/{id}/detail).
 */
public class CreditPaidDetailBean extends BaseBean {

    private CreditBean credit;
    private String circle;
    private List<BillsBean> bills;

    public CreditBean getCredit() {
        return credit;
    }

    public void setCredit(CreditBean credit) {
        this.credit = credit;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public List<BillsBean> getBills() {
        return bills;
    }

    public void setBills(List<BillsBean> bills) {
        this.bills = bills;
    }

    /**
     * Payment time and method are plain strings, so nothing here parses or checks them.
     */
    public static class CreditBean {

        private String total_format;
        private String payment_at;
        private String payment_method;

        public String getTotal_format() {
            return total_format;
        }

        public void setTotal_format(String total_format) {
            this.total_format = total_format;
        }

        public String getPayment_at() {
            return payment_at;
        }

        public void setPayment_at(String payment_at) {
            this.payment_at = payment_at;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public void setPayment_method(String payment_method) {
            this.payment_method = payment_method;
        }
    }

    /**
     * Wraps one order; its getter returns null until an order is set.
     */
    public static class BillsBean {

        private OrderBean order;

        public OrderBean getOrder() {
            return order;
        }

        public void setOrder(OrderBean order) {
            this.order = order;
        }

        /**
         * The base for CreditListBean.BillsBean.OrderBean, which adds has_return; keep the fields
         * and accessors stable, since both bean types use them.
         */
        public static class OrderBean {

            /**
             * The id is an int that reads 0 when unset, while total stays a string that is never
             * parsed here.
             */
            private int order_id;
            private String number;
            private String total;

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

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }
        }
    }
}

/*
 * Holds one page of orders placed by invited customers, as a list of DataBean rows. Each row keeps
 * the order id and number, the customer's first name, formatted total and commission, a status and
 * a status name, and the date added. Nothing here pages, sorts or filters; the list stays in
 * whatever order it was set.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Orders of invited customers (referrer/orders), one page.
 */
public class DistributionOrderBean extends BaseBean {

    /**
     * Null until set; it is stored and returned by reference, not copied.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One order row; the money fields are preformatted strings, so sums across rows need parsing
     * elsewhere.
     */
    public static class DataBean {

        /**
         * The one numeric field, reading 0 when unset.
         */
        private int order_id;
        private String number;
        private String firstname;
        private String total_format;
        private String commission_format;
        /**
         * Kept apart from order_status_name below; nothing here keeps the two in step.
         */
        private String status;
        private String date_added;
        private String order_status_name;

        public String getOrder_status_name() {
            return order_status_name;
        }

        public void setOrder_status_name(String order_status_name) {
            this.order_status_name = order_status_name;
        }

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

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getTotal_format() {
            return total_format;
        }

        public void setTotal_format(String total_format) {
            this.total_format = total_format;
        }

        public String getCommission_format() {
            return commission_format;
        }

        public void setCommission_format(String commission_format) {
            this.commission_format = commission_format;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}

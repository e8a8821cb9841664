/*
 * Holds the credit entries of one order: a formatted total, the order number and a list of
 * DetailsBean rows. Each row carries its own formatted total, number, type, comment and a
 * return_to_account flag. The beans only store values, so nothing checks that the row totals add
 * up to the order total.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * The credit entries of one order (credit_bills_order/{id}).
 */
public class CreditContentBean extends BaseBean {

    private String total_format;
    private String order_number;
    private List<DetailsBean> details;

    public String getTotal_format() {
        return total_format;
    }

    public void setTotal_format(String total_format) {
        this.total_format = total_format;
    }

    public String getOrder_number() {
        return order_number;
    }

    public void setOrder_number(String order_number) {
        this.order_number = order_number;
    }

    public List<DetailsBean> getDetails() {
        return details;
    }

    public void setDetails(List<DetailsBean> details) {
        this.details = details;
    }

    /**
     * One credit entry; its total is a preformatted string like the order total and is never
     * parsed here.
     */
    public static class DetailsBean {

        private String total_format;
        private String number;
        private String type;
        private String comment;
        /**
         * False until set, so a missing value reads the same as an explicit false.
         */
        private boolean return_to_account;

        public String getTotal_format() {
            return total_format;
        }

        public void setTotal_format(String total_format) {
            this.total_format = total_format;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public boolean isReturn_to_account() {
            return return_to_account;
        }

        public void setReturn_to_account(boolean return_to_account) {
            this.return_to_account = return_to_account;
        }
    }
}

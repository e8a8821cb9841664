/*
 * Holds a credit account summary together with its list of bills. The outer fields give the
 * summary figures and two flags, and bills holds one BillsBean per bill. All amount fields are
 * Strings that are never parsed or checked against each other here. Fields start as null, 0 or
 * false until the setters run, and the bills list is stored and returned as the same object.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class CreditListPaidBean extends BaseBean {

    /**
     * These four amount figures are kept as text with no link between them. Any arithmetic across
     * total, freeze, used and active needs parsing first, and each is null when unset.
     */
    private String total;
    private String freeze;
    private String used;
    private String active;
    private String credit_message;
    private String number;
    private String circle;
    private String amount;
    /**
     * Both flags default to false, so a bean whose flags were never set reads as not overdue and
     * not not_need_pay. The two flags are independent and can both be true.
     */
    private boolean overdue;
    private boolean not_need_pay;
    /**
     * Null until setBills runs, so a loop over getBills() needs a null check first.
     */
    private List<BillsBean> bills;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public String getFreeze() {
        return freeze;
    }

    public void setFreeze(String freeze) {
        this.freeze = freeze;
    }

    public String getUsed() {
        return used;
    }

    public void setUsed(String used) {
        this.used = used;
    }

    public String getActive() {
        return active;
    }

    public void setActive(String active) {
        this.active = active;
    }

    public String getCredit_message() {
        return credit_message;
    }

    public void setCredit_message(String credit_message) {
        this.credit_message = credit_message;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCircle() {
        return circle;
    }

    public void setCircle(String circle) {
        this.circle = circle;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public boolean isOverdue() {
        return overdue;
    }

    public void setOverdue(boolean overdue) {
        this.overdue = overdue;
    }

    public boolean isNot_need_pay() {
        return not_need_pay;
    }

    public void setNot_need_pay(boolean not_need_pay) {
        this.not_need_pay = not_need_pay;
    }

    public List<BillsBean> getBills() {
        return bills;
    }

    public void setBills(List<BillsBean> bills) {
        this.bills = bills;
    }

    /**
     * One bill. Its date appears both as separate year, month and day ints and as the text fields
     * payment_at, date_added and latest_checkout_date. Nothing here keeps these consistent or
     * validates ranges, so a month of 13 or a day of 0 is stored as given.
     */
    public static class BillsBean {

        /**
         * These three int ids read 0 when never set, which cannot be told apart from a real id of
         * 0.
         */
        private int credit_bill_id;
        private int customer_entity_id;
        private int customer_id;
        private int year;
        private int month;
        private int day;
        /**
         * Shares its name with the outer bean's number field but is a separate value held per
         * bill.
         */
        private String number;
        private String contract;
        private String contract_file;
        /**
         * total and total_format are independent Strings. Setting one leaves the other unchanged,
         * so both must be set for them to show the same amount.
         */
        private String total;
        private String payment_method_code;
        private String payment_method;
        /**
         * status_code and contract_status are free text; no set of allowed values is enforced
         * here.
         */
        private String status_code;
        private String comment;
        private String payment_at;
        private String date_added;
        private String contract_status;
        private String latest_checkout_date;
        private String total_format;

        public int getCredit_bill_id() {
            return credit_bill_id;
        }

        public void setCredit_bill_id(int credit_bill_id) {
            this.credit_bill_id = credit_bill_id;
        }

        public int getCustomer_entity_id() {
            return customer_entity_id;
        }

        public void setCustomer_entity_id(int customer_entity_id) {
            this.customer_entity_id = customer_entity_id;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getDay() {
            return day;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getContract() {
            return contract;
        }

        public void setContract(String contract) {
            this.contract = contract;
        }

        public String getContract_file() {
            return contract_file;
        }

        public void setContract_file(String contract_file) {
            this.contract_file = contract_file;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getPayment_method_code() {
            return payment_method_code;
        }

        public void setPayment_method_code(String payment_method_code) {
            this.payment_method_code = payment_method_code;
        }

        public String getPayment_method() {
            return payment_method;
        }

        public void setPayment_method(String payment_method) {
            this.payment_method = payment_method;
        }

        public String getStatus_code() {
            return status_code;
        }

        public void setStatus_code(String status_code) {
            this.status_code = status_code;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public String getPayment_at() {
            return payment_at;
        }

        public void setPayment_at(String payment_at) {
            this.payment_at = payment_at;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getContract_status() {
            return contract_status;
        }

        public void setContract_status(String contract_status) {
            this.contract_status = contract_status;
        }

        public String getLatest_checkout_date() {
            return latest_checkout_date;
        }

        public void setLatest_checkout_date(String latest_checkout_date) {
            this.latest_checkout_date = latest_checkout_date;
        }

        public String getTotal_format() {
            return total_format;
        }

        public void setTotal_format(String total_format) {
            this.total_format = total_format;
        }
    }
}

/*
 * Holds one credit period: limit amounts as strings, status flags, a message, and a list of bills.
 * Each bill wraps an order whose type extends CreditPaidDetailBean's order type, so it inherits
 * order_id, number and total and adds only has_return. The two files are therefore linked:
 * changing the parent order class changes this one too. No values are derived or checked; each
 * getter returns what was last set.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * This or next credit period (credit_bills_now, credit_bills_next).
 */
public class CreditListBean extends BaseBean {

    /**
     * Total, freeze, used and active are strings, so nothing here enforces any sum between them.
     */
    private String total;
    private String freeze;
    private String used;
    private String active;
    /**
     * These boolean flags all default to false, so an unset flag looks the same as a false one.
     */
    private boolean paid_title;
    private boolean paid_status;
    private String credit_message;
    private boolean overdue;
    private boolean not_need_pay;
    private String number;
    private String amount;
    private String circle;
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

    public boolean isPaid_title() {
        return paid_title;
    }

    public void setPaid_title(boolean paid_title) {
        this.paid_title = paid_title;
    }

    public boolean isPaid_status() {
        return paid_status;
    }

    public void setPaid_status(boolean paid_status) {
        this.paid_status = paid_status;
    }

    public String getCredit_message() {
        return credit_message;
    }

    public void setCredit_message(String credit_message) {
        this.credit_message = credit_message;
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

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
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
     * A separate class from CreditPaidDetailBean.BillsBean, so the two bill types cannot stand in
     * for each other even though their orders are related.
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
         * Inherits order_id, number and total from the parent, so an instance can be passed
         * wherever that parent OrderBean is expected.
         */
        public static class OrderBean extends CreditPaidDetailBean.BillsBean.OrderBean {

            private boolean has_return;

            public boolean isHas_return() {
                return has_return;
            }

            public void setHas_return(boolean has_return) {
                this.has_return = has_return;
            }
        }
    }
}

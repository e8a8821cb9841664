/*
 * Holds one commission summary as plain state: several amounts kept as ready-formatted strings, an
 * order count, and a list of DataBean entries. There is no logic; every getter returns exactly
 * what its setter last stored, so an unset string or list reads as null and an unset count reads
 * as 0. The amounts are never parsed or added up here, so any arithmetic on them has to happen
 * elsewhere.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * My commission (referrer/profit).
 */
public class CommissionBean extends BaseBean {

    private String total_format;
    private String settled_format;
    private String unsettled_format;
    /**
     * The list is stored and returned by reference, not copied, so later changes to the caller's
     * list show through this bean.
     */
    private List<DataBean> data;
    private String pending_format;
    /**
     * A primitive int, so a missing count cannot be told apart from a real count of 0.
     */
    private int order_count;

    public String getPending_format() {
        return pending_format;
    }

    public void setPending_format(String pending_format) {
        this.pending_format = pending_format;
    }

    public int getOrder_count() {
        return order_count;
    }

    public void setOrder_count(int order_count) {
        this.order_count = order_count;
    }

    public String getTotal_format() {
        return total_format;
    }

    public void setTotal_format(String total_format) {
        this.total_format = total_format;
    }

    public String getSettled_format() {
        return settled_format;
    }

    public void setSettled_format(String settled_format) {
        this.settled_format = settled_format;
    }

    public String getUnsettled_format() {
        return unsettled_format;
    }

    public void setUnsettled_format(String unsettled_format) {
        this.unsettled_format = unsettled_format;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One entry in the data list; its amount and date stay strings and are never parsed here.
     */
    public static class DataBean {

        private String description;
        private String amount_format;
        private String date_added;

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

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}

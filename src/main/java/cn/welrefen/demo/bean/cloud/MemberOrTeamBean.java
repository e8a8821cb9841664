/*
 * Wraps one page of invited customers as a data list of DataBean entries, on top of the inherited
 * BaseBean fields. Each entry joins the customer's identity and contact fields with two order
 * figures: a count as an int and a total as preformatted text. The same shape serves both the
 * member and the team listings, so nothing here tells which one a page came from.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Invited members or team (referrer/member, referrer/team), one page.
 */
public class MemberOrTeamBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One listed customer; its fields stay at Java defaults (0 or null) until their setters run.
     */
    public static class DataBean {

        private int customer_id;
        private String firstname;
        private String telephone;
        private String avatar;
        /**
         * date_added is kept as the raw string and is never parsed into a date.
         */
        private String date_added;
        /**
         * order_count is a number that can be compared or added, while order_total beside it is
         * display text with no numeric form here.
         */
        private int order_count;
        private String order_total;

        public int getOrder_count() {
            return order_count;
        }

        public void setOrder_count(int order_count) {
            this.order_count = order_count;
        }

        public String getOrder_total() {
            return order_total;
        }

        public void setOrder_total(String order_total) {
            this.order_total = order_total;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}

/*
 * Wraps one page of distributor messages as a data list of DataBean entries, each giving the
 * sender's id, name and avatar, the message text and two timestamp strings. The list is returned
 * exactly as set, so callers must handle both null before setData and an empty page.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Messages between distributors (referrer/messages, referrer/received_messages), one page.
 */
public class MessageListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Sender id as a primitive int; an unset id reads 0.
         */
        private int from_customer_id;
        private String firstname;
        private String avatar;
        private String text;
        private String date_added;
        /**
         * created_at and date_added are two separate string timestamps; this class neither parses
         * nor reconciles them, so a caller must choose which one to show.
         */
        private String created_at;

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }

        public int getFrom_customer_id() {
            return from_customer_id;
        }

        public void setFrom_customer_id(int from_customer_id) {
            this.from_customer_id = from_customer_id;
        }

        public String getFirstname() {
            return firstname;
        }

        public void setFirstname(String firstname) {
            this.firstname = firstname;
        }

        public String getAvatar() {
            return avatar;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}

/*
 * Holds one return, replacement or repair case: its number, creation time, type and the message
 * thread that belongs to it. Dates and type are kept as plain strings, with no parsing or checks,
 * so callers format and compare them themselves.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * 退换/维修单详情
 */
public class RmaContentBean extends BaseBean {
    private String number;
    private String created_at;
    /**
     * A plain string, with no enum or check here, so an unexpected value passes through unchanged.
     */
    private String type;
    /**
     * The message thread of the case, in the order given; it is null until set.
     */
    private List<MessagesBean> messages;

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getCreated_at() {
        return created_at;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MessagesBean> getMessages() {
        return messages;
    }

    public void setMessages(List<MessagesBean> messages) {
        this.messages = messages;
    }

    /**
     * One entry of the thread; id tells entries apart, and title is the text shown for it.
     */
    public static class MessagesBean {
        private int id;
        private String title;
        /**
         * Kept as given and never parsed, so sorting by time needs a parse first.
         */
        private String updated_at;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public void setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
        }
    }
}

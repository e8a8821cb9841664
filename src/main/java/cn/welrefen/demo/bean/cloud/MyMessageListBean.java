/*
 * Wraps one page of the user's own messages as a data list; each DataBean holds an id, a title,
 * body content and a created_at string.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * My messages (GET messages), one page.
 */
public class MyMessageListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Unlike the entries in MessageListBean, these carry no sender fields; created_at stays an
     * unparsed string, and id defaults to 0 until it is set.
     */
    public static class DataBean {

        private int id;
        private String title;
        private String content;
        private String created_at;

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

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getCreated_at() {
            return created_at;
        }

        public void setCreated_at(String created_at) {
            this.created_at = created_at;
        }
    }
}

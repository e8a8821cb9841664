/*
 * Holds a list of shareable articles, each with an id, title, image, url, content and date added.
 * The outer and inner classes only store and return values, so nothing here loads the image or url
 * or checks the content.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Articles to share (referrer/articles).
 */
public class DistributionTopicsBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One article; article_id is an int that reads 0 when unset, while every other field is a
     * string that reads null.
     */
    public static class DataBean {

        private int article_id;
        private String title;
        private String image;
        private String url;
        /**
         * Stored as given; nothing here formats, trims or escapes it.
         */
        private String content;
        private String date_added;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public int getArticle_id() {
            return article_id;
        }

        public void setArticle_id(int article_id) {
            this.article_id = article_id;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

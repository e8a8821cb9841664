/*
 * Holds one page of product reviews. Each entry is the product-detail Reviews type extended with a
 * video and a seller reply.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;
import cn.welrefen.demo.bean.cloud.productdetail.Reviews;

/**
 * Product reviews, one page.
 */
public class ReviewBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Adds two strings to Reviews; both stay null when the review has no video or no reply.
     */
    public static class DataBean extends Reviews {

        private String video;
        private String reply;

        public String getVideo() {
            return video;
        }

        public void setVideo(String video) {
            this.video = video;
        }

        public String getReply() {
            return reply;
        }

        public void setReply(String reply) {
            this.reply = reply;
        }
    }
}

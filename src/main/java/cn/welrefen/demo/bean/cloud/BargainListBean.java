/*
 * Holds the user's bargain list. Each BargainsBean gives the product's name, image and price, the
 * complete and expire flags, the order id tied to it, and the time left in seconds.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * My bargains (account/me/bargains).
 */
public class BargainListBean extends BaseBean {

    /**
     * Null, not empty, when the response leaves the field out.
     */
    private List<BargainsBean> bargains;

    public List<BargainsBean> getBargains() {
        return bargains;
    }

    public void setBargains(List<BargainsBean> bargains) {
        this.bargains = bargains;
    }

    public static class BargainsBean {

        private String name;
        private String image;
        /**
         * Kept as a string, so the server's formatting is shown as it is and no arithmetic happens
         * here.
         */
        private String price;
        /**
         * complete and expire are separate flags read on their own; neither is derived from
         * seconds in this class.
         */
        private boolean complete;
        /**
         * Reads 0 when the response leaves it out.
         */
        private int order_id;
        private boolean expire;
        /**
         * Seconds left.
         */
        private long seconds;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public boolean isComplete() {
            return complete;
        }

        public void setComplete(boolean complete) {
            this.complete = complete;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public boolean isExpire() {
            return expire;
        }

        public void setExpire(boolean expire) {
            this.expire = expire;
        }

        public long getSeconds() {
            return seconds;
        }

        public void setSeconds(long seconds) {
            this.seconds = seconds;
        }
    }
}

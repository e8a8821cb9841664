package cn.welrefen.demo.bean.cloud;

import java.io.Serializable;

import java.util.List;

/**
 * Purchase statistics by brand or product (stats/manufacturers, stats/products).
 */
public class CharBrandBean extends BaseBean {

    private String date_start;
    private String date_end;
    private List<DataBean> data;

    public String getDate_start() {
        return date_start;
    }

    public void setDate_start(String date_start) {
        this.date_start = date_start;
    }

    public String getDate_end() {
        return date_end;
    }

    public void setDate_end(String date_end) {
        this.date_end = date_end;
    }

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {

        private int manufacturer_id;
        private String name;
        private String image;
        private String order_product_count;
        private String order_total;
        private String shipped_order_total;
        private String unshipped_order_total;
        private String return_total;
        private String ratio_label;
        private String ratio_format;
        /**
         * Local: the detail table is open.
         */
        private boolean fold;

        public int getManufacturer_id() {
            return manufacturer_id;
        }

        public void setManufacturer_id(int manufacturer_id) {
            this.manufacturer_id = manufacturer_id;
        }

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

        public String getOrder_product_count() {
            return order_product_count;
        }

        public void setOrder_product_count(String order_product_count) {
            this.order_product_count = order_product_count;
        }

        public String getOrder_total() {
            return order_total;
        }

        public void setOrder_total(String order_total) {
            this.order_total = order_total;
        }

        public String getShipped_order_total() {
            return shipped_order_total;
        }

        public void setShipped_order_total(String shipped_order_total) {
            this.shipped_order_total = shipped_order_total;
        }

        public String getUnshipped_order_total() {
            return unshipped_order_total;
        }

        public void setUnshipped_order_total(String unshipped_order_total) {
            this.unshipped_order_total = unshipped_order_total;
        }

        public String getReturn_total() {
            return return_total;
        }

        public void setReturn_total(String return_total) {
            this.return_total = return_total;
        }

        public String getRatio_label() {
            return ratio_label;
        }

        public void setRatio_label(String ratio_label) {
            this.ratio_label = ratio_label;
        }

        public String getRatio_format() {
            return ratio_format;
        }

        public void setRatio_format(String ratio_format) {
            this.ratio_format = ratio_format;
        }

        public boolean isFold() {
            return fold;
        }

        public void setFold(boolean fold) {
            this.fold = fold;
        }
    }
}

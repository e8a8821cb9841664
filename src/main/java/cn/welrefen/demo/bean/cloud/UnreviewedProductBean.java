package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Bought products to review or reviewed (account/me/order_products), one page.
 */
public class UnreviewedProductBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int order_product_id;
        private int product_id;
        private String name;
        private String image;
        private String option_values;
        private String price_format;
        private String date_added;

        public int getOrder_product_id() {
            return order_product_id;
        }

        public void setOrder_product_id(int order_product_id) {
            this.order_product_id = order_product_id;
        }

        public int getProduct_id() {
            return product_id;
        }

        public void setProduct_id(int product_id) {
            this.product_id = product_id;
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

        public String getOption_values() {
            return option_values;
        }

        public void setOption_values(String option_values) {
            this.option_values = option_values;
        }

        public String getPrice_format() {
            return price_format;
        }

        public void setPrice_format(String price_format) {
            this.price_format = price_format;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}

/*
 * Holds one page of bought products, each a Related product extended with the order line id, the
 * chosen options and the purchase date.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;
import cn.welrefen.demo.bean.cloud.productdetail.Related;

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

    /**
     * The product fields come from Related; the fields added here tie the row to a single order
     * line.
     */
    public static class DataBean extends Related {

        /**
         * Identifies the order line rather than the product, so two purchases of the same product
         * give different ids.
         */
        private int order_product_id;
        /**
         * All chosen options held in one string, not a list; it is shown as given.
         */
        private String option_values;
        /**
         * Kept as a string and never parsed here.
         */
        private String date_added;

        public int getOrder_product_id() {
            return order_product_id;
        }

        public void setOrder_product_id(int order_product_id) {
            this.order_product_id = order_product_id;
        }

        public String getOption_values() {
            return option_values;
        }

        public void setOption_values(String option_values) {
            this.option_values = option_values;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}

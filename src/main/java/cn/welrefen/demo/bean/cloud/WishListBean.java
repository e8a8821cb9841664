/*
 * Holds one page of the wish list. Each entry is a PricedProductBean with a summary, optional
 * stock data and a check flag kept only on the client, for selecting several rows. The nested
 * InventoryBean holds availability and counts. Callers must check it for null before reading it.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * My wish list (GET wishlist), one page.
 */
public class WishListBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One wish-list row; its price fields come from PricedProductBean.
     */
    public static class DataBean extends PricedProductBean {

        private String summary;
        /**
         * Null when the stock is not shown.
         */
        private InventoryBean inventory;
        /**
         * Local: checked in the list.
         */
        private transient boolean selected;

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public InventoryBean getInventory() {
            return inventory;
        }

        public void setInventory(InventoryBean inventory) {
            this.inventory = inventory;
        }

        /**
         * Read by the list to draw each row's check state; it is changed only through setSelected.
         */
        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        /**
         * Stock of the product: available is a separate flag, not derived from quantity.
         */
        public static class InventoryBean {

            private boolean available;
            /**
             * Both counts default to 0 if not set.
             */
            private int quantity;
            /**
             * Kept apart from quantity, so the total of stock on hand plus stock in transit is
             * quantity plus enroute_quantity, for example 3 + 5 = 8.
             */
            private int enroute_quantity;

            public boolean isAvailable() {
                return available;
            }

            public void setAvailable(boolean available) {
                this.available = available;
            }

            public int getQuantity() {
                return quantity;
            }

            public void setQuantity(int quantity) {
                this.quantity = quantity;
            }

            public int getEnroute_quantity() {
                return enroute_quantity;
            }

            public void setEnroute_quantity(int enroute_quantity) {
                this.enroute_quantity = enroute_quantity;
            }
        }
    }
}

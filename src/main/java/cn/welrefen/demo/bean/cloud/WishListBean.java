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

    public static class DataBean {

        private int product_id;
        private String name;
        private String summary;
        private String image;
        private String sku;
        private String model;
        private String price;
        private String origin_price;
        private String price_format;
        private String origin_price_format;
        /**
         * Null when the stock is not shown.
         */
        private InventoryBean inventory;
        /**
         * Local: checked in the list.
         */
        private transient boolean selected;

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

        public String getSummary() {
            return summary;
        }

        public void setSummary(String summary) {
            this.summary = summary;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getModel() {
            return model;
        }

        public void setModel(String model) {
            this.model = model;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public String getOrigin_price() {
            return origin_price;
        }

        public void setOrigin_price(String origin_price) {
            this.origin_price = origin_price;
        }

        public String getPrice_format() {
            return price_format;
        }

        public void setPrice_format(String price_format) {
            this.price_format = price_format;
        }

        public String getOrigin_price_format() {
            return origin_price_format;
        }

        public void setOrigin_price_format(String origin_price_format) {
            this.origin_price_format = origin_price_format;
        }

        public InventoryBean getInventory() {
            return inventory;
        }

        public void setInventory(InventoryBean inventory) {
            this.inventory = inventory;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public static class InventoryBean {

            private boolean available;
            private int quantity;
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

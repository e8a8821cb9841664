/*
 * Holds one page of return, replacement and repair cases. Each case has its id, number, creation
 * time, type and product thumbnails. The nested types only hold data; they have no behaviour
 * beyond getters and setters.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * 退换/维修单列表
 */
public class RmaListBean extends BaseBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }



    /**
     * One case row; id identifies the case, while number is the string shown to the user.
     */
    public static class DataBean {
        private int id;
        private String number;
        private String created_at;
        private String type;  // return / replace / repair
        /**
         * Only the product images are held here, enough for thumbnails; the full product data is
         * not part of this bean.
         */
        private List<ProductsBean> products;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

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

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        /**
         * A product of the case reduced to its image string.
         */
        public static class ProductsBean {
            private String image;

            public String getImage() {
                return image;
            }

            public void setImage(String image) {
                this.image = image;
            }
        }
    }
}

/*
 * Carries one page of brands as a data list of DataBean entries, each an id, a display name and an
 * image reference; getData returns the list as it was set, or null before setData runs.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * One page of the brand list.
 */
public class ManufacturerBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }
    public static class DataBean {
        /**
         * Primitive int id, so an unset value reads as 0.
         */
        private int manufacturer_id;
        private String name;
        private String image;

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
    }
}

/*
 * Brand tab data in two shapes. recommended is a flat list of brands with banner images.
 * manufacturers groups brands under an initial letter, and each group holds the same
 * RecommendedBean type, so one brand type serves both lists and their layouts can share it.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.ArrayList;
import java.util.List;

/**
 * Brands for the brand tab: the recommended banners and the brands grouped by initial.
 */
public class BrandBean extends BaseBean {

    /**
     * Typed as ArrayList rather than List, so the setter accepts only ArrayList instances.
     */
    private ArrayList<RecommendedBean> recommended;
    /**
     * Each element is a group, not a single brand; the brands sit one level down.
     */
    private List<ManufacturersBean> manufacturers;

    public ArrayList<RecommendedBean> getRecommended() {
        return recommended;
    }

    public void setRecommended(ArrayList<RecommendedBean> recommended) {
        this.recommended = recommended;
    }

    public List<ManufacturersBean> getManufacturers() {
        return manufacturers;
    }

    public void setManufacturers(List<ManufacturersBean> manufacturers) {
        this.manufacturers = manufacturers;
    }

    /**
     * One initial and the brands under it.
     */
    public static class ManufacturersBean {
        private String initial;
        /**
         * Shares the outer field's name, but one level down: the outer list holds groups, this one
         * holds the brands of a single group.
         */
        private List<RecommendedBean> manufacturers;

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
        }

        public List<RecommendedBean> getManufacturers() {
            return manufacturers;
        }

        public void setManufacturers(List<RecommendedBean> manufacturers) {
            this.manufacturers = manufacturers;
        }
    }

    /**
     * Used both for banner entries and for grouped brands. recommend_banner and image are separate
     * strings, so a brand can have a banner apart from its own picture.
     */
    public static class RecommendedBean {
        /**
         * Reads 0 when the response omits it.
         */
        private int manufacturer_id;
        /**
         * Repeats the initial at brand level, so a brand taken from the flat recommended list
         * still has one.
         */
        private String initial;
        private String name;
        private String image;
        private String recommend_banner;

        public int getManufacturer_id() {
            return manufacturer_id;
        }

        public void setManufacturer_id(int manufacturer_id) {
            this.manufacturer_id = manufacturer_id;
        }

        public String getInitial() {
            return initial;
        }

        public void setInitial(String initial) {
            this.initial = initial;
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

        public String getRecommend_banner() {
            return recommend_banner;
        }

        public void setRecommend_banner(String recommend_banner) {
            this.recommend_banner = recommend_banner;
        }
    }
}

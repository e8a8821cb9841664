/*
 * Holds a category tree as plain data. The outer bean carries a list of top-level CategoriesBean
 * nodes. Each node may carry its own children list of the same type, plus a list of
 * ManufacturersBean entries. Nothing here builds, sorts or walks the tree; callers fill it through
 * the setters and read it back through the getters. Every reference field starts as null and every
 * int as 0 until set. Lists are stored and returned as the same object, so changes made through a
 * getter's list show up in the bean.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

public class CategoryBean extends BaseBean {

    /**
     * Null until setCategories runs, so callers iterating it need a null check. Null and an empty
     * list are distinct states here.
     */
    private List<CategoriesBean> categories;

    public List<CategoriesBean> getCategories() {
        return categories;
    }

    public void setCategories(List<CategoriesBean> categories) {
        this.categories = categories;
    }

    /**
     * One node of the tree. The hierarchy is held two ways: parent_id points upward and children
     * lists downward. No code here keeps the two in step, so a node's children need not carry its
     * category_id as their parent_id.
     */
    public static class CategoriesBean {

        private int category_id;
        private String image;
        private int parent_id;
        private String name;
        private String original_image;
        /**
         * Recursive, since each child is itself a CategoriesBean, so depth has no fixed limit. A
         * walk must stop on null or empty lists, and a list that contains an ancestor would make a
         * naive recursive walk loop forever.
         */
        private List<CategoriesBean> children;
        private List<ManufacturersBean> manufacturers;

        public List<ManufacturersBean> getManufacturers() {
            return manufacturers;
        }

        /**
         * Unlike the other setters in this class, this one returns the node, so only it can be
         * used inline as an expression or chained; the rest return void.
         */
        public CategoriesBean setManufacturers(List<ManufacturersBean> manufacturers) {
            this.manufacturers = manufacturers;
            return this;
        }

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public int getParent_id() {
            return parent_id;
        }

        public void setParent_id(int parent_id) {
            this.parent_id = parent_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOriginal_image() {
            return original_image;
        }

        public void setOriginal_image(String original_image) {
            this.original_image = original_image;
        }

        public List<CategoriesBean> getChildren() {
            return children;
        }

        public void setChildren(List<CategoriesBean> children) {
            this.children = children;
        }

    }

    /**
     * Manufacturer entry attached to a category. Every setter returns this, so an entry can be
     * built in one chain, such as new ManufacturersBean().setId(1).setName(n).setSort_order(2).
     */
    public static class ManufacturersBean {
        /**
         * id, manufacturer_id and odoo_manufacturer_id are three independent int fields with no
         * relation enforced. Each reads 0 when never set, which cannot be told apart from a real
         * id of 0.
         */
        private int id;
        /**
         * Repeats a category id, but nothing checks that it matches the CategoriesBean whose
         * manufacturers list holds this entry.
         */
        private int category_id;
        private int manufacturer_id;
        private int odoo_manufacturer_id;
        private String name;
        private String recommend_desc;
        private String recommend_banner;
        /**
         * Held as a String, not a boolean, so callers must compare its text rather than test it
         * directly; it is null when unset.
         */
        private String is_recommend;
        private String logo_white; // 白色logo
        private String bopomofo;
        private String bpmf;
        private String initial;
        private String description;
        private String banner;
        private String image;
        /**
         * status and sort_order are plain ints. Nothing in this class sorts by sort_order or
         * restricts status to a range, and both read 0 when never set.
         */
        private int status;

        private int sort_order;

        public int getId() {
            return id;
        }

        public ManufacturersBean setId(int id) {
            this.id = id;
            return this;
        }

        public int getCategory_id() {
            return category_id;
        }

        public ManufacturersBean setCategory_id(int category_id) {
            this.category_id = category_id;
            return this;
        }

        public int getManufacturer_id() {
            return manufacturer_id;
        }

        public ManufacturersBean setManufacturer_id(int manufacturer_id) {
            this.manufacturer_id = manufacturer_id;
            return this;
        }

        public int getOdoo_manufacturer_id() {
            return odoo_manufacturer_id;
        }

        public ManufacturersBean setOdoo_manufacturer_id(int odoo_manufacturer_id) {
            this.odoo_manufacturer_id = odoo_manufacturer_id;
            return this;
        }

        public String getName() {
            return name;
        }

        public ManufacturersBean setName(String name) {
            this.name = name;
            return this;
        }

        public String getRecommend_desc() {
            return recommend_desc;
        }

        public ManufacturersBean setRecommend_desc(String recommend_desc) {
            this.recommend_desc = recommend_desc;
            return this;
        }

        public String getRecommend_banner() {
            return recommend_banner;
        }

        public ManufacturersBean setRecommend_banner(String recommend_banner) {
            this.recommend_banner = recommend_banner;
            return this;
        }

        public String getIs_recommend() {
            return is_recommend;
        }

        public ManufacturersBean setIs_recommend(String is_recommend) {
            this.is_recommend = is_recommend;
            return this;
        }

        public String getLogo_white() {
            return logo_white;
        }

        public ManufacturersBean setLogo_white(String logo_white) {
            this.logo_white = logo_white;
            return this;
        }

        public String getBopomofo() {
            return bopomofo;
        }

        public ManufacturersBean setBopomofo(String bopomofo) {
            this.bopomofo = bopomofo;
            return this;
        }

        public String getBpmf() {
            return bpmf;
        }

        public ManufacturersBean setBpmf(String bpmf) {
            this.bpmf = bpmf;
            return this;
        }

        public String getInitial() {
            return initial;
        }

        public ManufacturersBean setInitial(String initial) {
            this.initial = initial;
            return this;
        }

        public String getDescription() {
            return description;
        }

        public ManufacturersBean setDescription(String description) {
            this.description = description;
            return this;
        }

        public String getBanner() {
            return banner;
        }

        public ManufacturersBean setBanner(String banner) {
            this.banner = banner;
            return this;
        }

        public String getImage() {
            return image;
        }

        public ManufacturersBean setImage(String image) {
            this.image = image;
            return this;
        }

        public int getStatus() {
            return status;
        }

        public ManufacturersBean setStatus(int status) {
            this.status = status;
            return this;
        }

        public int getSort_order() {
            return sort_order;
        }

        public ManufacturersBean setSort_order(int sort_order) {
            this.sort_order = sort_order;
            return this;
        }
    }
}

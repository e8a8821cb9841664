/*
 * Holds one page of a product listing together with the filter facets and, optionally, the brand
 * the list is narrowed to. Each item in data is a PricedProductBean extended with promotion flags
 * and stock data. It also implements the adapter library's MultiItemEntity, so the items can go
 * straight into a multi-type RecyclerView adapter. Filters groups four facet lists whose entries
 * carry a selected flag, and the UI reads that flag to show the active filters. Nothing here
 * checks that the facets agree with the items; every field is filled and read only through its
 * setter and getter.
 */
package cn.welrefen.demo.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean;

/**
 * 商品列表: one page of products with the filter facets of the whole result.
 */
public class ProductListBean extends BaseBean {

    /**
     * The items of this page only; the facets in filters describe the whole result, not just these
     * rows.
     */
    private List<DataBean> data;
    /**
     * May be null if it was never set; callers should check before reading the facet lists.
     */
    private Filters filters;
    private CurrentManufacturer current_manufacturer;  // set when the list is filtered by one brand

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public Filters getFilters() {
        return filters;
    }

    public void setFilters(Filters filters) {
        this.filters = filters;
    }

    public CurrentManufacturer getCurrent_manufacturer() {
        return current_manufacturer;
    }

    public void setCurrent_manufacturer(CurrentManufacturer current_manufacturer) {
        this.current_manufacturer = current_manufacturer;
    }
    /**
     * One product row; the price, sku and model fields come from PricedProductBean and the rest of
     * the product fields from Related.
     */
    public static class DataBean extends PricedProductBean implements MultiItemEntity {
        private String flag;  // "flash", "bargain", "group_buying" or null
        /**
         * Typed as Object, so it takes any value given to the setter and offers no typed access;
         * callers must cast or inspect it themselves.
         */
        private Object seller;
        /**
         * Promotion entries for the gift offer; the discount_gift boolean is a separate field, and
         * nothing here keeps the two consistent.
         */
        private List<GiftPromotion> gift_promotion;
        private boolean discount_gift;
        private boolean discount_sale;
        private boolean gifts;
        private boolean has_coupon;
        /**
         * Uses the local Inventory subclass, which adds nothing to ProductDetailBean.Inventory, so
         * stock data reads the same in the list and on the detail page.
         */
        private Inventory inventory;

        public String getFlag() {
            return flag;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }

        public Object getSeller() {
            return seller;
        }

        public void setSeller(Object seller) {
            this.seller = seller;
        }

        public List<GiftPromotion> getGift_promotion() {
            return gift_promotion;
        }

        public void setGift_promotion(List<GiftPromotion> gift_promotion) {
            this.gift_promotion = gift_promotion;
        }

        public boolean isDiscount_gift() {
            return discount_gift;
        }

        public void setDiscount_gift(boolean discount_gift) {
            this.discount_gift = discount_gift;
        }

        public boolean isDiscount_sale() {
            return discount_sale;
        }

        public void setDiscount_sale(boolean discount_sale) {
            this.discount_sale = discount_sale;
        }

        public boolean isGifts() {
            return gifts;
        }

        public void setGifts(boolean gifts) {
            this.gifts = gifts;
        }

        public boolean isHas_coupon() {
            return has_coupon;
        }

        public void setHas_coupon(boolean has_coupon) {
            this.has_coupon = has_coupon;
        }

        public Inventory getInventory() {
            return inventory;
        }

        public void setInventory(Inventory inventory) {
            this.inventory = inventory;
        }

        /**
         * The multi-type adapter uses this value to pick a view type for the row.
         */
        @Override
        public int getItemType() {
            // Always 1, so every product row gets the same view type; other rows in the same
            // adapter must return different values to get a different layout.
            return 1;
        }
    }

    /**
     * Brand header data, used only when the list is filtered by one brand; image, banner_app and
     * description are plain strings.
     */
    public static class CurrentManufacturer {
        private boolean is_recommend;

        /**
         * Uses the get prefix rather than is for a boolean, matching the field name is_recommend;
         * renaming it changes the bean property name that reflective tools see.
         */
        public boolean getIs_recommend() {
            return is_recommend;
        }

        public void setIs_recommend(boolean is_recommend) {
            this.is_recommend = is_recommend;
        }

        private String image;
        private String banner_app;
        private String description;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getBanner_app() {
            return banner_app;
        }

        public void setBanner_app(String banner_app) {
            this.banner_app = banner_app;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }
    }

    /**
     * Facet lists offered for narrowing the result; subcategories and categories share the
     * Category type, and only the list they sit in tells them apart.
     */
    public static class Filters {
        private List<Manufacturer> manufacturers;
        private List<InventoryFilter> inventories;
        private List<Category> subcategories;
        private List<Category> categories;

        public List<Manufacturer> getManufacturers() {
            return manufacturers;
        }

        public void setManufacturers(List<Manufacturer> manufacturers) {
            this.manufacturers = manufacturers;
        }

        public List<InventoryFilter> getInventories() {
            return inventories;
        }

        public void setInventories(List<InventoryFilter> inventories) {
            this.inventories = inventories;
        }

        public List<Category> getSubcategories() {
            return subcategories;
        }

        public void setSubcategories(List<Category> subcategories) {
            this.subcategories = subcategories;
        }

        public List<Category> getCategories() {
            return categories;
        }

        public void setCategories(List<Category> categories) {
            this.categories = categories;
        }
    }

    /**
     * A brand facet entry; selected marks the brand currently applied to the list.
     */
    public static class Manufacturer {
        private int manufacturer_id;
        private String name;
        private boolean selected;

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

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * An inventory facet, a name and value pair of strings; the value is what gets sent back when
     * the facet is applied.
     */
    public static class InventoryFilter {
        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }

    /**
     * A category facet with its numeric id; selected marks the category currently applied.
     */
    public static class Category {
        private int category_id;
        private String name;
        private boolean selected;

        public int getCategory_id() {
            return category_id;
        }

        public void setCategory_id(int category_id) {
            this.category_id = category_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * Adds nothing to ProductDetailBean.Inventory; it only gives the list its own nested type name
     * for the same stock fields.
     */
    public static class Inventory extends ProductDetailBean.Inventory {
    }
}

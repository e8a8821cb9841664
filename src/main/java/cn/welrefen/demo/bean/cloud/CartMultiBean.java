/*
 * Models the cart grouped by seller for a BRVAH multi-item list. Each ProductGroupsBean pairs a
 * SellerBean with its ProductsBean rows. Both implement MultiItemEntity: the seller returns item
 * type 1 and the product type 2, so headers and rows in one flat list get different layouts. Cart
 * totals and marketing notices sit beside the groups. Product rows inherit ProductDetailBean.Suite
 * fields, and their inventory extends the wish-list inventory.
 */
package cn.welrefen.demo.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.List;
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean;

/**
 * 购物车（按店铺分组）
 */
public class CartMultiBean extends BaseBean {
    /**
     * Groups keep the order the server sends; null means the field was absent.
     */
    private List<ProductGroupsBean> product_groups;
    /**
     * Display string only; no numeric cart total is kept, so nothing here recomputes sums.
     */
    private String total_price_format;
    /**
     * A long, so it cannot overflow at int range.
     */
    private long total_quantity;  // 购物车商品总数
    /**
     * Only the list is held here; its element type is declared elsewhere in the package.
     */
    private List<MarketingDiscountAttention> marketing_discount_attention;

    public List<ProductGroupsBean> getProduct_groups() {
        return product_groups;
    }

    public void setProduct_groups(List<ProductGroupsBean> product_groups) {
        this.product_groups = product_groups;
    }

    public String getTotal_price_format() {
        return total_price_format;
    }

    public void setTotal_price_format(String total_price_format) {
        this.total_price_format = total_price_format;
    }

    public long getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(long total_quantity) {
        this.total_quantity = total_quantity;
    }

    public List<MarketingDiscountAttention> getMarketing_discount_attention() {
        return marketing_discount_attention;
    }

    public void setMarketing_discount_attention(List<MarketingDiscountAttention> marketing_discount_attention) {
        this.marketing_discount_attention = marketing_discount_attention;
    }

    /**
     * Nesting is what ties each product to its seller in this type; the products carry no seller
     * field of their own.
     */
    public static class ProductGroupsBean {
        private SellerBean seller;
        private List<ProductsBean> products;

        public SellerBean getSeller() {
            return seller;
        }

        public void setSeller(SellerBean seller) {
            this.seller = seller;
        }

        public List<ProductsBean> getProducts() {
            return products;
        }

        public void setProducts(List<ProductsBean> products) {
            this.products = products;
        }

        /**
         * CheckoutBean.ProductGroupsBean.SellerBean extends this class and adds seller_id, so
         * checkout sellers also report item type 1.
         */
        public static class SellerBean implements MultiItemEntity {
            private String store_name;
            private String avatar;

            @Override
            public int getItemType() {
                // Type 1 marks a seller header row, and it must stay different from ProductsBean's
                // 2 or headers and products would share one layout.
                return 1;
            }

            public String getStore_name() {
                return store_name;
            }

            public void setStore_name(String store_name) {
                this.store_name = store_name;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

        /**
         * Inherits the product fields of ProductDetailBean.Suite and adds the fields of a cart
         * line, such as cart_id, selected, minimum, gifts, suites and inventory.
         */
        public static class ProductsBean extends ProductDetailBean.Suite implements MultiItemEntity {
            /**
             * Reads 0 when absent, since int fields default to zero.
             */
            private int cart_id;
            private String sku;
            private String model;
            private String option_label;
            private int minimum;
            /**
             * Writable through setSelected, so the local check state can change without a new
             * response.
             */
            private boolean selected;
            private String type;  // order_gift / product_gift / 空
            private List<GiftsBean> gifts;
            /**
             * SuitesBean is an empty subclass of ProductDetailBean.Suite, so each suite entry has
             * the same fields as the product that holds it.
             */
            private List<SuitesBean> suites;
            /**
             * Reads 0 when the response omits it.
             */
            private int marketing_discount_id;
            private List<GiftPromotion> gift_promotion;
            /**
             * Null when absent; getInventory returns the field with no fallback object.
             */
            private InventoryBean inventory;

            @Override
            public int getItemType() {
                // Type 2 marks a product row, distinct from the seller header's 1.
                return 2;
            }

            public int getCart_id() {
                return cart_id;
            }

            public void setCart_id(int cart_id) {
                this.cart_id = cart_id;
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

            public String getOption_label() {
                return option_label;
            }

            public void setOption_label(String option_label) {
                this.option_label = option_label;
            }

            public int getMinimum() {
                return minimum;
            }

            public void setMinimum(int minimum) {
                this.minimum = minimum;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public List<GiftsBean> getGifts() {
                return gifts;
            }

            public void setGifts(List<GiftsBean> gifts) {
                this.gifts = gifts;
            }

            public List<SuitesBean> getSuites() {
                return suites;
            }

            public void setSuites(List<SuitesBean> suites) {
                this.suites = suites;
            }

            public int getMarketing_discount_id() {
                return marketing_discount_id;
            }

            public void setMarketing_discount_id(int marketing_discount_id) {
                this.marketing_discount_id = marketing_discount_id;
            }

            public List<GiftPromotion> getGift_promotion() {
                return gift_promotion;
            }

            public void setGift_promotion(List<GiftPromotion> gift_promotion) {
                this.gift_promotion = gift_promotion;
            }

            public InventoryBean getInventory() {
                return inventory;
            }

            public void setInventory(InventoryBean inventory) {
                this.inventory = inventory;
            }

            /**
             * Holds only the gift's name.
             */
            public static class GiftsBean {
                private String name;

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

            /**
             * Adds no fields; it exists as a type of its own beside the enclosing product's class.
             */
            public static class SuitesBean extends ProductDetailBean.Suite {
            }

            /**
             * Adds country_quantity to the wish-list inventory fields, so one inventory object
             * carries both sets.
             */
            public static class InventoryBean extends WishListBean.DataBean.InventoryBean {
                /**
                 * Reads 0 when the response omits it.
                 */
                private int country_quantity;

                public int getCountry_quantity() {
                    return country_quantity;
                }

                public void setCountry_quantity(int country_quantity) {
                    this.country_quantity = country_quantity;
                }
            }
        }
    }
}

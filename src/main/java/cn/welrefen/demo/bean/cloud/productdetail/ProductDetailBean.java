/*
 * Holds one product's detail as Gson builds it from JSON by reflection, with nested static classes
 * for the payload's sub-objects: flash sale, group buying, tier prices, discounts, gifts, stock,
 * options and variants. Suite reuses Related's product fields and adds its own count, so bundled
 * and related products share one shape. Every class here is Serializable, so the bean and its
 * nested objects can go through Java serialization as one graph. Keys absent from the JSON keep
 * Java defaults: null for objects, strings, lists and minimum, 0 for numbers and false for flags.
 * Check lists and nested objects for null before use.
 */
package cn.welrefen.demo.bean.cloud.productdetail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import cn.welrefen.demo.bean.cloud.BaseBean;
import cn.welrefen.demo.bean.cloud.CouponsAllBean;
import cn.welrefen.demo.bean.cloud.GiftPromotion;
import cn.welrefen.demo.bean.cloud.MarketingDiscountsBean;

/**
 * 商品详情. Serializable because the whole bean is handed to SuitActivity.
 */
public class ProductDetailBean extends BaseBean implements Serializable {

    /**
     * Primitive, so a missing key reads as 0 and can't be told apart from a real 0.
     */
    private int product_id;
    private String name;
    private String image;
    /**
     * Read from a JSON array of objects, each turned into an Image through its image key. This
     * differs from the single image string above and from Reviews, whose images are bare strings.
     */
    private List<Image> images;
    /**
     * A missing key still leaves null, so test for both null and empty.
     */
    private String video;  // "" when there is none
    private String summary;
    /**
     * Prices here and in the nested classes are kept as strings; nothing in this class parses or
     * compares them.
     */
    private String price_format;
    private String origin_price_format;
    private String tax_price_format;
    /**
     * These counts default to 0 when absent, so 0 may mean either none or missing.
     */
    private int sales;
    private int points;
    private int product_reward;
    /**
     * Null when the JSON has no flash_sale object; otherwise FlashSale.second holds the countdown
     * as of parsing and does not change while the bean is kept.
     */
    private FlashSale flash_sale;
    /**
     * Each Suite carries Related's id, name, image and price plus an int quantity of its own.
     */
    private List<Suite> suites;
    /**
     * Null when the JSON has no group_buying object.
     */
    private GroupBuying group_buying;
    /**
     * TierPricesBean keeps its count as a String, while Discount keeps quantity as an int. Gson's
     * string reading takes either a JSON number or a string for count, but a non-numeric quantity
     * makes the whole bean fail to parse.
     */
    private List<TierPricesBean> tier_prices;
    private List<Discount> discounts;
    private List<Gift> gifts;
    /**
     * The element classes of this list, gift_promotion and coupons, and the type of bargainBean,
     * are defined elsewhere. Serializing the bean throws NotSerializableException if any non-null
     * value reached from these fields belongs to a class that isn't Serializable.
     */
    private List<MarketingDiscountsBean> marketing_discounts;
    private List<GiftPromotion> gift_promotion;
    private int manufacturer_id;
    private String manufacturer_name;
    /**
     * Elements are top-level Reviews objects, kept in JSON array order.
     */
    private List<Reviews> reviews;
    /**
     * Related is also Suite's superclass, so a field added there appears in both relateds and
     * suites and is parsed for both.
     */
    private List<Related> relateds;
    private String model;
    private String sku;
    /**
     * Boxed, so a missing or null key leaves null rather than 0; unboxing it, as in an int
     * comparison, then throws NullPointerException.
     */
    private Integer minimum;
    private String uom_name;
    private String packaging;
    private List<CouponsAllBean.CouponsBean.ActiveBean> coupons;
    /**
     * Stock figures here are ints paired with date strings, kept apart from the top-level quantity
     * string, which comes from its own key.
     */
    private Inventory inventory;
    private String tracking_url;
    private boolean added_wishlist;
    /**
     * Held as text, so compare it with "0" or parse it; an absent key leaves null, which is a
     * separate case.
     */
    private String quantity;  // "0" when out of stock
    /**
     * Each Option owns its own list of OptionValue entries.
     */
    private List<Option> options;
    /**
     * Null when the JSON has no variant_data; otherwise it maps chosen variant values to a product
     * id through skus.
     */
    private VariantData variant_data;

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

    public List<Image> getImages() {
        return images;
    }

    public void setImages(List<Image> images) {
        this.images = images;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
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

    public String getTax_price_format() {
        return tax_price_format;
    }

    public void setTax_price_format(String tax_price_format) {
        this.tax_price_format = tax_price_format;
    }

    public int getSales() {
        return sales;
    }

    public void setSales(int sales) {
        this.sales = sales;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    public int getProduct_reward() {
        return product_reward;
    }

    public void setProduct_reward(int product_reward) {
        this.product_reward = product_reward;
    }

    public FlashSale getFlash_sale() {
        return flash_sale;
    }

    public void setFlash_sale(FlashSale flash_sale) {
        this.flash_sale = flash_sale;
    }

    public List<Suite> getSuites() {
        return suites;
    }

    public void setSuites(List<Suite> suites) {
        this.suites = suites;
    }

    public GroupBuying getGroup_buying() {
        return group_buying;
    }

    public void setGroup_buying(GroupBuying group_buying) {
        this.group_buying = group_buying;
    }

    public List<TierPricesBean> getTier_prices() {
        return tier_prices;
    }

    public void setTier_prices(List<TierPricesBean> tier_prices) {
        this.tier_prices = tier_prices;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    public List<Gift> getGifts() {
        return gifts;
    }

    public void setGifts(List<Gift> gifts) {
        this.gifts = gifts;
    }

    public List<MarketingDiscountsBean> getMarketing_discounts() {
        return marketing_discounts;
    }

    public void setMarketing_discounts(List<MarketingDiscountsBean> marketing_discounts) {
        this.marketing_discounts = marketing_discounts;
    }

    public List<GiftPromotion> getGift_promotion() {
        return gift_promotion;
    }

    public void setGift_promotion(List<GiftPromotion> gift_promotion) {
        this.gift_promotion = gift_promotion;
    }

    public int getManufacturer_id() {
        return manufacturer_id;
    }

    public void setManufacturer_id(int manufacturer_id) {
        this.manufacturer_id = manufacturer_id;
    }

    public String getManufacturer_name() {
        return manufacturer_name;
    }

    public void setManufacturer_name(String manufacturer_name) {
        this.manufacturer_name = manufacturer_name;
    }

    public List<Reviews> getReviews() {
        return reviews;
    }

    public void setReviews(List<Reviews> reviews) {
        this.reviews = reviews;
    }

    public List<Related> getRelateds() {
        return relateds;
    }

    public void setRelateds(List<Related> relateds) {
        this.relateds = relateds;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public Integer getMinimum() {
        return minimum;
    }

    public void setMinimum(Integer minimum) {
        this.minimum = minimum;
    }

    public String getUom_name() {
        return uom_name;
    }

    public void setUom_name(String uom_name) {
        this.uom_name = uom_name;
    }

    public String getPackaging() {
        return packaging;
    }

    public void setPackaging(String packaging) {
        this.packaging = packaging;
    }

    public List<CouponsAllBean.CouponsBean.ActiveBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsAllBean.CouponsBean.ActiveBean> coupons) {
        this.coupons = coupons;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setInventory(Inventory inventory) {
        this.inventory = inventory;
    }

    public String getTracking_url() {
        return tracking_url;
    }

    public void setTracking_url(String tracking_url) {
        this.tracking_url = tracking_url;
    }

    public boolean isAdded_wishlist() {
        return added_wishlist;
    }

    public void setAdded_wishlist(boolean added_wishlist) {
        this.added_wishlist = added_wishlist;
    }

    public String getQuantity() {
        return quantity;
    }

    public void setQuantity(String quantity) {
        this.quantity = quantity;
    }

    public List<Option> getOptions() {
        return options;
    }

    public void setOptions(List<Option> options) {
        this.options = options;
    }

    public VariantData getVariant_data() {
        return variant_data;
    }

    public void setVariant_data(VariantData variant_data) {
        this.variant_data = variant_data;
    }

    @SerializedName("bargain")
    private BargainBean bargainBean;

    public BargainBean getBargainBean() {
        return bargainBean;
    }

    public void setBargainBean(BargainBean bargainBean) {
        this.bargainBean = bargainBean;
    }

    /**
     * A product bundled with this one (套餐).
     */
    public static class Suite extends Related implements Serializable {
        /**
         * An int count for this bundled product, separate from the outer bean's String quantity;
         * id, name, image and price come from Related.
         */
        private int quantity;

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }
    }

    /**
     * One element of images, read from a JSON object holding a single image string.
     */
    public static class Image implements Serializable {
        private String image;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }
    }

    /**
     * begin and second are set once at parse time and nothing here counts down, so a bean kept for
     * a while still reports the original seconds.
     */
    public static class FlashSale implements Serializable {
        private String price_format;
        private boolean begin;
        private long second;  // seconds left

        public String getPrice_format() {
            return price_format;
        }

        public void setPrice_format(String price_format) {
            this.price_format = price_format;
        }

        public boolean isBegin() {
            return begin;
        }

        public void setBegin(boolean begin) {
            this.begin = begin;
        }

        public long getSecond() {
            return second;
        }

        public void setSecond(long second) {
            this.second = second;
        }
    }

    /**
     * Holds the group price as a plain string, the group size, the seconds left as of parsing and
     * the list of members; time_left, like FlashSale.second, never changes after parsing.
     */
    public static class GroupBuying implements Serializable {
        private String price;
        private int quantity;  // size of the group
        private long time_left;  // seconds
        private List<MembersBean> members;

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public long getTime_left() {
            return time_left;
        }

        public void setTime_left(long time_left) {
            this.time_left = time_left;
        }

        public List<MembersBean> getMembers() {
            return members;
        }

        public void setMembers(List<MembersBean> members) {
            this.members = members;
        }
        /**
         * One group member: customer id, first name and avatar, each left at 0 or null when its
         * key is absent.
         */
        public static class MembersBean implements Serializable {
            private int customer_id;
            private String firstname;
            private String avatar;

            public int getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(int customer_id) {
                this.customer_id = customer_id;
            }

            public String getFirstname() {
                return firstname;
            }

            public void setFirstname(String firstname) {
                this.firstname = firstname;
            }

            public String getAvatar() {
                return avatar;
            }

            public void setAvatar(String avatar) {
                this.avatar = avatar;
            }
        }

    }

    /**
     * One price tier: a count and its price string, both held as text; see tier_prices for how the
     * types differ from Discount.
     */
    public static class TierPricesBean implements Serializable {
        private String count;
        private String price_format;

        public String getCount() {
            return count;
        }

        public void setCount(String count) {
            this.count = count;
        }

        public String getPrice_format() {
            return price_format;
        }

        public void setPrice_format(String price_format) {
            this.price_format = price_format;
        }
    }

    /**
     * A quantity with its price string; quantity must parse as an int.
     */
    public static class Discount implements Serializable {
        private int quantity;
        private String price_format;

        public int getQuantity() {
            return quantity;
        }

        public void setQuantity(int quantity) {
            this.quantity = quantity;
        }

        public String getPrice_format() {
            return price_format;
        }

        public void setPrice_format(String price_format) {
            this.price_format = price_format;
        }
    }

    /**
     * Only the gift's name is kept.
     */
    public static class Gift implements Serializable {
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }

    /**
     * Pairs quantity, enroute_quantity and country_quantity each with a date string. The dates are
     * never parsed here, and each int reads as 0 when its key is absent.
     */
    public static class Inventory implements Serializable {
        private boolean available;
        private int quantity;
        private String quantity_date;
        private int enroute_quantity;
        private String enroute_date;
        private int country_quantity;
        private String country_quantity_date;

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

        public String getQuantity_date() {
            return quantity_date;
        }

        public void setQuantity_date(String quantity_date) {
            this.quantity_date = quantity_date;
        }

        public int getEnroute_quantity() {
            return enroute_quantity;
        }

        public void setEnroute_quantity(int enroute_quantity) {
            this.enroute_quantity = enroute_quantity;
        }

        public String getEnroute_date() {
            return enroute_date;
        }

        public void setEnroute_date(String enroute_date) {
            this.enroute_date = enroute_date;
        }

        public int getCountry_quantity() {
            return country_quantity;
        }

        public void setCountry_quantity(int country_quantity) {
            this.country_quantity = country_quantity;
        }

        public String getCountry_quantity_date() {
            return country_quantity_date;
        }

        public void setCountry_quantity_date(String country_quantity_date) {
            this.country_quantity_date = country_quantity_date;
        }
    }

    /**
     * Groups an option's id, name, type string and values; required reads false when absent.
     */
    public static class Option implements Serializable {
        private int product_option_id;
        private String name;
        private String type;  // "radio", "select", "checkbox"...
        private List<OptionValue> option_values;
        private boolean required;

        public int getProduct_option_id() {
            return product_option_id;
        }

        public void setProduct_option_id(int product_option_id) {
            this.product_option_id = product_option_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public List<OptionValue> getOption_values() {
            return option_values;
        }

        public void setOption_values(List<OptionValue> option_values) {
            this.option_values = option_values;
        }

        public boolean isRequired() {
            return required;
        }

        /**
         * Returns the same field as isRequired. Gson reads fields rather than these methods, so
         * either accessor can be called.
         */
        public boolean getRequired() {
            return required;
        }

        public void setRequired(boolean required) {
            this.required = required;
        }
    }

    /**
     * One choice within an Option; for option 12 and value 45, the key follows the format noted on
     * key as "12":"45".
     */
    public static class OptionValue implements Serializable {
        private int product_option_value_id;
        private String name;
        private String key;  // this value in the add-to-cart option object: "<product_option_id>":"<product_option_value_id>"

        public int getProduct_option_value_id() {
            return product_option_value_id;
        }

        public void setProduct_option_value_id(int product_option_value_id) {
            this.product_option_value_id = product_option_value_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }
    }

    /**
     * Picking one value per variant yields one sku key, and skus.get(key) gives the product id for
     * that combination; keys is the current product's own key. For variants 3 and 5 with chosen
     * values 10 and 21, the key is made of the pieces |3:10| and |5:21|. A combination with no
     * entry returns null, and unboxing that to int throws.
     */
    public static class VariantData implements Serializable {
        private List<Variant> variants;
        private String keys;  // sku key of this product
        private Map<String, Integer> skus;  // sku key ("|variant_id:value_id|" per variant) to product_id

        public List<Variant> getVariants() {
            return variants;
        }

        public void setVariants(List<Variant> variants) {
            this.variants = variants;
        }

        public String getKeys() {
            return keys;
        }

        public void setKeys(String keys) {
            this.keys = keys;
        }

        public Map<String, Integer> getSkus() {
            return skus;
        }

        public void setSkus(Map<String, Integer> skus) {
            this.skus = skus;
        }
        /**
         * One variant with its id, name and selectable values; its variant_id is the first number
         * in each sku key piece.
         */
        public static class Variant implements Serializable {
            private int variant_id;
            private String name;
            private List<Value> values;

            public int getVariant_id() {
                return variant_id;
            }

            public void setVariant_id(int variant_id) {
                this.variant_id = variant_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public List<Value> getValues() {
                return values;
            }

            public void setValues(List<Value> values) {
                this.values = values;
            }
            /**
             * One value of a variant; its variant_value_id is the second number in a sku key
             * piece, matching the key VariantEntity holds.
             */
            public static class Value implements Serializable {
                private int variant_value_id;
                private String name;

                public int getVariant_value_id() {
                    return variant_value_id;
                }

                public void setVariant_value_id(int variant_value_id) {
                    this.variant_value_id = variant_value_id;
                }

                public String getName() {
                    return name;
                }

                public void setName(String name) {
                    this.name = name;
                }
            }

        }

    }
}

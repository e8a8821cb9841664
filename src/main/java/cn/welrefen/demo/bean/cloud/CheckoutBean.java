/*
 * Carries the whole checkout state from the server. It holds the products both flat and grouped by
 * seller, the shipping and invoice addresses with their ids, and the offered and chosen shipping
 * and payment methods. It also holds pickup points, totals, coupons split into valid and unvalid,
 * company invoicing details, a comment, and the points and balance the order may use. Chosen
 * values are plain fields next to their option lists, and nested types reuse beans from the cart,
 * product detail, recharge and order detail screens.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean;

/**
 * 结算信息
 */
public class CheckoutBean extends BaseBean {
    /**
     * Flat list with no seller id on each product; product_groups nests a subclass that adds
     * seller_id.
     */
    private List<ProductsBean> products;
    /**
     * Null, not empty, when the response omits it.
     */
    private List<ProductGroupsBean> product_groups;
    /**
     * Full address objects carry their own address_id. shipping_address_id and payment_address_id
     * are held separately, and nothing here checks them against these objects.
     */
    private AddressBean.AddressesBean shipping_address;
    private AddressBean.AddressesBean payment_address;  // 发票地址
    /**
     * Reads 0 when absent, since int fields default to zero.
     */
    private int shipping_address_id;
    private int payment_address_id;
    /**
     * One entry per seller, each with its own methods, so an order from two sellers offers two
     * separate shipping choices.
     */
    private List<ShippingMethodsBean> shipping_methods;
    /**
     * shipping_method_name and shipping are plain strings; nothing here links them to an entry of
     * shipping_methods.
     */
    private String shipping_method_name;
    private String shipping;
    private List<PaymentMethodsBean> payment_methods;
    private String payment;  // 选中的支付方式
    /**
     * payment and payment_method_name are independent strings, not kept in step with
     * payment_methods by this bean.
     */
    private String payment_method_name;
    /**
     * Each entry adds pickup_id to the order-detail pickup fields, so it can be matched against
     * the chosen pickup_id below.
     */
    private List<PickupsBean> pickups;
    /**
     * The numeric total is a double, so a value such as 0.1 has no exact binary form; total_format
     * holds the display text, and neither is derived from the other here.
     */
    private double order_total;
    private String total_format;
    /**
     * Rows of the totals table as code, title and formatted value, in the order the server sends
     * them.
     */
    private List<OrderTotalsBean> order_totals;
    /**
     * Valid and unvalid coupons hold the same type, so which list the server places a coupon in is
     * the only thing that marks it usable.
     */
    private Coupons coupons;
    private String coupon;  // 选中的 coupon_consumer_id
    /**
     * Company invoicing details; null when the response omits them.
     */
    private CustomerEntityBean customer_entity;
    /**
     * Free text; no length limit is applied here.
     */
    private String comment;
    /**
     * Kept as an int, so any value the server sends, not just 0 or 1, is parsed as it is.
     */
    private int hide_logo;
    private int pickup_id;  // 选中的自提点
    private int points;  // 可用积分
    private int reward_max;  // 本单最多可用积分
    private double balance;  // 可用余额

    /**
     * Accessors return and store the list references themselves without copying, so changing a
     * returned list changes this bean.
     */
    public List<ProductsBean> getProducts() {
        return products;
    }

    public void setProducts(List<ProductsBean> products) {
        this.products = products;
    }

    public List<ProductGroupsBean> getProduct_groups() {
        return product_groups;
    }

    public void setProduct_groups(List<ProductGroupsBean> product_groups) {
        this.product_groups = product_groups;
    }

    public AddressBean.AddressesBean getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(AddressBean.AddressesBean shipping_address) {
        this.shipping_address = shipping_address;
    }

    public AddressBean.AddressesBean getPayment_address() {
        return payment_address;
    }

    public void setPayment_address(AddressBean.AddressesBean payment_address) {
        this.payment_address = payment_address;
    }

    public int getShipping_address_id() {
        return shipping_address_id;
    }

    public void setShipping_address_id(int shipping_address_id) {
        this.shipping_address_id = shipping_address_id;
    }

    public int getPayment_address_id() {
        return payment_address_id;
    }

    public void setPayment_address_id(int payment_address_id) {
        this.payment_address_id = payment_address_id;
    }

    public List<ShippingMethodsBean> getShipping_methods() {
        return shipping_methods;
    }

    public void setShipping_methods(List<ShippingMethodsBean> shipping_methods) {
        this.shipping_methods = shipping_methods;
    }

    public String getShipping_method_name() {
        return shipping_method_name;
    }

    public void setShipping_method_name(String shipping_method_name) {
        this.shipping_method_name = shipping_method_name;
    }

    public String getShipping() {
        return shipping;
    }

    public void setShipping(String shipping) {
        this.shipping = shipping;
    }

    public List<PaymentMethodsBean> getPayment_methods() {
        return payment_methods;
    }

    public void setPayment_methods(List<PaymentMethodsBean> payment_methods) {
        this.payment_methods = payment_methods;
    }

    public String getPayment() {
        return payment;
    }

    public void setPayment(String payment) {
        this.payment = payment;
    }

    public String getPayment_method_name() {
        return payment_method_name;
    }

    public void setPayment_method_name(String payment_method_name) {
        this.payment_method_name = payment_method_name;
    }

    public List<PickupsBean> getPickups() {
        return pickups;
    }

    public void setPickups(List<PickupsBean> pickups) {
        this.pickups = pickups;
    }

    /**
     * Raw double; the display form is in total_format.
     */
    public double getOrder_total() {
        return order_total;
    }

    public void setOrder_total(double order_total) {
        this.order_total = order_total;
    }

    public String getTotal_format() {
        return total_format;
    }

    public void setTotal_format(String total_format) {
        this.total_format = total_format;
    }

    public List<OrderTotalsBean> getOrder_totals() {
        return order_totals;
    }

    public void setOrder_totals(List<OrderTotalsBean> order_totals) {
        this.order_totals = order_totals;
    }

    public Coupons getCoupons() {
        return coupons;
    }

    public void setCoupons(Coupons coupons) {
        this.coupons = coupons;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public CustomerEntityBean getCustomer_entity() {
        return customer_entity;
    }

    public void setCustomer_entity(CustomerEntityBean customer_entity) {
        this.customer_entity = customer_entity;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public int getHide_logo() {
        return hide_logo;
    }

    public void setHide_logo(int hide_logo) {
        this.hide_logo = hide_logo;
    }

    public int getPickup_id() {
        return pickup_id;
    }

    public void setPickup_id(int pickup_id) {
        this.pickup_id = pickup_id;
    }

    public int getPoints() {
        return points;
    }

    public void setPoints(int points) {
        this.points = points;
    }

    /**
     * Nothing here clamps points to reward_max: points 500 with reward_max 200 stays exactly as
     * sent.
     */
    public int getReward_max() {
        return reward_max;
    }

    public void setReward_max(int reward_max) {
        this.reward_max = reward_max;
    }

    /**
     * A double like order_total, so its comparisons are exposed to the same rounding.
     */
    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    /**
     * Extends ProductDetailBean.Suite with option_label, type, gifts and gift_promotion. These
     * mirror fields of CartMultiBean.ProductsBean, but it is a separate class, so objects of the
     * two types cannot be used in place of each other.
     */
    public static class ProductsBean extends ProductDetailBean.Suite {
        private String option_label;
        private String type;
        /**
         * Null when absent; the getter returns the field with no empty-list fallback.
         */
        private List<GiftsBean> gifts;
        private List<GiftPromotion> gift_promotion;

        public String getOption_label() {
            return option_label;
        }

        public void setOption_label(String option_label) {
            this.option_label = option_label;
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

        public List<GiftPromotion> getGift_promotion() {
            return gift_promotion;
        }

        public void setGift_promotion(List<GiftPromotion> gift_promotion) {
            this.gift_promotion = gift_promotion;
        }

        /**
         * A class of its own, separate from CartMultiBean's GiftsBean, though both hold only a
         * name.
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
    }

    /**
     * Same shape as CartMultiBean.ProductGroupsBean, built from the checkout types.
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
         * Inherits store_name, avatar and the item type 1 from the cart's seller, and adds
         * seller_id.
         */
        public static class SellerBean extends CartMultiBean.ProductGroupsBean.SellerBean {
            private int seller_id;

            public int getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(int seller_id) {
                this.seller_id = seller_id;
            }
        }

        /**
         * Adds seller_id to each grouped product; the flat products list has no seller id.
         */
        public static class ProductsBean extends CheckoutBean.ProductsBean {
            /**
             * Shares its name with the seller's seller_id, but this class does not check that the
             * two match.
             */
            private int seller_id;

            public int getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(int seller_id) {
                this.seller_id = seller_id;
            }
        }
    }

    /**
     * One seller's shipping options: its id, its store name and the methods it offers.
     */
    public static class ShippingMethodsBean {
        private int seller_id;
        private String store_name;
        /**
         * Null, not empty, when absent.
         */
        private List<MethodsBean> methods;

        public int getSeller_id() {
            return seller_id;
        }

        public void setSeller_id(int seller_id) {
            this.seller_id = seller_id;
        }

        public String getStore_name() {
            return store_name;
        }

        public void setStore_name(String store_name) {
            this.store_name = store_name;
        }

        public List<MethodsBean> getMethods() {
            return methods;
        }

        public void setMethods(List<MethodsBean> methods) {
            this.methods = methods;
        }

        public static class MethodsBean {
            private String code;  // 为空时是卖家运费
            private String title;
            private String cost_format;
            /**
             * Each method carries its own selected flag; no single chosen index is stored.
             */
            private boolean selected;
            /**
             * Repeats the seller id on each method, so one method alone still names its seller.
             */
            private int seller_id;
            /**
             * Reads 0 when the response omits it.
             */
            private int shipping_cost_id;

            public String getCode() {
                return code;
            }

            public void setCode(String code) {
                this.code = code;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getCost_format() {
                return cost_format;
            }

            public void setCost_format(String cost_format) {
                this.cost_format = cost_format;
            }

            public boolean isSelected() {
                return selected;
            }

            public void setSelected(boolean selected) {
                this.selected = selected;
            }

            public int getSeller_id() {
                return seller_id;
            }

            public void setSeller_id(int seller_id) {
                this.seller_id = seller_id;
            }

            public int getShipping_cost_id() {
                return shipping_cost_id;
            }

            public void setShipping_cost_id(int shipping_cost_id) {
                this.shipping_cost_id = shipping_cost_id;
            }
        }
    }

    /**
     * Extends the recharge list's payment method with the amount available for that method.
     */
    public static class PaymentMethodsBean extends RechargeListBean.PaymentMethodsBean {
        private double total_active;  // 可用余额/额度
        /**
         * Display form of total_active; nothing here formats it from the double.
         */
        private String total_active_format;

        public double getTotal_active() {
            return total_active;
        }

        public void setTotal_active(double total_active) {
            this.total_active = total_active;
        }

        public String getTotal_active_format() {
            return total_active_format;
        }

        public void setTotal_active_format(String total_active_format) {
            this.total_active_format = total_active_format;
        }
    }

    /**
     * Adds pickup_id to the order-detail pickup fields, so an entry can be compared with
     * CheckoutBean's chosen pickup_id.
     */
    public static class PickupsBean extends OrderDetailBean.PickupBean {
        private int pickup_id;

        public int getPickup_id() {
            return pickup_id;
        }

        public void setPickup_id(int pickup_id) {
            this.pickup_id = pickup_id;
        }
    }

    /**
     * All three fields are strings, and value_format comes already formatted, so no numeric amount
     * is kept per row.
     */
    public static class OrderTotalsBean {
        private String code;
        private String title;
        private String value_format;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getValue_format() {
            return value_format;
        }

        public void setValue_format(String value_format) {
            this.value_format = value_format;
        }
    }

    /**
     * Two lists of the same coupon type; null when absent, with no fallback to empty.
     */
    public static class Coupons {
        private List<CouponsAllBean.CouponsBean.ActiveBean> valid;
        private List<CouponsAllBean.CouponsBean.ActiveBean> unvalid;

        public List<CouponsAllBean.CouponsBean.ActiveBean> getValid() {
            return valid;
        }

        public void setValid(List<CouponsAllBean.CouponsBean.ActiveBean> valid) {
            this.valid = valid;
        }

        public List<CouponsAllBean.CouponsBean.ActiveBean> getUnvalid() {
            return unvalid;
        }

        public void setUnvalid(List<CouponsAllBean.CouponsBean.ActiveBean> unvalid) {
            this.unvalid = unvalid;
        }
    }

    /**
     * Invoicing entity details. Every field is a string, including registry_code and bank_account,
     * so leading zeros survive parsing.
     */
    public static class CustomerEntityBean {
        private String name;
        private String registry_code;
        private String country_name;
        private String zone_name;
        private String city_name;
        private String address;
        private String phone;
        private String bank_name;
        private String bank_account;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRegistry_code() {
            return registry_code;
        }

        public void setRegistry_code(String registry_code) {
            this.registry_code = registry_code;
        }

        public String getCountry_name() {
            return country_name;
        }

        public void setCountry_name(String country_name) {
            this.country_name = country_name;
        }

        public String getZone_name() {
            return zone_name;
        }

        public void setZone_name(String zone_name) {
            this.zone_name = zone_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public void setCity_name(String city_name) {
            this.city_name = city_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }
    }
}

/*
 * Models the full record of one order, together with the rows a multi-type list shows for it. The
 * top-level class holds identity, status, payment and shipping details, two parallel address
 * blocks (shipping_* and payment_*), an optional pickup point, a recharge block, packages, totals,
 * product lists and group-buying data. The nested OrderProductsBean, TotalsBean, OrderInfo and
 * HistoriesBean implement MultiItemEntity with item types 1, 2, 3 and 4, so a single adapter list
 * can mix them and pick a layout for each row. OrderInfo alone is built in code through its
 * constructor and cannot be changed afterwards.
 */
package cn.welrefen.demo.bean.cloud;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import java.util.ArrayList;
import java.util.List;
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean;

/**
 * 订单详情
 */
public class OrderDetailBean extends BaseBean {
    /**
     * Primitive int id; it is 0 until set.
     */
    private int order_id;
    private String number;
    private String order_status_code;
    private String order_status_name;
    /**
     * A fixed value: nothing in this class counts it down, so any countdown must track elapsed
     * time itself.
     */
    private long cancel_out_time;  // 未支付取消时间（秒）
    private String payment_code;
    private String payment_method;
    private String shipping_method;
    private String date_added;
    /**
     * Declared as ArrayList rather than List, so its getter and setter tie callers to that
     * concrete class.
     */
    private ArrayList<String> bank_info;
    /**
     * Shipping recipient block: name, calling code with telephone, and address parts from country
     * down to address_1. The payment_* block below mirrors it field for field, and nothing here
     * copies one into the other.
     */
    private String shipping_firstname;
    private String shipping_lastname;
    private String shipping_calling_code;
    private String shipping_telephone;
    private String shipping_country;
    private String shipping_zone;
    private String shipping_city;
    private String shipping_county;
    private String shipping_address_1;
    /**
     * Payment contact block with the same parts as the shipping block; the two are stored
     * separately, so an order can hold different values in each.
     */
    private String payment_firstname;
    private String payment_lastname;
    private String payment_calling_code;
    private String payment_telephone;
    private String payment_country;
    private String payment_zone;
    private String payment_city;
    private String payment_county;
    private String payment_address_1;
    /**
     * Pickup point as a separate object; it is null unless set, so check it before use.
     */
    private PickupBean pickup;
    /**
     * Reuses the recharge type from the order list, so list rows and this detail expose the same
     * description and amount_format fields.
     */
    private OrderBean.DataBean.OrderRechargeBean order_recharge;
    /**
     * Shipment packages, each with its own id, number, ship date and receive text; the list is
     * stored as given.
     */
    private List<Packages> packages;
    /**
     * total_format and tax_format are display strings; this class never recomputes them from
     * totals or product prices, so all three agree only if the values set already agree.
     */
    private String total_format;
    private String tax_format;
    /**
     * Stored rather than counted from order_products, so it can differ from the quantities in that
     * list.
     */
    private int total_quantity;
    /**
     * Summary lines, each shown as an item type 2 row.
     */
    private List<TotalsBean> totals;
    /**
     * unshipped_products and order_products share the OrderProductsBean row type (item type 1);
     * the class does not derive one from the other or keep them in step.
     */
    private List<OrderProductsBean> unshipped_products;
    private List<OrderProductsBean> order_products;
    /**
     * Group-buying block; it is null unless set.
     */
    private GroupBuyingBean group_buying;

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getOrder_status_code() {
        return order_status_code;
    }

    public void setOrder_status_code(String order_status_code) {
        this.order_status_code = order_status_code;
    }

    public String getOrder_status_name() {
        return order_status_name;
    }

    public void setOrder_status_name(String order_status_name) {
        this.order_status_name = order_status_name;
    }

    public long getCancel_out_time() {
        return cancel_out_time;
    }

    public void setCancel_out_time(long cancel_out_time) {
        this.cancel_out_time = cancel_out_time;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getShipping_method() {
        return shipping_method;
    }

    public void setShipping_method(String shipping_method) {
        this.shipping_method = shipping_method;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public ArrayList<String> getBank_info() {
        return bank_info;
    }

    public void setBank_info(ArrayList<String> bank_info) {
        this.bank_info = bank_info;
    }

    public String getShipping_firstname() {
        return shipping_firstname;
    }

    public void setShipping_firstname(String shipping_firstname) {
        this.shipping_firstname = shipping_firstname;
    }

    public String getShipping_lastname() {
        return shipping_lastname;
    }

    public void setShipping_lastname(String shipping_lastname) {
        this.shipping_lastname = shipping_lastname;
    }

    public String getShipping_calling_code() {
        return shipping_calling_code;
    }

    public void setShipping_calling_code(String shipping_calling_code) {
        this.shipping_calling_code = shipping_calling_code;
    }

    public String getShipping_telephone() {
        return shipping_telephone;
    }

    public void setShipping_telephone(String shipping_telephone) {
        this.shipping_telephone = shipping_telephone;
    }

    public String getShipping_country() {
        return shipping_country;
    }

    public void setShipping_country(String shipping_country) {
        this.shipping_country = shipping_country;
    }

    public String getShipping_zone() {
        return shipping_zone;
    }

    public void setShipping_zone(String shipping_zone) {
        this.shipping_zone = shipping_zone;
    }

    public String getShipping_city() {
        return shipping_city;
    }

    public void setShipping_city(String shipping_city) {
        this.shipping_city = shipping_city;
    }

    public String getShipping_county() {
        return shipping_county;
    }

    public void setShipping_county(String shipping_county) {
        this.shipping_county = shipping_county;
    }

    public String getShipping_address_1() {
        return shipping_address_1;
    }

    public void setShipping_address_1(String shipping_address_1) {
        this.shipping_address_1 = shipping_address_1;
    }

    public String getPayment_firstname() {
        return payment_firstname;
    }

    public void setPayment_firstname(String payment_firstname) {
        this.payment_firstname = payment_firstname;
    }

    public String getPayment_lastname() {
        return payment_lastname;
    }

    public void setPayment_lastname(String payment_lastname) {
        this.payment_lastname = payment_lastname;
    }

    public String getPayment_calling_code() {
        return payment_calling_code;
    }

    public void setPayment_calling_code(String payment_calling_code) {
        this.payment_calling_code = payment_calling_code;
    }

    public String getPayment_telephone() {
        return payment_telephone;
    }

    public void setPayment_telephone(String payment_telephone) {
        this.payment_telephone = payment_telephone;
    }

    public String getPayment_country() {
        return payment_country;
    }

    public void setPayment_country(String payment_country) {
        this.payment_country = payment_country;
    }

    public String getPayment_zone() {
        return payment_zone;
    }

    public void setPayment_zone(String payment_zone) {
        this.payment_zone = payment_zone;
    }

    public String getPayment_city() {
        return payment_city;
    }

    public void setPayment_city(String payment_city) {
        this.payment_city = payment_city;
    }

    public String getPayment_county() {
        return payment_county;
    }

    public void setPayment_county(String payment_county) {
        this.payment_county = payment_county;
    }

    public String getPayment_address_1() {
        return payment_address_1;
    }

    public void setPayment_address_1(String payment_address_1) {
        this.payment_address_1 = payment_address_1;
    }

    public PickupBean getPickup() {
        return pickup;
    }

    public void setPickup(PickupBean pickup) {
        this.pickup = pickup;
    }

    public OrderBean.DataBean.OrderRechargeBean getOrder_recharge() {
        return order_recharge;
    }

    public void setOrder_recharge(OrderBean.DataBean.OrderRechargeBean order_recharge) {
        this.order_recharge = order_recharge;
    }

    public List<Packages> getPackages() {
        return packages;
    }

    public void setPackages(List<Packages> packages) {
        this.packages = packages;
    }

    public String getTotal_format() {
        return total_format;
    }

    public void setTotal_format(String total_format) {
        this.total_format = total_format;
    }

    public String getTax_format() {
        return tax_format;
    }

    public void setTax_format(String tax_format) {
        this.tax_format = tax_format;
    }

    public int getTotal_quantity() {
        return total_quantity;
    }

    public void setTotal_quantity(int total_quantity) {
        this.total_quantity = total_quantity;
    }

    public List<TotalsBean> getTotals() {
        return totals;
    }

    public void setTotals(List<TotalsBean> totals) {
        this.totals = totals;
    }

    public List<OrderProductsBean> getUnshipped_products() {
        return unshipped_products;
    }

    public void setUnshipped_products(List<OrderProductsBean> unshipped_products) {
        this.unshipped_products = unshipped_products;
    }

    public List<OrderProductsBean> getOrder_products() {
        return order_products;
    }

    public void setOrder_products(List<OrderProductsBean> order_products) {
        this.order_products = order_products;
    }

    public GroupBuyingBean getGroup_buying() {
        return group_buying;
    }

    public void setGroup_buying(GroupBuyingBean group_buying) {
        this.group_buying = group_buying;
    }

    /**
     * One product line of the detail: it adds the order and line ids, a sku, a price string and
     * any gifts to the fields of ProductDetailBean.Suite, and reports item type 1 so an adapter
     * can give it the product layout.
     */
    public static class OrderProductsBean extends ProductDetailBean.Suite implements MultiItemEntity {
        private int order_id;
        private int order_product_id;
        private String sku;
        private String price;
        /**
         * Null when no gift list was set, so check it before iterating.
         */
        private List<GiftPromotion> gifts;

        /**
         * A fixed constant: every instance is item type 1 whatever its content, and the number
         * must stay distinct from the 2, 3 and 4 used by the other rows, or two kinds of row would
         * share one layout.
         */
        @Override
        public int getItemType() {
            return 1;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public int getOrder_product_id() {
            return order_product_id;
        }

        public void setOrder_product_id(int order_product_id) {
            this.order_product_id = order_product_id;
        }

        public String getSku() {
            return sku;
        }

        public void setSku(String sku) {
            this.sku = sku;
        }

        public String getPrice() {
            return price;
        }

        public void setPrice(String price) {
            this.price = price;
        }

        public List<GiftPromotion> getGifts() {
            return gifts;
        }

        public void setGifts(List<GiftPromotion> gifts) {
            this.gifts = gifts;
        }
    }

    /**
     * One summary line made of a title and a preformatted value; both are text, so amounts are
     * shown as given and never summed here.
     */
    public static class TotalsBean implements MultiItemEntity {
        private String title;
        private String value_format;

        /**
         * Item type 2 marks summary rows for the multi-type adapter.
         */
        @Override
        public int getItemType() {
            return 2;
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
     * One status history entry: a date, a status name and a comment, all kept as strings.
     */
    public static class HistoriesBean implements MultiItemEntity {
        private String date_added;
        private String status_name;
        private String comment;

        /**
         * Item type 4, distinct from the other three row kinds in this class.
         */
        @Override
        public int getItemType() {
            return 4;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getStatus_name() {
            return status_name;
        }

        public void setStatus_name(String status_name) {
            this.status_name = status_name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }
    }

    /**
     * One shipment package: an id, a number, a ship date and receive text, none of them parsed.
     */
    public static class Packages {
        private int order_package_id;
        private String number;
        private String ship_date;
        /**
         * Kept as text rather than as a boolean.
         */
        private String receive;

        public int getOrder_package_id() {
            return order_package_id;
        }

        public void setOrder_package_id(int order_package_id) {
            this.order_package_id = order_package_id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getShip_date() {
            return ship_date;
        }

        public void setShip_date(String ship_date) {
            this.ship_date = ship_date;
        }

        public String getReceive() {
            return receive;
        }

        public void setReceive(String receive) {
            this.receive = receive;
        }
    }

    /**
     * Pickup location: a contact name and telephone, plus address parts from country down to a
     * free address line, all stored as strings.
     */
    public static class PickupBean {
        private String name;
        private String telephone;
        private String country_name;
        private String zone_name;
        private String city_name;
        private String county_name;
        private String address;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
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

        public String getCounty_name() {
            return county_name;
        }

        public void setCounty_name(String county_name) {
            this.county_name = county_name;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }
    }

    /**
     * Group-buy status for this order: a link, a quantity, the remaining time and the member list.
     */
    public static class GroupBuyingBean {
        private String href;
        private int quantity;
        /**
         * A long snapshot that nothing in this class decrements, so a countdown must track elapsed
         * time itself.
         */
        private long time_left;
        private List<MembersBean> members;

        public String getHref() {
            return href;
        }

        public void setHref(String href) {
            this.href = href;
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
         * Empty subclass: it adds nothing to ProductDetailBean.GroupBuying.MembersBean and only
         * nests the member type under this order's group-buying block.
         */
        public static class MembersBean extends ProductDetailBean.GroupBuying.MembersBean {
        }
    }

    /**
     * 订单信息行（本地）
     */
    public static class OrderInfo implements MultiItemEntity {
        private String name;
        private String value;

        /**
         * Built in code from a label and a value; with no setters, an OrderInfo cannot change
         * after construction, so updating a row means creating a new one.
         */
        public OrderInfo(String name, String value) {
            this.name = name;
            this.value = value;
        }

        /**
         * Item type 3 marks these label-value rows, setting them apart from products (1), totals
         * (2) and history entries (4).
         */
        @Override
        public int getItemType() {
            return 3;
        }

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}

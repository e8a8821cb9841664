/*
 * Holds the profile of a signed-in account as a plain data holder. One LoginBean carries identity,
 * contact details, order counters, balances and flags, with nested Credit, EntityBean and
 * LatestOrders objects for grouped sub-records. Field names are snake_case with no renaming
 * annotations, so a Gson reader such as LatestOrders.objectFromData binds each JSON key to the
 * field of the same name. Apart from that parsing helper, every method only reads or writes one
 * field, and nested objects and the order list are shared by reference rather than copied.
 */
package cn.welrefen.demo.bean.cloud;

import com.google.gson.Gson;

import java.util.ArrayList;

/**
 * Field initializers give a fresh instance a logged-out look: a placeholder first name, an empty
 * email, a zero balance string and false flags. Fields with no initializer start at 0, false or
 * null. Gson builds the object through its no-argument constructor, so these initializers apply,
 * and a key missing from the JSON keeps its default.
 */
public class LoginBean extends BaseBean {
    private int customer_id;//用户id
    /**
     * Placeholder text shown as the name until a real first name is stored, so the UI can print
     * getFirstname() before any login without a null check.
     */
    private String firstname = "登录/注册";
    private String lastname;
    /**
     * Starts as an empty string rather than null, so length or equality checks on a fresh bean do
     * not throw. A later setEmail(null) removes that guarantee.
     */
    private String email = "";
    private String gender;
    /**
     * Kept apart from telephone_number below. No method copies one into the other, so code that
     * sets only one of them leaves the other unchanged.
     */
    private String telephone;//电话号码
    private String birthday;
    private String avatar;
    private String social_avatar;
    private String access_token;
    private String grade_name;
    private int coupon_count;
    private String grade_icon;
    private int cart_number;
    private String calling_code;
    private int unpaid_orders;
    private int paid_orders;
    private int shipped_orders;
    private int unreviewed_order_products;
    private int part_cancelled;
    private int rma_count;
    private boolean newsletter;
    private int message_count;
    /**
     * Stays false unless set, so a bean that never saw this key reads as an existing account.
     */
    private boolean is_new = false;
    /**
     * A preformatted display string with a currency sign, not a number. Callers that need
     * arithmetic must parse it themselves.
     */
    private String transaction = "￥0";
    private int points;
    private int stay_count;
    /**
     * Null until setCredit is called or the key is present, so getCredit() callers must handle a
     * missing block.
     */
    private Credit credit;
    /**
     * No initializer, so this is null rather than an empty list when no orders were supplied.
     */
    private ArrayList<LatestOrders> latest_orders;
    private boolean set_password = false;
    private boolean bind_email;
    private EntityBean entity;
    private String telephone_number;
    private boolean set_deal_password;
    /**
     * A boolean flag for the account, unrelated in code to EntityBean.approved, which is an int.
     * Neither value is ever derived from the other.
     */
    private boolean approved = false;
    private String entity_name;
    private int branch_id;

    public int getPart_cancelled() {
        return part_cancelled;
    }

    /**
     * Fluent setters such as this return the same instance, so calls can be chained, for example
     * bean.setPart_cancelled(1).setBranch_id(3). They do not copy the bean.
     */
    public LoginBean setPart_cancelled(int part_cancelled) {
        this.part_cancelled = part_cancelled;
        return this;
    }

    public boolean isSet_password() {
        return set_password;
    }

    public int getBranch_id() {
        return branch_id;
    }

    public LoginBean setBranch_id(int branch_id) {
        this.branch_id = branch_id;
        return this;
    }

    public LoginBean setSet_password(boolean set_password) {
        this.set_password = set_password;
        return this;
    }

    public boolean isBind_email() {
        return bind_email;
    }

    public LoginBean setBind_email(boolean bind_email) {
        this.bind_email = bind_email;
        return this;
    }

    public String getBirthday() {
        return birthday;
    }

    public LoginBean setBirthday(String birthday) {
        this.birthday = birthday;
        return this;
    }

    public String getGender() {
        return gender;
    }

    public LoginBean setGender(String gender) {
        this.gender = gender;
        return this;
    }

    public int getPoints() {
        return points;
    }

    public LoginBean setPoints(int points) {
        this.points = points;
        return this;
    }

    public String getTransaction() {
        return transaction;
    }

    public LoginBean setTransaction(String transaction) {
        this.transaction = transaction;
        return this;
    }

    public Credit getCredit() {
        return credit;
    }

    public LoginBean setCredit(Credit credit) {
        this.credit = credit;
        return this;
    }

    public int getCoupon_count() {
        return coupon_count;
    }

    public LoginBean setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
        return this;
    }

    public String getGrade_name() {
        return grade_name;
    }

    public LoginBean setGrade_name(String grade_name) {
        this.grade_name = grade_name;
        return this;
    }

    public String getGrade_icon() {
        return grade_icon;
    }

    public LoginBean setGrade_icon(String grade_icon) {
        this.grade_icon = grade_icon;
        return this;
    }

    public int getMessage_count() {
        return message_count;
    }

    public LoginBean setMessage_count(int message_count) {
        this.message_count = message_count;
        return this;
    }

    public int getRma_count() {
        return rma_count;
    }

    public LoginBean setRma_count(int rma_count) {
        this.rma_count = rma_count;
        return this;
    }

    public int getStay_count() {
        return stay_count;
    }

    public LoginBean setStay_count(int stay_count) {
        this.stay_count = stay_count;
        return this;
    }

    /**
     * Returns the stored list itself, not a copy. Adding or removing orders through the result
     * changes this bean's contents.
     */
    public ArrayList<LatestOrders> getLatest_orders() {
        return latest_orders;
    }

    /**
     * Keeps the caller's list reference, so later changes the caller makes to that list show up
     * here too.
     */
    public LoginBean setLatest_orders(ArrayList<LatestOrders> latest_orders) {
        this.latest_orders = latest_orders;
        return this;
    }

    /**
     * Groups three amounts as strings exactly as received. Nothing checks that used plus active
     * equals total or that the values are numeric.
     */
    public static class Credit {
        private String active_amount;
        private String used_amount;
        private String total_amount;

        public String getActive_amount() {
            return active_amount;
        }

        public Credit setActive_amount(String active_amount) {
            this.active_amount = active_amount;
            return this;
        }

        public String getUsed_amount() {
            return used_amount;
        }

        public Credit setUsed_amount(String used_amount) {
            this.used_amount = used_amount;
            return this;
        }

        public String getTotal_amount() {
            return total_amount;
        }

        public Credit setTotal_amount(String total_amount) {
            this.total_amount = total_amount;
            return this;
        }
    }

    /**
     * Uses the get prefix instead of is for a boolean. This setter and the order-counter setters
     * below return void, so they cannot appear inside a fluent chain; call them as separate
     * statements.
     */
    public boolean getNewsletter() {
        return newsletter;
    }

    public void setNewsletter(boolean newsletter) {
        this.newsletter = newsletter;
    }

    public int getUnpaid_orders() {
        return unpaid_orders;
    }

    public void setUnpaid_orders(int unpaid_orders) {
        this.unpaid_orders = unpaid_orders;
    }

    public int getPaid_orders() {
        return paid_orders;
    }

    public void setPaid_orders(int paid_orders) {
        this.paid_orders = paid_orders;
    }

    public int getShipped_orders() {
        return shipped_orders;
    }

    public void setShipped_orders(int shipped_orders) {
        this.shipped_orders = shipped_orders;
    }

    public int getUnreviewed_order_products() {
        return unreviewed_order_products;
    }

    public void setUnreviewed_order_products(int unreviewed_order_products) {
        this.unreviewed_order_products = unreviewed_order_products;
    }

    /**
     * Getter name follows the field name is_new, which gives the doubled prefix.
     */
    public boolean isIs_new() {
        return is_new;
    }

    public LoginBean setIs_new(boolean is_new) {
        this.is_new = is_new;
        return this;
    }

    /**
     * An int that reads as 0 until a value is set, so 0 cannot be told apart from an absent id
     * here.
     */
    public int getCustomer_id() {
        return customer_id;
    }

    /**
     * Returns nothing, unlike the fluent setters, so it ends any chain it is placed in.
     */
    public void setCustomer_id(int customer_id) {
        this.customer_id = customer_id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getCalling_code() {
        return calling_code;
    }

    public void setCalling_code(String calling_code) {
        this.calling_code = calling_code;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getSocial_avatar() {
        return social_avatar;
    }

    public void setSocial_avatar(String social_avatar) {
        this.social_avatar = social_avatar;
    }

    public int getCart_number() {
        return cart_number;
    }

    public void setCart_number(int cart_number) {
        this.cart_number = cart_number;
    }

    public String getAccess_token() {
        return access_token;
    }

    /**
     * Stores the token string exactly as given, with no trimming or format check.
     */
    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    /**
     * May return null when no entity data was supplied. Callers should check before reading nested
     * fields.
     */
    public EntityBean getEntity() {
        return entity;
    }

    /**
     * Shares the given EntityBean instance, so later edits through either reference affect both.
     */
    public LoginBean setEntity(EntityBean entity) {
        this.entity = entity;
        return this;
    }

    public String getTelephone_number() {
        return telephone_number;
    }

    public LoginBean setTelephone_number(String telephone_number) {
        this.telephone_number = telephone_number;
        return this;
    }

    public boolean isSet_deal_password() {
        return set_deal_password;
    }

    public LoginBean setSet_deal_password(boolean set_deal_password) {
        this.set_deal_password = set_deal_password;
        return this;
    }

    public boolean isApproved() {
        return approved;
    }

    public LoginBean setApproved(boolean approved) {
        this.approved = approved;
        return this;
    }


    /**
     * Holds an organisation record attached to the account. Location is stored twice, as four
     * numeric ids and four display names, and nothing here keeps each id and its name in step.
     */
    public static class EntityBean {

        private int id;
        private String name;
        private String registry_code;
        private String contact;
        /**
         * Region ids default to 0 when absent; each has a matching *_name string further down that
         * is filled independently.
         */
        private int country_id;
        private int zone_id;
        private int city_id;
        private int county_id;
        private String phone;
        private String address;
        private String bank_name;
        private String bank_account;
        /**
         * certificate and certificate_url are separate strings; setting one never fills the other.
         */
        private String certificate;
        private String certificate_url;
        /**
         * An int here, while the outer LoginBean.approved is a boolean, so the two cannot be
         * compared or assigned directly. status is a separate string that this class never derives
         * from this value.
         */
        private int approved;
        private String created_at;
        private String updated_at;
        private String country_name;
        private String zone_name;
        private String city_name;
        private String county_name;
        private String status;
        /**
         * Defaults to 0 like the other ids when the key is missing.
         */
        private int odoo_entity_id;

        public String getCertificate_url() {
            return certificate_url;
        }

        public EntityBean setCertificate_url(String certificate_url) {
            this.certificate_url = certificate_url;
            return this;
        }

        public String getContact() {
            return contact;
        }

        public EntityBean setContact(String contact) {
            this.contact = contact;
            return this;
        }

        public String getStatus() {
            return status;
        }

        public EntityBean setStatus(String status) {
            this.status = status;
            return this;
        }

        public int getId() {
            return id;
        }

        public EntityBean setId(int id) {
            this.id = id;
            return this;
        }

        public int getOdoo_entity_id() {
            return odoo_entity_id;
        }

        public EntityBean setOdoo_entity_id(int odoo_entity_id) {
            this.odoo_entity_id = odoo_entity_id;
            return this;
        }

        public String getName() {
            return name;
        }

        public EntityBean setName(String name) {
            this.name = name;
            return this;
        }

        public String getRegistry_code() {
            return registry_code;
        }

        public EntityBean setRegistry_code(String registry_code) {
            this.registry_code = registry_code;
            return this;
        }

        public int getCountry_id() {
            return country_id;
        }

        public EntityBean setCountry_id(int country_id) {
            this.country_id = country_id;
            return this;
        }

        public int getZone_id() {
            return zone_id;
        }

        public EntityBean setZone_id(int zone_id) {
            this.zone_id = zone_id;
            return this;
        }

        public int getCity_id() {
            return city_id;
        }

        public EntityBean setCity_id(int city_id) {
            this.city_id = city_id;
            return this;
        }

        public int getCounty_id() {
            return county_id;
        }

        public EntityBean setCounty_id(int county_id) {
            this.county_id = county_id;
            return this;
        }

        public String getPhone() {
            return phone;
        }

        public EntityBean setPhone(String phone) {
            this.phone = phone;
            return this;
        }

        public String getAddress() {
            return address;
        }

        public EntityBean setAddress(String address) {
            this.address = address;
            return this;
        }

        public String getBank_name() {
            return bank_name;
        }

        public EntityBean setBank_name(String bank_name) {
            this.bank_name = bank_name;
            return this;
        }

        public String getBank_account() {
            return bank_account;
        }

        public EntityBean setBank_account(String bank_account) {
            this.bank_account = bank_account;
            return this;
        }

        public String getCertificate() {
            return certificate;
        }

        public EntityBean setCertificate(String certificate) {
            this.certificate = certificate;
            return this;
        }

        public int getApproved() {
            return approved;
        }

        public EntityBean setApproved(int approved) {
            this.approved = approved;
            return this;
        }

        public String getCreated_at() {
            return created_at;
        }

        public EntityBean setCreated_at(String created_at) {
            this.created_at = created_at;
            return this;
        }

        public String getUpdated_at() {
            return updated_at;
        }

        public EntityBean setUpdated_at(String updated_at) {
            this.updated_at = updated_at;
            return this;
        }

        public String getCountry_name() {
            return country_name;
        }

        public EntityBean setCountry_name(String country_name) {
            this.country_name = country_name;
            return this;
        }

        public String getZone_name() {
            return zone_name;
        }

        public EntityBean setZone_name(String zone_name) {
            this.zone_name = zone_name;
            return this;
        }

        public String getCity_name() {
            return city_name;
        }

        public EntityBean setCity_name(String city_name) {
            this.city_name = city_name;
            return this;
        }

        public String getCounty_name() {
            return county_name;
        }

        public EntityBean setCounty_name(String county_name) {
            this.county_name = county_name;
            return this;
        }
    }

    /**
     * Summarises one recent order. Instances come either from the outer bean's latest_orders list
     * or from objectFromData on their own.
     */
    public static class LatestOrders {

        private int order_id;
        private String order_number;
        private String image;
        private String message;
        /**
         * Quantity is kept as text, so sums or comparisons need explicit parsing by the caller.
         */
        private String quantity;

        /**
         * Parses one order from a JSON object string with a new Gson instance on each call. Keys
         * with no matching field are ignored, and absent keys leave 0 or null. For example,
         * {"order_id":5,"quantity":"2"} yields order_id 5, quantity "2", and null image, message
         * and order_number. Malformed JSON makes Gson throw JsonSyntaxException, which this method
         * does not catch.
         */
        public static LatestOrders objectFromData(String str) {

            return new Gson().fromJson(str, LatestOrders.class);
        }

        public int getOrder_id() {
            return order_id;
        }

        /**
         * The setters of this class return void, unlike most outer ones, so they cannot be
         * chained.
         */
        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getQuantity() {
            return quantity;
        }

        public void setQuantity(String quantity) {
            this.quantity = quantity;
        }
    }
}

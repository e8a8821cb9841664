/*
 * Response bean for the address list: a list of AddressesBean entries, each with the recipient's
 * name and phone, the region as ids and display names at four levels, the street line, the default
 * flag and a label. Each entry extends BaseBean, so it also carries errorCode, message, code and
 * params. The class only stores what it is given and checks nothing.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * 地址列表
 */
public class AddressBean extends BaseBean {
    /**
     * Null, not empty, when the response lacks the field; nothing here substitutes an empty list.
     */
    private List<AddressesBean> addresses;

    public List<AddressesBean> getAddresses() {
        return addresses;
    }

    public void setAddresses(List<AddressesBean> addresses) {
        this.addresses = addresses;
    }

    /**
     * Extending BaseBean gives a single address errorCode 200 unless it is set, plus message,
     * code, params and customParams.
     */
    public static class AddressesBean extends BaseBean {
        /**
         * Reads 0 when unset, since int fields default to zero.
         */
        private int address_id;
        private String type;  // person 收货地址 / company 发票地址
        private String firstname;
        private String lastname;
        private String telephone;
        /**
         * Held as a string separate from telephone, so the two are joined, if at all, by the
         * caller.
         */
        private String calling_code;
        /**
         * Each region id pairs with the name field of the same level: country_id with
         * country_name, zone_id with zone_name, and so on. An unset level reads 0 for the id and
         * null for the name.
         */
        private int country_id;
        private int zone_id;
        private int city_id;
        private int county_id;
        private String country_name;
        private String zone_name;
        private String city_name;
        private String county_name;
        /**
         * Single free-text street line; there is no second line field.
         */
        private String address_1;
        /**
         * Under the bean naming rule a boolean getter puts "is" before the field name, which gives
         * isIs_default for this field.
         */
        private boolean is_default;
        private String label;

        /**
         * The accessors below only read and write their fields, with no validation, trimming or
         * defaults.
         */
        public int getAddress_id() {
            return address_id;
        }

        public void setAddress_id(int address_id) {
            this.address_id = address_id;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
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

        public int getCountry_id() {
            return country_id;
        }

        public void setCountry_id(int country_id) {
            this.country_id = country_id;
        }

        public int getZone_id() {
            return zone_id;
        }

        public void setZone_id(int zone_id) {
            this.zone_id = zone_id;
        }

        public int getCity_id() {
            return city_id;
        }

        public void setCity_id(int city_id) {
            this.city_id = city_id;
        }

        public int getCounty_id() {
            return county_id;
        }

        public void setCounty_id(int county_id) {
            this.county_id = county_id;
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

        public String getAddress_1() {
            return address_1;
        }

        public void setAddress_1(String address_1) {
            this.address_1 = address_1;
        }

        public boolean isIs_default() {
            return is_default;
        }

        public void setIs_default(boolean is_default) {
            this.is_default = is_default;
        }

        public String getLabel() {
            return label;
        }

        public void setLabel(String label) {
            this.label = label;
        }
    }
}

/*
 * The settings are loaded once and read from many places: currency, detected branch id, branches,
 * phone calling codes, order-cancel reasons and a coupon notice. Lists and the notice start
 * non-null, but every setter stores its argument as given, including null. The empty defaults
 * therefore hold only until something overwrites them. Getters return the live objects, so a
 * caller that changes a returned list changes the shared settings.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.ArrayList;

/**
 * Base settings (settings/base), cached app-wide in StaticData. A fresh instance has empty lists
 * and an empty coupon notice, so readers of the cache work before the first response.
 */
public class SettingsBaseBean extends BaseBean {
    /**
     * Unlike the lists, this field has no default and is null on a fresh instance.
     */
    private String default_currency;
    /**
     * Defaults to 0 until set, so 0 stands for "none given".
     */
    private int ip_branch_id;
    private ArrayList<BranchBean> branches = new ArrayList<>();
    private ArrayList<CallingCode> calling_codes = new ArrayList<>();
    private ArrayList<OrderCancelReason> cancel_order_reason = new ArrayList<>();
    private CouponNotice coupon_notice = new CouponNotice();

    public String getDefault_currency() {
        return default_currency;
    }

    public void setDefault_currency(String default_currency) {
        this.default_currency = default_currency;
    }

    public int getIp_branch_id() {
        return ip_branch_id;
    }

    public void setIp_branch_id(int ip_branch_id) {
        this.ip_branch_id = ip_branch_id;
    }

    /**
     * Returns the list itself, not a copy; flipping sel on an entry changes what every other
     * reader of these settings sees.
     */
    public ArrayList<BranchBean> getBranches() {
        return branches;
    }

    /**
     * No null guard, so passing null undoes the non-null default set in the field initializer.
     */
    public void setBranches(ArrayList<BranchBean> branches) {
        this.branches = branches;
    }

    public ArrayList<CallingCode> getCalling_codes() {
        return calling_codes;
    }

    public void setCalling_codes(ArrayList<CallingCode> calling_codes) {
        this.calling_codes = calling_codes;
    }

    public ArrayList<OrderCancelReason> getCancel_order_reason() {
        return cancel_order_reason;
    }

    public void setCancel_order_reason(ArrayList<OrderCancelReason> cancel_order_reason) {
        this.cancel_order_reason = cancel_order_reason;
    }

    public CouponNotice getCoupon_notice() {
        return coupon_notice;
    }

    public void setCoupon_notice(CouponNotice coupon_notice) {
        this.coupon_notice = coupon_notice;
    }

    /**
     * A branch with its numeric id and display name.
     */
    public static class BranchBean {
        private int branch_id;
        private String name;
        /**
         * Local selection state, not sent by the server.
         */
        private boolean sel;

        public int getBranch_id() {
            return branch_id;
        }

        public void setBranch_id(int branch_id) {
            this.branch_id = branch_id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public boolean isSel() {
            return sel;
        }

        public void setSel(boolean sel) {
            this.sel = sel;
        }
    }

    /**
     * A calling-code entry pairing a display name with the code string.
     */
    public static class CallingCode {
        private String name;
        private String code;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }
    }

    /**
     * A reason for cancelling an order; code is the value to submit, and text is the label to
     * show.
     */
    public static class OrderCancelReason {
        private String code;
        private String text;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }

    /**
     * Starts with an empty list, like the outer lists, so it can be read before the settings
     * arrive.
     */
    public static class CouponNotice {
        private ArrayList<String> items = new ArrayList<>();
        private String info = "";

        public ArrayList<String> getItems() {
            return items;
        }

        /**
         * Stores the argument as given; a null here would break readers that rely on the non-null
         * default.
         */
        public void setItems(ArrayList<String> items) {
            this.items = items;
        }

        public String getInfo() {
            return info;
        }

        public void setInfo(String info) {
            this.info = info;
        }
    }
}

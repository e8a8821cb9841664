/*
 * Holds all of one user's coupons as a single CouponsBean that splits them into active, used and
 * expired lists. All three lists share the ActiveBean type, so one coupon shape serves every
 * state. ActiveBean and its ManufacturersBean implement java.io.Serializable, which lets a single
 * coupon be passed on through Java serialization. Nothing here moves a coupon between lists or
 * checks dates; the lists hold whatever was set.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * 我的全部优惠券
 */
public class CouponsAllBean extends BaseBean {
    /**
     * A single object, not a list as in CouponBean, and null until set, so callers must check it
     * before reading any list.
     */
    private CouponsBean coupons;

    public CouponsBean getCoupons() {
        return coupons;
    }

    public void setCoupons(CouponsBean coupons) {
        this.coupons = coupons;
    }

    public static class CouponsBean {
        /**
         * Used and expired coupons share ActiveBean, so fields such as can_take exist on them too
         * and read as false when unset.
         */
        private List<ActiveBean> active;
        private List<ActiveBean> used;
        private List<ActiveBean> expired;

        public List<ActiveBean> getActive() {
            return active;
        }

        public void setActive(List<ActiveBean> active) {
            this.active = active;
        }

        public List<ActiveBean> getUsed() {
            return used;
        }

        public void setUsed(List<ActiveBean> used) {
            this.used = used;
        }

        public List<ActiveBean> getExpired() {
            return expired;
        }

        public void setExpired(List<ActiveBean> expired) {
            this.expired = expired;
        }

        /**
         * No serialVersionUID is declared, so Java computes one from the class shape; adding or
         * removing a field changes it, and data serialized before that change no longer reads
         * back. The manufacturers list and its elements must be serializable too, or writing the
         * object fails.
         */
        public static class ActiveBean implements java.io.Serializable {
            /**
             * An int, while coupon_consumer_id is a String; the two ids are kept separately and
             * never compared here.
             */
            private int coupon_id;
            private String coupon_consumer_id;
            private String name;
            private String condition;
            private String active_date;
            private String number;  // 面额
            private boolean is_discount;
            private String type_text;
            private String discount_text;
            private String cart_discount_format;
            /**
             * Null and an empty list are both possible and are not told apart by this class; code
             * that checks for "applies everywhere" must handle both.
             */
            private List<ManufacturersBean> manufacturers;  // 为空表示全场通用
            private boolean can_take;

            public int getCoupon_id() {
                return coupon_id;
            }

            public void setCoupon_id(int coupon_id) {
                this.coupon_id = coupon_id;
            }

            public String getCoupon_consumer_id() {
                return coupon_consumer_id;
            }

            public void setCoupon_consumer_id(String coupon_consumer_id) {
                this.coupon_consumer_id = coupon_consumer_id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getCondition() {
                return condition;
            }

            public void setCondition(String condition) {
                this.condition = condition;
            }

            public String getActive_date() {
                return active_date;
            }

            public void setActive_date(String active_date) {
                this.active_date = active_date;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            /**
             * Both this and the getter below return the same field, so the flag reads the same
             * whichever accessor is used.
             */
            public boolean isIs_discount() {
                return is_discount;
            }

            public boolean getIs_discount() {
                return is_discount;
            }

            public void setIs_discount(boolean is_discount) {
                this.is_discount = is_discount;
            }

            public String getType_text() {
                return type_text;
            }

            public void setType_text(String type_text) {
                this.type_text = type_text;
            }

            public String getDiscount_text() {
                return discount_text;
            }

            public void setDiscount_text(String discount_text) {
                this.discount_text = discount_text;
            }

            public String getCart_discount_format() {
                return cart_discount_format;
            }

            public void setCart_discount_format(String cart_discount_format) {
                this.cart_discount_format = cart_discount_format;
            }

            public List<ManufacturersBean> getManufacturers() {
                return manufacturers;
            }

            public void setManufacturers(List<ManufacturersBean> manufacturers) {
                this.manufacturers = manufacturers;
            }

            public boolean isCan_take() {
                return can_take;
            }

            public void setCan_take(boolean can_take) {
                this.can_take = can_take;
            }

            /**
             * Nested inside ActiveBean so it can be serialized together with it; it must stay
             * Serializable for that to keep working.
             */
            public static class ManufacturersBean implements java.io.Serializable {
                private int manufacturer_id;
                private String name;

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
            }
        }
    }
}

/*
 * Wraps a list of CouponsBean entries, each holding a coupon's code, name, type, numeric discount,
 * formatted discount and total, and start and end dates. The outer and inner classes only store
 * and return what is set, with no checks, so unset strings and the list read as null.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * 优惠券列表
 */
public class CouponBean extends BaseBean {
    private List<CouponsBean> coupons;

    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }

    /**
     * Every value except discount is a string, so dates and amounts need parsing before any
     * comparison.
     */
    public static class CouponsBean {
        private String code;
        private String name;
        private String type;  // 折扣券 / 抵扣券
        /**
         * The only numeric field; discount_format is stored separately and nothing here keeps the
         * two in step.
         */
        private int discount;
        private String discount_format;
        private String total_format;
        /**
         * Both dates are plain strings, and nothing checks that the start comes before the end.
         */
        private String date_start;
        private String date_end;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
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

        public int getDiscount() {
            return discount;
        }

        public void setDiscount(int discount) {
            this.discount = discount;
        }

        public String getDiscount_format() {
            return discount_format;
        }

        public void setDiscount_format(String discount_format) {
            this.discount_format = discount_format;
        }

        public String getTotal_format() {
            return total_format;
        }

        public void setTotal_format(String total_format) {
            this.total_format = total_format;
        }

        public String getDate_start() {
            return date_start;
        }

        public void setDate_start(String date_start) {
            this.date_start = date_start;
        }

        public String getDate_end() {
            return date_end;
        }

        public void setDate_end(String date_end) {
            this.date_end = date_end;
        }
    }
}

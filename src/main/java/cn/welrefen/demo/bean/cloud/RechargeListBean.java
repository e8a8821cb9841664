/*
 * Lists the payment methods offered for topping up the balance, one entry per method. Each entry
 * has a code, a title and an icon, all strings, with no logic beyond getters and setters.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Payment methods for a recharge (GET recharge).
 */
public class RechargeListBean extends BaseBean {

    /**
     * Null until set; the order of the list is kept as given, and nothing here sorts or filters
     * it.
     */
    private List<PaymentMethodsBean> payment_methods;

    public List<PaymentMethodsBean> getPayment_methods() {
        return payment_methods;
    }

    public void setPayment_methods(List<PaymentMethodsBean> payment_methods) {
        this.payment_methods = payment_methods;
    }

    public static class PaymentMethodsBean {

        /**
         * The identifier of the method that goes back to the server; title and icon are only for
         * display.
         */
        private String code;
        private String title;
        private String icon;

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

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }
    }
}

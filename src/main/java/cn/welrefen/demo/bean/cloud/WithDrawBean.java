/*
 * Holds one page of the buyer's withdrawals. Each entry has the formatted amount, a status and the
 * date, all strings.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * My withdrawals (GET withdraws), one page.
 */
public class WithDrawBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One withdrawal; no field is parsed or checked here.
     */
    public static class DataBean {

        /**
         * Already formatted for display, so it cannot be used for arithmetic without parsing.
         */
        private String amount_format;
        /**
         * A free string with no enum, so new status values pass through unchanged.
         */
        private String status;
        private String date_added;

        public String getAmount_format() {
            return amount_format;
        }

        public void setAmount_format(String amount_format) {
            this.amount_format = amount_format;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }
    }
}

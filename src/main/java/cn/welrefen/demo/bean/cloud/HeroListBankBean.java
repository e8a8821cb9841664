/*
 * Holds one response listing the top distributors: the inherited BaseBean part plus a data list
 * whose DataBean entries each carry a name, an avatar, a rank and two preformatted amounts.
 * Nothing here sorts or checks entries, so the order and the rank values are exactly what was set.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * The ten best distributors (referrer/top_ten_hero).
 */
public class HeroListBankBean extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One ranked distributor; amount_format and commission_format are ready-to-show text, so no
     * arithmetic is done on them here.
     */
    public static class DataBean {

        private String firstname;
        private String avatar;
        private String amount_format;
        /**
         * Primitive int, so an entry whose setRank was never called reports rank 0 rather than
         * null.
         */
        private int rank;
        private String commission_format;

        public int getRank() {
            return rank;
        }

        public void setRank(int rank) {
            this.rank = rank;
        }

        public String getCommission_format() {
            return commission_format;
        }

        public void setCommission_format(String commission_format) {
            this.commission_format = commission_format;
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

        public String getAmount_format() {
            return amount_format;
        }

        public void setAmount_format(String amount_format) {
            this.amount_format = amount_format;
        }
    }
}

/*
 * Lists the cards saved with Stripe for the buyer. Each card has the Stripe card id and its last
 * four digits, nothing more.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Stripe 已保存的卡
 */
public class StripeBean extends BaseBean {
    private List<CardsBean> cards;

    public List<CardsBean> getCards() {
        return cards;
    }

    public void setCards(List<CardsBean> cards) {
        this.cards = cards;
    }

    /**
     * One saved card; stripe_card_id is what goes back when paying with it.
     */
    public static class CardsBean {
        private String stripe_card_id;
        /**
         * Kept as a string, so leading zeros in the last four digits are preserved.
         */
        private String last_four;

        public String getStripe_card_id() {
            return stripe_card_id;
        }

        public void setStripe_card_id(String stripe_card_id) {
            this.stripe_card_id = stripe_card_id;
        }

        public String getLast_four() {
            return last_four;
        }

        public void setLast_four(String last_four) {
            this.last_four = last_four;
        }
    }
}

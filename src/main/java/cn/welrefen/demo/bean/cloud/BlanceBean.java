/*
 * Carries the account balance as display text and a transaction list. Each transaction has a
 * description, a date string, a signed amount and its formatted form.
 */
package cn.welrefen.demo.bean.cloud;

import java.util.List;

/**
 * Balance and its history (account/transaction).
 */
public class BlanceBean extends BaseBean {

    /**
     * Display text only; no numeric balance field sits beside it.
     */
    private String balance_format;
    /**
     * Null, not empty, when the response omits it.
     */
    private List<TransactionsBean> transactions;

    public String getBalance_format() {
        return balance_format;
    }

    public void setBalance_format(String balance_format) {
        this.balance_format = balance_format;
    }

    public List<TransactionsBean> getTransactions() {
        return transactions;
    }

    public void setTransactions(List<TransactionsBean> transactions) {
        this.transactions = transactions;
    }

    public static class TransactionsBean {

        private String description;
        /**
         * Kept as the server's string, with no date parsing here.
         */
        private String date_added;
        /**
         * A "-" marks a debit.
         */
        private String amount;
        /**
         * Display form of amount; the debit marker is described on amount, not on this field.
         */
        private String amount_format;

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getAmount() {
            return amount;
        }

        public void setAmount(String amount) {
            this.amount = amount;
        }

        public String getAmount_format() {
            return amount_format;
        }

        public void setAmount_format(String amount_format) {
            this.amount_format = amount_format;
        }
    }
}

/*
 * Holds the result of placing an order or starting payment: the order id and number, the chosen
 * payment code and method name, a preformatted total, the creation time, a one-line shipping name
 * and address, an entity name and code, the unpaid-cancel time and, for bank transfer, the
 * receiving company. Compared with OrderDetailBean, it flattens shipping into two strings and adds
 * the company block.
 */
package cn.welrefen.demo.bean.cloud;

/**
 * 下单/支付信息
 */
public class PaymentInfo extends BaseBean {
    /**
     * Primitive int, so an unset order id reads 0.
     */
    private int order_id;
    private String number;
    /**
     * payment_code and payment_method are stored separately and never checked against each other
     * here.
     */
    private String payment_code;
    private String payment_method;
    private String total_format;
    private String date_added;
    /**
     * Recipient name and address as single strings, unlike the split address fields of
     * OrderDetailBean.
     */
    private String shipping_username;
    private String shipping_address;
    /**
     * entity_name and entity_code are kept as a pair of strings; this class does not validate the
     * code.
     */
    private String entity_name;
    private String entity_code;
    /**
     * A fixed value that nothing here decrements.
     */
    private long cancel_out_time;  // 未支付取消时间（秒）
    /**
     * Null unless set, so read it only after a check.
     */
    private CompanyBean company;  // 银行转账收款方

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getPayment_code() {
        return payment_code;
    }

    public void setPayment_code(String payment_code) {
        this.payment_code = payment_code;
    }

    public String getPayment_method() {
        return payment_method;
    }

    public void setPayment_method(String payment_method) {
        this.payment_method = payment_method;
    }

    public String getTotal_format() {
        return total_format;
    }

    public void setTotal_format(String total_format) {
        this.total_format = total_format;
    }

    public String getDate_added() {
        return date_added;
    }

    public void setDate_added(String date_added) {
        this.date_added = date_added;
    }

    public String getShipping_username() {
        return shipping_username;
    }

    public void setShipping_username(String shipping_username) {
        this.shipping_username = shipping_username;
    }

    public String getShipping_address() {
        return shipping_address;
    }

    public void setShipping_address(String shipping_address) {
        this.shipping_address = shipping_address;
    }

    public String getEntity_name() {
        return entity_name;
    }

    public void setEntity_name(String entity_name) {
        this.entity_name = entity_name;
    }

    public String getEntity_code() {
        return entity_code;
    }

    public void setEntity_code(String entity_code) {
        this.entity_code = entity_code;
    }

    public long getCancel_out_time() {
        return cancel_out_time;
    }

    public void setCancel_out_time(long cancel_out_time) {
        this.cancel_out_time = cancel_out_time;
    }

    public CompanyBean getCompany() {
        return company;
    }

    public void setCompany(CompanyBean company) {
        this.company = company;
    }



    /**
     * Bank-transfer payee details; every field, bank_account included, is plain text kept as
     * given, with no formatting applied here.
     */
    public static class CompanyBean {
        private String name;
        private String phone;
        private String address;
        private String bank_account;
        private String bank_name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getBank_account() {
            return bank_account;
        }

        public void setBank_account(String bank_account) {
            this.bank_account = bank_account;
        }

        public String getBank_name() {
            return bank_name;
        }

        public void setBank_name(String bank_name) {
            this.bank_name = bank_name;
        }
    }
}

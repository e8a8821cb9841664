/*
 * Models one order package as nested plain objects for Gson. The outer bean holds a single
 * PackageBean read from the JSON key package, and PackageBean in turn holds a tracking block, a
 * credit bill, an invoice statement and a product list. Values go in only by field assignment,
 * through Gson reflection or setters, and come out through getters. No method computes or
 * validates anything, and there are no static fields, so instances share no state. The nested
 * classes are static, so each can be created on its own, and TracksBean, TracesBean,
 * CreditBillBean and InvoiceStatementBean each offer objectFromData to parse a JSON string
 * straight into that class.
 */
package cn.welrefen.demo.bean.cloud;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extends BaseBean, so when parsed with Gson, whatever fields BaseBean declares are read from the
 * same JSON object as package, because Gson's reflective binding includes superclass fields.
 */
public class OrderPackageBean extends BaseBean {

    /**
     * The JSON key is package, a reserved word in Java, so the field is named packageX and this
     * annotation binds the two. The field can be renamed without touching the JSON, but changing
     * the annotation value stops the package object from being read.
     */
    @SerializedName("package")
    private PackageBean packageX;

    /**
     * Returns null when the bean was built with new, or when the JSON had no package key or held
     * null there, so callers must check it before reading nested fields.
     */
    public PackageBean getPackageX() {
        return packageX;
    }

    public void setPackageX(PackageBean packageX) {
        this.packageX = packageX;
    }

    /**
     * No field here carries an annotation, so under Gson's default naming each field binds to the
     * JSON key of exactly the same spelling, and renaming a field stops that key from being
     * filled, without any error.
     */
    public static class PackageBean {

        /**
         * Int ids read 0 when their key is absent or holds JSON null, so an id of 0 cannot be told
         * apart from a missing one.
         */
        private int order_package_id;
        private int order_id;
        private String order_number;
        private int contract_id;
        private String number;
        private String credit_number;
        private String status;
        /**
         * Kept as a String rather than a number. When parsed with Gson, a JSON number such as
         * 12.50 keeps its exact text, trailing zero included, and any arithmetic needs an explicit
         * parse first, for example new BigDecimal(total).
         */
        private String total;
        /**
         * Starts as an empty string rather than null, so a bean created with new, or parsed from
         * JSON that lacks this key, returns "" from getTracking_number. An explicit JSON null or a
         * setter call with null still replaces it.
         */
        private String tracking_number="";
        private String tracking_code;
        /**
         * Dates are plain Strings with no parsing or format check, so their format is whatever the
         * JSON or the setter supplies.
         */
        private String ship_date;
        private String arrived_date;
        private String number_creat_date;
        private String date_added;
        private String date_modified;
        /**
         * Nested object that stays null when the key is missing, so getTracks().getTraces() needs
         * two null checks.
         */
        private TracksBean tracks;
        private String contract_status_text;
        private String invoice_status_text;
        private String credit_bill_status_text;
        private int odoo_order_id;
        private int odoo_rma_id;
        private int rma_id;
        private int odoo_package_id;
        private int odoo_company_id;
        private int customer_id;
        private int customer_entity_id;
        private int invoice_statement_id;
        private int credit_bill_id;
        /**
         * credit_bill and invoice_statement hold the full nested objects, while credit_bill_id and
         * invoice_statement_id hold plain ids. Nothing here keeps each pair in step, so one can be
         * set without the other.
         */
        private CreditBillBean credit_bill;
        private InvoiceStatementBean invoice_statement;
        private String latest_checkout_date;
        private String receive;
        private String tracking_name;
        /**
         * Elements are OrderDetailBean.OrderProductsBean, so a package's product entries share
         * that class's shape. The list is null, not empty, when the key is absent.
         */
        private List<OrderDetailBean.OrderProductsBean> products;

        public List<OrderDetailBean.OrderProductsBean> getProducts() {
            return products;
        }

        /**
         * Unlike the other setters in PackageBean, which return void, this one and
         * setTracking_name return this. Only these two can be chained, e.g.
         * bean.setProducts(list).setTracking_name(name).
         */
        public PackageBean setProducts(List<OrderDetailBean.OrderProductsBean> products) {
            this.products = products;
            return this;
        }

        public String getTracking_name() {
            return tracking_name;
        }

        public PackageBean setTracking_name(String tracking_name) {
            this.tracking_name = tracking_name;
            return this;
        }

        public int getOrder_package_id() {
            return order_package_id;
        }

        public void setOrder_package_id(int order_package_id) {
            this.order_package_id = order_package_id;
        }

        public int getOrder_id() {
            return order_id;
        }

        public void setOrder_id(int order_id) {
            this.order_id = order_id;
        }

        public String getOrder_number() {
            return order_number;
        }

        public void setOrder_number(String order_number) {
            this.order_number = order_number;
        }

        public int getOdoo_order_id() {
            return odoo_order_id;
        }

        public void setOdoo_order_id(int odoo_order_id) {
            this.odoo_order_id = odoo_order_id;
        }

        public int getOdoo_rma_id() {
            return odoo_rma_id;
        }

        public void setOdoo_rma_id(int odoo_rma_id) {
            this.odoo_rma_id = odoo_rma_id;
        }

        public int getRma_id() {
            return rma_id;
        }

        public void setRma_id(int rma_id) {
            this.rma_id = rma_id;
        }

        public int getOdoo_package_id() {
            return odoo_package_id;
        }

        public void setOdoo_package_id(int odoo_package_id) {
            this.odoo_package_id = odoo_package_id;
        }

        public int getOdoo_company_id() {
            return odoo_company_id;
        }

        public void setOdoo_company_id(int odoo_company_id) {
            this.odoo_company_id = odoo_company_id;
        }

        public int getContract_id() {
            return contract_id;
        }

        public void setContract_id(int contract_id) {
            this.contract_id = contract_id;
        }

        public int getCustomer_id() {
            return customer_id;
        }

        public void setCustomer_id(int customer_id) {
            this.customer_id = customer_id;
        }

        public int getCustomer_entity_id() {
            return customer_entity_id;
        }

        public void setCustomer_entity_id(int customer_entity_id) {
            this.customer_entity_id = customer_entity_id;
        }

        public int getInvoice_statement_id() {
            return invoice_statement_id;
        }

        public void setInvoice_statement_id(int invoice_statement_id) {
            this.invoice_statement_id = invoice_statement_id;
        }

        public int getCredit_bill_id() {
            return credit_bill_id;
        }

        public void setCredit_bill_id(int credit_bill_id) {
            this.credit_bill_id = credit_bill_id;
        }

        public String getNumber() {
            return number;
        }

        public void setNumber(String number) {
            this.number = number;
        }

        public String getCredit_number() {
            return credit_number;
        }

        public void setCredit_number(String credit_number) {
            this.credit_number = credit_number;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getTotal() {
            return total;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public String getTracking_number() {
            return tracking_number;
        }

        /**
         * Accepts null, which replaces the empty-string default, so getTracking_number can return
         * null after this call.
         */
        public void setTracking_number(String tracking_number) {
            this.tracking_number = tracking_number;
        }

        public String getTracking_code() {
            return tracking_code;
        }

        public void setTracking_code(String tracking_code) {
            this.tracking_code = tracking_code;
        }

        public String getShip_date() {
            return ship_date;
        }

        public void setShip_date(String ship_date) {
            this.ship_date = ship_date;
        }

        public String getArrived_date() {
            return arrived_date;
        }

        public void setArrived_date(String arrived_date) {
            this.arrived_date = arrived_date;
        }

        public String getNumber_creat_date() {
            return number_creat_date;
        }

        public void setNumber_creat_date(String number_creat_date) {
            this.number_creat_date = number_creat_date;
        }

        public String getDate_added() {
            return date_added;
        }

        public void setDate_added(String date_added) {
            this.date_added = date_added;
        }

        public String getDate_modified() {
            return date_modified;
        }

        public void setDate_modified(String date_modified) {
            this.date_modified = date_modified;
        }

        public TracksBean getTracks() {
            return tracks;
        }

        public void setTracks(TracksBean tracks) {
            this.tracks = tracks;
        }

        public String getContract_status_text() {
            return contract_status_text;
        }

        public void setContract_status_text(String contract_status_text) {
            this.contract_status_text = contract_status_text;
        }

        public String getInvoice_status_text() {
            return invoice_status_text;
        }

        public void setInvoice_status_text(String invoice_status_text) {
            this.invoice_status_text = invoice_status_text;
        }

        public String getCredit_bill_status_text() {
            return credit_bill_status_text;
        }

        public void setCredit_bill_status_text(String credit_bill_status_text) {
            this.credit_bill_status_text = credit_bill_status_text;
        }

        public String getLatest_checkout_date() {
            return latest_checkout_date;
        }

        public void setLatest_checkout_date(String latest_checkout_date) {
            this.latest_checkout_date = latest_checkout_date;
        }

        public String getReceive() {
            return receive;
        }

        public void setReceive(String receive) {
            this.receive = receive;
        }

        public CreditBillBean getCredit_bill() {
            return credit_bill;
        }

        public void setCredit_bill(CreditBillBean credit_bill) {
            this.credit_bill = credit_bill;
        }

        public InvoiceStatementBean getInvoice_statement() {
            return invoice_statement;
        }

        public void setInvoice_statement(InvoiceStatementBean invoice_statement) {
            this.invoice_statement = invoice_statement;
        }

        /**
         * Holds three String fields and a list of TracesBean entries. It is parsed either as part
         * of PackageBean or on its own through objectFromData.
         */
        public static class TracksBean {

            private String company_code;
            private String company_name;
            private String express_no;
            /**
             * Entries keep the order of the JSON array, and nothing sorts them by time.
             */
            private List<TracesBean> traces;

            /**
             * Parses a JSON object string into a new TracksBean using a fresh default Gson, so
             * keys must match field names exactly. A null string yields null, and malformed JSON
             * throws JsonSyntaxException.
             */
            public static TracksBean objectFromData(String str) {

                // A new Gson per call keeps the method stateless, but Gson's type adapters are
                // rebuilt on each call rather than reused.
                return new Gson().fromJson(str, TracksBean.class);
            }

            public String getCompany_code() {
                return company_code;
            }

            public void setCompany_code(String company_code) {
                this.company_code = company_code;
            }

            public String getCompany_name() {
                return company_name;
            }

            public void setCompany_name(String company_name) {
                this.company_name = company_name;
            }

            public String getExpress_no() {
                return express_no;
            }

            public void setExpress_no(String express_no) {
                this.express_no = express_no;
            }

            public List<TracesBean> getTraces() {
                return traces;
            }

            public void setTraces(List<TracesBean> traces) {
                this.traces = traces;
            }

            /**
             * Each entry pairs a time String with a station String, and both are left unparsed.
             */
            public static class TracesBean {
                /**
                 * Follows the same parsing rules as TracksBean.objectFromData, applied to a single
                 * entry. Being static, it sits above the fields without depending on them.
                 */
                public static TracesBean objectFromData(String str) {

                    return new Gson().fromJson(str, TracesBean.class);
                }

                private String time;
                private String station;

                public String getTime() {
                    return time;
                }

                public void setTime(String time) {
                    this.time = time;
                }

                public String getStation() {
                    return station;
                }

                public void setStation(String station) {
                    this.station = station;
                }
            }
        }

        /**
         * Credit bill nested in PackageBean. Its credit_bill_id, customer_id and
         * customer_entity_id repeat fields also found on PackageBean, and nothing here checks that
         * the two copies agree.
         */
        public static class CreditBillBean {

            private int credit_bill_id;
            private int customer_entity_id;
            private int customer_id;
            /**
             * year, month and day are separate ints, each 0 when absent, so a missing date reads
             * as 0, 0, 0 rather than null. Combining them into a date is up to the caller.
             */
            private int year;
            private int month;
            private int day;
            private String number;
            private String contract;
            private String contract_file;
            private String contract_status;
            /**
             * total keeps the raw amount text and total_format holds a second String. Neither is
             * derived from the other here, so setting one leaves the other unchanged.
             */
            private String total;
            private String total_format;
            private String status_code;
            private String payment_method_code;
            private String payment_method;
            private String comment;
            private String payment_at;
            /**
             * Declared as Object, so Gson picks the Java type from the JSON value. A string
             * becomes String, a number becomes Double (5 reads as 5.0), an object becomes a Map,
             * and null stays null.
             */
            private Object signed_at;
            private String date_added;
            private String latest_checkout_date;

            /**
             * Parses a standalone credit bill string with a fresh default Gson. Null in gives null
             * out, and malformed JSON throws JsonSyntaxException.
             */
            public static CreditBillBean objectFromData(String str) {

                return new Gson().fromJson(str, CreditBillBean.class);
            }

            public int getCredit_bill_id() {
                return credit_bill_id;
            }

            public void setCredit_bill_id(int credit_bill_id) {
                this.credit_bill_id = credit_bill_id;
            }

            public int getCustomer_entity_id() {
                return customer_entity_id;
            }

            public void setCustomer_entity_id(int customer_entity_id) {
                this.customer_entity_id = customer_entity_id;
            }

            public int getCustomer_id() {
                return customer_id;
            }

            public void setCustomer_id(int customer_id) {
                this.customer_id = customer_id;
            }

            public int getYear() {
                return year;
            }

            public void setYear(int year) {
                this.year = year;
            }

            public int getMonth() {
                return month;
            }

            public void setMonth(int month) {
                this.month = month;
            }

            public int getDay() {
                return day;
            }

            public void setDay(int day) {
                this.day = day;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getContract() {
                return contract;
            }

            public void setContract(String contract) {
                this.contract = contract;
            }

            public String getContract_file() {
                return contract_file;
            }

            public void setContract_file(String contract_file) {
                this.contract_file = contract_file;
            }

            public String getContract_status() {
                return contract_status;
            }

            public void setContract_status(String contract_status) {
                this.contract_status = contract_status;
            }

            public String getTotal() {
                return total;
            }

            public void setTotal(String total) {
                this.total = total;
            }

            public String getPayment_method_code() {
                return payment_method_code;
            }

            public void setPayment_method_code(String payment_method_code) {
                this.payment_method_code = payment_method_code;
            }

            public String getPayment_method() {
                return payment_method;
            }

            public void setPayment_method(String payment_method) {
                this.payment_method = payment_method;
            }

            public String getStatus_code() {
                return status_code;
            }

            public void setStatus_code(String status_code) {
                this.status_code = status_code;
            }

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public String getPayment_at() {
                return payment_at;
            }

            public void setPayment_at(String payment_at) {
                this.payment_at = payment_at;
            }

            /**
             * Returns whatever type Gson or the setter stored, e.g. String or Double. Casting the
             * result to String without an instanceof check can throw ClassCastException.
             */
            public Object getSigned_at() {
                return signed_at;
            }

            public void setSigned_at(Object signed_at) {
                this.signed_at = signed_at;
            }

            public String getDate_added() {
                return date_added;
            }

            public void setDate_added(String date_added) {
                this.date_added = date_added;
            }

            public String getLatest_checkout_date() {
                return latest_checkout_date;
            }

            public void setLatest_checkout_date(String latest_checkout_date) {
                this.latest_checkout_date = latest_checkout_date;
            }

            public String getTotal_format() {
                return total_format;
            }

            public void setTotal_format(String total_format) {
                this.total_format = total_format;
            }
        }

        /**
         * Invoice statement nested in PackageBean. Its tracking_code and tracking_number are
         * separate from the package's own fields of the same names, and nothing copies values
         * between them.
         */
        public static class InvoiceStatementBean {

            private int invoice_statement_id;
            private int odoo_entity_id;
            private int odoo_company_id;
            private String number;
            /**
             * invoice_numbers is a single String, not a list, so any splitting of it is up to the
             * caller.
             */
            private String invoice_numbers;
            /**
             * amount and tax are Strings, so when parsed with Gson a JSON number keeps its exact
             * text, and sums need an explicit parse.
             */
            private String amount;
            private String tax;
            private String tracking_code;
            private String tracking_number;
            private String created_at;
            private String date_added;
            private String date_modified;

            /**
             * Parses a standalone invoice statement string with a fresh default Gson. Null in
             * gives null out, and malformed JSON throws JsonSyntaxException.
             */
            public static InvoiceStatementBean objectFromData(String str) {

                return new Gson().fromJson(str, InvoiceStatementBean.class);
            }

            public int getInvoice_statement_id() {
                return invoice_statement_id;
            }

            public void setInvoice_statement_id(int invoice_statement_id) {
                this.invoice_statement_id = invoice_statement_id;
            }

            public int getOdoo_entity_id() {
                return odoo_entity_id;
            }

            public void setOdoo_entity_id(int odoo_entity_id) {
                this.odoo_entity_id = odoo_entity_id;
            }

            public int getOdoo_company_id() {
                return odoo_company_id;
            }

            public void setOdoo_company_id(int odoo_company_id) {
                this.odoo_company_id = odoo_company_id;
            }

            public String getNumber() {
                return number;
            }

            public void setNumber(String number) {
                this.number = number;
            }

            public String getInvoice_numbers() {
                return invoice_numbers;
            }

            public void setInvoice_numbers(String invoice_numbers) {
                this.invoice_numbers = invoice_numbers;
            }

            public String getAmount() {
                return amount;
            }

            public void setAmount(String amount) {
                this.amount = amount;
            }

            public String getTax() {
                return tax;
            }

            public void setTax(String tax) {
                this.tax = tax;
            }

            public String getTracking_code() {
                return tracking_code;
            }

            public void setTracking_code(String tracking_code) {
                this.tracking_code = tracking_code;
            }

            public String getTracking_number() {
                return tracking_number;
            }

            public void setTracking_number(String tracking_number) {
                this.tracking_number = tracking_number;
            }

            public String getCreated_at() {
                return created_at;
            }

            public void setCreated_at(String created_at) {
                this.created_at = created_at;
            }

            public String getDate_added() {
                return date_added;
            }

            public void setDate_added(String date_added) {
                this.date_added = date_added;
            }

            public String getDate_modified() {
                return date_modified;
            }

            public void setDate_modified(String date_modified) {
                this.date_modified = date_modified;
            }
        }
    }
}

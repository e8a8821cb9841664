// Stand-in for the app's shop backend: the in-memory store, filled from seed.json.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.*;

public class Store {

    // ---- seed shapes (field names as in seed.json) ----

    public static class Node {
        public int id;
        public String name;
        public List<Node> items = new ArrayList<>();
    }

    public static class Manufacturer {
        public int manufacturer_id;
        public String name, initial, image, banner_app, recommend_banner, description;
        public boolean is_recommend;
    }

    public static class Category {
        public int category_id, parent_id;
        public String name, image;
        public List<Integer> manufacturer_ids = new ArrayList<>();
    }

    public static class OptionValue {
        public int product_option_value_id;
        public String name;
        public double price;
    }

    public static class Option {
        public int product_option_id;
        public String name, type;
        public boolean required;
        public List<OptionValue> values = new ArrayList<>();
    }

    public static class Variant {
        public int variant_id;
        public String name;
        public List<Node> values = new ArrayList<>();
    }

    public static class Tier {
        public int count;
        public double price;
    }

    // A product sold in a bundle with the one that lists it.
    public static class SuiteItem {
        public int product_id, quantity;
    }

    public static class GiftRule {
        public String name;
        public int buy_quantity, gift_product_id, gift_quantity;
    }

    public static class FlashSale {
        public double price;
        public int starts_in_hours, lasts_hours;
    }

    public static class GroupRule {
        public double price;
        public int size, hours;
    }

    public static class BargainRule {
        public double floor_price, cut;
        public int hours;
    }

    public static class Product {
        public int product_id, manufacturer_id, minimum = 1, quantity, enroute_quantity, sales, points, reward, variant_group, sort_order, seller_id;
        public String name, summary = "", sku, model, code, uom_name, packaging, video = "", description = "", enroute_date = "";
        public double price, origin_price, commission_rate;
        public boolean referrer;
        public List<Integer> category_ids = new ArrayList<>(), related = new ArrayList<>();
        public List<String> images = new ArrayList<>();
        public List<Option> options = new ArrayList<>();
        public Map<String, Integer> variant = new LinkedHashMap<>();
        public List<Tier> tier_prices = new ArrayList<>();
        public List<SuiteItem> suites = new ArrayList<>();
        public GiftRule gift;
        public FlashSale flash_sale;
        public GroupRule group_buying;
        public BargainRule bargain;
    }

    public static class Coupon {
        public int coupon_id, stock, per_user;
        public String name, type; // "discount" (rate off) or "amount"
        public double value, threshold; // discount: value = percent paid, e.g. 90
        public String date_start, date_end;
        public List<Integer> manufacturer_ids = new ArrayList<>();
        public boolean product_page = true;
    }

    public static class Promotion {
        public int id;
        public String type; // "sale" = amount off, "gift" = gift product
        public double threshold, value;
        public int gift_product_id;
        public List<Integer> product_ids = new ArrayList<>();
    }

    public static class Method {
        public String code, title, icon;
        public double cost, free_over;
    }

    // A seller on the platform, with its own shipping costs (chosen by position, from 1).
    public static class Seller {
        public int seller_id;
        public String store_name;
        public List<Method> shipping_methods = new ArrayList<>();
    }

    public static class Pickup {
        public int pickup_id;
        public String name, telephone, address;
        public int zone_id, city_id, county_id;
    }

    // A place the map's search finds (AMap's POI search stand-in asks the server).
    public static class Place {
        public String name, address;
        public double lat, lng;
        public int county_id;
    }

    public static class Voucher {
        public String code;
        public double amount;
        public boolean used;
    }

    public static class Entity {
        public String name, registry_code, contact, address, phone, bank_name, bank_account, certificate, status = "pending";
        public int zone_id, city_id, county_id;
        public long submitted_at;
        public String created_at;
    }

    public static class User {
        public int customer_id, branch_id = -1, referrer_id, points;
        public String telephone, calling_code = "86", password, pay_password, firstname = "", lastname = "", email = "",
                gender = "", birthday = "", avatar = "", created_at;
        public boolean bind_email, newsletter, is_new, is_referrer;
        public double credit_limit, credit_frozen;
        public String credit_circle = "";
        public Entity entity;
        public List<Card> stripe_cards = new ArrayList<>();
        public Map<String, String> social = new HashMap<>(); // provider → uid of a bound social account
        public transient String password_hash, pay_password_hash;
    }

    // A card saved with the card gateway.
    public static class Card {
        public String stripe_card_id, last_four;
    }

    public static class Address {
        public int address_id, customer_id, country_id, zone_id, city_id, county_id;
        public String type, firstname = "", lastname = "", telephone = "", calling_code = "86", address_1 = "",
                address_2 = "", postcode = "", city = "", custom_field = "", label = "";
        public boolean is_default;
    }

    public static class Message {
        public int id, customer_id;
        public String title, content, created_at;
        public boolean read;
    }

    public static class Transaction {
        public int customer_id;
        public double amount;
        public String description, date_added;
    }

    public static class CustomerCoupon {
        public int coupon_consumer_id, coupon_id, customer_id, order_id;
        public boolean used;
    }

    public static class Review {
        public int id, product_id, order_product_id, customer_id, rating;
        public String author, text, date_added;
        public List<String> images = new ArrayList<>();
    }

    public static class SeedLine {
        public int product_id, quantity;
    }

    public static class SeedOrder {
        public int order_id, customer_id, days_ago;
        public String payment_code, status;
        public List<SeedLine> lines = new ArrayList<>();
    }

    public static class SeedBill {
        public int credit_bill_id, customer_id;
        public String number, period, payment_method, payment_at;
        public List<Integer> order_ids = new ArrayList<>();
    }

    public static class Article {
        public int id;
        public String title, image, content, date_added;
    }

    public static class Seed {
        public JsonObject settings, base;
        public List<JsonObject> return_reasons = new ArrayList<>();
        public List<JsonObject> currencies = new ArrayList<>();
        public List<Manufacturer> manufacturers = new ArrayList<>();
        public List<Category> categories = new ArrayList<>();
        public List<Variant> variants = new ArrayList<>();
        public List<Product> products = new ArrayList<>();
        public List<Node> regions = new ArrayList<>();
        public List<Coupon> coupons = new ArrayList<>();
        public List<Promotion> promotions = new ArrayList<>();
        public List<Method> shipping_methods = new ArrayList<>(), payment_methods = new ArrayList<>(), recharge_methods = new ArrayList<>();
        public List<Pickup> pickups = new ArrayList<>();
        public List<Seller> sellers = new ArrayList<>();
        public List<Place> places = new ArrayList<>();
        public List<Voucher> vouchers = new ArrayList<>();
        public List<User> users = new ArrayList<>();
        public List<Address> addresses = new ArrayList<>();
        public List<Message> messages = new ArrayList<>();
        public List<Transaction> transactions = new ArrayList<>();
        public List<CustomerCoupon> customer_coupons = new ArrayList<>();
        public List<Review> reviews = new ArrayList<>();
        public List<SeedOrder> orders = new ArrayList<>();
        public List<SeedBill> credit_bills = new ArrayList<>();
        public List<Article> articles = new ArrayList<>();
        public JsonObject company;
        public Map<String, String> pages = new LinkedHashMap<>();
        public int sms_interval_seconds = 60, order_pay_minutes = 30, entity_review_seconds = 10, points_per_yuan = 100;
        public double tax_rate = 0.13;
    }

    // ---- runtime state ----

    public static class CartLine {
        public int cart_id, product_id, quantity;
        public String owner, option = "", option_label = "";
        public boolean selected = true;
    }

    public static class Session {
        public int shipping_address_id, payment_address_id, pickup_id, reward, coupon_consumer_id;
        public String shipping = "", payment = "", comment = "", voucher_code = "";
        public double credit;
        public int hide_logo;
        public Map<Integer, Integer> seller_shipping = new HashMap<>();
    }

    public static class OrderLine {
        public int order_product_id, product_id, quantity, returned;
        public String name, sku, model, image, option_label = "", option = "", type = "";
        public double price;
    }

    public static class Pack {
        public int order_package_id, order_id;
        public String number, status = "shipped", ship_date, company_name, tracking_number;
        public Map<Integer, Integer> lines = new LinkedHashMap<>(); // order_product_id -> quantity
        public List<String[]> traces = new ArrayList<>();
    }

    public static class Order {
        public int order_id, customer_id, coupon_consumer_id, reward_used, group_id, bargain_id, pickup_id;
        public String number, status, payment_code, payment_method, shipping_code, shipping_method, date_added, type = "",
                comment = "", voucher_code = "", cancel_reason = "";
        public long created, cancel_out_time;
        public Address ship, pay;
        public List<OrderLine> lines = new ArrayList<>();
        public List<Object[]> totals = new ArrayList<>(); // {code, title, value}
        public double total, balance_used, recharge_amount;
        public List<Pack> packages = new ArrayList<>();
    }

    public static class Rma {
        public int id, customer_id, order_id, order_product_id, quantity, return_reason_id, opened;
        public String number, type = "return", created_at, telephone, comment;
        public List<Message> messages = new ArrayList<>();
    }

    public static class Upload {
        public String code, name, contentType;
        public byte[] bytes;
    }

    public static class Quotation {
        public int customer_quotation_id, customer_id;
        public String name, number, date_added, date_modified;
        public List<OrderLine> lines = new ArrayList<>();
    }

    public static class GroupBuy {
        public int id, product_id;
        public long expires;
        public List<Integer> members = new ArrayList<>();
    }

    public static class Bargain {
        public int bargain_id, product_id, owner_id, order_id;
        public double price;
        public long expires;
        public List<Integer> helpers = new ArrayList<>();
    }

    public static class ChatMessage {
        public int id, from_id, to_id;
        public String text, created_at;
    }

    public static class Reminder {
        public int customer_id, product_id, target_price;
        public String kind, telephone, email;
    }

    public Seed seed;
    public final long startedAt = System.currentTimeMillis();
    public final Map<Integer, Product> products = new LinkedHashMap<>();
    public final Map<Integer, Manufacturer> manufacturers = new LinkedHashMap<>();
    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<String, Integer> sessions = new HashMap<>();
    public final List<CartLine> cart = new ArrayList<>();
    public final Map<String, Session> checkout = new HashMap<>();
    public final List<Order> orders = new ArrayList<>();
    public final List<Rma> rmas = new ArrayList<>();
    public final Map<String, Upload> uploads = new HashMap<>();
    public final List<Quotation> quotations = new ArrayList<>();
    public final Map<Integer, Set<Integer>> wishlist = new HashMap<>();
    public final List<GroupBuy> groups = new ArrayList<>();
    public final List<Bargain> bargains = new ArrayList<>();
    public final List<ChatMessage> chats = new ArrayList<>();
    public final List<Reminder> reminders = new ArrayList<>();
    public final List<JsonObject> feedbacks = new ArrayList<>();
    public final List<String[]> creditRequests = new ArrayList<>();
    public final Map<Integer, Node> zones = new HashMap<>(), cities = new HashMap<>(), counties = new HashMap<>();
    public final Map<Integer, Integer> parentOf = new HashMap<>(); // region id -> parent region id
    private int nextId = 1000;

    // Codes "sent" by SMS and e-mail: phone or address -> {code, sent at millis}.
    public final Map<String, Object[]> smsCodes = new HashMap<>(), emailCodes = new HashMap<>();
    public final Map<String, Long> verifiedPhones = new HashMap<>();

    public int id() {
        return ++nextId;
    }

    public static Store load() {
        Reader reader = new InputStreamReader(Store.class.getResourceAsStream("/shopserver/seed.json"), StandardCharsets.UTF_8);
        Store s = new Store();
        s.seed = new Gson().fromJson(reader, Seed.class);
        s.index();
        return s;
    }

    private void index() {
        for (Product p : seed.products) products.put(p.product_id, p);
        for (Manufacturer m : seed.manufacturers) manufacturers.put(m.manufacturer_id, m);
        for (User u : seed.users) {
            u.password_hash = u.password == null ? null : hash(u.password);
            u.pay_password_hash = u.pay_password == null ? null : hash(u.pay_password);
            u.password = null;
            u.pay_password = null;
            if (u.entity != null) u.entity.created_at = today();
            if (u.created_at == null) u.created_at = today();
            users.put(u.customer_id, u);
        }
        for (Node country : seed.regions) {
            for (Node z : country.items) {
                zones.put(z.id, z);
                parentOf.put(z.id, country.id);
                for (Node c : z.items) {
                    cities.put(c.id, c);
                    parentOf.put(c.id, z.id);
                    for (Node k : c.items) {
                        counties.put(k.id, k);
                        parentOf.put(k.id, c.id);
                    }
                }
            }
        }
        for (Review r : seed.reviews) r.id = id();
        for (Message m : seed.messages) m.id = id();
    }

    // ---- helpers shared by the endpoint files ----

    public static String hash(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(("shop-salt:" + text).getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    public static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    public static String date(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    public User userByPhone(String phone) {
        for (User u : users.values()) if (u.telephone != null && u.telephone.equals(phone)) return u;
        return null;
    }

    public String regionName(int id) {
        Node n = counties.get(id);
        if (n == null) n = cities.get(id);
        if (n == null) n = zones.get(id);
        return n == null ? "" : n.name;
    }

    public double balance(int customerId) {
        double b = 0;
        for (Transaction t : seed.transactions) if (t.customer_id == customerId) b += t.amount;
        return Math.round(b * 100) / 100.0;
    }

    public void addTransaction(int customerId, double amount, String description) {
        Transaction t = new Transaction();
        t.customer_id = customerId;
        t.amount = amount;
        t.description = description;
        t.date_added = now();
        seed.transactions.add(t);
    }

    public double creditUsed(int customerId) {
        double used = 0;
        for (Order o : orders)
            if (o.customer_id == customerId && "credit".equals(o.payment_code) && !"cancelled".equals(o.status) && !settled(o))
                used += o.total - returnedValue(o);
        return Math.round(used * 100) / 100.0;
    }

    public boolean settled(Order o) {
        for (SeedBill b : seed.credit_bills) if (b.order_ids.contains(o.order_id)) return true;
        return false;
    }

    public double returnedValue(Order o) {
        double v = 0;
        for (OrderLine l : o.lines) v += l.returned * l.price;
        return v;
    }

    public Order order(int id) {
        for (Order o : orders) if (o.order_id == id) return o;
        return null;
    }

    public Address address(int id) {
        for (Address a : seed.addresses) if (a.address_id == id) return a;
        return null;
    }

    public Coupon coupon(int id) {
        for (Coupon c : seed.coupons) if (c.coupon_id == id) return c;
        return null;
    }

    public CustomerCoupon customerCoupon(int id) {
        for (CustomerCoupon c : seed.customer_coupons) if (c.coupon_consumer_id == id) return c;
        return null;
    }

    public Method method(List<Method> list, String code) {
        for (Method m : list) if (m.code.equals(code)) return m;
        return null;
    }

    public Pickup pickup(int id) {
        for (Pickup p : seed.pickups) if (p.pickup_id == id) return p;
        return null;
    }

    // The pending enterprise certification is approved after the seed's review time.
    public Entity entity(User u) {
        if (u.entity != null && "pending".equals(u.entity.status) && u.entity.submitted_at > 0
                && System.currentTimeMillis() - u.entity.submitted_at >= seed.entity_review_seconds * 1000L)
            u.entity.status = "approved";
        return u.entity;
    }
}

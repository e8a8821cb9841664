// Stand-in for the app's shop backend: the buyer's own area (addresses, coupons, messages, uploads, reviews,
// balance, quotations, statistics, credit period, referral centre).
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.*;

import static shopserver.ShopServer.err;
import static shopserver.ShopServer.m;

public class MeApi {

    static void register(ShopServer s) {
        Store st = s.store;

        // ---- addresses and regions ----

        s.on("GET", "addresses", r -> {
            Store.User u = r.need();
            List<Object> list = new ArrayList<>();
            for (Store.Address a : st.seed.addresses) if (a.customer_id == u.customer_id) list.add(OrderApi.addressBean(st, a));
            return m("addresses", list);
        });

        s.on("POST", "addresses", r -> {
            Store.User u = r.need();
            Store.Address a = new Store.Address();
            a.address_id = st.id();
            a.customer_id = u.customer_id;
            fillAddress(st, r, a);
            st.seed.addresses.add(a);
            return withMessage(OrderApi.addressBean(st, a), "地址已保存");
        });

        s.on("PUT", "addresses/{id}", r -> {
            Store.Address a = ownAddress(st, r);
            fillAddress(st, r, a);
            return withMessage(OrderApi.addressBean(st, a), "地址已修改");
        });

        s.on("DELETE", "addresses/{id}", r -> {
            Store.Address a = ownAddress(st, r);
            st.seed.addresses.remove(a);
            if (a.is_default)
                for (Store.Address b : st.seed.addresses)
                    if (b.customer_id == a.customer_id && b.type.equals(a.type)) {
                        b.is_default = true;
                        break;
                    }
            Store.Session ses = st.checkout.get("u" + a.customer_id);
            if (ses != null && ses.shipping_address_id == a.address_id) ses.shipping_address_id = 0;
            if (ses != null && ses.payment_address_id == a.address_id) ses.payment_address_id = 0;
            return m("message", "地址已删除", "address_id", a.address_id);
        });

        s.on("GET", "regions", r -> {
            List<Object> countries = new ArrayList<>();
            for (Store.Node c : st.seed.regions) countries.add(region(c, 0));
            return m("countries", countries);
        });

        s.on("GET", "regions/search", r -> {
            Store.Node zone = match(st.zones.values(), r.s("zone"), 0, st);
            Store.Node city = zone == null ? null : match(zone.items, r.s("city"), zone.id, st);
            // Municipalities: the map may name the district as the city.
            if (zone != null && city == null && zone.items.size() == 1) city = zone.items.get(0);
            Store.Node county = city == null ? null : match(city.items, r.s("county"), city.id, st);
            if (county == null) throw err(404, "暂不支持该地区，请手动选择");
            return m("zone_id", zone.id, "city_id", city.id, "county_id", county.id);
        });

        // The map's place search (AMap's POI search stand-in asks here): the keyword in name or address,
        // within radius metres (0: the default 3000) of location "lat,lng", nearest first, offset at most.
        s.on("GET", "places", r -> {
            String[] at = r.s("location").split(",");
            if (at.length != 2) throw err(422, "参数错误: location");
            double lat = Double.parseDouble(at[0]), lng = Double.parseDouble(at[1]);
            int radius = r.i("radius", 0) > 0 ? r.i("radius", 0) : 3000;
            List<Object[]> found = new ArrayList<>();
            for (Store.Place p : st.seed.places) {
                double d = distance(lat, lng, p.lat, p.lng);
                if (d <= radius && (p.name.contains(r.s("keywords")) || p.address.contains(r.s("keywords")))) found.add(new Object[]{d, p});
            }
            found.sort(Comparator.comparingDouble(x -> (double) x[0]));
            List<Object> pois = new ArrayList<>();
            for (Object[] x : found.subList(0, Math.min(found.size(), r.i("offset", 20)))) {
                Store.Place p = (Store.Place) x[1];
                int city = st.parentOf.get(p.county_id);
                pois.add(m("name", p.name, "address", p.address, "lat", p.lat, "lng", p.lng, "distance", (int) (double) x[0],
                        "pname", st.regionName(st.parentOf.get(city)), "cityname", st.regionName(city), "adname", st.regionName(p.county_id)));
            }
            return m("pois", pois);
        });

        // ---- coupons, messages ----

        s.on("GET", "account/me/coupons_all", r -> {
            Store.User u = r.need();
            List<Object> active = new ArrayList<>(), used = new ArrayList<>(), expired = new ArrayList<>();
            for (Store.CustomerCoupon cc : st.seed.customer_coupons) {
                if (cc.customer_id != u.customer_id) continue;
                String state = couponState(st, cc);
                Map<String, Object> bean = couponBean(s, r, st.coupon(cc.coupon_id), cc, 0);
                (state.equals("active") ? active : state.equals("used") ? used : expired).add(bean);
            }
            return m("coupons", m("active", active, "used", used, "expired", expired));
        });

        s.on("GET", "messages", r -> {
            Store.User u = r.need();
            List<Object> list = new ArrayList<>();
            for (Store.Message msg : st.seed.messages)
                if (msg.customer_id == u.customer_id)
                    list.add(0, m("id", msg.id, "title", msg.title, "content", msg.content, "created_at", msg.created_at, "read", msg.read));
            return m("data", CatalogApi.page(r, list));
        });

        s.on("DELETE", "messages/{id}", r -> {
            Store.User u = r.need();
            if (!st.seed.messages.removeIf(x -> x.id == r.var("id") && x.customer_id == u.customer_id)) throw err(404, "消息不存在");
            return m("message", "消息已删除");
        });

        // ---- uploads, feedback, reviews ----

        s.on("POST", "files", r -> {
            Store.Upload up = r.files.get("file");
            if (up == null || up.bytes.length == 0) throw err(422, "请选择文件");
            if (up.bytes.length > 10 * 1024 * 1024) throw err(422, "文件不能超过10MB");
            up.code = "f" + st.id() + (up.name.endsWith(".mp4") ? ".mp4" : ".png");
            st.uploads.put(up.code, up);
            return m("code", up.code, "url", s.fileUrl(up.code), "is_video", up.name.endsWith(".mp4"), "message", "上传成功");
        });

        s.on("POST", "feedbacks", r -> {
            if (r.json == null || !r.json.isJsonObject()) throw err(422, "参数错误");
            JsonObject o = r.json.getAsJsonObject();
            String content = o.has("content") ? o.get("content").getAsString().trim() : "";
            if (content.length() < 4 || content.length() > 500) throw err(422, "反馈内容为4-500字");
            if (!o.has("telephone") || !o.get("telephone").getAsString().matches("1\\d{10}")) throw err(422, "手机号格式不正确");
            if (o.has("images")) for (JsonElement e : o.getAsJsonArray("images"))
                if (!st.uploads.containsKey(e.getAsString())) throw err(422, "图片无效");
            o.addProperty("customer_id", r.user == null ? 0 : r.user.customer_id);
            o.addProperty("date_added", Store.now());
            st.feedbacks.add(o);
            return m("message", "感谢您的反馈");
        });

        s.on("POST", "products/{product_id}/reviews", r -> {
            Store.User u = r.need();
            int productId = r.var("product_id"), line = r.i("order_product_id", 0);
            boolean found = false;
            for (Object[] x : orderProducts(st, u, false))
                if (((Store.OrderLine) x[1]).order_product_id == line && ((Store.OrderLine) x[1]).product_id == productId) found = true;
            if (!found) throw err(422, "该商品不能评价或已评价");
            int rating = r.i("rating", 0);
            if (rating < 1 || rating > 5) throw err(422, "请选择评分");
            if (r.s("text").length() < 1 || r.s("text").length() > 500) throw err(422, "评价内容为1-500字");
            List<String> images = r.list("images[]");
            for (String code : images) if (!st.uploads.containsKey(code)) throw err(422, "图片无效");
            Store.Review rv = new Store.Review();
            rv.id = st.id();
            rv.product_id = productId;
            rv.order_product_id = line;
            rv.customer_id = u.customer_id;
            rv.rating = rating;
            rv.text = r.s("text");
            rv.images.addAll(images);
            rv.author = u.firstname.isEmpty() ? u.telephone.substring(0, 3) + "****" : u.firstname;
            rv.date_added = Store.now();
            st.seed.reviews.add(rv);
            return m("message", "评价成功");
        });

        s.on("GET", "account/me/order_products", r -> {
            Store.User u = r.need();
            boolean reviewed = "reviewed".equals(r.s("type"));
            List<Object> list = new ArrayList<>();
            for (Object[] x : orderProducts(st, u, reviewed)) {
                Store.Order o = (Store.Order) x[0];
                Store.OrderLine l = (Store.OrderLine) x[1];
                Map<String, Object> bean = OrderApi.lineBean(r, l, l.quantity);
                bean.put("order_id", o.order_id);
                bean.put("order_number", o.number);
                bean.put("date_added", o.date_added);
                for (Store.Review rv : st.seed.reviews)
                    if (rv.order_product_id == l.order_product_id) {
                        bean.put("rating", rv.rating);
                        bean.put("text", rv.text);
                    }
                list.add(bean);
            }
            return m("data", CatalogApi.page(r, list));
        });

        // ---- balance and recharge ----

        s.on("GET", "account/transaction", r -> {
            Store.User u = r.need();
            List<Object> list = new ArrayList<>();
            for (Store.Transaction t : st.seed.transactions)
                if (t.customer_id == u.customer_id)
                    list.add(0, m("description", t.description, "date_added", t.date_added,
                            "amount", (t.amount < 0 ? "-" : "+") + String.format(Locale.US, "%.2f", Math.abs(t.amount)),
                            "amount_format", (t.amount < 0 ? "-" : "+") + r.money(Math.abs(t.amount))));
            double b = st.balance(u.customer_id);
            return m("transactions", list, "balance", b, "balance_format", r.money(b), "total", r.money(b));
        });

        s.on("GET", "recharge", r -> {
            r.need();
            List<Object> list = new ArrayList<>();
            for (Store.Method pm : st.seed.recharge_methods) list.add(m("code", pm.code, "title", pm.title, "icon", r.img(pm.icon)));
            return m("payment_methods", list);
        });

        s.on("POST", "recharge", r -> {
            Store.User u = r.need();
            Store.Method pm = st.method(st.seed.recharge_methods, r.s("payment_method_code"));
            if (pm == null) throw err(422, "请选择支付方式");
            double amount = r.d("amount", 0);
            if (amount <= 0 || amount > 50000) throw err(422, "充值金额为0.01-50000");
            OrderApi.Calc c = new OrderApi.Calc();
            c.total = amount;
            c.totals.add(new Object[]{"total", "充值金额", amount});
            Store.Order o = OrderApi.newOrder(st, u, c, pm, null, null);
            o.recharge_amount = amount;
            o.shipping_method = "";
            return OrderApi.paymentInfo(s, r, o);
        });

        // ---- quotations ----

        s.on("POST", "quotations/cart", r -> {
            Store.User u = r.need();
            String name = r.s("quotation_name");
            if (name.length() < 3 || name.length() > 10) throw err(422, "报价单名称为3-10个字");
            List<Integer> ids = CatalogApi.idList(r.s("cart_ids"));
            if (ids.isEmpty()) throw err(422, "请选择商品");
            Store.Quotation q = new Store.Quotation();
            q.customer_quotation_id = st.id();
            q.customer_id = u.customer_id;
            q.name = name;
            q.number = "Q" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + q.customer_quotation_id;
            q.date_added = q.date_modified = Store.now();
            for (int id : ids) {
                Store.CartLine c = OrderApi.ownLine(st, r, id);
                Store.Product p = st.products.get(c.product_id);
                Store.OrderLine l = new Store.OrderLine();
                l.order_product_id = st.id();
                l.product_id = p.product_id;
                l.name = p.name;
                l.sku = p.sku;
                l.model = p.model;
                l.image = p.images.get(0);
                l.option = c.option;
                l.option_label = c.option_label;
                l.price = OrderApi.linePrice(st, c);
                l.quantity = c.quantity;
                q.lines.add(l);
            }
            st.quotations.add(q);
            return m("customer_quotation_id", q.customer_quotation_id, "customer_id", u.customer_id, "name", q.name,
                    "number", q.number, "date_added", q.date_added, "date_modified", q.date_modified, "message", "报价单已生成");
        });

        s.on("GET", "quotations", r -> {
            Store.User u = r.need();
            String keyword = r.s("keyword").toLowerCase();
            List<Object> list = new ArrayList<>();
            for (int i = st.quotations.size() - 1; i >= 0; i--) {
                Store.Quotation q = st.quotations.get(i);
                if (q.customer_id == u.customer_id && (keyword.isEmpty() || (q.name + q.number).toLowerCase().contains(keyword)))
                    list.add(quotation(s, r, q));
            }
            return m("data", CatalogApi.page(r, list));
        });

        s.on("GET", "quotations/{id}", r -> quotation(s, r, ownQuotation(st, r)));

        s.on("DELETE", "quotations/{id}", r -> {
            st.quotations.remove(ownQuotation(st, r));
            return m("message", "报价单已删除");
        });

        s.on("POST", "quotations/{id}/checkout", r -> {
            Store.Quotation q = ownQuotation(st, r);
            for (Store.OrderLine l : q.lines) {
                Store.Product p = st.products.get(l.product_id);
                if (p == null) throw err(422, l.name + " 已下架");
                OrderApi.checkQuantity(p, l.quantity);
            }
            for (Store.CartLine c : st.cart) if (c.owner.equals(r.owner())) c.selected = false;
            for (Store.OrderLine l : q.lines) {
                Store.CartLine c = OrderApi.sameLine(st, r.owner(), l.product_id, l.option);
                if (c == null) {
                    c = new Store.CartLine();
                    c.cart_id = st.id();
                    c.owner = r.owner();
                    c.product_id = l.product_id;
                    c.option = l.option;
                    c.option_label = l.option_label;
                    st.cart.add(c);
                }
                c.quantity = l.quantity;
                c.selected = true;
            }
            return m("message", "已加入结算");
        });

        // ---- purchase statistics ----

        s.on("GET", "stats/summary", r -> {
            Store.User u = r.need();
            double total = 0, returned = 0;
            int count = 0;
            Set<Integer> brands = new HashSet<>();
            for (Store.Order o : statOrders(st, u, "", "")) {
                count++;
                total += o.total;
                returned += st.returnedValue(o);
                for (Store.OrderLine l : o.lines) brands.add(st.products.get(l.product_id).manufacturer_id);
            }
            return m("order_total", total, "order_total_format", r.money(total), "order_count", count, "return_total", returned,
                    "return_total_format", r.money(returned), "manufacturer_count", brands.size());
        });

        s.on("GET", "stats/manufacturers", r -> stats(s, r, true, 0));

        s.on("GET", "stats/products", r -> stats(s, r, false, r.i("manufacturer_id", 0)));

        s.on("GET", "stats/manufacturers/{id}", r -> {
            Store.User u = r.need();
            Store.Manufacturer mf = st.manufacturers.get(r.var("id"));
            if (mf == null) throw err(404, "品牌不存在");
            double[] all = new double[5], mine = new double[5];
            for (Store.Order o : statOrders(st, u, "", ""))
                for (Store.OrderLine l : o.lines) {
                    double[] f = figures(o, l);
                    for (int i = 0; i < 5; i++) all[i] += f[i];
                    if (st.products.get(l.product_id).manufacturer_id == mf.manufacturer_id) for (int i = 0; i < 5; i++) mine[i] += f[i];
                }
            return m("manufacturer_id", mf.manufacturer_id, "name", mf.name, "image", r.img(mf.image),
                    "order_product_count", String.valueOf((int) mine[0]), "order_total", r.money(mine[1]),
                    "shipped_order_total", r.money(mine[2]), "unshipped_order_total", r.money(mine[3]), "return_total", r.money(mine[4]),
                    "total_ratio", percent(mine[1], all[1]), "quantity_ratio", percent(mine[0], all[0]));
        });

        // ---- credit period ----

        s.on("GET", "credit_bills_now", r -> creditList(s, r, true));

        s.on("GET", "credit_bills_next", r -> creditList(s, r, false));

        s.on("GET", "credit_bills_paid", r -> {
            Store.User u = creditUser(r);
            Map<String, Object> bean = creditHeader(s, r, u);
            List<Object> bills = new ArrayList<>();
            for (Store.SeedBill b : st.seed.credit_bills) {
                if (b.customer_id != u.customer_id) continue;
                double total = billTotal(st, b);
                bills.add(m("credit_bill_id", b.credit_bill_id, "customer_id", u.customer_id, "number", b.number,
                        "total", String.valueOf(total), "total_format", r.money(total), "payment_method", b.payment_method,
                        "payment_method_code", "bank_transfer", "status_code", "paid", "payment_at", b.payment_at,
                        "date_added", b.period + "-01", "comment", "", "contract_status", "", "latest_checkout_date", b.payment_at));
            }
            bean.put("bills", bills);
            bean.put("overdue", false);
            bean.put("not_need_pay", true);
            return bean;
        });

        s.on("GET", "credit_bills_order/{id}", r -> {
            Store.User u = creditUser(r);
            Store.Order o = st.order(r.var("id"));
            if (o == null || o.customer_id != u.customer_id || !o.payment_code.equals("credit")) throw err(404, "账期订单不存在");
            List<Object> details = new ArrayList<>();
            details.add(m("number", o.number, "type", "订单", "total_format", r.money(o.total), "comment", "账期支付", "return_to_account", false));
            for (Store.Rma x : st.rmas)
                if (x.order_id == o.order_id) {
                    Store.OrderLine l = OrderApi.orderLine(st, x.order_product_id);
                    details.add(m("number", x.number, "type", "退货", "total_format", "-" + r.money(l.price * x.quantity),
                            "comment", l.name + " × " + x.quantity, "return_to_account", true));
                }
            return m("order_number", o.number, "total_format", r.money(o.total - st.returnedValue(o)), "details", details);
        });

        s.on("GET", "credit_bills/{credit_bill_id}/detail", r -> {
            Store.User u = creditUser(r);
            for (Store.SeedBill b : st.seed.credit_bills) {
                if (b.credit_bill_id != r.var("credit_bill_id") || b.customer_id != u.customer_id) continue;
                List<Object> bills = new ArrayList<>();
                for (int id : b.order_ids) {
                    Store.Order o = st.order(id);
                    if (o != null) bills.add(m("order", m("order_id", o.order_id, "number", o.number, "total", r.money(o.total - st.returnedValue(o)))));
                }
                return m("credit", m("total_format", r.money(billTotal(st, b)), "payment_at", b.payment_at, "payment_method", b.payment_method),
                        "circle", b.period, "bills", bills);
            }
            throw err(404, "账单不存在");
        });

        s.on("POST", "credit_bills/apply", r -> {
            Store.User u = creditUser(r);
            String type = r.s("type");
            if (!type.equals("q") && !type.equals("d")) throw err(422, "申请类型无效");
            for (String[] x : st.creditRequests)
                if (x[0].equals(String.valueOf(u.customer_id)) && x[1].equals(type)) throw err(422, "您已提交过申请，请等待审核");
            st.creditRequests.add(new String[]{String.valueOf(u.customer_id), type, r.s("comment"), Store.now()});
            return m("message", type.equals("q") ? "提额申请已提交" : "延期申请已提交");
        });

        // ---- referral centre ----

        s.on("GET", "referrer/account", r -> {
            Store.User u = referrer(r);
            int unread = 0;
            for (Store.ChatMessage c : st.chats) if (c.to_id == u.customer_id) unread++;
            return m("referrer_url", s.getWebUrl() + "index.php?route=app/home&referrer_id=" + u.customer_id, "msg_count", unread,
                    "telephone", u.telephone, "firstname", u.firstname, "customer_id", u.customer_id, "avatar", u.avatar);
        });

        s.on("GET", "referrer/member", r -> m("data", CatalogApi.page(r, members(s, r, referrer(r), r.i("level", 1), false))));

        s.on("GET", "referrer/team", r -> m("data", CatalogApi.page(r, members(s, r, referrer(r), r.i("level", 1), true))));

        s.on("GET", "referrer/orders", r -> {
            Store.User u = referrer(r);
            List<Object> list = new ArrayList<>();
            for (Store.Order o : st.orders) {
                Store.User buyer = st.users.get(o.customer_id);
                if (buyer.referrer_id != u.customer_id || o.recharge_amount > 0) continue;
                list.add(0, m("order_id", o.order_id, "number", o.number, "firstname", buyer.firstname, "total_format", r.money(o.total),
                        "commission_format", r.money(commission(st, o)), "order_status_name", OrderApi.statusName(o.status),
                        "date_added", o.date_added));
            }
            return m("data", CatalogApi.page(r, list));
        });

        s.on("GET", "referrer/profit", r -> {
            Store.User u = referrer(r);
            double[] c = commissions(st, u);
            return m("total", c[0] + c[1], "total_format", r.money(c[0] + c[1]), "settled_format", r.money(c[0]),
                    "pending_format", r.money(c[1]), "order_count", (int) c[2]);
        });

        s.on("GET", "referrer/top_ten_hero", r -> {
            referrer(r);
            List<Store.User> heroes = new ArrayList<>();
            for (Store.User x : st.users.values()) if (x.is_referrer) heroes.add(x);
            heroes.sort((a, b) -> Double.compare(commissions(st, b)[0] + commissions(st, b)[1], commissions(st, a)[0] + commissions(st, a)[1]));
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < Math.min(10, heroes.size()); i++) {
                double[] c = commissions(st, heroes.get(i));
                list.add(m("rank", i + 1, "customer_id", heroes.get(i).customer_id, "firstname", heroes.get(i).firstname,
                        "avatar", heroes.get(i).avatar, "commission_format", r.money(c[0] + c[1])));
            }
            return m("data", list);
        });

        s.on("GET", "referrer/articles", r -> {
            referrer(r);
            List<Object> list = new ArrayList<>();
            for (Store.Article a : st.seed.articles)
                list.add(m("id", a.id, "title", a.title, "image", r.img(a.image), "content", a.content, "date_added", a.date_added));
            return m("data", list);
        });

        s.on("GET", "referrer/messages", r -> {
            Store.User u = referrer(r);
            int other = r.i("to_customer_id", 0);
            List<Object> list = new ArrayList<>();
            for (Store.ChatMessage c : st.chats)
                if (c.from_id == u.customer_id && c.to_id == other || c.from_id == other && c.to_id == u.customer_id)
                    list.add(0, chat(st, c, u));
            return m("data", CatalogApi.page(r, list));
        });

        s.on("GET", "referrer/received_messages", r -> {
            Store.User u = referrer(r);
            List<Object> list = new ArrayList<>();
            for (Store.ChatMessage c : st.chats) if (c.to_id == u.customer_id) list.add(0, chat(st, c, u));
            return m("data", CatalogApi.page(r, list));
        });

        s.on("POST", "referrer/messages", r -> {
            Store.User u = referrer(r);
            Store.User to = st.users.get(r.i("to_customer_id", 0));
            if (to == null || to.referrer_id != u.customer_id && u.referrer_id != to.customer_id) throw err(422, "只能给自己的团队成员发消息");
            if (r.s("text").isEmpty() || r.s("text").length() > 500) throw err(422, "消息为1-500字");
            Store.ChatMessage c = new Store.ChatMessage();
            c.id = st.id();
            c.from_id = u.customer_id;
            c.to_id = to.customer_id;
            c.text = r.s("text");
            c.created_at = Store.now();
            st.chats.add(c);
            return m("message", "发送成功");
        });
    }

    // ---- helpers ----

    static Map<String, Object> withMessage(Map<String, Object> map, String message) {
        map.put("message", message);
        return map;
    }

    static Store.Address ownAddress(Store st, ShopServer.Req r) {
        Store.User u = r.need();
        Store.Address a = st.address(r.var("id"));
        if (a == null || a.customer_id != u.customer_id) throw err(404, "地址不存在");
        return a;
    }

    static void fillAddress(Store st, ShopServer.Req r, Store.Address a) {
        String type = r.s("type");
        if (!type.equals("person") && !type.equals("company")) throw err(422, "地址类型无效");
        if (r.s("firstname").isEmpty()) throw err(422, "请填写联系人");
        if (!r.s("telephone").matches("\\d{6,15}")) throw err(422, "请填写正确的电话");
        if (r.s("address_1").isEmpty()) throw err(422, "请填写详细地址");
        int zone = r.i("zone_id", 0), city = r.i("city_id", 0), county = r.i("county_id", 0);
        if (!st.zones.containsKey(zone) || !Integer.valueOf(zone).equals(st.parentOf.get(city))
                || !Integer.valueOf(city).equals(st.parentOf.get(county))) throw err(422, "请选择正确的所在地区");
        a.type = type;
        a.firstname = r.s("firstname");
        // a field the request leaves out keeps its value
        a.lastname = r.s("lastname", a.lastname);
        a.telephone = r.s("telephone");
        a.calling_code = r.s("calling_code").isEmpty() ? "86" : r.s("calling_code");
        a.address_1 = r.s("address_1");
        a.address_2 = r.s("address_2", a.address_2);
        a.postcode = r.s("postcode", a.postcode);
        a.city = r.s("city", a.city);
        a.custom_field = r.s("custom_field", a.custom_field);
        a.label = r.s("label", a.label);
        a.country_id = st.parentOf.get(zone);
        a.zone_id = zone;
        a.city_id = city;
        a.county_id = county;
        boolean first = true;
        for (Store.Address b : st.seed.addresses)
            if (b != a && b.customer_id == a.customer_id && b.type.equals(type)) first = false;
        a.is_default = r.i("default", 0) == 1 || first;
        if (a.is_default)
            for (Store.Address b : st.seed.addresses)
                if (b != a && b.customer_id == a.customer_id && b.type.equals(type)) b.is_default = false;
    }

    private static final String[] LEVEL_IDS = {"country_id", "zone_id", "city_id", "county_id"};

    static Map<String, Object> region(Store.Node n, int level) {
        List<Object> items = new ArrayList<>();
        for (Store.Node c : n.items) items.add(region(c, level + 1));
        return m(LEVEL_IDS[level], n.id, "id", n.id, "name", n.name, "items", items);
    }

    static String plain(String name) {
        return name.replaceAll("(特别行政区|壮族自治区|回族自治区|维吾尔自治区|自治区|自治州|地区|省|市|区|县)$", "").trim();
    }

    // Metres between two points on the earth (haversine).
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double k = Math.PI / 180, a = Math.pow(Math.sin((lat2 - lat1) * k / 2), 2)
                + Math.cos(lat1 * k) * Math.cos(lat2 * k) * Math.pow(Math.sin((lng2 - lng1) * k / 2), 2);
        return 12742000 * Math.asin(Math.sqrt(a));
    }

    static Store.Node match(Collection<Store.Node> nodes, String name, int parent, Store st) {
        String want = plain(name);
        if (want.isEmpty()) return null;
        for (Store.Node n : nodes) if (n.name.equals(name)) return n;
        for (Store.Node n : nodes) {
            String have = plain(n.name);
            if (!have.isEmpty() && (have.contains(want) || want.contains(have))) return n;
        }
        return null;
    }

    static String couponState(Store st, Store.CustomerCoupon cc) {
        if (cc.order_id > 0) return "used";
        return st.coupon(cc.coupon_id).date_end.compareTo(Store.today()) < 0 ? "expired" : "active";
    }

    static Map<String, Object> couponBean(ShopServer s, ShopServer.Req r, Store.Coupon c, Store.CustomerCoupon cc, double discount) {
        boolean rate = "discount".equals(c.type);
        List<Object> brands = new ArrayList<>();
        for (int id : c.manufacturer_ids) brands.add(m("name", s.store.manufacturers.get(id).name));
        String amount = rate ? (c.value % 10 == 0 ? String.valueOf((int) c.value / 10) : String.valueOf(c.value / 10)) + "折" : r.money(c.value);
        return m("coupon_id", c.coupon_id, "coupon_consumer_id", cc == null ? "" : String.valueOf(cc.coupon_consumer_id),
                "name", c.name, "condition", c.threshold > 0 ? "满" + r.money(c.threshold) + "可用" : "无门槛",
                "active_date", c.date_start + " 至 " + c.date_end, "date_start", c.date_start, "date_end", c.date_end,
                "number", amount, "is_discount", rate, "type_text", rate ? "折扣券" : "抵扣券", "type", rate ? "折扣券" : "抵扣券",
                "discount", (int) c.value, "discount_format", amount,
                "discount_text", (c.threshold > 0 ? "满" + r.money(c.threshold) : "无门槛") + (rate ? "打" + amount : "减" + amount),
                "cart_discount_format", r.money(discount), "manufacturers", brands, "can_take", false);
    }

    static String promotionText(ShopServer s, ShopServer.Req r, Store.Promotion pr) {
        if ("sale".equals(pr.type)) return "满" + r.money(pr.threshold) + "减" + r.money(pr.value);
        Store.Product g = s.store.products.get(pr.gift_product_id);
        return "满" + r.money(pr.threshold) + "送" + (g == null ? "赠品" : g.name);
    }

    // Lines of the user's shipped or completed orders, with or without a review: {order, line}.
    static List<Object[]> orderProducts(Store st, Store.User u, boolean reviewed) {
        List<Object[]> list = new ArrayList<>();
        for (Store.Order o : st.orders) {
            if (o.customer_id != u.customer_id || !(o.status.equals("shipped") || o.status.equals("completed"))) continue;
            for (Store.OrderLine l : o.lines) {
                boolean has = false;
                for (Store.Review rv : st.seed.reviews) if (rv.order_product_id == l.order_product_id) has = true;
                if (has == reviewed && l.type.isEmpty()) list.add(new Object[]{o, l});
            }
        }
        return list;
    }

    static Store.Quotation ownQuotation(Store st, ShopServer.Req r) {
        Store.User u = r.need();
        for (Store.Quotation q : st.quotations)
            if (String.valueOf(q.customer_quotation_id).equals(r.vars.get("id")) && q.customer_id == u.customer_id) return q;
        throw err(404, "报价单不存在");
    }

    static Map<String, Object> quotation(ShopServer s, ShopServer.Req r, Store.Quotation q) {
        Store st = s.store;
        List<Object> lines = new ArrayList<>();
        double total = 0;
        int quantity = 0;
        for (Store.OrderLine l : q.lines) {
            Store.Product p = st.products.get(l.product_id);
            int inCart = 0;
            for (Store.CartLine c : st.cart) if (c.owner.equals(r.owner()) && c.product_id == l.product_id) inCart += c.quantity;
            lines.add(m("customer_quotation_product_id", l.order_product_id, "customer_quotation_id", q.customer_quotation_id,
                    "product_id", l.product_id, "name", l.name, "sku", l.sku, "model", l.model, "manufacturer_id", p.manufacturer_id,
                    "manufacturer_name", st.manufacturers.get(p.manufacturer_id).name, "price", String.valueOf(l.price),
                    "price_format", r.money(l.price), "uom", p.uom_name, "cart_quantity", inCart, "quantity", l.quantity,
                    "enroute_quantity", p.enroute_quantity, "arrived_date", p.enroute_date, "minimum", p.minimum, "max", p.quantity,
                    "image", r.img(l.image)));
            total += l.price * l.quantity;
            quantity += l.quantity;
        }
        return m("customer_quotation_id", q.customer_quotation_id, "customer_id", q.customer_id, "name", q.name, "number", q.number,
                "date_added", q.date_added, "date_modified", q.date_modified, "total", total, "total_format", r.money(total),
                "total_quantity", quantity, "products", lines);
    }

    static List<Store.Order> statOrders(Store st, Store.User u, String from, String to) {
        List<Store.Order> list = new ArrayList<>();
        for (Store.Order o : st.orders) {
            if (o.customer_id != u.customer_id || o.recharge_amount > 0 || o.status.equals("unpaid") || o.status.equals("cancelled")) continue;
            String day = o.date_added.substring(0, 10);
            if (!from.isEmpty() && day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0) continue;
            list.add(o);
        }
        return list;
    }

    // {quantity, ordered, shipped, unshipped, returned} of one order line.
    static double[] figures(Store.Order o, Store.OrderLine l) {
        int shipped = 0;
        for (Store.Pack p : o.packages) shipped += p.lines.getOrDefault(l.order_product_id, 0);
        return new double[]{l.quantity, l.price * l.quantity, l.price * shipped, l.price * (l.quantity - shipped), l.price * l.returned};
    }

    static String percent(double part, double all) {
        return all == 0 ? "0.0" : String.format(Locale.US, "%.1f", part * 100 / all);
    }

    static Map<String, Object> stats(ShopServer s, ShopServer.Req r, boolean byBrand, int brand) {
        Store st = s.store;
        Store.User u = r.need();
        String to = r.s("date_end").isEmpty() ? Store.today() : r.s("date_end");
        String from = r.s("date_start").isEmpty() ? new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 365 * 86400_000L)) : r.s("date_start");
        if (from.compareTo(to) > 0) throw err(422, "开始日期不能晚于结束日期");
        Map<Integer, double[]> rows = new LinkedHashMap<>();
        double all = 0;
        for (Store.Order o : statOrders(st, u, from, to))
            for (Store.OrderLine l : o.lines) {
                Store.Product p = st.products.get(l.product_id);
                if (brand > 0 && p.manufacturer_id != brand) continue;
                double[] f = figures(o, l), row = rows.computeIfAbsent(byBrand ? p.manufacturer_id : p.product_id, k -> new double[5]);
                for (int i = 0; i < 5; i++) row[i] += f[i];
                all += f[1];
            }
        List<Map.Entry<Integer, double[]>> sorted = new ArrayList<>(rows.entrySet());
        sorted.sort((a, b) -> Double.compare(b.getValue()[1], a.getValue()[1]));
        List<Object> data = new ArrayList<>();
        for (Map.Entry<Integer, double[]> e : sorted) {
            double[] f = e.getValue();
            String name, image;
            int brandId;
            if (byBrand) {
                Store.Manufacturer mf = st.manufacturers.get(e.getKey());
                name = mf.name;
                image = mf.image;
                brandId = mf.manufacturer_id;
            } else {
                Store.Product p = st.products.get(e.getKey());
                name = p.name;
                image = p.images.get(0);
                brandId = p.manufacturer_id;
            }
            data.add(m("manufacturer_id", brandId, "product_id", byBrand ? 0 : e.getKey(), "name", name, "image", r.img(image),
                    "order_product_count", (int) f[0], "order_total", r.money(f[1]), "shipped_order_total", r.money(f[2]),
                    "unshipped_order_total", r.money(f[3]), "return_total", r.money(f[4]), "ratio_label", percent(f[1], all),
                    "ratio_format", percent(f[1], all) + "%"));
        }
        return m("date_start", from, "date_end", to, "data", CatalogApi.page(r, data));
    }

    static Store.User creditUser(ShopServer.Req r) {
        Store.User u = r.need();
        if (u.credit_limit <= 0) throw err(403, "您尚未开通账期");
        return u;
    }

    static Map<String, Object> creditHeader(ShopServer s, ShopServer.Req r, Store.User u) {
        double used = s.store.creditUsed(u.customer_id);
        // active is the rated limit (额定额度), total what is left of it (额度余额)
        return m("active", r.money(u.credit_limit), "used", r.money(used), "freeze", r.money(u.credit_frozen),
                "total", r.money(u.credit_limit - used - u.credit_frozen), "circle", u.credit_circle);
    }

    static double billTotal(Store st, Store.SeedBill b) {
        double total = 0;
        for (int id : b.order_ids) {
            Store.Order o = st.order(id);
            if (o != null) total += o.total - st.returnedValue(o);
        }
        return total;
    }

    // The current bill holds unsettled credit orders of earlier months; the next bill those of this month.
    static Map<String, Object> creditList(ShopServer s, ShopServer.Req r, boolean current) {
        Store st = s.store;
        Store.User u = creditUser(r);
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_MONTH, 1);
        String monthStart = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        List<Object> bills = new ArrayList<>();
        double amount = 0;
        for (Store.Order o : st.orders) {
            if (o.customer_id != u.customer_id || !o.payment_code.equals("credit") || o.status.equals("cancelled")
                    || o.status.equals("unpaid") || st.settled(o)) continue;
            boolean early = o.date_added.substring(0, 10).compareTo(monthStart) < 0;
            if (early != current) continue;
            double net = o.total - st.returnedValue(o);
            amount += net;
            bills.add(m("order", m("order_id", o.order_id, "number", o.number, "total", r.money(net), "has_return", st.returnedValue(o) > 0)));
        }
        String period = new SimpleDateFormat("yyyyMM").format(current ? new Date(cal.getTimeInMillis() - 86400_000L) : cal.getTime());
        cal.add(Calendar.MONTH, current ? 0 : 1);
        cal.set(Calendar.DAY_OF_MONTH, 10);
        String due = new SimpleDateFormat("yyyy-MM-dd").format(cal.getTime());
        Map<String, Object> bean = creditHeader(s, r, u);
        bean.put("number", bills.isEmpty() ? "" : "CB" + period + u.customer_id);
        bean.put("amount", r.money(amount));
        bean.put("credit_message", bills.isEmpty() ? "本期无待还账单" : "请于" + due + "前还款");
        bean.put("overdue", current && !bills.isEmpty() && Store.today().compareTo(due) > 0);
        bean.put("not_need_pay", bills.isEmpty());
        bean.put("paid_title", bills.isEmpty());
        bean.put("paid_status", false);
        bean.put("bills", bills);
        return bean;
    }

    static Store.User referrer(ShopServer.Req r) {
        Store.User u = r.need();
        if (!u.is_referrer) throw err(403, "您还不是分销商，请联系客服开通");
        return u;
    }

    static double commission(Store st, Store.Order o) {
        if (o.status.equals("unpaid") || o.status.equals("cancelled")) return 0;
        double c = 0;
        for (Store.OrderLine l : o.lines) {
            Store.Product p = st.products.get(l.product_id);
            if (p != null) c += p.commission_rate * l.price * (l.quantity - l.returned);
        }
        return Math.round(c * 100) / 100.0;
    }

    // {settled (completed orders), pending, order count} of a referrer's direct members.
    static double[] commissions(Store st, Store.User u) {
        double[] c = new double[3];
        for (Store.Order o : st.orders) {
            Store.User buyer = st.users.get(o.customer_id);
            if (buyer.referrer_id != u.customer_id) continue;
            double v = commission(st, o);
            if (v <= 0) continue;
            c[o.status.equals("completed") ? 0 : 1] += v;
            c[2]++;
        }
        return c;
    }

    static List<Object> members(ShopServer s, ShopServer.Req r, Store.User u, int level, boolean teamOnly) {
        Store st = s.store;
        List<Object> list = new ArrayList<>();
        for (Store.User x : st.users.values()) {
            Store.User ref = st.users.get(x.referrer_id);
            boolean direct = x.referrer_id == u.customer_id;
            boolean indirect = ref != null && ref.referrer_id == u.customer_id;
            if (!(level == 2 ? indirect : direct) || teamOnly && !x.is_referrer) continue;
            int count = 0;
            double total = 0;
            for (Store.Order o : st.orders)
                if (o.customer_id == x.customer_id && !o.status.equals("unpaid") && !o.status.equals("cancelled")) {
                    count++;
                    total += o.total;
                }
            String phone = x.telephone.substring(0, 3) + "****" + x.telephone.substring(x.telephone.length() - 4);
            list.add(m("customer_id", x.customer_id, "firstname", x.firstname, "telephone", phone, "avatar", x.avatar,
                    "date_added", x.created_at, "order_count", count, "order_total", r.money(total)));
        }
        return list;
    }

    static Map<String, Object> chat(Store st, Store.ChatMessage c, Store.User me) {
        Store.User from = st.users.get(c.from_id);
        return m("id", c.id, "from_customer_id", c.from_id, "to_customer_id", c.to_id, "firstname", from.firstname,
                "avatar", from.avatar, "text", c.text, "created_at", c.created_at, "self", c.from_id == me.customer_id);
    }
}

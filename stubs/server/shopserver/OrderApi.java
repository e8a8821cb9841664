// Stand-in for the app's shop backend: cart, checkout, payment, orders, packages and returns.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;

import static shopserver.ShopServer.err;
import static shopserver.ShopServer.m;

public class OrderApi {

    // A priced line of a checkout: a cart line or an order line to be.
    static class Line {
        Store.Product p;
        int quantity, cartId;
        double price;
        String option = "", label = "";
    }

    // The checkout figures for the current choices.
    static class Calc {
        List<Line> lines = new ArrayList<>();
        List<Object[]> totals = new ArrayList<>();
        double subtotal, total;
        int rewardMax;  // the most points this order can use
        Store.Bargain bargain;
        Store.GroupBuy group;
        boolean groupBuying, newGroup;
    }

    static void register(ShopServer s) {
        Store st = s.store;

        s.on("GET", "carts", r -> cart(s, r));

        s.on("POST", "carts", r -> {
            Store.Product p = CatalogApi.product(st, r.i("product_id", 0));
            if (!CatalogApi.branchAvailable(st, r)) throw err(422, "本区域无服务商");
            int qty = r.i("quantity", 1);
            String[] option = parseOption(p, r.p("option"));
            boolean buyNow = r.i("buy_now", 0) == 1;
            Store.CartLine line = sameLine(st, r.owner(), p.product_id, option[0]);
            int total = buyNow || line == null ? qty : line.quantity + qty;
            checkQuantity(p, total);
            if (line == null) {
                line = new Store.CartLine();
                line.cart_id = st.id();
                line.owner = r.owner();
                line.product_id = p.product_id;
                line.option = option[0];
                line.option_label = option[1];
                st.cart.add(line);
            }
            line.quantity = total;
            line.selected = true;
            // Buy now: the next checkout holds just this line.
            if (buyNow) for (Store.CartLine l : st.cart) if (l.owner.equals(r.owner()) && l != line) l.selected = false;
            return m("total_quantity", cartQuantity(st, r.owner()), "message", "已加入购物车");
        });

        s.on("PUT", "carts/{id}", r -> {
            Store.CartLine line = ownLine(st, r, r.var("id"));
            checkQuantity(st.products.get(line.product_id), r.i("quantity", 0));
            line.quantity = r.i("quantity", 0);
            return cart(s, r);
        });

        s.on("PUT", "carts/select", r -> {
            for (int id : CatalogApi.idList(r.s("cart_ids"))) ownLine(st, r, id).selected = true;
            return cart(s, r);
        });

        s.on("PUT", "carts/unselect", r -> {
            for (int id : CatalogApi.idList(r.s("cart_ids"))) ownLine(st, r, id).selected = false;
            return cart(s, r);
        });

        s.on("POST", "carts/batch_destroy", r -> {
            for (int id : CatalogApi.idList(r.s("cart_ids"))) st.cart.remove(ownLine(st, r, id));
            Map<String, Object> bean = cart(s, r);
            bean.put("message", "已删除");
            return bean;
        });

        s.on("GET", "checkout", r -> checkoutBean(s, r, calc(s, r)));

        s.on("PUT", "checkout", r -> {
            update(s, r, r.s("type"), r.p("value") == null ? "" : r.p("value"));
            return checkoutBean(s, r, calc(s, r));
        });

        s.on("PUT", "checkout_multi", r -> {
            if (r.json == null || !r.json.isJsonObject()) throw err(422, "参数错误");
            for (JsonElement e : r.json.getAsJsonObject().getAsJsonArray("data")) {
                JsonObject o = e.getAsJsonObject();
                String type = o.get("type").getAsString();
                if (type.equals("group_buying")) r.query.put("group_buying", List.of(o.get("value").getAsString()));
                else if (type.equals("bargain_id")) r.query.put("bargain_id", List.of(o.get("value").getAsString()));
                else update(s, r, type, o.get("value").getAsString());
            }
            return checkoutBean(s, r, calc(s, r));
        });

        s.on("POST", "checkout/confirm", r -> confirm(s, r));

        s.on("GET", "orders", r -> {
            Store.User u = r.need();
            expireUnpaid(s);
            String status = r.s("status"), keyword = r.s("keyword").toLowerCase();
            List<Object> list = new ArrayList<>();
            List<Store.Order> newest = new ArrayList<>(st.orders);
            newest.sort((a, b) -> Long.compare(b.created, a.created));
            for (Store.Order o : newest) {
                if (o.customer_id != u.customer_id || !status.isEmpty() && !status.equals(o.status)
                        && !(status.equals("paid") && o.status.equals("credit_paid"))) continue;
                if (!keyword.isEmpty()) {
                    boolean hit = o.number.toLowerCase().contains(keyword);
                    for (Store.OrderLine l : o.lines) hit |= l.name.toLowerCase().contains(keyword);
                    if (!hit) continue;
                }
                list.add(orderSummary(s, r, o));
            }
            return m("data", CatalogApi.page(r, list));
        });

        s.on("GET", "orders/{id}", r -> orderDetail(s, r, own(s, r, r.var("id"))));

        s.on("POST", "orders/{id}/cancel", r -> {
            Store.Order o = own(s, r, r.var("id"));
            if (!o.status.equals("unpaid")) throw err(422, "订单当前状态不能取消");
            boolean known = false;
            for (JsonElement e : st.seed.base.getAsJsonArray("cancel_order_reason"))
                if (e.getAsJsonObject().get("code").getAsString().equals(r.s("reason"))) known = true;
            if (!known) throw err(422, "请选择取消原因");
            o.cancel_reason = r.s("reason");
            cancel(s, o, r.i("back_to_cart", 1) == 1);
            return m("message", "订单已取消");
        });

        s.on("POST", "orders/{id}/reorder", r -> {
            Store.Order o = own(s, r, r.var("id"));
            int only = r.i("order_product_id", 0);
            int added = 0;
            for (Store.CartLine l : st.cart) if (l.owner.equals(r.owner())) l.selected = false;
            for (Store.OrderLine ol : o.lines) {
                if (!ol.type.isEmpty() || only > 0 && ol.order_product_id != only) continue;
                Store.Product p = st.products.get(ol.product_id);
                if (p == null || p.quantity <= 0) continue;
                Store.CartLine line = sameLine(st, r.owner(), p.product_id, ol.option);
                if (line == null) {
                    line = new Store.CartLine();
                    line.cart_id = st.id();
                    line.owner = r.owner();
                    line.product_id = p.product_id;
                    line.option = ol.option;
                    line.option_label = ol.option_label;
                    st.cart.add(line);
                }
                line.quantity = Math.min(p.quantity, Math.max(p.minimum, line.quantity + ol.quantity));
                line.selected = true;
                added++;
            }
            if (added == 0) throw err(422, "商品已下架或缺货");
            return m("message", "已加入购物车");
        });

        s.on("POST", "orders/{id}/pay", r -> {
            Store.Order o = own(s, r, r.var("id"));
            expireUnpaid(s);
            if (!o.status.equals("unpaid")) throw err(422, "订单已" + statusName(o.status));
            return paymentInfo(s, r, o);
        });

        s.on("POST", "orders/{id}/complete", r -> {
            Store.Order o = own(s, r, r.var("id"));
            if (!o.status.equals("shipped") && !o.status.equals("part_cancelled")) throw err(422, "订单尚未发货");
            o.status = "completed";
            for (Store.Pack p : o.packages) p.status = "received";
            return m("message", "已确认收货");
        });

        s.on("GET", "packages/{id}", r -> {
            Store.User u = r.need();
            for (Store.Order o : st.orders)
                for (Store.Pack p : o.packages)
                    if (p.order_package_id == r.var("id") && o.customer_id == u.customer_id) return m("package", packageBean(s, r, o, p));
            throw err(404, "包裹不存在");
        });

        // A saved card is charged through the card gateway's stand-in (stripeChargePaid), which declines unless a test sets it.
        s.on("POST", "callbacks/stripe", r -> {
            Store.Order o = own(s, r, r.i("order_id", 0));
            if (!o.status.equals("unpaid")) return m("message", "订单已支付");
            if (r.user.stripe_cards.stream().noneMatch(c -> c.stripe_card_id.equals(r.s("card")))) throw err(422, "银行卡无效");
            if (!s.stripeChargePaid) throw err(422, "银行卡支付被拒绝");
            paid(s, o);
            return m("message", "支付成功");
        });

        s.on("GET", "account/me/stripe_cards", r -> m("cards", r.need().stripe_cards));

        s.on("POST", "order_returns", r -> {
            Store.User u = r.need();
            Store.Order order = null;
            Store.OrderLine line = null;
            for (Store.Order o : st.orders)
                for (Store.OrderLine l : o.lines)
                    if (l.order_product_id == r.i("order_product_id", 0) && o.customer_id == u.customer_id) {
                        order = o;
                        line = l;
                    }
            if (line == null) throw err(404, "订单商品不存在");
            if (order.status.equals("unpaid") || order.status.equals("cancelled")) throw err(422, "该订单不能申请退货");
            int qty = r.i("quantity", 0);
            if (qty < 1 || qty > line.quantity - line.returned) throw err(422, "退货数量无效");
            boolean reason = false;
            for (JsonObject o : st.seed.return_reasons) if (o.get("return_reason_id").getAsInt() == r.i("return_reason_id", 0)) reason = true;
            if (!reason) throw err(422, "请选择退货原因");
            if (!r.s("telephone").matches("1\\d{10}")) throw err(422, "手机号格式不正确");
            Store.Rma x = new Store.Rma();
            x.id = st.id();
            x.number = "R" + System.currentTimeMillis() % 100000000 + x.id;
            x.customer_id = u.customer_id;
            x.order_id = order.order_id;
            x.order_product_id = line.order_product_id;
            x.quantity = qty;
            x.return_reason_id = r.i("return_reason_id", 0);
            x.opened = r.i("opened", 0);
            x.telephone = r.s("telephone");
            x.comment = r.s("comment");
            x.created_at = Store.now();
            Store.Message msg = new Store.Message();
            msg.id = st.id();
            msg.title = "退货申请已提交，等待审核";
            msg.content = line.name + " × " + qty;
            msg.created_at = x.created_at;
            x.messages.add(msg);
            line.returned += qty;
            st.rmas.add(x);
            return m("message", "退货申请已提交", "rma_id", x.id);
        });

        s.on("GET", "rmas", r -> {
            Store.User u = r.need();
            String type = r.s("type"), keyword = r.s("keyword").toLowerCase();
            List<Object> list = new ArrayList<>();
            for (int i = st.rmas.size() - 1; i >= 0; i--) {
                Store.Rma x = st.rmas.get(i);
                if (x.customer_id != u.customer_id || !type.isEmpty() && !type.equals(x.type)) continue;
                Store.OrderLine l = orderLine(st, x.order_product_id);
                if (!keyword.isEmpty() && !x.number.toLowerCase().contains(keyword) && !l.name.toLowerCase().contains(keyword)) continue;
                list.add(rmaBean(r, x, l));
            }
            return m("data", CatalogApi.page(r, list));
        });

        s.on("GET", "rmas/{id}", r -> {
            Store.User u = r.need();
            for (Store.Rma x : st.rmas) {
                if (x.id != r.var("id") || x.customer_id != u.customer_id) continue;
                Map<String, Object> bean = rmaBean(r, x, orderLine(st, x.order_product_id));
                List<Object> msgs = new ArrayList<>();
                for (Store.Message msg : x.messages) msgs.add(m("id", msg.id, "title", msg.title, "updated_at", msg.created_at));
                bean.put("messages", msgs);
                return bean;
            }
            throw err(404, "售后单不存在");
        });
    }

    // ---- cart ----

    static Store.CartLine sameLine(Store st, String owner, int productId, String option) {
        for (Store.CartLine l : st.cart)
            if (l.owner.equals(owner) && l.product_id == productId && l.option.equals(option)) return l;
        return null;
    }

    static Store.CartLine ownLine(Store st, ShopServer.Req r, int id) {
        for (Store.CartLine l : st.cart) if (l.cart_id == id && l.owner.equals(r.owner())) return l;
        throw err(404, "购物车商品不存在");
    }

    static void checkQuantity(Store.Product p, int qty) {
        if (qty < Math.max(1, p.minimum)) throw err(422, "最少购买" + Math.max(1, p.minimum) + p.uom_name);
        if (qty > p.quantity) throw err(422, p.quantity == 0 ? "商品已售罄" : "库存不足，最多可购买" + p.quantity + p.uom_name);
    }

    static long cartQuantity(Store st, String owner) {
        long n = 0;
        for (Store.CartLine l : st.cart) if (l.owner.equals(owner)) n += l.quantity;
        return n;
    }

    // The option string "{"id":"value",...}" (a value may be a list); answers {normalised option, label}.
    static String[] parseOption(Store.Product p, String text) {
        Map<Integer, List<Integer>> chosen = new TreeMap<>();
        if (text != null && !text.trim().isEmpty() && !text.trim().equals("{}")) {
            JsonObject o;
            try {
                o = JsonParser.parseString(text).getAsJsonObject();
            } catch (RuntimeException e) {
                throw err(422, "商品选项无效");
            }
            for (Map.Entry<String, JsonElement> e : o.entrySet()) {
                List<Integer> values = new ArrayList<>();
                if (e.getValue().isJsonArray()) for (JsonElement v : e.getValue().getAsJsonArray()) values.add(v.getAsInt());
                else values.add(e.getValue().getAsInt());
                chosen.put(Integer.parseInt(e.getKey()), values);
            }
        }
        StringBuilder label = new StringBuilder();
        for (Store.Option opt : p.options) {
            List<Integer> values = chosen.remove(opt.product_option_id);
            if (values == null || values.isEmpty()) {
                if (opt.required) throw err(422, "请选择" + opt.name);
                continue;
            }
            for (int v : values) {
                Store.OptionValue ov = null;
                for (Store.OptionValue x : opt.values) if (x.product_option_value_id == v) ov = x;
                if (ov == null) throw err(422, "商品选项无效");
                label.append(label.length() == 0 ? "" : " ").append(ov.name);
            }
        }
        if (!chosen.isEmpty()) throw err(422, "商品选项无效");
        String norm = text == null || text.trim().equals("{}") ? "" : new com.google.gson.Gson().toJson(JsonParser.parseString(text));
        return new String[]{norm, label.toString()};
    }

    static double optionPrice(Store.Product p, String option) {
        double add = 0;
        if (option.isEmpty()) return 0;
        JsonObject o = JsonParser.parseString(option).getAsJsonObject();
        for (Store.Option opt : p.options) {
            JsonElement v = o.get(String.valueOf(opt.product_option_id));
            if (v == null) continue;
            List<Integer> ids = new ArrayList<>();
            if (v.isJsonArray()) for (JsonElement x : v.getAsJsonArray()) ids.add(x.getAsInt());
            else ids.add(v.getAsInt());
            for (Store.OptionValue ov : opt.values) if (ids.contains(ov.product_option_value_id)) add += ov.price;
        }
        return add;
    }

    static double linePrice(Store st, Store.CartLine l) {
        Store.Product p = st.products.get(l.product_id);
        return CatalogApi.unitPrice(st, p, l.quantity) + optionPrice(p, l.option);
    }

    static Map<String, Object> giftLine(ShopServer.Req r, Store st, int productId, int qty, String type) {
        Store.Product g = st.products.get(productId);
        return m("cart_id", 0, "product_id", productId, "name", g.name, "image", r.img(g.images.get(0)), "sku", g.sku,
                "model", g.model, "option_label", "", "price_format", r.money(0), "quantity", qty, "minimum", 0, "selected", false,
                "type", type, "gifts", null, "suites", new ArrayList<>(), "marketing_discount_id", 0, "gift_promotion", null, "inventory", null);
    }

    // Spend-threshold promotions on the given lines: {promotion, amount spent on its products}.
    static List<Object[]> promotionProgress(Store st, List<Line> lines) {
        List<Object[]> list = new ArrayList<>();
        for (Store.Promotion pr : st.seed.promotions) {
            double spent = 0;
            boolean any = false;
            for (Line l : lines)
                if (pr.product_ids.contains(l.p.product_id)) {
                    spent += l.price * l.quantity;
                    any = true;
                }
            if (any) list.add(new Object[]{pr, spent});
        }
        return list;
    }

    static List<Line> cartLines(Store st, String owner, boolean selectedOnly) {
        List<Line> lines = new ArrayList<>();
        for (Store.CartLine c : st.cart) {
            if (!c.owner.equals(owner) || selectedOnly && !c.selected) continue;
            Line l = new Line();
            l.p = st.products.get(c.product_id);
            l.quantity = c.quantity;
            l.cartId = c.cart_id;
            l.price = linePrice(st, c);
            l.option = c.option;
            l.label = c.option_label;
            lines.add(l);
        }
        return lines;
    }

    static Map<String, Object> cart(ShopServer s, ShopServer.Req r) {
        Store st = s.store;
        List<Object> products = new ArrayList<>();
        List<Line> selected = cartLines(st, r.owner(), true);
        List<Object[]> progress = promotionProgress(st, cartLines(st, r.owner(), false));
        double total = 0;
        for (Store.CartLine c : st.cart) {
            if (!c.owner.equals(r.owner())) continue;
            Store.Product p = st.products.get(c.product_id);
            double price = linePrice(st, c);
            int promo = 0;
            for (Object[] pg : progress) if (((Store.Promotion) pg[0]).product_ids.contains(p.product_id)) promo = ((Store.Promotion) pg[0]).id;
            List<Object> gifts = new ArrayList<>();
            if (p.gift != null) gifts.add(m("name", p.gift.name));
            products.add(m("cart_id", c.cart_id, "product_id", p.product_id, "name", p.name, "image", r.img(p.images.get(0)),
                    "sku", p.sku, "model", p.model, "option_label", c.option_label, "price", price, "price_format", r.money(price),
                    "total_format", r.money(price * c.quantity), "quantity", c.quantity, "minimum", p.minimum, "selected", c.selected,
                    "type", "", "gifts", gifts, "suites", new ArrayList<>(), "marketing_discount_id", promo,
                    "gift_promotion", CatalogApi.giftPromotion(st, p), "inventory", CatalogApi.inventory(st, r, p)));
            if (c.selected) total += price * c.quantity;
            if (p.gift != null && c.quantity >= p.gift.buy_quantity && st.products.containsKey(p.gift.gift_product_id))
                products.add(giftLine(r, st, p.gift.gift_product_id, c.quantity / p.gift.buy_quantity * p.gift.gift_quantity, "product_gift"));
        }
        List<Object> attention = new ArrayList<>();
        for (Object[] pg : promotionProgress(st, selected)) {
            Store.Promotion pr = (Store.Promotion) pg[0];
            double spent = (double) pg[1];
            boolean reached = spent >= pr.threshold;
            if (reached && "sale".equals(pr.type)) total -= pr.value;
            if (reached && "gift".equals(pr.type) && st.products.containsKey(pr.gift_product_id))
                products.add(giftLine(r, st, pr.gift_product_id, 1, "order_gift"));
            attention.add(m("id", pr.id, "reached", reached, "text", reached ? "已满足：" + MeApi.promotionText(s, r, pr)
                    : MeApi.promotionText(s, r, pr) + "，还差" + r.money(pr.threshold - spent)));
        }
        return m("product_groups", products.isEmpty() ? List.of() : List.of(m("seller", null, "products", products)), "marketing_discount_attention", attention,
                "total_price_format", r.money(Math.max(0, total)), "total_quantity", cartQuantity(st, r.owner()));
    }

    // ---- checkout ----

    static Store.Session session(Store st, Store.User u) {
        Store.Session ses = st.checkout.get("u" + u.customer_id);
        if (ses == null) {
            ses = new Store.Session();
            for (Store.Address a : st.seed.addresses) {
                if (a.customer_id != u.customer_id) continue;
                if (a.type.equals("person") && (ses.shipping_address_id == 0 || a.is_default)) ses.shipping_address_id = a.address_id;
                if (a.type.equals("company") && (ses.payment_address_id == 0 || a.is_default)) ses.payment_address_id = a.address_id;
            }
            ses.shipping = st.seed.shipping_methods.get(0).code;
            ses.payment = st.seed.payment_methods.get(0).code;
            st.checkout.put("u" + u.customer_id, ses);
        }
        return ses;
    }

    static void update(ShopServer s, ShopServer.Req r, String type, String value) {
        Store st = s.store;
        Store.User u = r.need();
        Store.Session ses = session(st, u);
        switch (type) {
            case "shipping_address":
            case "payment_address": {
                Store.Address a = st.address(num(value));
                String want = type.equals("shipping_address") ? "person" : "company";
                if (a == null || a.customer_id != u.customer_id || !a.type.equals(want)) throw err(422, "地址无效");
                if (type.equals("shipping_address")) {
                    ses.shipping_address_id = a.address_id;
                    ses.pickup_id = 0;
                } else ses.payment_address_id = a.address_id;
                break;
            }
            case "pickup":
                if (st.pickup(num(value)) == null) throw err(422, "自提点无效");
                ses.pickup_id = num(value);
                break;
            case "shipping":
                if (st.method(st.seed.shipping_methods, value) == null) throw err(422, "配送方式无效");
                ses.shipping = value;
                ses.pickup_id = 0;
                break;
            case "seller_shipping": {
                JsonObject o = JsonParser.parseString(value).getAsJsonObject();
                int id = o.get("shipping_cost_id").getAsInt();
                Store.Seller sl = seller(st, o.get("seller_id").getAsInt());
                if (sl == null || id < 1 || id > sl.shipping_methods.size()) throw err(422, "配送方式无效");
                ses.seller_shipping.put(sl.seller_id, id);
                break;
            }
            case "payment":
                if (st.method(st.seed.payment_methods, value) == null || value.equals("credit") && u.credit_limit <= 0)
                    throw err(422, "支付方式无效");
                ses.payment = value;
                break;
            case "coupon":
                if (value.isEmpty()) ses.coupon_consumer_id = 0;
                else {
                    Store.CustomerCoupon cc = st.customerCoupon(num(value));
                    if (cc == null || cc.customer_id != u.customer_id || !"active".equals(MeApi.couponState(st, cc)))
                        throw err(422, "优惠券不可用");
                    ses.coupon_consumer_id = cc.coupon_consumer_id;
                }
                break;
            case "comment":
                if (value.length() > 200) throw err(422, "备注最多200字");
                ses.comment = value;
                break;
            case "credit": {
                double amount = value.isEmpty() ? 0 : Double.parseDouble(value);
                if (amount < 0 || amount > st.balance(u.customer_id)) throw err(422, "余额不足");
                ses.credit = amount;
                break;
            }
            case "reward": {
                int points = num(value);
                if (points < 0 || points > u.points) throw err(422, "积分不足");
                ses.reward = points;
                break;
            }
            case "voucher_code":
                if (!value.isEmpty()) {
                    Store.Voucher v = null;
                    for (Store.Voucher x : st.seed.vouchers) if (x.code.equalsIgnoreCase(value)) v = x;
                    if (v == null || v.used) throw err(422, "礼品卡无效或已使用");
                }
                ses.voucher_code = value;
                break;
            case "hide_logo":
                ses.hide_logo = num(value) == 1 ? 1 : 0;
                break;
            default:
                throw err(422, "未知的结算项: " + type);
        }
    }

    static int num(String v) {
        try {
            return (int) Double.parseDouble(v.trim());
        } catch (RuntimeException e) {
            throw err(422, "参数错误");
        }
    }

    static double discountOf(Store st, Store.Coupon c, List<Line> lines) {
        double eligible = 0;
        for (Line l : lines) if (CatalogApi.couponFits(c, l.p)) eligible += l.price * l.quantity;
        if (eligible <= 0 || eligible < c.threshold) return 0;
        double d = "discount".equals(c.type) ? eligible * (100 - c.value) / 100 : Math.min(c.value, eligible);
        return Math.round(d * 100) / 100.0;
    }

    // Lines and totals of the checkout for the current session.
    static Calc calc(ShopServer s, ShopServer.Req r) {
        Store st = s.store;
        Store.User u = r.need();
        Store.Entity e = st.entity(u);
        if (e == null || !"approved".equals(e.status)) throw err(403, "需要通过企业认证后才能结算");
        Store.Session ses = session(st, u);
        Calc c = new Calc();
        c.lines = cartLines(st, "u" + u.customer_id, true);
        int bargainId = r.i("bargain_id", 0);
        String group = r.p("group_buying");
        if (bargainId > 0) {
            for (Store.Bargain b : st.bargains) if (b.bargain_id == bargainId && b.owner_id == u.customer_id) c.bargain = b;
            if (c.bargain == null || c.bargain.order_id > 0 || c.bargain.expires < System.currentTimeMillis()) throw err(422, "砍价已失效");
            c.lines.removeIf(l -> l.p.product_id != c.bargain.product_id);
            if (c.lines.isEmpty()) throw err(422, "请先将砍价商品加入结算");
            c.lines = new ArrayList<>(c.lines.subList(0, 1));
            c.lines.get(0).quantity = 1;
            c.lines.get(0).price = c.bargain.price;
        } else if (group != null) {
            c.groupBuying = true;
            c.newGroup = group.equals("0") || group.isEmpty();
            if (!c.newGroup) {
                for (Store.GroupBuy g : st.groups) if (String.valueOf(g.id).equals(group)) c.group = g;
                if (c.group == null || c.group.expires < System.currentTimeMillis()) throw err(422, "拼团已结束");
                if (c.group.members.contains(u.customer_id)) throw err(422, "您已参加该拼团");
            }
            c.lines.removeIf(l -> l.p.group_buying == null || c.group != null && l.p.product_id != c.group.product_id);
            if (c.lines.isEmpty()) throw err(422, "请先选择拼团商品");
            for (Line l : c.lines) l.price = l.p.group_buying.price + optionPrice(l.p, l.option);
        }
        if (c.lines.isEmpty()) throw err(422, "请选择要结算的商品");
        for (Line l : c.lines) c.subtotal += l.price * l.quantity;
        c.subtotal = Math.round(c.subtotal * 100) / 100.0;
        double left = c.subtotal;
        c.totals.add(new Object[]{"sub_total", "商品金额", c.subtotal});
        for (Object[] pg : promotionProgress(st, c.lines)) {
            Store.Promotion pr = (Store.Promotion) pg[0];
            if ("sale".equals(pr.type) && (double) pg[1] >= pr.threshold) {
                double d = Math.min(pr.value, left);
                left -= d;
                c.totals.add(new Object[]{"marketing_discount", "满减优惠", -d});
            }
        }
        if (ses.coupon_consumer_id > 0) {
            Store.CustomerCoupon cc = st.customerCoupon(ses.coupon_consumer_id);
            double d = cc == null || !"active".equals(MeApi.couponState(st, cc)) ? 0 : Math.min(left, discountOf(st, st.coupon(cc.coupon_id), c.lines));
            if (d <= 0) ses.coupon_consumer_id = 0;
            else {
                left -= d;
                c.totals.add(new Object[]{"coupon", "优惠券", -d});
            }
        }
        double shipping = 0;
        if (ses.pickup_id == 0) {
            // The shop's own lines take its method; each seller adds its chosen cost.
            Store.Method sm = st.method(st.seed.shipping_methods, ses.shipping);
            if (c.lines.stream().anyMatch(l -> l.p.seller_id == 0)) shipping = sm.free_over > 0 && c.subtotal >= sm.free_over ? 0 : sm.cost;
            for (Store.Seller sl : sellers(st, c)) shipping += sl.shipping_methods.get(ses.seller_shipping.getOrDefault(sl.seller_id, 1) - 1).cost;
        }
        left += shipping;
        c.totals.add(new Object[]{"shipping", ses.pickup_id > 0 ? "自提" : "运费", shipping});
        if (!ses.voucher_code.isEmpty()) {
            for (Store.Voucher v : st.seed.vouchers)
                if (v.code.equalsIgnoreCase(ses.voucher_code) && !v.used) {
                    double d = Math.min(v.amount, left);
                    left -= d;
                    c.totals.add(new Object[]{"voucher", "礼品卡", -d});
                }
        }
        c.rewardMax = (int) Math.min(u.points, Math.ceil(Math.max(0, left) * st.seed.points_per_yuan));
        if (ses.reward > 0) {
            double d = Math.min(left, Math.min(ses.reward, u.points) / (double) st.seed.points_per_yuan);
            left -= d;
            c.totals.add(new Object[]{"reward", "积分抵扣", -d});
        }
        if (ses.credit > 0) {
            double d = Math.min(left, Math.min(ses.credit, st.balance(u.customer_id)));
            left -= d;
            c.totals.add(new Object[]{"credit", "余额抵扣", -d});
        }
        c.total = Math.round(Math.max(0, left) * 100) / 100.0;
        c.totals.add(new Object[]{"tax", "其中税额", Math.round(c.total * st.seed.tax_rate / (1 + st.seed.tax_rate) * 100) / 100.0});
        c.totals.add(new Object[]{"total", "应付总额", c.total});
        return c;
    }

    static Map<String, Object> addressBean(Store st, Store.Address a) {
        if (a == null) return null;
        int country = st.parentOf.getOrDefault(a.zone_id, a.country_id);
        return m("address_id", a.address_id, "type", a.type, "firstname", a.firstname, "lastname", a.lastname,
                "telephone", a.telephone, "calling_code", a.calling_code, "country_id", country, "zone_id", a.zone_id,
                "city_id", a.city_id, "county_id", a.county_id, "country_name", st.regionName(country),
                "zone_name", st.regionName(a.zone_id), "city_name", st.regionName(a.city_id), "county_name", st.regionName(a.county_id),
                "address_1", a.address_1, "address_2", a.address_2, "postcode", a.postcode, "city", a.city,
                "custom_field", a.custom_field, "is_default", a.is_default, "label", a.label);
    }

    static Store.Seller seller(Store st, int id) {
        for (Store.Seller sl : st.seed.sellers) if (sl.seller_id == id) return sl;
        return null;
    }

    // The sellers of the checkout's lines (the shop's own lines have none).
    static List<Store.Seller> sellers(Store st, Calc c) {
        List<Store.Seller> list = new ArrayList<>();
        for (Line l : c.lines) {
            Store.Seller sl = seller(st, l.p.seller_id);
            if (sl != null && !list.contains(sl)) list.add(sl);
        }
        return list;
    }

    static Map<String, Object> checkoutBean(ShopServer s, ShopServer.Req r, Calc c) {
        Store st = s.store;
        Store.User u = r.user;
        Store.Session ses = session(st, u);
        List<Object> products = new ArrayList<>();
        for (Line l : c.lines) {
            List<Object> gifts = new ArrayList<>();
            if (l.p.gift != null) gifts.add(m("name", l.p.gift.name));
            products.add(m("product_id", l.p.product_id, "image", r.img(l.p.images.get(0)), "name", l.p.name,
                    "price_format", r.money(l.price), "quantity", l.quantity, "option_label", l.label, "type", "",
                    "gifts", gifts, "gift_promotion", CatalogApi.giftPromotion(st, l.p), "seller_id", l.p.seller_id));
        }
        List<Object> methods = new ArrayList<>();
        int i = 0;
        for (Store.Method sm : st.seed.shipping_methods) {
            i++;
            double cost = sm.free_over > 0 && c.subtotal >= sm.free_over ? 0 : sm.cost;
            methods.add(m("title", sm.title, "cost_format", r.money(cost), "selected", ses.pickup_id == 0 && sm.code.equals(ses.shipping),
                    "code", sm.code, "seller_id", 0, "shipping_cost_id", i));
        }
        // With sellers in the checkout, lines come grouped: the shop's own first, then each seller's with its costs.
        List<Store.Seller> sellers = sellers(st, c);
        List<Object> groups = new ArrayList<>(), shippings = new ArrayList<>(), own = new ArrayList<>();
        for (int k = 0; k < c.lines.size(); k++) if (c.lines.get(k).p.seller_id == 0) own.add(products.get(k));
        if (!own.isEmpty() || sellers.isEmpty()) {
            groups.add(m("seller", null, "products", own));
            shippings.add(m("seller_id", 0, "methods", methods));
        }
        for (Store.Seller sl : sellers) {
            List<Object> lines = new ArrayList<>(), costs = new ArrayList<>();
            for (int k = 0; k < c.lines.size(); k++) if (c.lines.get(k).p.seller_id == sl.seller_id) lines.add(products.get(k));
            for (int k = 1; k <= sl.shipping_methods.size(); k++)
                costs.add(m("title", sl.shipping_methods.get(k - 1).title, "cost_format", r.money(sl.shipping_methods.get(k - 1).cost),
                        "selected", ses.pickup_id == 0 && k == ses.seller_shipping.getOrDefault(sl.seller_id, 1),
                        "code", null, "seller_id", sl.seller_id, "shipping_cost_id", k));
            groups.add(m("seller", m("seller_id", sl.seller_id, "store_name", sl.store_name, "avatar", ""), "products", lines));
            shippings.add(m("seller_id", sl.seller_id, "store_name", sl.store_name, "methods", costs));
        }
        double balance = st.balance(u.customer_id);
        List<Object> payments = new ArrayList<>();
        String payName = "";
        for (Store.Method pm : st.seed.payment_methods) {
            if (pm.code.equals("credit") && u.credit_limit <= 0) continue;
            double active = pm.code.equals("balance") ? balance
                    : pm.code.equals("credit") ? u.credit_limit - st.creditUsed(u.customer_id) - u.credit_frozen : c.total;
            payments.add(m("code", pm.code, "title", pm.title, "icon", r.img(pm.icon), "total_active", active,
                    "total_active_format", r.money(active)));
            if (pm.code.equals(ses.payment)) payName = pm.title;
        }
        List<Object> totals = new ArrayList<>();
        for (Object[] t : c.totals)
            totals.add(m("code", t[0], "title", t[1], "value", t[2], "value_format", r.money((double) t[2]), "text", r.money((double) t[2])));
        List<Object> valid = new ArrayList<>(), unvalid = new ArrayList<>();
        for (Store.CustomerCoupon cc : st.seed.customer_coupons) {
            if (cc.customer_id != u.customer_id || !"active".equals(MeApi.couponState(st, cc))) continue;
            Store.Coupon cp = st.coupon(cc.coupon_id);
            double d = discountOf(st, cp, c.lines);
            (d > 0 ? valid : unvalid).add(MeApi.couponBean(s, r, cp, cc, d));
        }
        List<Object> pickups = new ArrayList<>();
        for (Store.Pickup p : st.seed.pickups)
            pickups.add(m("pickup_id", p.pickup_id, "name", p.name, "telephone", p.telephone, "address", p.address,
                    "zone_name", st.regionName(p.zone_id), "city_name", st.regionName(p.city_id), "county_name", st.regionName(p.county_id),
                    "selected", p.pickup_id == ses.pickup_id));
        Store.Entity e = st.entity(u);
        Store.Pickup pickup = st.pickup(ses.pickup_id);
        Store.Method sm = st.method(st.seed.shipping_methods, ses.shipping);
        return m("products", sellers.isEmpty() ? products : null, "product_groups", sellers.isEmpty() ? null : groups, "shipping_address", addressBean(st, st.address(ses.shipping_address_id)),
                "payment_address", addressBean(st, st.address(ses.payment_address_id)),
                "shipping_address_id", ses.shipping_address_id, "payment_address_id", ses.payment_address_id,
                "shipping_methods", shippings,
                "shipping_method_name", pickup != null ? "自提：" + pickup.name : sm.title, "shipping", ses.shipping,
                "payment_methods", payments, "payment", ses.payment, "payment_method_name", payName,
                "order_total", c.total, "total_format", r.money(c.total), "order_totals", totals,
                "coupons", m("valid", valid, "unvalid", unvalid), "coupon", ses.coupon_consumer_id == 0 ? "" : String.valueOf(ses.coupon_consumer_id),
                "customer_entity", m("name", e.name, "registry_code", e.registry_code, "zone_name", st.regionName(e.zone_id),
                        "city_name", st.regionName(e.city_id), "country_name", st.regionName(st.parentOf.getOrDefault(e.zone_id, 0)),
                        "address", e.address, "phone", e.phone, "bank_name", e.bank_name, "bank_account", e.bank_account),
                "comment", ses.comment, "hide_logo", ses.hide_logo, "pickups", pickups, "pickup_id", ses.pickup_id,
                "reward", ses.reward, "points", u.points, "reward_max", c.rewardMax, "voucher_code", ses.voucher_code, "credit", ses.credit,
                "balance", balance, "balance_format", r.money(balance));
    }

    static Map<String, Object> confirm(ShopServer s, ShopServer.Req r) {
        Store st = s.store;
        Calc c = calc(s, r);
        Store.User u = r.user;
        Store.Session ses = session(st, u);
        Store.Address ship = st.address(ses.shipping_address_id);
        if (ship == null && ses.pickup_id == 0) throw err(422, "请选择收货地址");
        Store.Address pay = st.address(ses.payment_address_id);
        if (pay == null) throw err(422, "请选择收票地址");
        Store.Method pm = st.method(st.seed.payment_methods, ses.payment);
        if (pm == null) throw err(422, "请选择支付方式");
        if (ses.payment.equals("balance") || ses.payment.equals("credit")) {
            // the password is read from the body only: a URL ends up in logs
            List<String> pwd = r.list("payment_password");
            if (u.pay_password_hash == null || pwd.isEmpty() || !u.pay_password_hash.equals(Store.hash(pwd.get(0).trim())))
                throw err(422, u.pay_password_hash == null ? "请先设置支付密码" : "支付密码错误", "invalid");
            double available = ses.payment.equals("balance") ? st.balance(u.customer_id) - ses.credit
                    : u.credit_limit - st.creditUsed(u.customer_id) - u.credit_frozen;
            if (c.total > available) throw err(422, ses.payment.equals("balance") ? "余额不足" : "账期额度不足", "balance");
        }
        for (Line l : c.lines) checkQuantity(l.p, l.quantity);
        Store.Order o = newOrder(st, u, c, pm, ship, pay);
        o.pickup_id = ses.pickup_id;
        Store.Pickup pickup = st.pickup(ses.pickup_id);
        o.shipping_method = pickup != null ? "自提：" + pickup.name : st.method(st.seed.shipping_methods, ses.shipping).title;
        o.comment = ses.comment;
        o.coupon_consumer_id = ses.coupon_consumer_id;
        if (o.coupon_consumer_id > 0) st.customerCoupon(o.coupon_consumer_id).order_id = o.order_id;
        for (Object[] t : c.totals) {
            if (t[0].equals("voucher")) {
                o.voucher_code = ses.voucher_code;
                for (Store.Voucher v : st.seed.vouchers) if (v.code.equalsIgnoreCase(ses.voucher_code)) v.used = true;
            }
            if (t[0].equals("reward")) {
                o.reward_used = (int) Math.round(-(double) t[2] * st.seed.points_per_yuan);
                u.points -= o.reward_used;
            }
            if (t[0].equals("credit")) {
                o.balance_used = -(double) t[2];
                st.addTransaction(u.customer_id, -o.balance_used, "订单 " + o.number + " 余额抵扣");
            }
        }
        for (Line l : c.lines) {
            l.p.quantity -= l.quantity;
            l.p.sales += l.quantity;
            st.cart.removeIf(x -> x.cart_id == l.cartId);
        }
        if (c.bargain != null) {
            c.bargain.order_id = o.order_id;
            o.type = "bargain";
            o.bargain_id = c.bargain.bargain_id;
        }
        if (c.groupBuying) {
            o.type = "group_buying";
            o.group_id = c.group == null ? 0 : c.group.id;
        }
        st.checkout.remove("u" + u.customer_id);
        if (o.payment_code.equals("balance")) st.addTransaction(u.customer_id, -o.total, "订单 " + o.number + " 余额支付");
        if (o.payment_code.equals("balance") || o.payment_code.equals("credit") || o.total == 0) paid(s, o);
        return paymentInfo(s, r, o);
    }

    static Store.Order newOrder(Store st, Store.User u, Calc c, Store.Method pm, Store.Address ship, Store.Address pay) {
        Store.Order o = new Store.Order();
        o.order_id = st.id();
        o.number = new java.text.SimpleDateFormat("yyyyMMdd").format(new Date()) + o.order_id;
        o.customer_id = u.customer_id;
        o.status = "unpaid";
        o.created = System.currentTimeMillis();
        o.date_added = Store.now();
        o.payment_code = pm.code;
        o.payment_method = pm.title;
        o.shipping_code = st.seed.shipping_methods.get(0).code;
        o.shipping_method = st.seed.shipping_methods.get(0).title;
        o.cancel_out_time = o.created / 1000 + st.seed.order_pay_minutes * 60L;
        o.ship = ship;
        o.pay = pay;
        for (Line l : c.lines) {
            Store.OrderLine ol = new Store.OrderLine();
            ol.order_product_id = st.id();
            ol.product_id = l.p.product_id;
            ol.name = l.p.name;
            ol.sku = l.p.sku;
            ol.model = l.p.model;
            ol.image = l.p.images.get(0);
            ol.option = l.option;
            ol.option_label = l.label;
            ol.price = l.price;
            ol.quantity = l.quantity;
            o.lines.add(ol);
        }
        o.totals = c.totals;
        o.total = c.total;
        st.orders.add(o);
        return o;
    }

    // Builds the seed's orders (with their shipping state) once the store is loaded.
    static void seedOrders(ShopServer s) {
        Store st = s.store;
        for (Store.SeedOrder so : st.seed.orders) {
            Store.User u = st.users.get(so.customer_id);
            Calc c = new Calc();
            for (Store.SeedLine sl : so.lines) {
                Line l = new Line();
                l.p = st.products.get(sl.product_id);
                l.quantity = sl.quantity;
                l.price = CatalogApi.unitPrice(st, l.p, sl.quantity);
                c.subtotal += l.price * l.quantity;
                c.lines.add(l);
            }
            c.total = c.subtotal;
            c.totals.add(new Object[]{"sub_total", "商品金额", c.subtotal});
            c.totals.add(new Object[]{"shipping", "运费", 0.0});
            c.totals.add(new Object[]{"total", "应付总额", c.total});
            Store.Session ses = session(st, u);
            Store.Order o = newOrder(st, u, c, st.method(st.seed.payment_methods, so.payment_code),
                    st.address(ses.shipping_address_id), st.address(ses.payment_address_id));
            st.checkout.remove("u" + u.customer_id);
            o.order_id = so.order_id;
            o.created = System.currentTimeMillis() - so.days_ago * 86400_000L;
            o.date_added = Store.date(o.created);
            o.number = new java.text.SimpleDateFormat("yyyyMMdd").format(new Date(o.created)) + o.order_id;
            o.cancel_out_time = System.currentTimeMillis() / 1000 + st.seed.order_pay_minutes * 60L;
            if (!so.status.equals("unpaid")) paid(s, o);
            if (so.status.equals("shipped") || so.status.equals("completed")) ship(s, o);
            if (so.status.equals("completed")) {
                o.status = "completed";
                for (Store.Pack p : o.packages) p.status = "received";
            }
        }
    }

    // ---- order state changes ----

    static void paid(ShopServer s, Store.Order o) {
        Store st = s.store;
        if (o == null || !o.status.equals("unpaid")) return;
        o.status = o.payment_code.equals("credit") ? "credit_paid" : "paid";
        Store.User u = st.users.get(o.customer_id);
        if (o.recharge_amount > 0) {
            st.addTransaction(o.customer_id, o.recharge_amount, "充值 " + o.number);
            o.status = "completed";
            return;
        }
        for (Store.OrderLine l : o.lines) {
            Store.Product p = st.products.get(l.product_id);
            if (p != null) u.points += p.reward * l.quantity;
        }
        if (o.type.equals("group_buying")) {
            Store.GroupBuy g = null;
            for (Store.GroupBuy x : st.groups) if (x.id == o.group_id) g = x;
            Store.Product p = st.products.get(o.lines.get(0).product_id);
            if (g == null) {
                g = new Store.GroupBuy();
                g.id = st.id();
                g.product_id = p.product_id;
                g.expires = System.currentTimeMillis() + p.group_buying.hours * 3600_000L;
                st.groups.add(g);
                o.group_id = g.id;
            }
            g.members.add(o.customer_id);
            boolean full = g.members.size() >= p.group_buying.size;
            for (Store.Order x : st.orders)
                if (x.group_id == g.id && x.type.equals("group_buying") && !x.status.equals("unpaid") && !x.status.equals("cancelled"))
                    x.status = full ? (x.payment_code.equals("credit") ? "credit_paid" : "paid") : "stay";
        }
    }

    static void ship(ShopServer s, Store.Order o) {
        if (o == null || !(o.status.equals("paid") || o.status.equals("credit_paid"))) return;
        Store.Pack p = new Store.Pack();
        p.order_package_id = s.store.id();
        p.order_id = o.order_id;
        p.number = "P" + o.number + "-" + (o.packages.size() + 1);
        p.ship_date = Store.now();
        p.company_name = "顺丰速运";
        p.tracking_number = "SF" + (1000000000L + p.order_package_id);
        for (Store.OrderLine l : o.lines) {
            int shipped = 0;
            for (Store.Pack x : o.packages) shipped += x.lines.getOrDefault(l.order_product_id, 0);
            if (l.quantity > shipped) p.lines.put(l.order_product_id, l.quantity - shipped);
        }
        p.traces.add(new String[]{Store.now(), "快件已揽收"});
        p.traces.add(new String[]{Store.now(), "快件已发出，运输中"});
        o.packages.add(p);
        o.status = "shipped";
    }

    static void cancel(ShopServer s, Store.Order o, boolean backToCart) {
        Store st = s.store;
        o.status = "cancelled";
        Store.User u = st.users.get(o.customer_id);
        for (Store.OrderLine l : o.lines) {
            Store.Product p = st.products.get(l.product_id);
            if (p == null) continue;
            p.quantity += l.quantity;
            p.sales -= l.quantity;
            if (backToCart && o.recharge_amount == 0) {
                Store.CartLine line = sameLine(st, "u" + u.customer_id, p.product_id, l.option);
                if (line == null) {
                    line = new Store.CartLine();
                    line.cart_id = st.id();
                    line.owner = "u" + u.customer_id;
                    line.product_id = p.product_id;
                    line.option = l.option;
                    line.option_label = l.option_label;
                    st.cart.add(line);
                }
                line.quantity += l.quantity;
            }
        }
        if (o.coupon_consumer_id > 0) st.customerCoupon(o.coupon_consumer_id).order_id = 0;
        for (Store.Voucher v : st.seed.vouchers) if (v.code.equalsIgnoreCase(o.voucher_code)) v.used = false;
        u.points += o.reward_used;
        if (o.balance_used > 0) st.addTransaction(u.customer_id, o.balance_used, "订单 " + o.number + " 取消退回");
        for (Store.Bargain b : st.bargains) if (b.order_id == o.order_id) b.order_id = 0;
    }

    // Unpaid orders past their pay time are cancelled.
    static void expireUnpaid(ShopServer s) {
        long now = System.currentTimeMillis() / 1000;
        for (Store.Order o : s.store.orders) if (o.status.equals("unpaid") && o.cancel_out_time < now) cancel(s, o, false);
    }

    static Store.Order own(ShopServer s, ShopServer.Req r, int id) {
        Store.User u = r.need();
        Store.Order o = s.store.order(id);
        if (o == null || o.customer_id != u.customer_id) throw err(404, "订单不存在");
        return o;
    }

    static Store.OrderLine orderLine(Store st, int orderProductId) {
        for (Store.Order o : st.orders) for (Store.OrderLine l : o.lines) if (l.order_product_id == orderProductId) return l;
        return null;
    }

    static String statusName(String code) {
        switch (code) {
            case "unpaid": return "待付款";
            case "paid": return "待发货";
            case "credit_paid": return "待发货(账期)";
            case "shipped": return "已发货";
            case "part_cancelled": return "部分取消";
            case "completed": return "已完成";
            case "cancelled": return "已取消";
            case "stay": return "待成团";
            default: return code;
        }
    }

    static String addressText(Store st, Store.Address a) {
        if (a == null) return "";
        return st.regionName(a.zone_id) + st.regionName(a.city_id) + st.regionName(a.county_id) + a.address_1;
    }

    static Map<String, Object> paymentInfo(ShopServer s, ShopServer.Req r, Store.Order o) {
        Store st = s.store;
        Store.User u = st.users.get(o.customer_id);
        JsonObject co = st.seed.company;
        return m("order_id", o.order_id, "number", o.number, "payment_code", o.payment_code, "payment_method", o.payment_method,
                "total_format", r.money(o.total), "date_added", o.date_added, "status", o.status,
                "shipping_username", o.ship == null ? "" : o.ship.firstname + o.ship.lastname,
                "shipping_address", addressText(st, o.ship), "entity_name", u.entity == null ? "" : u.entity.name,
                "entity_code", u.entity == null ? "" : u.entity.registry_code,
                "company", m("phone", co.get("phone").getAsString(), "address", co.get("address").getAsString(),
                        "bank_account", co.get("bank_account").getAsString(), "bank_name", co.get("bank_name").getAsString()),
                "cancel_out_time", o.cancel_out_time, "message", o.status.equals("unpaid") ? "订单已提交" : "支付成功");
    }

    static Map<String, Object> lineBean(ShopServer.Req r, Store.OrderLine l, int quantity) {
        return m("order_id", 0, "order_product_id", l.order_product_id, "product_id", l.product_id, "name", l.name,
                "image", r.img(l.image), "sku", l.sku, "model", l.model, "price", String.valueOf(l.price), "price_format", r.money(l.price),
                "quantity", quantity, "option_values", l.option_label, "price_total", r.money(l.price * quantity), "gifts", null);
    }

    static Map<String, Object> orderSummary(ShopServer s, ShopServer.Req r, Store.Order o) {
        List<Object> lines = new ArrayList<>();
        for (Store.OrderLine l : o.lines) lines.add(lineBean(r, l, l.quantity));
        return m("order_id", o.order_id, "number", o.number, "order_status_code", o.status, "order_status_name", statusName(o.status),
                "total_format", r.money(o.total), "payment_code", o.payment_code, "type", o.type, "date_added", o.date_added,
                "order_recharge", o.recharge_amount > 0 ? m("description", "余额充值", "amount_format", r.money(o.recharge_amount)) : null,
                "has_tracks", !o.packages.isEmpty(), "order_products", lines, "cancel_out_time", o.cancel_out_time);
    }

    static Map<String, Object> orderDetail(ShopServer s, ShopServer.Req r, Store.Order o) {
        Store st = s.store;
        expireUnpaid(s);
        Map<String, Object> d = orderSummary(s, r, o);
        List<Object> unshipped = new ArrayList<>(), packages = new ArrayList<>(), totals = new ArrayList<>();
        int quantity = 0;
        for (Store.OrderLine l : o.lines) {
            int shipped = 0;
            for (Store.Pack p : o.packages) shipped += p.lines.getOrDefault(l.order_product_id, 0);
            if (l.quantity > shipped && !o.status.equals("cancelled")) unshipped.add(lineBean(r, l, l.quantity - shipped));
            quantity += l.quantity;
        }
        for (Store.Pack p : o.packages)
            packages.add(m("order_package_id", p.order_package_id, "number", p.number, "ship_date", p.ship_date, "receive", packageText(p)));
        double tax = 0;
        for (Object[] t : o.totals) {
            if (t[0].equals("tax")) tax = (double) t[2];
            else totals.add(m("title", t[1], "value_format", r.money((double) t[2])));
        }
        Store.Address sh = o.ship == null ? new Store.Address() : o.ship, pa = o.pay == null ? new Store.Address() : o.pay;
        Store.Pickup pk = st.pickup(o.pickup_id);
        JsonObject co = st.seed.company;
        ArrayList<String> bank = new ArrayList<>();
        if (o.payment_code.equals("bank_transfer")) {
            bank.add("开户名称：" + co.get("name").getAsString());
            bank.add("开户银行：" + co.get("bank_name").getAsString());
            bank.add("银行账号：" + co.get("bank_account").getAsString());
        }
        Map<String, Object> group = null;
        if (o.type.equals("group_buying")) {
            for (Store.GroupBuy g : st.groups)
                if (g.id == o.group_id) {
                    List<Object> members = new ArrayList<>();
                    for (int id : g.members) members.add(m("customer_id", id, "avatar", st.users.get(id).avatar));
                    group = m("href", s.getWebUrl() + "index.php?route=product/product&app=1&group_buying=" + g.id + "&product_id=" + g.product_id,
                            "quantity", st.products.get(g.product_id).group_buying.size, "members", members,
                            "time_left", Math.max(0, (g.expires - System.currentTimeMillis()) / 1000));
                }
        }
        d.put("cancel_out_time", o.cancel_out_time);
        d.put("payment_method", o.payment_method);
        d.put("shipping_method", o.shipping_method);
        d.put("bank_info", bank);
        d.put("comment", o.comment);
        for (String[] k : new String[][]{{"shipping_", null}, {"payment_", null}}) {
            Store.Address a = k[0].equals("shipping_") ? sh : pa;
            d.put(k[0] + "firstname", a.firstname);
            d.put(k[0] + "lastname", a.lastname);
            d.put(k[0] + "calling_code", a.calling_code);
            d.put(k[0] + "telephone", a.telephone);
            d.put(k[0] + "country", st.regionName(st.parentOf.getOrDefault(a.zone_id, 0)));
            d.put(k[0] + "zone", st.regionName(a.zone_id));
            d.put(k[0] + "city", st.regionName(a.city_id));
            d.put(k[0] + "county", st.regionName(a.county_id));
            d.put(k[0] + "address_1", a.address_1);
        }
        d.put("pickup", pk == null ? null : m("name", pk.name, "telephone", pk.telephone, "country_name", "中国",
                "zone_name", st.regionName(pk.zone_id), "city_name", st.regionName(pk.city_id), "county_name", st.regionName(pk.county_id),
                "address", pk.address));
        d.put("packages", packages);
        d.put("tax_format", r.money(tax));
        d.put("total_quantity", quantity);
        d.put("totals", totals);
        d.put("unshipped_products", unshipped);
        d.put("group_buying", group);
        return d;
    }

    static String packageText(Store.Pack p) {
        return p.status.equals("received") ? "已签收" : "运输中";
    }

    static Map<String, Object> packageBean(ShopServer s, ShopServer.Req r, Store.Order o, Store.Pack p) {
        List<Object> lines = new ArrayList<>(), traces = new ArrayList<>();
        for (Store.OrderLine l : o.lines)
            if (p.lines.containsKey(l.order_product_id)) lines.add(lineBean(r, l, p.lines.get(l.order_product_id)));
        for (int i = p.traces.size() - 1; i >= 0; i--) traces.add(m("time", p.traces.get(i)[0], "station", p.traces.get(i)[1]));
        return m("order_package_id", p.order_package_id, "order_id", o.order_id, "order_number", o.number, "number", p.number,
                "status", p.status, "total", r.money(o.total), "tracking_number", p.tracking_number, "tracking_code", "SF",
                "tracking_name", p.company_name, "ship_date", p.ship_date, "date_added", p.ship_date,
                "tracks", m("company_code", "SF", "company_name", p.company_name, "express_no", p.tracking_number, "traces", traces),
                "contract_status_text", "无需合同", "invoice_status_text", "未开票",
                "credit_bill_status_text", o.payment_code.equals("credit") ? "已入账期" : "非账期订单",
                "receive", packageText(p), "products", lines);
    }

    static Map<String, Object> rmaBean(ShopServer.Req r, Store.Rma x, Store.OrderLine l) {
        return m("id", x.id, "number", x.number, "created_at", x.created_at, "type", x.type, "quantity", x.quantity,
                "products", List.of(m("image", l == null ? "" : r.img(l.image), "name", l == null ? "" : l.name, "quantity", x.quantity)));
    }
}

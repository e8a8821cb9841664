// Stand-in for the app's shop backend: settings, categories, brands, products, reviews, bargains, wish list.
package shopserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.*;

import static shopserver.ShopServer.err;
import static shopserver.ShopServer.m;

public class CatalogApi {

    static void register(ShopServer s) {
        Store st = s.store;

        s.on("GET", "settings", r -> {
            JsonObject set = st.seed.settings.deepCopy();
            JsonObject android = set.getAsJsonObject("app_android");
            String min = android.get("min_version").getAsString(), latest = android.get("latest_version").getAsString();
            if (!android.get("download_url").getAsString().startsWith("http"))
                android.addProperty("download_url", s.getWebUrl() + android.get("download_url").getAsString());
            if (!r.version.isEmpty() && compareVersions(r.version, min) < 0)
                throw err(426, android.get("download_url").getAsString());
            set.addProperty("has_new_version", !r.version.isEmpty() && compareVersions(r.version, latest) < 0);
            set.addProperty("app_splash_image", r.img(set.get("app_splash_image").getAsString()));
            set.addProperty("download_page_code", r.img(set.get("download_page_code").getAsString()));
            set.addProperty("download_page", s.getWebUrl() + "index.php?route=app/download");
            set.getAsJsonObject("app_ios").add("download_url", android.get("download_url"));
            return object(set);
        });

        s.on("GET", "settings/base", r -> object(st.seed.base));

        s.on("GET", "settings/return_reasons", r -> m("reasons", st.seed.return_reasons));

        s.on("GET", "categories", r -> {
            List<Object> top = new ArrayList<>();
            for (Store.Category c : st.seed.categories) if (c.parent_id == 0) top.add(category(s, r, c));
            return m("categories", top);
        });

        // The brand tab (recommended banners and A-Z groups) and the paged brand list share this path.
        s.on("GET", "manufacturers", r -> {
            List<Object> recommended = new ArrayList<>(), all = new ArrayList<>(), groups = new ArrayList<>();
            Map<String, List<Object>> byInitial = new TreeMap<>();
            for (Store.Manufacturer mf : st.manufacturers.values()) {
                Map<String, Object> b = brand(r, mf);
                if (mf.is_recommend) recommended.add(b);
                all.add(b);
                byInitial.computeIfAbsent(mf.initial, k -> new ArrayList<>()).add(b);
            }
            for (Map.Entry<String, List<Object>> e : byInitial.entrySet())
                groups.add(m("initial", e.getKey(), "manufacturers", e.getValue()));
            return m("recommended", recommended, "manufacturers", groups, "data", page(r, all));
        });

        s.on("GET", "products", r -> productList(s, r));

        s.on("GET", "products/{id}", r -> detail(s, r, product(st, r.var("id"))));

        s.on("GET", "products/{product_id}/reviews", r -> reviews(s, r, r.var("product_id"), null));

        s.on("GET", "products/{product_id}/customer_reviews", r -> reviews(s, r, r.var("product_id"), r.need()));

        s.on("POST", "products/{product_id}/bargain", r -> {
            Store.User u = r.need();
            Store.Product p = product(st, r.var("product_id"));
            if (p.bargain == null) throw err(422, "该商品不支持砍价");
            Store.Bargain b = ownBargain(st, p, u);
            if (b == null) {
                b = new Store.Bargain();
                b.bargain_id = st.id();
                b.product_id = p.product_id;
                b.owner_id = u.customer_id;
                b.price = p.price;
                b.expires = System.currentTimeMillis() + p.bargain.hours * 3600_000L;
                st.bargains.add(b);
            }
            return m("bargain", bargainBean(s, r, p, b), "message", "砍价已发起，快去邀请好友帮忙吧");
        });

        s.on("POST", "products/bargain_action", r -> {
            Store.User u = r.need();
            Store.Product p = product(st, r.i("product_id", 0));
            Store.Bargain b = null;
            for (Store.Bargain x : st.bargains)
                if (x.bargain_id == r.i("bargain_id", 0) && x.product_id == p.product_id) b = x;
            if (b == null) throw err(404, "砍价不存在");
            if (b.expires < System.currentTimeMillis()) throw err(422, "砍价已结束");
            if (b.order_id > 0) throw err(422, "该砍价已下单");
            if (b.owner_id == u.customer_id) throw err(422, "不能给自己砍价哦");
            if (b.helpers.contains(u.customer_id)) throw err(422, "您已经帮忙砍过了");
            double cut = Math.min(p.bargain.cut, b.price - p.bargain.floor_price);
            if (cut <= 0) throw err(422, "已经砍到最低价了");
            b.price = Math.round((b.price - cut) * 100) / 100.0;
            b.helpers.add(u.customer_id);
            return m("bargain", bargainBean(s, r, p, b), "message", "成功砍掉" + r.money(cut));
        });

        s.on("POST", "products/{id}/reminder_price", r -> {
            Store.User u = r.need();
            Store.Product p = product(st, r.var("id"));
            int target = r.i("target_price", 0);
            if (target <= 0 || target >= price(p)) throw err(422, "期望价格须低于当前价格");
            return reminder(st, r, u, p, "price", target);
        });

        s.on("POST", "products/{id}/reminder_restock", r ->
                reminder(st, r, r.need(), product(st, r.var("id")), "restock", 0));

        s.on("GET", "wishlist", r -> {
            Store.User u = r.need();
            String keyword = r.s("keyword").toLowerCase();
            List<Object> list = new ArrayList<>();
            List<Integer> ids = new ArrayList<>(wish(st, u));
            Collections.reverse(ids);
            for (int id : ids) {
                Store.Product p = st.products.get(id);
                if (p != null && (keyword.isEmpty() || p.name.toLowerCase().contains(keyword))) list.add(summary(s, r, p));
            }
            return m("data", page(r, list));
        });

        s.on("POST", "wishlist", r -> {
            Store.User u = r.need();
            List<Integer> ids = idList(r.s("product_id"));
            if (ids.isEmpty()) throw err(422, "请选择商品");
            for (int id : ids) product(st, id);
            wish(st, u).addAll(ids);
            return m("message", "已加入收藏");
        });

        s.on("DELETE", "wishlist/{product_id}", r -> {
            if (!wish(st, r.need()).remove(r.var("product_id"))) throw err(404, "商品不在收藏中");
            return m("message", "已取消收藏");
        });

        s.on("POST", "wishlist/batch_destroy", r -> {
            List<Integer> ids = idList(r.s("product_ids"));
            if (ids.isEmpty()) throw err(422, "请选择商品");
            wish(st, r.need()).removeAll(ids);
            return m("message", "已删除");
        });

        s.on("POST", "coupons/{coupon_id}/take", r -> {
            Store.User u = r.need();
            Store.Coupon c = st.coupon(r.var("coupon_id"));
            if (c == null) throw err(404, "优惠券不存在");
            if (c.date_end.compareTo(Store.today()) < 0) throw err(422, "优惠券已过期");
            if (c.stock <= 0) throw err(422, "优惠券已领完");
            if (taken(st, c, u) >= c.per_user) throw err(422, "您已领取过该优惠券");
            Store.CustomerCoupon cc = new Store.CustomerCoupon();
            cc.coupon_consumer_id = st.id();
            cc.coupon_id = c.coupon_id;
            cc.customer_id = u.customer_id;
            st.seed.customer_coupons.add(cc);
            c.stock--;
            return m("message", "领取成功");
        });
    }

    // ---- helpers ----

    // A seed JSON object as an answer (its values stay JSON).
    static Map<String, Object> object(JsonObject o) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : o.entrySet()) map.put(e.getKey(), e.getValue());
        return map;
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int num(String s) {
        try {
            return Integer.parseInt(s.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Kotlin List.toString() ("[3, 7]") or a single id.
    static List<Integer> idList(String text) {
        List<Integer> ids = new ArrayList<>();
        for (String part : text.replace("[", "").replace("]", "").split(",")) {
            if (part.trim().isEmpty()) continue;
            try {
                ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                throw err(422, "参数错误");
            }
        }
        return ids;
    }

    static List<Object> page(ShopServer.Req r, List<?> all) {
        int page = Math.max(1, r.i("page", 1)), per = Math.max(1, r.i("per_page", 20));
        int from = (page - 1) * per;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + per)));
    }

    static Store.Product product(Store st, int id) {
        Store.Product p = st.products.get(id);
        if (p == null) throw err(404, "商品不存在");
        return p;
    }

    static Set<Integer> wish(Store st, Store.User u) {
        return st.wishlist.computeIfAbsent(u.customer_id, k -> new LinkedHashSet<>());
    }

    static int taken(Store st, Store.Coupon c, Store.User u) {
        int n = 0;
        for (Store.CustomerCoupon cc : st.seed.customer_coupons)
            if (cc.coupon_id == c.coupon_id && cc.customer_id == u.customer_id) n++;
        return n;
    }

    // Flash-sale window relative to the server start.
    static long[] flashWindow(Store st, Store.Product p) {
        long start = st.startedAt + p.flash_sale.starts_in_hours * 3600_000L;
        return new long[]{start, start + p.flash_sale.lasts_hours * 3600_000L};
    }

    // The current unit price: the flash price while the sale runs.
    static double price(Store.Product p) {
        return price(null, p);
    }

    static double price(Store st, Store.Product p) {
        if (p.flash_sale != null && st != null) {
            long[] w = flashWindow(st, p);
            long now = System.currentTimeMillis();
            if (now >= w[0] && now < w[1]) return p.flash_sale.price;
        }
        return p.price;
    }

    // Unit price for a quantity: flash price, else the best tier reached.
    static double unitPrice(Store st, Store.Product p, int quantity) {
        double price = price(st, p);
        for (Store.Tier t : p.tier_prices) if (quantity >= t.count && t.price < price) price = t.price;
        return price;
    }

    static boolean branchAvailable(Store st, ShopServer.Req r) {
        JsonElement branches = st.seed.base.get("branches");
        for (JsonElement b : branches.getAsJsonArray()) {
            JsonObject o = b.getAsJsonObject();
            if (String.valueOf(o.get("branch_id").getAsInt()).equals(r.branch)) return o.get("available").getAsBoolean();
        }
        return true;
    }

    static Map<String, Object> inventory(Store st, ShopServer.Req r, Store.Product p) {
        return m("available", branchAvailable(st, r), "quantity", p.quantity, "quantity_date", p.quantity > 0 ? Store.today() : "",
                "enroute_quantity", p.enroute_quantity, "enroute_date", p.enroute_date,
                "country_quantity", p.quantity + p.enroute_quantity, "country_quantity_date", Store.today());
    }

    static List<Object> giftPromotion(Store st, Store.Product p) {
        List<Object> list = new ArrayList<>();
        if (p.gift != null) {
            Store.Product g = st.products.get(p.gift.gift_product_id);
            list.add(m("name", p.gift.name, "buy_product_id", p.product_id, "buy_quantity", p.gift.buy_quantity,
                    "gift_product_id", p.gift.gift_product_id, "gift_product_name", g == null ? "" : g.name,
                    "gift_quantity", p.gift.gift_quantity, "quantity", Math.max(0, g == null ? 0 : g.quantity)));
        }
        return list;
    }

    static List<Store.Promotion> promotions(Store st, Store.Product p) {
        List<Store.Promotion> list = new ArrayList<>();
        for (Store.Promotion pr : st.seed.promotions) if (pr.product_ids.contains(p.product_id)) list.add(pr);
        return list;
    }

    static boolean couponFits(Store.Coupon c, Store.Product p) {
        return c.manufacturer_ids.isEmpty() || c.manufacturer_ids.contains(p.manufacturer_id);
    }

    // The product fields lists show (product list, wish list, recommendations).
    static Map<String, Object> summary(ShopServer s, ShopServer.Req r, Store.Product p) {
        Store st = s.store;
        double price = price(st, p);
        String flag = null;
        if (p.flash_sale != null && price != p.price) flag = "flash";
        else if (p.bargain != null) flag = "bargain";
        else if (p.group_buying != null) flag = "group_buying";
        boolean hasCoupon = false;
        for (Store.Coupon c : st.seed.coupons)
            if (couponFits(c, p) && c.product_page && c.date_end.compareTo(Store.today()) >= 0) hasCoupon = true;
        boolean sale = false, gift = false;
        for (Store.Promotion pr : promotions(st, p)) {
            if ("sale".equals(pr.type)) sale = true;
            else gift = true;
        }
        return m("product_id", p.product_id, "name", p.name, "summary", p.summary, "image", r.img(p.images.get(0)),
                "sku", p.sku, "model", p.model, "price", price, "origin_price", p.origin_price,
                "price_format", r.money(price), "origin_price_format", r.money(p.origin_price), "flag", flag,
                "inventory", inventory(st, r, p), "discount_gift", gift, "discount_sale", sale, "gifts", p.gift != null,
                "has_coupon", hasCoupon, "gift_promotion", giftPromotion(st, p), "manufacturer_id", p.manufacturer_id,
                "sales", p.sales, "minimum", p.minimum);
    }

    static Map<String, Object> brand(ShopServer.Req r, Store.Manufacturer mf) {
        return m("manufacturer_id", mf.manufacturer_id, "name", mf.name, "image", r.img(mf.image), "initial", mf.initial,
                "recommend_banner", r.img(mf.recommend_banner), "banner_app", r.img(mf.banner_app), "description", mf.description,
                "is_recommend", mf.is_recommend);
    }

    static Map<String, Object> category(ShopServer s, ShopServer.Req r, Store.Category c) {
        List<Object> children = new ArrayList<>(), brands = new ArrayList<>();
        for (Store.Category k : s.store.seed.categories) if (k.parent_id == c.category_id) children.add(category(s, r, k));
        for (int id : c.manufacturer_ids) {
            Store.Manufacturer mf = s.store.manufacturers.get(id);
            brands.add(m("id", id, "category_id", c.category_id, "manufacturer_id", id, "odoo_manufacturer_id", 0, "name", mf.name,
                    "recommend_desc", mf.description, "recommend_banner", r.img(mf.recommend_banner), "is_recommend", mf.is_recommend ? "1" : "0",
                    "logo_white", r.img(mf.image), "bopomofo", mf.initial, "bpmf", mf.initial, "initial", mf.initial,
                    "description", mf.description, "banner", r.img(mf.banner_app), "image", r.img(mf.image), "status", 1, "sort_order", 0));
        }
        return m("category_id", c.category_id, "image", r.img(c.image), "parent_id", c.parent_id, "name", c.name,
                "original_image", r.img(c.image), "children", children, "manufacturers", brands);
    }

    static Set<Integer> withDescendants(Store st, int id) {
        Set<Integer> ids = new HashSet<>();
        ids.add(id);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (Store.Category c : st.seed.categories) if (ids.contains(c.parent_id) && ids.add(c.category_id)) grew = true;
        }
        return ids;
    }

    private static Set<Integer> pipeIds(String text) {
        Set<Integer> ids = new LinkedHashSet<>();
        for (String part : text.split("\\|")) {
            try {
                if (!part.trim().isEmpty()) ids.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException ignored) {
            }
        }
        ids.remove(0);
        return ids;
    }

    static Map<String, Object> productList(ShopServer s, ShopServer.Req r) {
        Store st = s.store;
        String keyword = r.s("keyword").toLowerCase();
        Set<Integer> cats = pipeIds(r.s("category_id"));
        Set<Integer> catScope = new HashSet<>();
        for (int c : cats) catScope.addAll(withDescendants(st, c));
        Set<Integer> brands = pipeIds(r.s("manufacturers"));
        brands.addAll(pipeIds(r.s("manufacturer")));
        Set<String> stock = new HashSet<>(Arrays.asList(r.s("inventory").split("\\|")));
        stock.remove("");
        double min = r.d("min_price", 0), max = r.d("max_price", 0);
        int promotion = r.i("marketing_discount_id", 0);
        boolean referrer = "true".equals(r.s("is_referrer"));
        String seller = r.s("seller_id");

        List<Store.Product> base = new ArrayList<>(), result = new ArrayList<>();
        for (Store.Product p : st.products.values()) {
            if (!keyword.isEmpty() && !(p.name + " " + p.sku + " " + p.model).toLowerCase().contains(keyword)) continue;
            if (!catScope.isEmpty() && Collections.disjoint(catScope, p.category_ids)) continue;
            if (promotion > 0 && promotions(st, p).stream().noneMatch(x -> x.id == promotion)) continue;
            if (referrer && !p.referrer) continue;
            if (!seller.isEmpty() && !seller.equals("0")) continue;
            double price = price(st, p);
            if (min > 0 && price < min || max > 0 && price > max) continue;
            base.add(p);
            if (!brands.isEmpty() && !brands.contains(p.manufacturer_id)) continue;
            if (!stock.isEmpty() && !(stock.contains("in_stock") && p.quantity > 0 || stock.contains("enroute") && p.enroute_quantity > 0
                    || stock.contains("out_of_stock") && p.quantity == 0)) continue;
            result.add(p);
        }
        String sort = r.s("sort");
        Comparator<Store.Product> cmp = sort.contains("price") ? Comparator.comparingDouble(p -> price(st, p))
                : sort.contains("sales") ? Comparator.comparingInt(p -> p.sales) : Comparator.comparingInt(p -> p.sort_order);
        if (r.s("order").equalsIgnoreCase("desc")) cmp = cmp.reversed();
        result.sort(cmp);
        List<Object> data = new ArrayList<>();
        for (Store.Product p : result) data.add(summary(s, r, p));

        // Facets of the current result set; selected ones reflect the request.
        List<Object> fBrands = new ArrayList<>(), fSub = new ArrayList<>(), fCats = new ArrayList<>();
        Set<Integer> seen = new LinkedHashSet<>();
        for (Store.Product p : base) seen.add(p.manufacturer_id);
        for (int id : seen)
            fBrands.add(m("name", st.manufacturers.get(id).name, "manufacturer_id", id, "selected", brands.contains(id)));
        List<Object> fStock = Arrays.asList(m("name", "现货", "value", "in_stock"), m("name", "在途", "value", "enroute"),
                m("name", "缺货", "value", "out_of_stock"));
        Integer single = cats.size() == 1 ? cats.iterator().next() : null;
        Store.Category parent = null;
        for (Store.Category c : st.seed.categories) if (single != null && c.category_id == single) parent = c;
        for (Store.Category c : st.seed.categories) {
            boolean used = false;
            for (Store.Product p : base) if (withDescendants(st, c.category_id).stream().anyMatch(p.category_ids::contains)) used = true;
            if (!used) continue;
            if (parent != null && c.parent_id == parent.category_id)
                fSub.add(m("name", c.name, "category_id", c.category_id, "selected", cats.contains(c.category_id)));
            if (c.parent_id == 0) fCats.add(m("name", c.name, "category_id", c.category_id, "selected", cats.contains(c.category_id)));
        }
        Map<String, Object> current = null;
        if (brands.size() == 1) {
            Store.Manufacturer mf = st.manufacturers.get(brands.iterator().next());
            if (mf != null) current = brand(r, mf);
        }
        return m("data", page(r, data), "filters", m("manufacturers", fBrands, "inventories", fStock,
                "subcategories", fSub.isEmpty() ? null : fSub, "categories", fCats), "current_manufacturer", current);
    }

    static String variantKey(Store.Product p) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Integer> e : p.variant.entrySet()) sb.append("|").append(e.getKey()).append(":").append(e.getValue()).append("|");
        return sb.toString();
    }

    static Store.Bargain ownBargain(Store st, Store.Product p, Store.User u) {
        for (Store.Bargain b : st.bargains)
            if (b.product_id == p.product_id && b.owner_id == u.customer_id && b.order_id == 0 && b.expires > System.currentTimeMillis())
                return b;
        return null;
    }

    static Map<String, Object> bargainBean(ShopServer s, ShopServer.Req r, Store.Product p, Store.Bargain b) {
        long left = b == null ? p.bargain.hours * 3600L : Math.max(0, (b.expires - System.currentTimeMillis()) / 1000);
        return m("bargain_id", b == null ? 0 : b.bargain_id, "is_bargain_product", true, "product_id", p.product_id,
                "price", b == null ? p.price : b.price, "price_format", r.money(b == null ? p.price : b.price),
                "floor_price_format", r.money(p.bargain.floor_price),
                "bargain_self", b != null && r.user != null && b.owner_id == r.user.customer_id, "order_id", b == null ? 0 : b.order_id,
                "helpers", b == null ? 0 : b.helpers.size(), "seconds", left,
                "bargain_link", b == null ? "" : s.getWebUrl() + "index.php?route=product/product&app=1&bargain_id=" + b.bargain_id + "&product_id=" + p.product_id);
    }

    static Map<String, Object> detail(ShopServer s, ShopServer.Req r, Store.Product p) {
        Store st = s.store;
        Map<String, Object> d = summary(s, r, p);
        List<Object> images = new ArrayList<>();
        // the main image (summary's image) is not repeated here: images are the extra ones
        for (String im : p.images.subList(1, p.images.size())) images.add(m("image", r.img(im)));
        List<Object> options = new ArrayList<>();
        for (Store.Option o : p.options) {
            List<Object> values = new ArrayList<>();
            for (Store.OptionValue v : o.values)
                values.add(m("product_option_value_id", v.product_option_value_id, "name", v.name, "price", v.price,
                        "price_format", v.price > 0 ? "+" + r.money(v.price) : "",
                        "key", "\"" + o.product_option_id + "\":\"" + v.product_option_value_id + "\""));
            options.add(m("product_option_id", o.product_option_id, "name", o.name, "type", o.type, "required", o.required, "option_values", values));
        }
        // Variants: the group's products, keyed "|variant_id:value_id|..." as the options dialog builds its chip keys.
        List<Object> variants = new ArrayList<>();
        Map<String, Integer> skus = new LinkedHashMap<>();
        if (p.variant_group > 0) {
            Set<String> used = new HashSet<>();
            for (Store.Product q : st.products.values())
                if (q.variant_group == p.variant_group) {
                    skus.put(variantKey(q), q.product_id);
                    for (Map.Entry<String, Integer> e : q.variant.entrySet()) used.add(e.getKey() + ":" + e.getValue());
                }
            for (Store.Variant v : st.seed.variants) {
                if (!p.variant.containsKey(String.valueOf(v.variant_id))) continue;
                List<Object> values = new ArrayList<>();
                for (Store.Node n : v.values)
                    if (used.contains(v.variant_id + ":" + n.id)) values.add(m("variant_value_id", n.id, "name", n.name));
                variants.add(m("variant_id", v.variant_id, "name", v.name, "values", values));
            }
        }
        List<Object> coupons = new ArrayList<>();
        for (Store.Coupon c : st.seed.coupons)
            if (c.product_page && couponFits(c, p) && c.date_end.compareTo(Store.today()) >= 0) {
                Map<String, Object> cb = MeApi.couponBean(s, r, c, null, 0);
                cb.put("can_take", c.stock > 0 && (r.user == null || taken(st, c, r.user) < c.per_user));
                coupons.add(cb);
            }
        Map<String, Object> flash = null;
        if (p.flash_sale != null) {
            long[] w = flashWindow(st, p);
            long now = System.currentTimeMillis();
            if (now < w[1]) flash = m("price_format", r.money(p.flash_sale.price), "begin", now >= w[0],
                    "second", ((now >= w[0] ? w[1] : w[0]) - now) / 1000);
        }
        Map<String, Object> group = null;
        if (p.group_buying != null) {
            Store.GroupBuy g = null;
            for (Store.GroupBuy x : st.groups) if (String.valueOf(x.id).equals(r.s("group_buying")) && x.product_id == p.product_id) g = x;
            List<Object> members = new ArrayList<>();
            if (g != null) for (int id : g.members) members.add(m("customer_id", id, "avatar", st.users.get(id).avatar, "firstname", st.users.get(id).firstname));
            group = m("id", g == null ? 0 : g.id, "price", r.money(p.group_buying.price), "quantity", p.group_buying.size,
                    "time_left", g == null ? p.group_buying.hours * 3600L : Math.max(0, (g.expires - System.currentTimeMillis()) / 1000),
                    "members", members);
        }
        Map<String, Object> bargain = null;
        if (p.bargain != null) {
            Store.Bargain b = null;
            for (Store.Bargain x : st.bargains) if (x.bargain_id == r.i("bargain_id", 0) && x.product_id == p.product_id) b = x;
            if (b == null && r.user != null) b = ownBargain(st, p, r.user);
            bargain = bargainBean(s, r, p, b);
        }
        List<Object> tiers = new ArrayList<>(), discounts = new ArrayList<>();
        for (Store.Tier t : p.tier_prices) {
            tiers.add(m("count", "≥" + t.count, "price_format", r.money(t.price)));
            discounts.add(m("quantity", t.count, "price_format", r.money(t.price)));
        }
        List<Object> promos = new ArrayList<>();
        for (Store.Promotion pr : promotions(st, p)) promos.add(m("id", pr.id, "value", MeApi.promotionText(s, r, pr), "sale", "sale".equals(pr.type), "gift", "gift".equals(pr.type)));
        List<Object> gifts = new ArrayList<>();
        if (p.gift != null) gifts.add(m("name", p.gift.name));
        List<Object> related = new ArrayList<>();
        for (int id : p.related) if (st.products.containsKey(id)) related.add(summary(s, r, st.products.get(id)));
        List<Object> reviews = new ArrayList<>();
        for (Store.Review rv : st.seed.reviews) if (rv.product_id == p.product_id && reviews.size() < 3) reviews.add(review(s, rv));
        String tracking = s.getWebUrl() + "index.php?route=product/product&app=1&product_id=" + p.product_id
                + (r.user != null && r.user.is_referrer ? "&referrer_id=" + r.user.customer_id : "");
        Store.Manufacturer mf = st.manufacturers.get(p.manufacturer_id);
        d.put("images", images);
        d.put("video", p.video);
        d.put("code", p.code);
        d.put("uom_name", p.uom_name);
        d.put("packaging", p.packaging);
        d.put("manufacturer_name", mf == null ? "" : mf.name);
        d.put("quantity", String.valueOf(p.quantity));
        d.put("tax_price_format", r.money(price(st, p)));
        d.put("points", p.points);
        d.put("product_reward", p.reward);
        d.put("added_wishlist", r.user != null && wish(st, r.user).contains(p.product_id));
        d.put("options", options);
        d.put("variant_data", m("variants", variants, "keys", variantKey(p), "skus", skus));
        d.put("coupons", coupons);
        d.put("flash_sale", flash);
        d.put("group_buying", group);
        d.put("bargain", bargain);
        d.put("bargainBean", bargain);
        List<Object> suites = new ArrayList<>();
        for (Store.SuiteItem si : p.suites) {
            Store.Product q = product(st, si.product_id);
            suites.add(m("product_id", q.product_id, "name", q.name, "image", r.img(q.images.isEmpty() ? "" : q.images.get(0)),
                    "price_format", r.money(price(st, q)), "quantity", si.quantity));
        }
        d.put("suites", suites);
        d.put("gift_promotion", giftPromotion(st, p));
        d.put("tier_prices", tiers);
        d.put("discounts", discounts);
        d.put("marketing_discounts", promos);
        d.put("gifts", gifts);
        d.put("relateds", related);
        d.put("reviews", reviews);
        d.put("tracking_url", tracking);
        return d;
    }

    static Map<String, Object> review(ShopServer s, Store.Review rv) {
        List<Object> images = new ArrayList<>();
        for (String code : rv.images) images.add(s.store.uploads.containsKey(code) ? s.fileUrl(code) : s.img(code));
        Store.User u = s.store.users.get(rv.customer_id);
        return m("review_id", rv.id, "id", rv.id, "product_id", rv.product_id, "order_product_id", rv.order_product_id,
                "author", rv.author, "avatar", u == null ? "" : u.avatar, "rating", rv.rating, "text", rv.text,
                "date_added", rv.date_added, "images", images);
    }

    static Map<String, Object> reviews(ShopServer s, ShopServer.Req r, int productId, Store.User mine) {
        product(s.store, productId);
        String level = r.s("filter_rating_level");
        boolean withImage = "1".equals(r.s("filter_has_image"));
        int orderProduct = r.i("order_product_id", 0);
        List<Object> list = new ArrayList<>();
        int good = 0, total = 0;
        for (Store.Review rv : s.store.seed.reviews) {
            if (rv.product_id != productId) continue;
            if (mine != null && (rv.customer_id != mine.customer_id || orderProduct > 0 && rv.order_product_id != orderProduct)) continue;
            total++;
            if (rv.rating >= 4) good++;
            if (level.equals("good") && rv.rating < 4 || level.equals("fair") && rv.rating != 3 || level.equals("poor") && rv.rating > 2) continue;
            if (withImage && rv.images.isEmpty()) continue;
            list.add(0, review(s, rv));
        }
        return m("data", page(r, list), "total", total, "good_rate", total == 0 ? "100%" : (good * 100 / total) + "%");
    }

    static Map<String, Object> reminder(Store st, ShopServer.Req r, Store.User u, Store.Product p, String kind, int target) {
        if (r.s("telephone").isEmpty() && r.s("email").isEmpty()) throw err(422, "请填写手机号或邮箱");
        if (!r.s("telephone").isEmpty() && !r.s("telephone").matches("1\\d{10}")) throw err(422, "手机号格式不正确");
        st.reminders.removeIf(x -> x.customer_id == u.customer_id && x.product_id == p.product_id && x.kind.equals(kind));
        Store.Reminder rm = new Store.Reminder();
        rm.customer_id = u.customer_id;
        rm.product_id = p.product_id;
        rm.kind = kind;
        rm.target_price = target;
        rm.telephone = r.s("telephone");
        rm.email = r.s("email");
        st.reminders.add(rm);
        return m("message", "price".equals(kind) ? "降价时将通知您" : "到货后将通知您");
    }
}

// Stand-in for the app's shop backend: the small web pages the app opens under webUrl.
package shopserver;

import java.util.List;
import java.util.Map;

public class Pages {

    static String page(ShopServer s, Map<String, List<String>> q) {
        Store st = s.store;
        String route = get(q, "route");
        StringBuilder b = new StringBuilder();
        String title;
        switch (route) {
            case "app/home":
                title = "首页";
                b.append("<h3>分类</h3><ul>");
                for (Store.Category c : st.seed.categories)
                    if (c.parent_id == 0) b.append(link("category_id:" + c.category_id, c.name));
                b.append("</ul><p>").append(link("zw/flash_sale", "限时抢购")).append("</p><h3>推荐商品</h3><ul>");
                for (Store.Product p : st.products.values()) b.append(link("product_id:" + p.product_id, esc(p.name) + " " + s.money(CatalogApi.price(st, p), "CNY")));
                b.append("</ul>");
                break;
            case "app/discovery":
                // the app opens each link of this page in its web screen, which routes the zw:// links of the article
                title = "发现";
                b.append("<h3>文章</h3><ul>");
                for (Store.Article a : st.seed.articles)
                    b.append("<li><a href=\"").append(s.getWebUrl()).append("index.php?route=information/article&article_id=")
                            .append(a.id).append("\">").append(esc(a.title)).append("</a></li>");
                b.append("</ul>");
                break;
            case "information/article": {
                Store.Article a = null;
                for (Store.Article x : st.seed.articles) if (x.id == num(get(q, "article_id"))) a = x;
                title = a == null ? "文章不存在" : a.title;
                if (a == null) break;
                b.append("<p>").append(esc(a.content)).append("</p><h3>品牌</h3><ul>").append(link("manufacturer_list", "全部品牌"));
                for (Store.Manufacturer m : st.manufacturers.values()) b.append(link("manufacturer_id:" + m.manufacturer_id, m.name));
                b.append("</ul>");
                break;
            }
            case "app/product/description": {
                Store.Product p = st.products.get(num(get(q, "product_id")));
                title = p == null ? "商品不存在" : p.name;
                if (p != null) b.append("<p>").append(esc(p.description)).append("</p>");
                break;
            }
            case "product/product": {
                Store.Product p = st.products.get(num(get(q, "product_id")));
                title = p == null ? "商品不存在" : p.name;
                if (p != null) b.append("<p>").append(esc(p.summary)).append("</p><p>").append(s.money(CatalogApi.price(st, p), "CNY"))
                        .append("</p><p><a href=\"?product_id=").append(p.product_id).append("\">打开App查看</a></p>");
                break;
            }
            case "product/quotation":
                title = "商品清单";
                b.append("<ul>");
                for (int id : CatalogApi.idList(get(q, "product_ids"))) {
                    Store.Product p = st.products.get(id);
                    if (p != null) b.append(link("product_id:" + id, esc(p.name) + " " + s.money(CatalogApi.price(st, p), "CNY")));
                }
                b.append("</ul>");
                break;
            case "product/flash_sale":
                title = "限时抢购";
                b.append("<ul>");
                for (Store.Product p : st.products.values())
                    if (p.flash_sale != null) b.append(link("product_id:" + p.product_id, esc(p.name) + " " + s.money(p.flash_sale.price, "CNY")));
                b.append("</ul>");
                break;
            case "information/information":
                title = get(q, "information_id").equals("3") ? "隐私政策" : "服务协议";
                b.append(text(st, get(q, "information_id").equals("3") ? "privacy" : "service"));
                break;
            case "information/company/about":
                title = "关于我们";
                b.append(text(st, "about"));
                break;
            case "information/company/caigou":
                title = "平台介绍";
                b.append(text(st, "introduction"));
                break;
            case "information/company/account":
                title = "对公账户";
                b.append("<p>").append(esc(st.seed.company.get("name").getAsString())).append("</p><p>")
                        .append(esc(st.seed.company.get("bank_name").getAsString())).append("</p><p>")
                        .append(esc(st.seed.company.get("bank_account").getAsString())).append("</p>");
                break;
            case "account/message/info": {
                Store.Message msg = null;
                for (Store.Message x : st.seed.messages) if (x.id == num(get(q, "id"))) msg = x;
                title = msg == null ? "消息不存在" : msg.title;
                if (msg != null) {
                    msg.read = true;
                    b.append("<p>").append(esc(msg.created_at)).append("</p><p>").append(esc(msg.content)).append("</p>");
                }
                break;
            }
            case "account/refund/info_list": {
                Integer uid = st.sessions.get(get(q, "access-token"));
                title = "售后进度";
                for (Store.Rma x : st.rmas)
                    for (Store.Message msg : x.messages)
                        if (msg.id == num(get(q, "id")) && uid != null && x.customer_id == uid) {
                            title = msg.title;
                            b.append("<p>").append(esc(x.number)).append(" ").append(esc(msg.created_at)).append("</p><p>").append(esc(msg.content)).append("</p>");
                        }
                break;
            }
            case "app/download":
                title = "下载App";
                b.append("<p>").append(esc(st.seed.settings.getAsJsonObject("app_android").get("download_url").getAsString())).append("</p>");
                break;
            default:
                title = "页面不存在";
        }
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>" + esc(title) + "</title></head><body><h2>" + esc(title) + "</h2>" + b + "</body></html>";
    }

    private static String get(Map<String, List<String>> q, String key) {
        List<String> v = q.get(key);
        return v == null || v.isEmpty() ? "" : v.get(0);
    }

    private static int num(String v) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Links in the form the app's web pages use to reach native screens.
    private static String link(String target, String text) {
        return "<li><a href=\"zw://" + target + "\">" + text + "</a></li>";
    }

    private static String text(Store st, String key) {
        return "<p>" + esc(st.seed.pages.getOrDefault(key, "")) + "</p>";
    }

    static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}

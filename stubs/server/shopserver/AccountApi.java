// Stand-in for the app's shop backend: account endpoints (codes, sign-in, passwords, profile, certification).
package shopserver;

import java.util.*;

import static shopserver.ShopServer.err;
import static shopserver.ShopServer.m;

public class AccountApi {

    static final String PASSWORD_RULE = "^(?=.*?[a-zA-Z])(?=.*?[0-9])[!\"#$%&'()*+,\\-./:;<=>?@\\[\\\\\\]^_`{|}~A-Za-z0-9]{8,20}$";
    static final long CODE_LIFE = 10 * 60 * 1000L;
    static final Random random = new Random();

    static void register(ShopServer s) {
        Store st = s.store;

        s.on("POST", "account/send_sms", r -> {
            String phone = r.s("telephone");
            if (!phone.matches("1\\d{10}")) throw err(422, "手机号格式不正确");
            Object[] last = st.smsCodes.get(phone);
            if (last != null && System.currentTimeMillis() - (long) last[1] < st.seed.sms_interval_seconds * 1000L)
                throw err(429, "发送太频繁了！");
            String code = String.format("%06d", random.nextInt(1000000));
            st.smsCodes.put(phone, new Object[]{code, System.currentTimeMillis()});
            s.lastSms.put(phone, code);
            // The code is only printed to standard output and stored for the tests in lastSms,
            // while a real backend sends it to the phone by SMS.
            System.out.println("[shop server] SMS to +" + (r.s("calling_code").isEmpty() ? "86" : r.s("calling_code")) + " " + phone
                    + (r.s("type").isEmpty() ? "" : " (" + r.s("type") + ")") + ": code " + code);
            return m("message", "验证码已发送");
        });

        s.on("POST", "account/login_sms", r -> {
            String phone = r.s("telephone");
            checkSms(st, phone, r.s("sms_code"));
            Store.User u = st.userByPhone(phone);
            boolean created = false;
            if (u == null) {
                u = new Store.User();
                u.customer_id = st.id();
                u.telephone = phone;
                u.calling_code = r.s("calling_code").isEmpty() ? "86" : r.s("calling_code");
                u.created_at = Store.now();
                int ref = r.i("referrer_id", 0);
                if (ref > 0 && st.users.containsKey(ref)) u.referrer_id = ref;
                st.users.put(u.customer_id, u);
                created = true;
            }
            Map<String, Object> bean = signIn(s, r, u);
            bean.put("is_new", created);
            bean.put("message", created ? "注册成功" : "登录成功");
            return bean;
        });

        s.on("POST", "account/login", r -> {
            Store.User u = st.userByPhone(r.s("account"));
            if (u == null) throw err(404, "账号不存在");
            if (u.password_hash == null) throw err(422, "尚未设置登录密码，请使用验证码登录");
            if (!u.password_hash.equals(Store.hash(r.s("password")))) throw err(422, "账号或密码错误");
            // a sign-in that names a social account binds it to this account
            if (!r.s("social_uid").isEmpty()) u.social.put(r.s("social_provider"), r.s("social_uid"));
            return signIn(s, r, u);
        });

        s.on("POST", "callbacks/social/{provider}", r -> {
            for (Store.User u : st.users.values())
                if (r.s("uid").equals(u.social.get(r.vars.get("provider")))) return signIn(s, r, u);
            throw err(404, "该" + r.vars.get("provider") + "账号尚未绑定手机号，请先用手机号登录");
        });

        s.on("POST", "account/check_account", r -> {
            if (st.userByPhone(r.s("account")) == null) throw err(404, "账号不存在");
            return m("message", "账号存在");
        });

        // Verifies an SMS code and remembers that the phone was verified (forgot password, payment password).
        s.on("POST", "account/reset_password", r -> {
            String phone = r.s("account");
            checkSms(st, phone, r.s("sms_code"));
            st.verifiedPhones.put(phone, System.currentTimeMillis());
            return m("message", "验证成功");
        });

        s.on("POST", "account/submit_new_password", r -> {
            String phone = r.s("account");
            Long at = st.verifiedPhones.get(phone);
            if (at == null || System.currentTimeMillis() - at > CODE_LIFE) throw err(403, "请先验证手机号");
            Store.User u = st.userByPhone(phone);
            if (u == null) throw err(404, "账号不存在");
            setPassword(st, u, r.s("password"), r.s("confirm_password"));
            st.verifiedPhones.remove(phone);
            return m("message", "密码已重置，请重新登录");
        });

        s.on("POST", "account/set_login_password", r -> {
            Store.User u = r.need();
            String invite = r.s("referrer_user_id");
            if (!invite.isEmpty()) {
                int ref;
                try {
                    ref = Integer.parseInt(invite);
                } catch (NumberFormatException e) {
                    throw err(422, "邀请码无效");
                }
                if (ref == u.customer_id || !st.users.containsKey(ref)) throw err(422, "邀请码无效");
                if (u.referrer_id == 0) u.referrer_id = ref;
            }
            String hash = u.password_hash;
            u.password_hash = null;
            try {
                setPassword(st, u, r.s("password"), r.s("confirm_password"), r.token);
            } catch (ShopServer.ApiError e) {
                u.password_hash = hash;
                throw e;
            }
            u.is_new = false;
            return m("message", "登录密码设置成功");
        });

        s.on("PUT", "account/me/password", r -> {
            Store.User u = r.need();
            if (u.password_hash == null || !u.password_hash.equals(Store.hash(r.s("old_password")))) throw err(422, "原密码错误");
            setPassword(st, u, r.s("password"), r.s("confirm_password"));
            Map<String, Object> bean = signIn(s, r, u);
            bean.put("message", "密码修改成功，请重新登录");
            return bean;
        });

        s.on("PUT", "account/reset_input_password", r -> {
            String phone = r.s("telephone");
            Store.User u = st.userByPhone(phone);
            if (u == null) throw err(404, "账号不存在");
            if (r.user != null && r.user != u) throw err(403, "只能修改本账号的密码");
            checkSms(st, phone, r.s("sms_code"));
            setPassword(st, u, r.s("password"), r.s("confirm_password"));
            return m("message", "密码修改成功，请重新登录");
        });

        s.on("POST", "account/payment_password", r -> {
            Store.User u = r.need();
            Long at = st.verifiedPhones.get(u.telephone);
            if (at == null || System.currentTimeMillis() - at > CODE_LIFE) throw err(403, "请先验证手机号");
            String pwd = r.s("password");
            if (!pwd.matches("\\d{6}")) throw err(422, "支付密码为6位数字");
            u.pay_password_hash = Store.hash(pwd);
            st.verifiedPhones.remove(u.telephone);
            return m("message", "支付密码设置成功");
        });

        s.on("POST", "account/code_email", r -> {
            Store.User u = r.need();
            String email = r.s("email");
            if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw err(422, "邮箱格式不正确");
            for (Store.User o : st.users.values())
                if (o != u && o.bind_email && email.equalsIgnoreCase(o.email)) throw err(422, "该邮箱已被其他账号绑定");
            String code = String.format("%06d", random.nextInt(1000000));
            st.emailCodes.put(email.toLowerCase(), new Object[]{code, System.currentTimeMillis()});
            s.lastEmail.put(email.toLowerCase(), code);
            // As with SMS, the e-mail code is only printed and kept in lastEmail, and no mail is
            // actually sent.
            System.out.println("[shop server] e-mail to " + email + ": code " + code);
            return m("message", "验证码已发送至邮箱");
        });

        s.on("POST", "account/bind_email", r -> {
            Store.User u = r.need();
            String email = r.s("email");
            Object[] sent = st.emailCodes.get(email.toLowerCase());
            if (sent == null || !sent[0].equals(r.s("code")) || System.currentTimeMillis() - (long) sent[1] > CODE_LIFE)
                throw err(422, "验证码错误或已过期");
            st.emailCodes.remove(email.toLowerCase());
            u.email = email;
            u.bind_email = true;
            return m("message", "邮箱绑定成功");
        });

        s.on("GET", "account/me", r -> me(s, r, r.need(), null));

        s.on("PUT", "account/me", r -> {
            Store.User u = r.need();
            // every field is checked before any is stored, so a refused request changes nothing
            if (r.p("gender") != null && !r.s("gender").matches("male|female")) throw err(422, "性别无效");
            if (r.p("birthday") != null && (!r.s("birthday").matches("\\d{4}-\\d{2}-\\d{2}") || r.s("birthday").compareTo(Store.today()) > 0))
                throw err(422, "生日无效");
            if (r.p("firstname") != null && (r.s("firstname").isEmpty() || r.s("firstname").length() > 32))
                throw err(422, "名字长度为1-32个字符");
            boolean newPhone = r.p("telephone") != null && !r.s("telephone").equals(u.telephone);
            if (newPhone && !r.s("telephone").matches("\\d{5,15}")) throw err(422, "手机号格式不正确");
            if (newPhone && st.userByPhone(r.s("telephone")) != null) throw err(422, "该手机号已被使用");
            if (r.p("email") != null && !r.s("email").equals(u.email) && u.bind_email) throw err(422, "已绑定的邮箱请通过绑定邮箱修改");
            u.gender = r.s("gender", u.gender);
            u.birthday = r.s("birthday", u.birthday);
            u.firstname = r.s("firstname", u.firstname);
            u.lastname = r.s("lastname", u.lastname);
            u.telephone = r.s("telephone", u.telephone);
            u.calling_code = r.s("calling_code", u.calling_code);
            if (r.p("newsletter") != null) u.newsletter = r.i("newsletter", 0) == 1;
            u.email = r.s("email", u.email);
            Map<String, Object> bean = me(s, r, u, null);
            bean.put("message", "修改成功");
            return bean;
        });

        s.on("POST", "account/me/avatar", r -> {
            Store.User u = r.need();
            Store.Upload up = r.files.get("avatar");
            if (up == null || up.bytes.length == 0) throw err(422, "请选择头像图片");
            up.code = "avatar-" + st.id();
            st.uploads.put(up.code, up);
            u.avatar = s.fileUrl(up.code);
            Map<String, Object> bean = me(s, r, u, null);
            bean.put("message", "头像已更新");
            return bean;
        });

        s.on("POST", "account/entity", r -> {
            Store.User u = r.need();
            if (u.entity != null && !"unapproved".equals(st.entity(u).status)) throw err(422, "企业认证已提交，无需重复提交");
            String[] required = {"entity_name", "entity_registry_code", "entity_contact", "entity_address", "entity_phone",
                    "entity_bank_name", "entity_bank_account", "entity_certificate"};
            for (String k : required) if (r.s(k).isEmpty()) throw err(422, "请填写完整的企业信息");
            int zone = r.i("entity_zone_id", 0), city = r.i("entity_city_id", 0), county = r.i("entity_county_id", 0);
            if (!st.zones.containsKey(zone) || !Integer.valueOf(zone).equals(st.parentOf.get(city))
                    || !Integer.valueOf(city).equals(st.parentOf.get(county))) throw err(422, "请选择正确的所在地区");
            if (!st.uploads.containsKey(r.s("entity_certificate"))) throw err(422, "请上传营业执照");
            Store.Entity e = new Store.Entity();
            e.name = r.s("entity_name");
            e.registry_code = r.s("entity_registry_code");
            e.contact = r.s("entity_contact");
            e.address = r.s("entity_address");
            e.phone = r.s("entity_phone");
            e.bank_name = r.s("entity_bank_name");
            e.bank_account = r.s("entity_bank_account");
            e.certificate = r.s("entity_certificate");
            e.zone_id = zone;
            e.city_id = city;
            e.county_id = county;
            e.status = "pending";
            e.submitted_at = System.currentTimeMillis();
            e.created_at = Store.now();
            u.entity = e;
            return m("message", "提交成功，请等待审核");
        });
    }

    static void checkSms(Store st, String phone, String code) {
        Object[] sent = st.smsCodes.get(phone);
        if (sent == null || !sent[0].equals(code) || System.currentTimeMillis() - (long) sent[1] > CODE_LIFE)
            throw err(422, "验证码错误或已过期");
        st.smsCodes.remove(phone);
    }

    static void setPassword(Store st, Store.User u, String password, String confirm) {
        setPassword(st, u, password, confirm, null);
    }

    static void setPassword(Store st, Store.User u, String password, String confirm, String keepToken) {
        if (!password.matches(PASSWORD_RULE)) throw err(422, "密码为8-20位，须同时包含字母和数字");
        if (!password.equals(confirm)) throw err(422, "两次密码不一致");
        u.password_hash = Store.hash(password);
        // Every other sign-in of this user ends.
        st.sessions.entrySet().removeIf(e -> e.getValue() == u.customer_id && !e.getKey().equals(keepToken));
    }

    // Issues a token for the user, moves the guest cart over, and answers the LoginBean.
    static Map<String, Object> signIn(ShopServer s, ShopServer.Req r, Store.User u) {
        Store st = s.store;
        String token = UUID.randomUUID().toString().replace("-", "");
        st.sessions.put(token, u.customer_id);
        String guest = "g" + r.token, owner = "u" + u.customer_id;
        for (Store.CartLine l : new ArrayList<>(st.cart)) {
            if (!l.owner.equals(guest)) continue;
            Store.CartLine same = OrderApi.sameLine(st, owner, l.product_id, l.option);
            if (same != null) {
                same.quantity += l.quantity;
                st.cart.remove(l);
            } else {
                l.owner = owner;
            }
        }
        if (u.branch_id < 0) {
            try {
                u.branch_id = Integer.parseInt(r.branch);
            } catch (NumberFormatException ignored) {
            }
        }
        return me(s, r, u, token);
    }

    // The LoginBean: profile plus counters computed from the other domains.
    static Map<String, Object> me(ShopServer s, ShopServer.Req r, Store.User u, String token) {
        Store st = s.store;
        OrderApi.expireUnpaid(s);
        int unpaid = 0, paid = 0, shipped = 0, partCancelled = 0, stay = 0;
        List<Object> latest = new ArrayList<>();
        List<Store.Order> mine = new ArrayList<>();
        for (Store.Order o : st.orders) if (o.customer_id == u.customer_id) mine.add(o);
        mine.sort((a, b) -> Long.compare(b.created, a.created));
        for (Store.Order o : mine) {
            switch (o.status) {
                case "unpaid": unpaid++; break;
                case "paid": case "credit_paid": paid++; break;
                case "shipped": shipped++; break;
                case "part_cancelled": partCancelled++; break;
                case "stay": stay++; break;
                default:
            }
            if (latest.size() < 3 && !o.lines.isEmpty()) {
                int qty = 0;
                for (Store.OrderLine l : o.lines) qty += l.quantity;
                latest.add(m("order_id", o.order_id, "order_number", o.number, "image", o.lines.get(0).image,
                        "message", OrderApi.statusName(o.status), "quantity", String.valueOf(qty)));
            }
        }
        int coupons = 0;
        for (Store.CustomerCoupon c : st.seed.customer_coupons)
            if (c.customer_id == u.customer_id && "active".equals(MeApi.couponState(st, c))) coupons++;
        int messages = 0;
        for (Store.Message msg : st.seed.messages) if (msg.customer_id == u.customer_id && !msg.read) messages++;
        int rmaCount = 0;
        for (Store.Rma x : st.rmas) if (x.customer_id == u.customer_id) rmaCount++;
        int cartNumber = 0;
        for (Store.CartLine l : st.cart) if (l.owner.equals("u" + u.customer_id)) cartNumber += l.quantity;
        Store.Entity e = st.entity(u);
        Map<String, Object> entity = null;
        if (e != null) {
            entity = m("id", u.customer_id, "name", e.name, "registry_code", e.registry_code, "contact", e.contact,
                    "country_id", st.parentOf.getOrDefault(e.zone_id, 0), "zone_id", e.zone_id, "city_id", e.city_id, "county_id", e.county_id,
                    "phone", e.phone, "address", e.address, "bank_name", e.bank_name, "bank_account", e.bank_account,
                    "certificate", e.certificate, "certificate_url", st.uploads.containsKey(e.certificate) ? s.fileUrl(e.certificate) : r.img(e.certificate),
                    "approved", "approved".equals(e.status) ? 1 : 0, "created_at", e.created_at, "updated_at", e.created_at,
                    "country_name", st.regionName(st.parentOf.getOrDefault(e.zone_id, 0)), "zone_name", st.regionName(e.zone_id),
                    "city_name", st.regionName(e.city_id), "county_name", st.regionName(e.county_id), "status", e.status, "odoo_entity_id", 0);
        }
        Map<String, Object> credit = null;
        if (u.credit_limit > 0) {
            double used = st.creditUsed(u.customer_id);
            credit = m("active_amount", r.money(u.credit_limit - used - u.credit_frozen), "used_amount", r.money(used),
                    "total_amount", r.money(u.credit_limit));
        }
        String phone = u.telephone.length() == 11 ? u.telephone.substring(0, 3) + "****" + u.telephone.substring(7) : u.telephone;
        return m("customer_id", u.customer_id, "firstname", u.firstname, "lastname", u.lastname, "email", u.email,
                "gender", u.gender, "telephone", phone, "telephone_number", u.telephone, "birthday", u.birthday,
                "avatar", u.avatar, "social_avatar", "", "access_token", token == null ? r.token : token,
                "grade_name", u.entity != null ? "企业会员" : "普通会员", "grade_icon", r.img("grade.png"),
                "coupon_count", coupons, "cart_number", cartNumber, "calling_code", u.calling_code,
                "unpaid_orders", unpaid, "paid_orders", paid, "shipped_orders", shipped,
                "unreviewed_order_products", MeApi.orderProducts(st, u, false).size(), "part_cancelled", partCancelled,
                "rma_count", rmaCount, "newsletter", u.newsletter, "message_count", messages, "is_new", u.is_new,
                "transaction", r.money(st.balance(u.customer_id)), "points", u.points, "stay_count", stay,
                "credit", credit, "latest_orders", latest, "set_password", u.password_hash != null,
                "bind_email", u.bind_email, "set_deal_password", u.pay_password_hash != null,
                "approved", e != null && "approved".equals(e.status), "entity_name", e == null ? "" : e.name,
                "branch_id", u.branch_id, "entity", entity);
    }
}

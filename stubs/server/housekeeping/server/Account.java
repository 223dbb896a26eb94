/* Backend replacement: the Account endpoints (SMS code, login, token, profile, phone change). */
package housekeeping.server;

import org.json.JSONObject;

import java.security.SecureRandom;
import java.util.UUID;

final class Account {
    private static final SecureRandom RANDOM = new SecureRandom();

    private Account() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.postBase("Sendsms", r -> r.get("phone"), r -> {
            String phone = r.get("phone");
            if (phone.isEmpty()) throw ApiException.fail("请输入手机号");
            if (!phone.matches("1\\d{10}")) throw ApiException.fail("手机号格式错误");
            String code = String.valueOf(100000 + RANDOM.nextInt(900000));
            s.smsCodes.put(phone, code);
            // No SMS goes out here: the code only appears on standard output. It stays valid until
            // a login or phone change uses it, or a newer code for that phone replaces it.
            System.out.println("SMS to " + phone + ": " + code);
            return null;
        });
        b.postBase("denglu", r -> r.get("phone") + r.get("phonecap"), r -> {
            String phone = r.get("phone");
            if (!codeOk(s, phone, r.get("phonecap"))) throw ApiException.fail("验证码错误");
            s.smsCodes.remove(phone);
            Store.User u = s.byPhone.get(phone);
            if (u == null) {
                u = new Store.User(phone);
                s.byPhone.put(phone, u);
                Wallet.newUser(s, u);
            }
            return newToken(s, u);
        });
        b.post("tokencheck", r -> "", r -> newToken(s, r.user()));
        b.post("useraccount", r -> "", r -> {
            Store.User u = r.user();
            return new JSONObject().put("money", u.balance).put("first", u.recharges.isEmpty() ? "1" : "0")
                    .put("name", u.nickname.isEmpty() ? u.phone : u.nickname).put("cardsum", u.giftcards.size())
                    .put("info", new JSONObject().put("header", u.header)).put("content", s.seedArray("recharge_tiers"));
        });
        b.post("userInfo", r -> "", r -> {
            Store.User u = r.user();
            return new JSONObject().put("area", u.area).put("nickname", u.nickname).put("header", u.header);
        });
        b.post("userUpateInfo", r -> "", r -> {
            Store.User u = r.user();
            u.area = r.get("area");
            u.nickname = r.get("nickname");
            if (!r.get("header").isEmpty()) {
                u.header = "upload/" + s.nextId() + ".jpg";
                u.files.put(u.header, r.get("header"));
            }
            return null;
        });
        b.post("changemobile", r -> r.get("phone") + r.get("phonecap"), r -> {
            Store.User u = r.user();
            String phone = r.get("phone");
            if (!codeOk(s, u.phone, r.get("phonecap1"))) throw ApiException.fail("原手机号验证码错误");
            if (!codeOk(s, phone, r.get("phonecap"))) throw ApiException.fail("新手机号验证码错误");
            if (s.byPhone.containsKey(phone)) throw ApiException.fail("该手机号已注册");
            s.smsCodes.remove(u.phone);
            s.smsCodes.remove(phone);
            s.byPhone.remove(u.phone);
            u.phone = phone;
            s.byPhone.put(phone, u);
            return null;
        });
    }

    private static boolean codeOk(Store s, String phone, String code) {
        return !code.isEmpty() && code.equals(s.smsCodes.get(phone));
    }

    /** Replaces the user's token with a fresh one. */
    private static String newToken(Store s, Store.User u) {
        s.byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        s.byToken.put(u.token, u);
        return u.token;
    }
}

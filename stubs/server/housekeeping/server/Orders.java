/* Backend replacement: the Orders endpoints (buying, paying, booking, rating, favourite servicemen). */
package housekeeping.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

final class Orders {
    private Orders() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.post("activetypay2", r -> r.get("money"), r -> create(s, r, r.get("activeid"), r.get("yhcard"), r.get("receiver"), ""));
        b.post("normalpay", r -> r.get("money"), r -> create(s, r, r.get("serverid"), r.get("yhid"), r.get("receivername"), r.get("servertime")));
        b.post("realpay", r -> "", r -> pay(s, r.user(), find(r.user(), r.get("orderid"), "0"), r.get("paytype")));
        b.post("recharge2", r -> r.get("money"), r -> {
            String id = s.nextId();
            r.user().topups.put(id, Double.parseDouble(r.get("money")));
            return payInfo(id, r.get("money"), "余额充值");
        });
        b.post("paynotify", r -> r.get("orderid"), r -> {
            String id = r.get("orderid");
            for (Store.User u : s.byPhone.values()) {
                Double m = u.topups.remove(id);
                if (m != null) {
                    credit(s, u, id, m);
                    return null;
                }
                for (JSONObject o : u.orders) if (o.optString("id").equals(id) && o.optString("status").equals("0")) return paid(o);
            }
            throw ApiException.fail("订单不存在");
        });
        b.post("goodcheck", r -> r.get("goodsid"), r -> {
            JSONArray out = new JSONArray(), sl = s.seedArray("slots");
            for (int i = 0; i < sl.length(); i++) {
                String t = sl.optJSONObject(i).optString("time");
                out.put(obj("time", t, "is_ok", free(s, r.get("goodsid"), r.get("workday") + " " + t) ? "1" : "0"));
            }
            return out;
        });
        b.post("orderlist", r -> "", r -> {
            Store.User u = r.user();
            age(u);
            JSONArray out = new JSONArray();
            for (JSONObject o : u.orders) if (o.optString("status").equals(r.get("status"))) out.put(o);
            return out;
        });
        b.post("orderlistdelete", r -> "", r -> {
            Store.User u = r.user();
            JSONObject o = find(u, r.get("orderid"), "0");
            u.orders.remove(o);
            for (JSONObject c : u.coupons) if (c.optString("id").equals(o.optString("yhid"))) set(c, "used", false);
            return null;
        });
        b.post("orderDetail", r -> "", r -> {
            JSONObject o = find(r.user(), r.get("orderid"), null);
            JSONObject m = man(s, o.optString("servermanid"));
            return obj("order", o, "goods", o.opt("goods"), "serverman", m == null ? null : new JSONArray().put(m), "pj", o.opt("pj"));
        });
        b.post("activetycheck", r -> "", r -> {
            Store.User u = r.user();
            JSONObject p = find(u, r.get("orderid"), "1");
            String t = r.get("checktime");
            int n = p.optInt("sum");
            if (p.optInt("has_serversum") >= n) throw ApiException.fail("预约次数已用完");
            if (!free(s, p.optString("serverid"), t)) throw ApiException.fail("该时间段已约满，请选择其他时间");
            JSONObject o = obj("id", s.nextId(), "pid", p.optString("id"), "status", "2", "servernum", "1", "servernums", "1",
                    "money", num(Math.round(Double.parseDouble(p.optString("money")) * 100 / n) / 100.0),
                    "time", now(), "servertime", t, "servermanid", assign(s, u, t), "cityid", r.get("cityid"));
            for (JSONObject a : u.addresses) {
                if (a.optString("id").equals(r.get("areaid"))) {
                    obj(o, "area", a.optString("province") + a.optString("city") + a.optString("area") + a.optString("realarea"),
                            "phone", a.optString("phone"), "receivename", a.optString("receiver"));
                }
            }
            set(p, "has_serversum", p.optInt("has_serversum") + 1);
            u.orders.add(0, with(o, p));
            return null;
        });
        b.post("pjcontent", r -> "", r -> obj("serverman", man(s, find(r.user(), r.get("id"), null).optString("servermanid"))));
        b.post("pjcheck", r -> r.get("orderid"), r -> {
            Store.User u = r.user();
            age(u);
            JSONObject o = find(u, r.get("orderid"), "3");
            StringBuilder imgs = new StringBuilder();
            for (int i = 0; r.params().containsKey("imgs[" + i + "]"); i++) {
                String path = "upload/" + s.nextId() + ".jpg";
                u.files.put(path, r.get("imgs[" + i + "]"));
                imgs.append(i == 0 ? "" : ",").append(path);
            }
            set(o, "pj", obj("level", r.get("level"), "pj1", r.get("pj1"), "pj2", r.get("pj2"), "pj3", r.get("pj3"), "pj4", r.get("pj4"),
                    "content", r.get("content"), "time", now(), "imgs", imgs.length() == 0 ? null : imgs.toString()));
            String st = r.get("status");
            if (st.equals("1") || st.equals("0")) u.servermen.put(o.optString("servermanid"), st);
            return set(o, "status", "4");
        });
        b.post("showpj", r -> "", r -> {
            JSONObject o = find(r.user(), r.get("orderid"), null);
            return obj("pj", o.opt("pj"), "serverman", new JSONArray().put(man(s, o.optString("servermanid"))));
        });
        b.post("collectioni", r -> "", r -> {
            Store.User u = r.user();
            JSONArray out = new JSONArray(), all = s.seedArray("servermen");
            for (int i = 0; i < all.length(); i++) if (r.get("status").equals(u.servermen.get(all.optJSONObject(i).optString("id")))) out.put(all.opt(i));
            return out;
        });
        b.post("collectiondel", r -> r.get("servermanid"), r -> {
            Store.User u = r.user();
            for (String id : r.get("servermanid").split("\\|")) u.servermen.remove(id, r.get("status"));
            return null;
        });
    }

    private static Object create(Store s, Req r, String goodsId, String coupon, String receiver, String time) throws ApiException {
        Store.User u = r.user();
        JSONObject g = Catalog.goods(s, goodsId);
        double money = Double.parseDouble(r.get("money"));
        String man = "";
        if (!time.isEmpty()) {
            if (!free(s, goodsId, time)) throw ApiException.fail("该时间段已约满，请选择其他时间");
            man = assign(s, u, time);
        }
        JSONObject c = null;
        for (JSONObject x : u.coupons) if (x.optString("id").equals(coupon) && !x.optBoolean("used")) c = x;
        if (!coupon.isEmpty()) {
            if (c == null) throw ApiException.fail("优惠券不可用");
            if (money + c.optDouble("money") < c.optDouble("usemoney")) throw ApiException.fail("未满足优惠券使用条件");
        }
        JSONObject o = obj("id", s.nextId(), "status", "0", "type", g.optString("type"), "serverid", goodsId, "name", g.optString("name"),
                "danwei", g.optString("danwei"), "icon", g.optString("icon"), "goods", with(obj("goodsid", goodsId, "activeprice", g.optString("money")), g), "xinghao", g.opt("xinghao"), "servernum", r.get("servernums"), "servernums", r.get("servernums"),
                "sum", g.optInt("sum", 1) * Integer.parseInt(r.get("servernums")),
                "money", r.get("money"), "content", r.get("content"), "yhid", coupon, "xhid", r.get("xhid"), "cityid", r.get("cityid"),
                "area", r.get("area"), "phone", r.get("phone"), "receivename", receiver, "userid", u.phone, "time", now(),
                "servertime", time, "servermanid", man);
        Object info = pay(s, u, o, r.get("paytype"));
        if (c != null) set(c, "used", true);
        u.orders.add(0, o);
        return info;
    }

    private static Object pay(Store s, Store.User u, JSONObject o, String paytype) throws ApiException {
        String money = o.optString("money");
        if (paytype.equals("2")) {
            double m = Double.parseDouble(money);
            if (u.balance < m) throw ApiException.fail("余额不足，请充值或选择其他支付方式");
            u.balance = Math.round((u.balance - m) * 100) / 100.0;
            u.payments.add(obj("id", s.nextId(), "userid", u.phone, "money", money, "time", now(), "orerid", o.optString("id"),
                    "type", "余额支付", "payname", "余额", "ye", num(u.balance), "name", o.optString("name"),
                    "servernums", o.optString("servernums")));
            paid(o);
        }
        return payInfo(o.optString("id"), money, o.optString("name"));
    }

    private static Object paid(JSONObject o) {
        return set(o, "status", o.optString("servertime").isEmpty() ? "1" : "2");
    }

    /**
     * The prepayid is the order id itself and the nonce is a local MD5 prefix, with no WeChat Pay
     * unified order behind them and no sign field, so these values cannot start a real WeChat
     * payment.
     */
    private static JSONObject payInfo(String id, String money, String name) {
        String nonce = Backend.md5(id + System.nanoTime()).substring(0, 16);
        return obj("order_id", id, "prepayid", id, "money", money, "goods_name", name, "goods_des", name, "noncestr", nonce,
                "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "package", "Sign=WXPay");
    }

    private static void credit(Store s, Store.User u, String id, double m) {
        double gift = 0;
        JSONArray tiers = s.seedArray("recharge_tiers");
        for (int i = 0; u.recharges.isEmpty() && i < tiers.length(); i++) {
            JSONObject t = tiers.optJSONObject(i);
            int start = t.optInt("start"), end = t.optInt("end"), g = t.optInt("gift");
            if (start <= m && (m <= end || end == 0)) {
                gift = g < 100 ? (int) m * g / 100 : g;
                break;
            }
        }
        u.balance = Math.round((u.balance + m + gift) * 100) / 100.0;
        u.recharges.add(obj("id", id, "money", num(m), "gift", num(gift), "rechargetime", now(), "ye", num(u.balance)));
    }

    /** The user's order; with a status given, refused unless the order is in it. */
    private static JSONObject find(Store.User u, String id, String status) throws ApiException {
        for (JSONObject o : u.orders) {
            if (!o.optString("id").equals(id)) continue;
            if (status != null && !o.optString("status").equals(status)) throw ApiException.fail("订单状态已变更，请刷新");
            return o;
        }
        throw ApiException.fail("订单不存在");
    }

    /** Booked orders whose time has come are served. */
    private static void age(Store.User u) {
        for (JSONObject o : u.orders) {
            if (o.optString("status").equals("2") && o.optString("servertime").compareTo(now()) <= 0) set(o, "status", "3");
        }
    }

    /** Whether the slot at when ("yyyy-MM-dd HH:mm") is still to come and has a place left for the goods. */
    private static boolean free(Store s, String goodsid, String when) {
        JSONArray sl = s.seedArray("slots");
        for (int i = 0; i < sl.length(); i++) {
            JSONObject t = sl.optJSONObject(i);
            if (!when.endsWith(" " + t.optString("time"))) continue;
            int n = 0;
            for (Store.User u : s.byPhone.values()) {
                for (JSONObject o : u.orders) if (o.optString("serverid").equals(goodsid) && o.optString("servertime").equals(when)) n++;
            }
            return n < t.optInt("capacity") && when.compareTo(now()) > 0;
        }
        return false;
    }

    /** A serviceman free at that time, not blacklisted by the user, a favourite first. */
    private static String assign(Store s, Store.User u, String when) throws ApiException {
        Set<String> busy = new HashSet<>();
        for (Store.User x : s.byPhone.values()) {
            for (JSONObject o : x.orders) if (o.optString("servertime").equals(when)) busy.add(o.optString("servermanid"));
        }
        String pick = null;
        JSONArray all = s.seedArray("servermen");
        for (int i = 0; i < all.length(); i++) {
            String id = all.optJSONObject(i).optString("id"), mark = u.servermen.get(id);
            if (!busy.contains(id) && !"0".equals(mark) && (pick == null || "1".equals(mark))) pick = id;
        }
        if (pick == null) throw ApiException.fail("该时间段暂无可预约的服务人员");
        return pick;
    }

    private static JSONObject man(Store s, String id) {
        JSONArray a = s.seedArray("servermen");
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("id").equals(id)) return a.optJSONObject(i);
        return null;
    }

    private static String num(double d) {
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JSONObject obj(Object... kv) {
        return obj(new JSONObject(), kv);
    }

    private static JSONObject obj(JSONObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) set(o, (String) kv[i], kv[i + 1]);
        return o;
    }

    /** Adds to o the keys of from that o lacks. */
    private static JSONObject with(JSONObject o, JSONObject from) {
        for (Iterator<String> k = from.keys(); k.hasNext(); ) {
            String n = k.next();
            if (!o.has(n)) set(o, n, from.opt(n));
        }
        return o;
    }

    /** Puts (or with null removes) a key; returns the object. */
    private static JSONObject set(JSONObject o, String k, Object v) {
        try {
            return o.put(k, v);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}

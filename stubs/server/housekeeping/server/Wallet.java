/* Backend replacement: the Wallet endpoints (addresses, coupons, invoices, statements, gift cards, help). */
package housekeeping.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

final class Wallet {
    private static final String[] ADDRESS = {"province", "city", "area", "realarea", "receiver", "phone", "areasize"};
    private static final String[] BILL = {"bsname", "billstyle", "phone", "receiver", "area", "email", "orderids", "duty"};
    private static final String[] ITEM = {"serverid", "servernums", "money", "name", "danwei"};

    private Wallet() {
    }

    private interface H { Object h(Req r, Store.User u) throws ApiException, JSONException; }

    private static Backend.Handler u(H h) {
        return r -> h.h(r, r.user());
    }

    /** A new user starts with the seed gift cards; Account calls this on creating a user. */
    static void newUser(Store s, Store.User u) {
        JSONArray a = s.seedArray("giftcards");
        for (int i = 0; i < a.length(); i++) u.giftcards.add(a.optJSONObject(i));
    }

    static void register(Backend b) {
        Store s = b.store;
        b.post("arealist", r -> "", u((r, u) -> new JSONArray(u.addresses)));
        b.post("addarea", r -> r.get("phone"), u((r, u) -> {
            JSONObject a = new JSONObject().put("id", s.nextId());
            u.addresses.add(a);
            return save(s, u, r, a, null);
        }));
        b.post("areaedit", r -> r.get("phone"), u((r, u) -> {
            JSONObject a = address(u, r);
            return save(s, u, r, a, a);
        }));
        b.post("areadel", r -> "", u((r, u) -> {
            u.addresses.remove(address(u, r));
            return null;
        }));
        b.post("setareaselected", r -> "", u((r, u) -> {
            setDefault(u.addresses, address(u, r));
            return null;
        }));
        b.post("getselectedarea", r -> "", u((r, u) -> {
            for (JSONObject a : u.addresses) if (a.getString("is_select").equals("0")) return a;
            return new JSONArray();
        }));
        b.post("yhcard", r -> "", u((r, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject c : u.coupons) if (!c.getBoolean("used")) a.put(c);
            return a;
        }));
        b.post("changeyhcard", r -> "", u((r, u) -> {
            String code = r.get("cardid");
            for (JSONObject c : u.coupons) if (c.getString("code").equals(code)) throw ApiException.fail("兑换码无效");
            JSONArray codes = s.seedArray("coupon_codes");
            for (int i = 0; i < codes.length(); i++) {
                if (codes.getJSONObject(i).getString("code").equals(code)) {
                    u.coupons.add(new JSONObject(codes.getJSONObject(i).toString()).put("id", s.nextId()).put("used", false));
                    return null;
                }
            }
            throw ApiException.fail("兑换码无效");
        }));
        b.post("billlist", r -> "", u((r, u) -> {
            JSONArray a = new JSONArray();
            for (JSONObject o : u.orders) if (billable(o)) a.put(o);
            return a;
        }));
        b.post("xiabill", r -> "", u((r, u) -> {
            for (String k : BILL) if (r.get(k).isEmpty()) throw ApiException.fail("请完善发票信息");
            List<JSONObject> orders = new ArrayList<>();
            JSONArray items = new JSONArray();
            for (String id : r.get("orderids").split(",")) {
                JSONObject o = null;
                for (JSONObject x : u.orders) if (x.optString("id").equals(id) && billable(x)) o = x;
                if (o == null) throw ApiException.fail("订单不可开票");
                orders.add(o);
                JSONObject item = new JSONObject();
                for (String k : ITEM) item.put(k, o.optString(k));
                items.put(item);
            }
            for (JSONObject o : orders) o.put("is_bill", "1");
            JSONObject bill = new JSONObject().put("id", s.nextId()).put("style", r.get("billstyle")).put("name", r.get("bsname"))
                    .put("time", now()).put("nums", String.valueOf(orders.size())).put("serverlist", items);
            for (String k : BILL) bill.put(k, r.get(k));
            u.invoices.add(bill);
            return null;
        }));
        b.post("userbill", r -> "", u((r, u) -> newest(u.invoices)));
        b.post("rechargelog", r -> "", u((r, u) -> newest(u.recharges)));
        b.post("paylog", r -> "", u((r, u) -> newest(u.payments)));
        b.post("giftcard", r -> "", u((r, u) -> new JSONArray(u.giftcards)));
        b.post("helplist", r -> "", r -> s.seedArray("faq"));
        b.post("helpcheck", r -> r.get("questionid"), u((r, u) -> {
            JSONArray faq = s.seedArray("faq");
            for (int i = 0; i < faq.length(); i++) {
                JSONObject q = faq.getJSONObject(i);
                if (q.getString("id").equals(r.get("questionid"))) {
                    String k = r.get("status").equals("1") ? "useful" : "useless";
                    q.put(k, q.optInt(k) + 1);
                    return null;
                }
            }
            throw ApiException.fail("问题不存在");
        }));
        b.post("feedback", r -> "", u((r, u) -> {
            if (r.get("content").isEmpty()) throw ApiException.fail("请输入反馈内容");
            u.feedbacks.add(new JSONObject().put("content", r.get("content")).put("time", now()));
            return null;
        }));
    }

    private static JSONObject address(Store.User u, Req r) throws ApiException {
        for (JSONObject a : u.addresses) if (a.optString("id").equals(r.get("areaid"))) return a;
        throw ApiException.fail("地址不存在");
    }

    /** Writes the form into a; "0" in is_select makes it the default address. */
    private static Object save(Store s, Store.User u, Req r, JSONObject a, JSONObject skip) throws JSONException {
        for (String k : ADDRESS) a.put(k, r.get(k));
        JSONArray cities = s.seedArray("cities");
        for (int i = 0; i < cities.length(); i++) {
            JSONObject c = cities.getJSONObject(i);
            if (r.get("city").startsWith(c.optString("name"))) a.put("cityid", c.optString("id"));
        }
        if (r.get("is_select").equals("0")) setDefault(u.addresses, a);
        else a.put("is_select", "1");
        keepDefault(u.addresses, skip);
        return null;
    }

    private static void setDefault(List<JSONObject> list, JSONObject d) throws JSONException {
        for (JSONObject a : list) a.put("is_select", a == d ? "0" : "1");
    }

    /** With no default left, the first address other than skip (else skip) becomes it. */
    private static void keepDefault(List<JSONObject> list, JSONObject skip) throws JSONException {
        JSONObject d = null;
        for (JSONObject a : list) {
            if (a.getString("is_select").equals("0")) return;
            if (d == null || d == skip) d = a;
        }
        if (d != null) d.put("is_select", "0");
    }

    /** Paid and not yet invoiced; a booked session ("pid") is billed with its paid package. */
    private static boolean billable(JSONObject order) {
        return order.optInt("status") >= 1 && !order.has("pid") && !order.optString("is_bill").equals("1");
    }

    private static JSONArray newest(List<JSONObject> list) {
        JSONArray a = new JSONArray();
        for (int i = list.size(); i-- > 0; ) a.put(list.get(i));
        return a;
    }

    private static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()); }
}

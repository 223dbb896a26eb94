/* Backend replacement: the Catalog endpoints (cities, home page, goods and their reviews, services, notice, contacts). */
package housekeeping.server;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class Catalog {
    /** The goods keys every list item carries (CaList, Category, ServerList, Search). */
    private static final String[] ITEM = {"id", "name", "price", "money", "icon", "is_pj", "is_time", "type", "danwei", "say"};

    private Catalog() {
    }

    static void register(Backend b) {
        Store s = b.store;
        b.get("citylist", r -> s.seedArray("cities"));
        b.get("cityid", r -> {
            JSONArray a = s.seedArray("cities");
            for (int i = 0; i < a.length(); i++) {
                String n = a.optJSONObject(i).optString("name");
                if (n.equals(r.get("city")) || n.equals(r.get("city") + "市")) return a.optJSONObject(i).optString("id");
            }
            return null;
        });
        b.get("indexlist", r -> {
            JSONArray list = new JSONArray(), sections = s.seedArray("sections");
            for (int i = 0; i < sections.length(); i++) {
                JSONObject sec = sections.getJSONObject(i);
                JSONArray ids = sec.getJSONArray("goods"), items = new JSONArray();
                for (int k = 0; k < ids.length(); k++) items.put(item(goods(s, ids.getString(k))));
                list.put(new JSONObject(sec, new String[]{"caName", "caImg"}).put("caList", items));
            }
            return new JSONObject().put("banner", s.seedArray("banners")).put("category", items(s, ""))
                    .put("ads", s.seedArray("ads")).put("list", list);
        });
        b.get("detailscontent", r -> {
            JSONObject g = goods(s, r.get("id"));
            return new JSONObject().put("goods", new JSONObject(g.toString()).put("goodsid", g.getString("id")))
                    .put("url", "http://appserver.example/web/web/goods/id/" + g.getString("id"))
                    .put("type", g.getString("type")).put("xinghao", g.optJSONArray("xinghao"));
        });
        b.get("goodpj", r -> {
            JSONObject g = goods(s, r.get("goodsid"));
            JSONArray pj = new JSONArray();
            int sold = 0, stars = 0;
            for (Store.User u : s.byPhone.values()) {
                for (JSONObject o : u.orders) {
                    if (!o.optString("serverid").equals(g.getString("id")) || o.optInt("status") < 1) continue;
                    sold++;
                    JSONObject p = o.optJSONObject("pj");
                    if (p == null) continue;
                    stars += p.getInt("level");
                    pj.put(new JSONObject(p, new String[]{"content", "level", "time"}).put("id", o.getString("id")));
                }
            }
            JSONObject msg = new JSONObject().put("soldsum", sold).put("pjsum", pj.length())
                    .put("level", pj.length() == 0 ? 5 : Math.round((float) stars / pj.length())).put("goods", item(g));
            return new JSONObject().put("msg", msg).put("pj", pj);
        });
        b.get("serverList", r -> {
            JSONArray a = new JSONArray(), cats = s.seedArray("categories");
            for (int i = 0; i < cats.length(); i++) {
                JSONObject c = cats.getJSONObject(i);
                a.put(new JSONObject().put("categoryName", c.getString("name")).put("categoryid", c.getString("id"))
                        .put("list", items(s, c.getString("id"))));
            }
            return a;
        });
        b.get("typelist", r -> items(s, ""));
        b.get("search", r -> {
            JSONArray a = new JSONArray(), all = s.seedArray("goods");
            for (int i = 0; i < all.length(); i++) {
                JSONObject g = all.getJSONObject(i);
                if (!r.get("keyword").isEmpty() && g.getString("name").contains(r.get("keyword"))) a.put(item(g));
            }
            return a;
        });
        b.get("noticeFirst", r -> s.seed.optJSONObject("notice"));
        b.post("kf", r -> "", r -> {
            JSONArray kf = new JSONArray(), phone = new JSONArray(), all = s.seedArray("contacts");
            for (int i = 0; i < all.length(); i++) (all.getJSONObject(i).has("zoneid") ? kf : phone).put(all.get(i));
            return new JSONObject().put("kf", kf).put("phone", phone);
        });
    }

    /** The seed goods with that id; a refusal when there is none. */
    static JSONObject goods(Store s, String id) throws ApiException {
        JSONArray a = s.seedArray("goods");
        for (int i = 0; i < a.length(); i++) if (a.optJSONObject(i).optString("id").equals(id)) return a.optJSONObject(i);
        throw ApiException.fail("服务不存在");
    }

    private static JSONObject item(JSONObject g) throws JSONException { return new JSONObject(g, ITEM); }

    /** The goods of category typeid as list items; all goods for "". */
    private static JSONArray items(Store s, String typeid) throws JSONException {
        JSONArray a = new JSONArray(), all = s.seedArray("goods");
        for (int i = 0; i < all.length(); i++) {
            JSONObject g = all.getJSONObject(i);
            if (typeid.isEmpty() || g.getString("typeid").equals(typeid)) a.put(item(g));
        }
        return a;
    }
}

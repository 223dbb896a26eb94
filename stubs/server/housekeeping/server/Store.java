/* Backend replacement: the server's state in memory, and the seed data it starts from. */
package housekeeping.server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
    public final JSONObject seed;
    public final Map<String, User> byPhone = new HashMap<>();
    public final Map<String, User> byToken = new HashMap<>();
    /** Phone -> the SMS code last sent to it. */
    public final Map<String, String> smsCodes = new HashMap<>();
    private int lastId = 1000;

    public static class User {
        public String phone;
        public String token;
        public String nickname = "";
        public String area = "";
        public String header = "";
        public double balance;
        public final List<JSONObject> addresses = new ArrayList<>();
        public final List<JSONObject> coupons = new ArrayList<>();
        public final List<JSONObject> orders = new ArrayList<>();
        /** rechargelog rows: id, money, rechargetime, gift, ye. */
        public final List<JSONObject> recharges = new ArrayList<>();
        /** paylog rows: id, userid, money, time, orerid, type, ye, payname, name, servernums. */
        public final List<JSONObject> payments = new ArrayList<>();
        public final List<JSONObject> invoices = new ArrayList<>();
        public final List<JSONObject> giftcards = new ArrayList<>();
        public final List<JSONObject> feedbacks = new ArrayList<>();
        /** Serviceman id -> "1" favourite, "0" blacklist. */
        public final Map<String, String> servermen = new HashMap<>();
        /** Unpaid recharge id -> amount. */
        public final Map<String, Double> topups = new HashMap<>();
        /** Uploaded image path -> its data URI. */
        public final Map<String, String> files = new HashMap<>();

        User(String phone) { this.phone = phone; }
    }

    Store(String seedPath) throws IOException {
        try {
            seed = new JSONObject(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }

    /** A fresh id, unique across everything the server creates. */
    public String nextId() { return String.valueOf(++lastId); }

    public JSONArray seedArray(String key) { return seed.optJSONArray(key); }
}

/* Backend replacement: one request's parameters and the user its token names. */
package housekeeping.server;

import java.util.Map;

public class Req {
    private final Store store;
    private final Map<String, String> params;

    Req(Store store, Map<String, String> params) {
        this.store = store;
        this.params = params;
    }

    /** The parameter, or "" when absent. */
    public String get(String key) {
        String v = params.get(key);
        return v == null ? "" : v;
    }

    public Map<String, String> params() { return params; }

    /** The user the token names; code -8 when the token is missing or unknown. */
    public Store.User user() throws ApiException {
        Store.User u = store.byToken.get(get("token"));
        if (u == null) throw new ApiException(-8, "请先登录");
        return u;
    }
}

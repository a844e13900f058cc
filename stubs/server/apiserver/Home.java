// Stand-in API server, dashboard area: the home counters (low stock counts the on-sale goods below their alert), the notice pop-up and its read flag, and the
// agreement articles.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class Home {

    static void routes(ApiServer api) {
        api.routes.put("/supplier/index/index", req -> {
            Map<String, Object> account = api.merchant(req);
            JsonArray orders = api.mine(account, "orders");
            Map<String, Object> home = new LinkedHashMap<>();
            home.put("new_order_count", count(orders, "status", 1, "pack_status", 0));
            home.put("ls_count", count(orders, "status", 2));
            home.put("ps_count", count(orders, "status", 3));
            home.put("order_count", orders.size());
            home.put("refund", count(api.mine(account, "refunds"), "status", 0, "store_status", 0));
            home.put("zhaohuo", api.mine(account, "sourcing").size());
            int low = 0;
            for (JsonElement g : api.mine(account, "goods")) {
                if (g.getAsJsonObject().get("status").getAsInt() == 1 && Goods.remind(g.getAsJsonObject())) low++;
            }
            home.put("stock", low);
            home.put("staff_mobile", api.seed.get("staff_mobile").getAsString());
            JsonArray notices = api.seed.getAsJsonArray("notices");
            if (notices.size() > 0) {
                JsonObject notice = notices.get(notices.size() - 1).deepCopy().getAsJsonObject();
                notice.addProperty("status", read(account).contains(notice.get("id").getAsInt()) ? "1" : "0");
                home.put("msg_detail", notice);
            }
            return home;
        });
        api.routes.put("/supplier/index/is_read", req -> {
            read(api.merchant(req)).add(Integer.parseInt(ApiServer.need(req, "id")));
            return api.ok("已读", null);
        });
        api.routes.put("/supplier/index/art", req -> {
            JsonElement article = api.seed.getAsJsonObject("articles").get(req.params.getOrDefault("id", ""));
            if (article == null) throw new ApiServer.Refusal("FAIL", "文章不存在");
            return article;
        });
    }

    /** The rows of [rows] whose fields equal the given name/value pairs. */
    static int count(JsonArray rows, Object... match) {
        int n = 0;
        for (JsonElement row : rows) {
            boolean all = true;
            for (int i = 0; i < match.length; i += 2) {
                all &= row.getAsJsonObject().get((String) match[i]).getAsInt() == (Integer) match[i + 1];
            }
            if (all) n++;
        }
        return n;
    }

    /** The ids of the notices this merchant has read. */
    @SuppressWarnings("unchecked")
    static Set<Integer> read(Map<String, Object> account) {
        return (Set<Integer>) account.computeIfAbsent("read", k -> ConcurrentHashMap.newKeySet());
    }
}

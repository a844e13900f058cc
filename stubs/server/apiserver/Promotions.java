// Stand-in API server, promotions area: flash sales (/supplier/miao/*; status 3 in review, 0 not started,
// 1 running, 2 ended, 4 rejected) and group buys (/supplier/pin/*; 3 in review, 1 running, 2 history, 4 rejected),
// each on one spec of one of the merchant's on-sale goods, and the specs of a goods item (goods/getgg). What the
// merchant adds or re-edits goes to review; the seeded ones ("miao", "pin") carry the platform's review decisions
// and the buyers' orders of a flash sale; the flash-sale time slots are seeded too ("miao_times").
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class Promotions {

    /** Ids of the flash sales and group buys merchants add, unique across merchants. */
    static final AtomicInteger ids = new AtomicInteger(9000);
    static final String[] MIAO = {"未开始", "秒杀中", "已结束", "审核中", "未通过"};
    static final String[] PIN = {"", "正在拼团", "已结束", "审核中", "审核失败"};

    static void routes(ApiServer api) {
        api.routes.put("/supplier/goods/getgg", req -> {
            JsonObject data = new JsonObject();
            data.add("guige", goods(api, api.merchant(req), ApiServer.need(req, "goods_id")).get("guige"));
            return data;
        });
        api.routes.put("/supplier/miao/gettime", req -> {
            api.merchant(req);
            JsonObject data = new JsonObject();
            data.add("list", api.seed.get("miao_times"));
            return data;
        });
        api.routes.put("/supplier/miao/index", req -> list(api, req, "miao"));
        api.routes.put("/supplier/pin/index", req -> list(api, req, "pin"));
        api.routes.put("/supplier/miao/detail", req -> {
            Map<String, Object> account = api.merchant(req);
            JsonObject m = find(api, account, "miao", ApiServer.need(req, "miao_id"));
            List<JsonElement> orders = new ArrayList<>();
            m.getAsJsonArray("orders").forEach(orders::add);
            JsonObject data = row(api, account, "miao", m);
            JsonArray page = new JsonArray();
            ApiServer.page(orders, req).forEach(page::add);
            data.add("order_list", page);
            return data;
        });
        api.routes.put("/supplier/pin/detail", req -> {
            Map<String, Object> account = api.merchant(req);
            return row(api, account, "pin", find(api, account, "pin", ApiServer.need(req, "pin_id")));
        });
        api.routes.put("/supplier/miao/addmiao", req -> {
            Map<String, Object> account = api.merchant(req);
            JsonObject m = form(api, account, req, new JsonObject(), "miao");
            api.mine(account, "miao").add(m);
            return api.ok("已提交审核", null);
        });
        api.routes.put("/supplier/miao/updmiao", req -> {
            Map<String, Object> account = api.merchant(req);
            JsonObject m = find(api, account, "miao", ApiServer.need(req, "miao_id"));
            if (status(m) != 2 && status(m) != 4) throw new ApiServer.Refusal("FAIL", "该活动不可重新提交");
            form(api, account, req, m, "miao");
            return api.ok("已重新提交审核", null);
        });
        api.routes.put("/supplier/pin/addpin", req -> {
            Map<String, Object> account = api.merchant(req);
            String pin = req.params.getOrDefault("pin_id", "");
            JsonObject p = pin.isEmpty() ? new JsonObject() : find(api, account, "pin", pin);
            if (!pin.isEmpty() && status(p) != 4) throw new ApiServer.Refusal("FAIL", "该拼团不可重新编辑");
            form(api, account, req, p, "pin");
            if (pin.isEmpty()) api.mine(account, "pin").add(p);
            return api.ok("已提交审核", null);
        });
        api.routes.put("/supplier/miao/changenum", req -> changenum(api, req, "miao"));
        api.routes.put("/supplier/pin/changenum", req -> changenum(api, req, "pin"));
        api.routes.put("/supplier/miao/cancel", req -> cancel(api, req, "miao"));
        api.routes.put("/supplier/pin/cancel", req -> cancel(api, req, "pin"));
    }

    /** One page of this merchant's flash sales or group buys of the asked status (the group buys' review tab also holds the rejected). */
    static Object list(ApiServer api, ApiServer.Req req, String kind) {
        Map<String, Object> account = api.merchant(req);
        int status = Integer.parseInt(ApiServer.need(req, "status"));
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : api.mine(account, kind)) {
            int s = status(e.getAsJsonObject());
            if (s == status || kind.equals("pin") && status == 3 && s == 4) rows.add(row(api, account, kind, e.getAsJsonObject()));
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("list", ApiServer.page(rows, req));
        return data;
    }

    /** The stored record as the app reads it: with its goods' and spec's names and price, its status text, and for a flash sale its time slot and sales. */
    static JsonObject row(ApiServer api, Map<String, Object> account, String kind, JsonObject m) {
        JsonObject row = m.deepCopy(), g = goods(api, account, text(m, "goods_id")), spec = spec(g, text(m, "gg_id"));
        row.remove("orders");
        row.addProperty("goods_name", text(g, "name"));
        row.addProperty("gg_name", text(spec, "name"));
        row.addProperty("price", text(spec, "price"));
        row.addProperty("status_intro", (kind.equals("miao") ? MIAO : PIN)[status(m)]);
        if (kind.equals("pin")) return row;
        for (JsonElement t : api.seed.getAsJsonArray("miao_times")) {
            if (text(t.getAsJsonObject(), "id").equals(text(m, "start_id"))) row.add("start_time", t.getAsJsonObject().get("start_time"));
        }
        BigDecimal money = BigDecimal.ZERO;
        for (JsonElement o : m.getAsJsonArray("orders")) money = money.add(new BigDecimal(text(o.getAsJsonObject(), "account")));
        row.addProperty("order_count", m.getAsJsonArray("orders").size());
        row.addProperty("order_money", money.toPlainString());
        return row;
    }

    /** Fills [m] from the form (goods, spec, price, quantity, cover, and the time slot or group size) and sends it to review. */
    static JsonObject form(ApiServer api, Map<String, Object> account, ApiServer.Req req, JsonObject m, String kind) {
        JsonObject g = goods(api, account, ApiServer.need(req, "goods_id")), spec = spec(g, ApiServer.need(req, "gg_id"));
        if (status(g) != 1) throw new ApiServer.Refusal("FAIL", "该商品不在出售中");
        if (spec.size() == 0) throw new ApiServer.Refusal("FAIL", "规格不存在");
        String price = ApiServer.need(req, "store_price");
        if (!price.matches("\\d+(\\.\\d{1,2})?") || new BigDecimal(price).signum() <= 0) throw new ApiServer.Refusal("FAIL", "请输入正确的价格");
        int stock = quantity(req, spec);
        if (kind.equals("miao")) {
            String slot = ApiServer.need(req, "start_time");
            boolean known = false;
            for (JsonElement t : api.seed.getAsJsonArray("miao_times")) known |= text(t.getAsJsonObject(), "id").equals(slot);
            if (!known) throw new ApiServer.Refusal("FAIL", "请选择活动时间");
            m.addProperty("start_id", slot);
            m.addProperty("total_stock", stock);
            if (!m.has("orders")) m.add("orders", new JsonArray());
        } else {
            int size = number(ApiServer.need(req, "pin_num"));
            if (size < 2) throw new ApiServer.Refusal("FAIL", "成团人数至少2人");
            m.addProperty("pin_num", size);
        }
        if (!m.has("id")) m.addProperty("id", ids.incrementAndGet());
        m.addProperty("goods_id", g.get("id").getAsInt());
        m.addProperty("gg_id", spec.get("id").getAsInt());
        m.addProperty("store_price", price);
        m.addProperty("stock", stock);
        m.addProperty("feng", ApiServer.need(req, "feng"));
        m.addProperty("status", 3);
        m.addProperty("reason", "");
        return m;
    }

    /** The form's quantity: a whole number from 1 to the spec's stock. */
    static int quantity(ApiServer.Req req, JsonObject spec) {
        int stock = number(ApiServer.need(req, "stock"));
        if (stock <= 0) throw new ApiServer.Refusal("FAIL", "请输入正确的数量");
        if (stock > spec.get("stock").getAsInt()) throw new ApiServer.Refusal("FAIL", "数量不能超过商品库存");
        return stock;
    }

    /** A running one's quantity; a flash sale's total grows or shrinks with it. */
    static Object changenum(ApiServer api, ApiServer.Req req, String kind) {
        Map<String, Object> account = api.merchant(req);
        JsonObject m = find(api, account, kind, ApiServer.need(req, "id"));
        if (status(m) != 1) throw new ApiServer.Refusal("FAIL", "活动不在进行中");
        int stock = quantity(req, spec(goods(api, account, text(m, "goods_id")), text(m, "gg_id")));
        if (m.has("total_stock")) m.addProperty("total_stock", m.get("total_stock").getAsInt() - m.get("stock").getAsInt() + stock);
        m.addProperty("stock", stock);
        return api.ok("数量已修改", null);
    }

    /** Ends a running one; takes one in review, not started, rejected or (a group buy) past off the lists. */
    static Object cancel(ApiServer api, ApiServer.Req req, String kind) {
        Map<String, Object> account = api.merchant(req);
        JsonObject m = find(api, account, kind, ApiServer.need(req, "id"));
        int status = status(m);
        if (status == 1) {
            m.addProperty("status", 2);
            return api.ok(kind.equals("miao") ? "活动已终止" : "活动已取消", null);
        }
        if (status == 2 && kind.equals("miao")) throw new ApiServer.Refusal("FAIL", "活动已结束");
        api.mine(account, kind).remove(m);
        return api.ok(status == 2 || status == 4 ? "活动已删除" : "活动已取消", null);
    }

    static JsonObject find(ApiServer api, Map<String, Object> account, String kind, String id) {
        for (JsonElement e : api.mine(account, kind)) if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new ApiServer.Refusal("FAIL", "活动不存在");
    }

    /** This merchant's goods item [id]. */
    static JsonObject goods(ApiServer api, Map<String, Object> account, String id) {
        for (JsonElement e : api.mine(account, "goods")) if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        throw new ApiServer.Refusal("FAIL", "商品不存在");
    }

    /** The goods item's spec [id], empty if it has none such. */
    static JsonObject spec(JsonObject g, String id) {
        for (JsonElement e : g.getAsJsonArray("guige")) if (text(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return new JsonObject();
    }

    static int status(JsonObject o) {
        return o.get("status").getAsInt();
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int number(String text) {
        return text.matches("\\d{1,9}") ? Integer.parseInt(text) : 0;
    }
}

// Stand-in API server, coupons and store activities. Coupons are the merchant's copy of the seeded ones plus
// what it adds: {id, store_name, total_money, reduce_money, total_num, number (left), end_time}; live (status 1)
// until their end date, then expired (2). A store activity is {id, title, img, time, goods[], give[]}: its goods
// are on-sale goods of the merchant (read through goods) with a spec and a quantity, its gifts are kept as sent.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class Activities {

    /** Ids of added coupons and activities, unique across merchants. */
    static final AtomicInteger ids = new AtomicInteger(7000);

    static void routes(ApiServer api) {
        api.routes.put("/supplier/coupon/index", req -> {
            Map<String, Object> account = api.merchant(req);
            int status = Integer.parseInt(ApiServer.need(req, "status"));
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : api.mine(account, "coupons")) {
                JsonObject c = e.getAsJsonObject().deepCopy();
                c.addProperty("status", c.get("end_time").getAsString().compareTo(day(0)) >= 0 ? 1 : 2);
                c.addProperty("store_name", (String) account.get("name"));
                if (c.get("status").getAsInt() == status) rows.add(0, c);
            }
            return list(ApiServer.page(rows, req));
        });
        api.routes.put("/supplier/coupon/addcoupon", req -> {
            BigDecimal total = money(req, "total_money"), reduce = money(req, "reduce_money");
            if (reduce.compareTo(total) >= 0) throw new ApiServer.Refusal("FAIL", "满减金额须小于门槛金额");
            int num = count(req, "total_num"), days = count(req, "end_time");
            if (days > 100) throw new ApiServer.Refusal("FAIL", "有效期最多100天");
            JsonObject c = new JsonObject();
            c.addProperty("id", ids.incrementAndGet());
            c.addProperty("total_money", total.toPlainString());
            c.addProperty("reduce_money", reduce.toPlainString());
            c.addProperty("total_num", String.valueOf(num));
            c.addProperty("number", num);
            c.addProperty("end_time", day(days));
            api.mine(api.merchant(req), "coupons").add(c);
            return api.ok("优惠券已添加", null);
        });
        api.routes.put("/supplier/coupon/changenum", req -> {
            JsonObject c = find(api.mine(api.merchant(req), "coupons"), ApiServer.need(req, "id"), "优惠券不存在");
            if (c.get("end_time").getAsString().compareTo(day(0)) < 0) throw new ApiServer.Refusal("FAIL", "优惠券已过期");
            int left = count(req, "number"), taken = c.get("total_num").getAsInt() - c.get("number").getAsInt();
            c.addProperty("number", left);
            c.addProperty("total_num", String.valueOf(taken + left));
            return api.ok("数量已修改", null);
        });
        api.routes.put("/supplier/act/index", req -> {
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : acts(api.merchant(req))) {
                JsonObject a = e.getAsJsonObject(), row = new JsonObject();
                for (String key : new String[]{"id", "title", "img", "time"}) row.add(key, a.get(key));
                rows.add(0, row);
            }
            return list(ApiServer.page(rows, req));
        });
        api.routes.put("/supplier/act/detail", req -> {
            JsonObject a = find(acts(api.merchant(req)), ApiServer.need(req, "id"), "活动不存在").deepCopy(), data = new JsonObject();
            data.add("goods", a.remove("goods"));
            data.add("give", a.remove("give"));
            data.add("act", a);
            return data;
        });
        api.routes.put("/supplier/act/del", req -> {
            JsonArray acts = acts(api.merchant(req));
            List<JsonObject> gone = new ArrayList<>();
            for (String id : ApiServer.need(req, "id").split(",")) gone.add(find(acts, id, "活动不存在"));
            gone.forEach(acts::remove);
            return api.ok("已删除", null);
        });
        api.routes.put("/supplier/act/goods", req -> {
            String keywords = req.params.getOrDefault("keywords", ""), in = req.params.getOrDefault("in_id", "");
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : api.mine(api.merchant(req), "goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("status").getAsInt() != 1 || !g.get("name").getAsString().contains(keywords)) continue;
                if (!in.isEmpty() && !Arrays.asList(in.split(",")).contains(g.get("id").getAsString())) continue;
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "name", "feng", "price", "unit", "number", "guige"}) row.add(key, g.get(key));
                rows.add(row);
            }
            return list(rows);
        });
        api.routes.put("/supplier/act/change", req -> {
            Map<String, Object> account = api.merchant(req);
            JsonArray acts = acts(account), goods = new JsonArray(), give = new JsonArray();
            String title = ApiServer.need(req, "title"), img = ApiServer.need(req, "img");
            JsonObject old = req.params.containsKey("id") ? find(acts, req.params.get("id"), "活动不存在") : null;
            for (JsonElement e : JsonParser.parseString(req.params.getOrDefault("goods", "[]")).getAsJsonArray()) {
                goods.add(line(api.mine(account, "goods"), e.getAsJsonObject()));
            }
            if (goods.size() == 0) throw new ApiServer.Refusal("FAIL", "请添加活动商品");
            for (JsonElement e : JsonParser.parseString(req.params.getOrDefault("give", "[]")).getAsJsonArray()) {
                JsonObject in = e.getAsJsonObject(), row = new JsonObject();
                for (String key : new String[]{"goods_name", "gg_name", "img", "unit"}) row.addProperty(key, text(in, key));
                row.addProperty("number", String.valueOf(count(text(in, "number"), "赠送数量")));
                give.add(row);
            }
            JsonObject a = old != null ? old : new JsonObject();
            if (old == null) {
                a.addProperty("id", ids.incrementAndGet());
                a.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
                acts.add(a);
            }
            a.addProperty("title", title);
            a.addProperty("img", img);
            a.add("goods", goods);
            a.add("give", give);
            return api.ok(old != null ? "活动已修改" : "活动已添加", null);
        });
    }

    /** An activity goods line {gg_id, goods_id, number} with the on-sale item and spec it names filled in. */
    static JsonObject line(JsonArray goods, JsonObject in) {
        JsonObject g = find(goods, text(in, "goods_id"), "商品不存在");
        if (g.get("status").getAsInt() != 1) throw new ApiServer.Refusal("FAIL", "商品不在出售中");
        JsonObject spec = find(g.getAsJsonArray("guige"), text(in, "gg_id"), "请选择商品规格"), row = new JsonObject();
        row.add("goods_id", g.get("id"));
        row.add("gg_id", spec.get("id"));
        row.add("goods_name", g.get("name"));
        row.add("gg_name", spec.get("name"));
        row.add("feng", g.get("feng"));
        row.add("price", spec.get("price"));
        row.add("unit", g.get("unit"));
        row.add("goods_number", g.get("number"));
        row.addProperty("number", String.valueOf(count(text(in, "number"), "商品数量")));
        return row;
    }

    static JsonArray acts(Map<String, Object> account) {
        return (JsonArray) account.computeIfAbsent("acts", k -> new JsonArray());
    }

    static JsonObject find(JsonArray rows, String id, String missing) {
        for (JsonElement e : rows) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new ApiServer.Refusal("FAIL", missing);
    }

    static JsonObject list(List<JsonObject> rows) {
        JsonObject data = new JsonObject();
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        data.add("list", list);
        return data;
    }

    static String text(JsonObject in, String key) {
        return in.has(key) && !in.get(key).isJsonNull() ? in.get(key).getAsString() : "";
    }

    /** The date [days] from today, as yyyy-MM-dd. */
    static String day(int days) {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + days * 86_400_000L));
    }

    static BigDecimal money(ApiServer.Req req, String name) {
        try {
            BigDecimal m = new BigDecimal(ApiServer.need(req, name));
            if (m.signum() > 0) return m;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiServer.Refusal("FAIL", "金额有误：" + name);
    }

    static int count(ApiServer.Req req, String name) {
        return count(ApiServer.need(req, name), name);
    }

    /** A whole number above 0, else FAIL naming [what]. */
    static int count(String value, String what) {
        try {
            int n = Integer.parseInt(value.trim());
            if (n > 0) return n;
        } catch (NumberFormatException ignored) {
        }
        throw new ApiServer.Refusal("FAIL", what + "须为正整数");
    }
}

// Stand-in API server, goods area: the merchant's goods (its copy of the seeded ones plus what it publishes),
// listed by status (1 on sale, 2 not listed, 3 in review, 4 rejected), their details, listing and delisting,
// stock per spec, the drafts, and the goods form's lists (brands, units, colours, categories, length limits).
// A goods item is kept plain: id, name, feng, price, unit, number, status, the form's other fields, and guige
// rows {id, name, price, stock, stock_remind, img, intro, min, else_unit_price}.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

class Goods {

    /** Ids of published goods, their specs and drafts, unique across merchants. */
    static final AtomicInteger ids = new AtomicInteger(5000);

    static void routes(ApiServer api) {
        api.routes.put("/supplier/goods/index", req -> {
            int status = Integer.parseInt(ApiServer.need(req, "status"));
            boolean low = "1".equals(req.params.get("stock"));
            String keywords = req.params.getOrDefault("keywords", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            int yj = 0;
            for (JsonElement e : api.mine(api.merchant(req), "goods")) {
                JsonObject g = e.getAsJsonObject();
                if (g.get("status").getAsInt() != status) continue;
                boolean remind = remind(g);
                if (remind) yj++;
                if (low && !remind || !g.get("name").getAsString().contains(keywords)) continue;
                Map<String, Object> row = new LinkedHashMap<>();
                for (String key : new String[]{"id", "feng", "name", "price", "unit", "number", "status"}) row.put(key, g.get(key));
                row.put("is_remind", remind ? 1 : 0);
                int stock = 0;
                for (JsonElement gg : g.getAsJsonArray("guige")) stock += gg.getAsJsonObject().get("stock").getAsInt();
                row.put("stock", stock);
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("yj", yj);
            data.put("list", ApiServer.page(rows, req));
            return data;
        });
        api.routes.put("/supplier/goods/detail", req -> detail(find(api.mine(api.merchant(req), "goods"), req)));
        api.routes.put("/supplier/goods/cancel", req -> move(api, req, 3, 2, "已撤销审核", "该商品不在审核中"));
        api.routes.put("/supplier/goods/tocheckon", req -> move(api, req, 2, 3, "已提交上架申请", "该商品不可申请上架"));
        api.routes.put("/supplier/goods/tocheckoff", req -> move(api, req, 1, 2, "已下架", "该商品不在出售中"));
        api.routes.put("/supplier/goods/stockdetail", req -> {
            JsonObject g = find(api.mine(api.merchant(req), "goods"), req);
            JsonObject goods = new JsonObject();
            for (String key : new String[]{"feng", "name", "number"}) goods.add(key, g.get(key));
            JsonArray guige = new JsonArray();
            for (JsonElement e : g.getAsJsonArray("guige")) {
                JsonObject gg = e.getAsJsonObject(), row = new JsonObject();
                for (String key : new String[]{"id", "name", "stock"}) row.add(key, gg.get(key));
                row.addProperty("is_remind", low(gg) ? "1" : "0");
                guige.add(row);
            }
            JsonObject data = new JsonObject();
            data.add("goods", goods);
            data.add("guige", guige);
            return data;
        });
        api.routes.put("/supplier/goods/changestock", req -> {
            JsonArray goods = api.mine(api.merchant(req), "goods");
            Map<JsonObject, Integer> stocks = new LinkedHashMap<>();
            for (JsonElement e : JsonParser.parseString(ApiServer.need(req, "guige")).getAsJsonArray()) {
                int id = e.getAsJsonObject().get("gg_id").getAsInt(), stock = e.getAsJsonObject().get("gg_stock").getAsInt();
                JsonObject spec = null;
                for (JsonElement g : goods) for (JsonElement gg : g.getAsJsonObject().getAsJsonArray("guige")) {
                    if (gg.getAsJsonObject().get("id").getAsInt() == id) spec = gg.getAsJsonObject();
                }
                if (spec == null) throw new ApiServer.Refusal("FAIL", "规格不存在");
                if (stock < 0) throw new ApiServer.Refusal("FAIL", "库存不能小于0");
                stocks.put(spec, stock);
            }
            stocks.forEach((spec, stock) -> spec.addProperty("stock", stock));
            return api.ok("库存已修改", null);
        });
        api.routes.put("/supplier/goods/apply", req -> {
            JsonArray goods = api.mine(api.merchant(req), "goods");
            JsonObject old = null;
            for (JsonElement e : goods) if (e.getAsJsonObject().get("id").getAsString().equals(req.params.get("id"))) old = e.getAsJsonObject();
            JsonObject g = item(api, req, old);
            for (String key : new String[]{"name", "cat_id", "feng", "unit"}) ApiServer.need(req, key);
            if (g.get("name").getAsString().length() > api.seed.getAsJsonObject("goods_limits").get("name").getAsInt()) {
                throw new ApiServer.Refusal("FAIL", "商品名称过长");
            }
            if (g.get("cat_name").getAsString().isEmpty()) throw new ApiServer.Refusal("FAIL", "请选择商品分类");
            if (g.getAsJsonArray("guige").size() == 0) throw new ApiServer.Refusal("FAIL", "请添加商品规格");
            g.addProperty("status", 3);
            g.addProperty("reason", "");
            if (old != null) goods.remove(old);
            goods.add(g);
            return api.ok("已提交审核", null);
        });
        api.routes.put("/supplier/goods/maximum", req -> {
            api.merchant(req);
            return api.seed.get("goods_limits");
        });
        for (String[] list : new String[][]{{"goods/brand", "brands"}, {"goods/unit", "units"}, {"goods/color", "colors"}, {"category/index", "categories"}}) {
            api.routes.put("/supplier/" + list[0], req -> {
                api.merchant(req);
                JsonObject data = new JsonObject();
                data.add("list", api.seed.get(list[1]));
                return data;
            });
        }
        api.routes.put("/supplier/goods/draft", req -> {
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement e : drafts(api.merchant(req))) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"id", "feng", "name", "price", "unit"}) row.add(key, e.getAsJsonObject().get(key));
                rows.add(row);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", ApiServer.page(rows, req));
            return data;
        });
        api.routes.put("/supplier/goods/adddraft", req -> {
            JsonArray drafts = drafts(api.merchant(req));
            JsonObject old = null;
            for (JsonElement e : drafts) if (e.getAsJsonObject().get("id").getAsString().equals(req.params.get("id"))) old = e.getAsJsonObject();
            JsonObject draft = item(api, req, old);
            if (old != null) drafts.remove(old);
            drafts.add(draft);
            return api.ok("已存入草稿箱", null);
        });
        api.routes.put("/supplier/goods/draftdetail", req -> detail(find(drafts(api.merchant(req)), req)));
        api.routes.put("/supplier/goods/deldraft", req -> {
            drafts(api.merchant(req)).remove(find(drafts(api.merchant(req)), req));
            return api.ok("草稿已删除", null);
        });
    }

    /** This merchant's drafts, oldest first. */
    static JsonArray drafts(Map<String, Object> account) {
        return (JsonArray) account.computeIfAbsent("drafts", k -> new JsonArray());
    }

    /** The row of [rows] whose id is the request's goods_id. */
    static JsonObject find(JsonArray rows, ApiServer.Req req) {
        String id = ApiServer.need(req, "goods_id");
        for (JsonElement e : rows) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        throw new ApiServer.Refusal("FAIL", "商品不存在");
    }

    /** Moves the goods item from status [from] to [to]. */
    static Object move(ApiServer api, ApiServer.Req req, int from, int to, String done, String refused) {
        JsonObject g = find(api.mine(api.merchant(req), "goods"), req);
        if (g.get("status").getAsInt() != from) throw new ApiServer.Refusal("FAIL", refused);
        g.addProperty("status", to);
        return api.ok(done, null);
    }

    /** A spec at or under its stock alert. */
    static boolean low(JsonObject spec) {
        return spec.get("stock").getAsInt() <= spec.get("stock_remind").getAsInt();
    }

    static boolean remind(JsonObject g) {
        for (JsonElement gg : g.getAsJsonArray("guige")) if (low(gg.getAsJsonObject())) return true;
        return false;
    }

    /** {goods: the item without its specs, guige: its specs}, as goods/detail and goods/draftdetail answer. */
    static JsonObject detail(JsonObject g) {
        JsonObject data = new JsonObject(), goods = g.deepCopy();
        data.add("guige", goods.remove("guige"));
        data.add("goods", goods);
        return data;
    }

    /** The item the goods form sent: its own fields, names looked up, specs with their extra-unit prices. */
    static JsonObject item(ApiServer api, ApiServer.Req req, JsonObject old) {
        JsonObject g = new JsonObject();
        g.addProperty("id", old != null ? old.get("id").getAsInt() : ids.incrementAndGet());
        g.addProperty("number", old != null ? old.get("number").getAsString() : "HN" + g.get("id").getAsString());
        for (String key : new String[]{"name", "goods_brand_name", "adv", "keywords", "brand", "cat_id", "tag", "tag_color",
                "feng", "video", "unit", "give_gg", "refund", "refund_type"}) {
            g.addProperty(key, req.params.getOrDefault(key, ""));
        }
        g.addProperty("full_num", number(req.params.get("full_num")));
        g.addProperty("give_num", number(req.params.get("give_num")));
        g.addProperty("brand_name", name(api.seed.getAsJsonArray("brands"), g.get("brand").getAsString()));
        g.addProperty("cat_name", category(api, g.get("cat_id").getAsString()));
        for (String key : new String[]{"image", "content"}) {
            JsonArray list = new JsonArray();
            for (String url : req.params.getOrDefault(key, "").split(",")) if (!url.isEmpty()) list.add(url);
            g.add(key, list);
        }
        g.add("param", json(req, "param"));
        JsonArray units = json(req, "else_unit"), guige = new JsonArray();
        g.add("else_unit", units);
        for (JsonElement e : json(req, "guige")) {
            JsonObject in = e.getAsJsonObject(), spec = new JsonObject();
            String id = text(in, "gg_id");
            boolean known = false;
            if (old != null) for (JsonElement s : old.getAsJsonArray("guige")) known |= s.getAsJsonObject().get("id").getAsString().equals(id);
            spec.addProperty("id", known ? Integer.parseInt(id) : ids.incrementAndGet());
            for (String key : new String[]{"name", "img", "intro", "price", "min"}) spec.addProperty(key, text(in, "gg_" + key));
            spec.addProperty("stock", number(text(in, "gg_stock")));
            spec.addProperty("stock_remind", number(text(in, "gg_stock_remind")));
            JsonArray prices = new JsonArray();
            if (in.has("else_unit_price")) for (JsonElement p : in.getAsJsonArray("else_unit_price")) {
                JsonObject price = p.getAsJsonObject(), row = new JsonObject();
                row.addProperty("unit_name", text(price, "unit_name"));
                row.addProperty("min", text(price, "min"));
                row.addProperty("one_price", text(price, "price"));
                row.addProperty("price", total(text(price, "min"), text(price, "price"), text(price, "bili")));
                prices.add(row);
            }
            spec.add("else_unit_price", prices);
            guige.add(spec);
        }
        g.add("guige", guige);
        g.addProperty("price", guige.size() > 0 ? text(guige.get(0).getAsJsonObject(), "price") : "");
        return g;
    }

    /** min × one_price × multiple: what [min] of the extra unit cost. */
    static String total(String min, String price, String bili) {
        try {
            return new BigDecimal(min).multiply(new BigDecimal(price)).multiply(new BigDecimal(bili)).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    static JsonArray json(ApiServer.Req req, String name) {
        String text = req.params.getOrDefault(name, "");
        return text.isEmpty() ? new JsonArray() : JsonParser.parseString(text).getAsJsonArray();
    }

    static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    static int number(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** The name of the row of [rows] with this id, "" if none. */
    static String name(JsonArray rows, String id) {
        for (JsonElement e : rows) if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get("name").getAsString();
        return "";
    }

    /** The third-level category's name. */
    static String category(ApiServer api, String id) {
        for (JsonElement one : api.seed.getAsJsonArray("categories")) for (JsonElement two : one.getAsJsonObject().getAsJsonArray("category")) {
            String name = name(two.getAsJsonObject().getAsJsonArray("category"), id);
            if (!name.isEmpty()) return name;
        }
        return "";
    }
}

// Stand-in API server, orders area: the merchant's copy of the customers' orders (status 1 new, with
// pack_status 0 to pack / 1 packed; 2 awaiting pickup; 3 delivering; 4 done; -1 cancelled), packing,
// shipping, refunding a goods line, the delivery events and reviews; and the notices with their read flag.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Orders {

    static void routes(ApiServer api) {
        api.routes.put("/supplier/order/index", req -> {
            Map<String, Object> account = api.merchant(req);
            int status = Integer.parseInt(ApiServer.need(req, "status"));
            String key = req.params.getOrDefault("keywords", "").trim();
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement row : api.mine(account, "orders")) {
                JsonObject order = row.getAsJsonObject();
                StringBuilder text = new StringBuilder(order.get("number").getAsString());
                order.getAsJsonArray("goods_list").forEach(g -> text.append(' ').append(g.getAsJsonObject().get("goods_name")));
                if (order.get("status").getAsInt() == status && text.toString().contains(key)) rows.add(order);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", ApiServer.page(rows, req));
            data.put("staff_mobile", api.seed.get("staff_mobile").getAsString());
            data.put("refund_num", String.valueOf(Home.count(api.mine(account, "refunds"), "status", 1)));
            return data;
        });
        api.routes.put("/supplier/order/pack", req -> {
            JsonObject order = order(api, req, "order_id");
            int number;
            try {
                number = Integer.parseInt(ApiServer.need(req, "number"));
            } catch (NumberFormatException e) {
                number = 0;
            }
            if (number < 1) throw new ApiServer.Refusal("FAIL", "请输入正确的打包数量");
            if (order.get("status").getAsInt() != 1) throw new ApiServer.Refusal("FAIL", "订单已发货，不能打包");
            order.addProperty("pack_status", 1);
            order.addProperty("pack_count", order.get("pack_count").getAsInt() + number);
            return api.ok("打包成功", null);
        });
        api.routes.put("/supplier/order/deliver", req -> {
            JsonObject order = order(api, req, "order_id");
            if (order.get("status").getAsInt() != 1 || order.get("pack_status").getAsInt() != 1) {
                throw new ApiServer.Refusal("FAIL", "订单未打包或已发货");
            }
            order.addProperty("status", 2);
            event(order, "商家已发货，等待揽收");
            return api.ok("发货成功", null);
        });
        api.routes.put("/supplier/order/refund", req -> {
            int id = Integer.parseInt(ApiServer.need(req, "go_id"));
            for (JsonElement row : api.mine(api.merchant(req), "orders")) {
                for (JsonElement line : row.getAsJsonObject().getAsJsonArray("goods_list")) {
                    JsonObject goods = line.getAsJsonObject();
                    if (goods.get("id").getAsInt() != id) continue;
                    if (goods.get("refund").getAsInt() != 0 || row.getAsJsonObject().get("status").getAsInt() != 1) {
                        throw new ApiServer.Refusal("FAIL", "该商品不能退款");
                    }
                    goods.addProperty("refund", 2);
                    return api.ok("退款成功", null);
                }
            }
            throw new ApiServer.Refusal("FAIL", "商品不存在");
        });
        api.routes.put("/supplier/order/comment", req -> {
            JsonObject order = order(api, req, "order_id");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("order", order);
            data.put("comment", ApiServer.page(list(order.getAsJsonArray("comment")), req));
            return data;
        });
        api.routes.put("/supplier/order/express", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", order(api, req, "id").getAsJsonArray("express"));
            return data;
        });
        api.routes.put("/supplier/index/msg", req -> {
            boolean read = "1".equals(ApiServer.need(req, "status"));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement notice : api.seed.getAsJsonArray("notices")) {
                if (Home.read(api.merchant(req)).contains(notice.getAsJsonObject().get("id").getAsInt()) == read) {
                    rows.add(0, notice);
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", ApiServer.page(rows, req));
            return data;
        });
        api.routes.put("/supplier/index/msgdetail", req -> {
            api.merchant(req);
            for (JsonElement notice : api.seed.getAsJsonArray("notices")) {
                if (notice.getAsJsonObject().get("id").getAsString().equals(ApiServer.need(req, "id"))) return notice;
            }
            throw new ApiServer.Refusal("FAIL", "消息不存在");
        });
    }

    /** This merchant's order whose id is the parameter [name]. */
    static JsonObject order(ApiServer api, ApiServer.Req req, String name) {
        String id = ApiServer.need(req, name);
        for (JsonElement row : api.mine(api.merchant(req), "orders")) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) return row.getAsJsonObject();
        }
        throw new ApiServer.Refusal("FAIL", "订单不存在");
    }

    /** Adds a delivery event, stamped now, to the order. */
    static void event(JsonObject order, String text) {
        JsonObject event = new JsonObject();
        event.addProperty("create_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        event.addProperty("type_desc", text);
        order.getAsJsonArray("express").add(event);
    }

    static List<JsonElement> list(JsonArray rows) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        return list;
    }
}

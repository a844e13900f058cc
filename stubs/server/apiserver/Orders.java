// Stand-in API server, orders area: the merchant's copy of the customers' orders (status 1 new, with
// pack_status 0 to pack / 1 packed; 2 awaiting pickup; 3 delivering; 4 done; -1 cancelled), packing into
// their packages, shipping, refunding a goods line, the delivery events and reviews; the customers'
// after-sale requests and the store's decisions on them; and the notices with their read flag.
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
            data.put("refund_num", String.valueOf(Home.count(api.mine(account, "refunds"), "status", 0, "store_status", 0)));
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
            JsonArray packs = order.getAsJsonArray("packs");
            for (int i = 0; i < number; i++) {
                JsonObject pack = new JsonObject();
                pack.addProperty("id", packs.size() == 0 ? order.get("id").getAsInt() * 100 + 1
                        : packs.get(packs.size() - 1).getAsJsonObject().get("id").getAsInt() + 1);
                pack.addProperty("time", now());
                packs.add(pack);
            }
            order.addProperty("pack_status", 1);
            order.addProperty("pack_count", packs.size());
            return api.ok("打包成功", null);
        });
        api.routes.put("/supplier/order/packnum", req -> {
            JsonObject order = order(api, req, "order_id");
            JsonArray packs = order.getAsJsonArray("packs");
            List<JsonElement> rows = new ArrayList<>();
            for (int i = 0; i < packs.size(); i++) {
                JsonObject pack = packs.get(i).deepCopy().getAsJsonObject();
                String number = order.get("number").getAsString();
                pack.addProperty("order_num", number.substring(number.length() - 4));
                pack.addProperty("pack_num", (i + 1) + "/" + packs.size());
                pack.addProperty("area_num", order.get("city").getAsString());
                pack.addProperty("area", order.get("town").getAsString());
                pack.addProperty("order_number", number);
                pack.addProperty("order_time", time(order.get("pay_time").getAsLong()));
                pack.addProperty("pay_time", time(order.get("pay_time").getAsLong()));
                pack.addProperty("express_time", "");
                pack.addProperty("store_name", (String) api.merchant(req).get("name"));
                pack.addProperty("receiver_name", order.get("receiver_name").getAsString());
                rows.add(pack);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("goods_list", order.get("goods_list"));
            data.put("goods_give", order.get("give_list"));
            data.put("list", ApiServer.page(rows, req));
            return data;
        });
        api.routes.put("/supplier/order/delpack", req -> {
            String id = ApiServer.need(req, "pack_id");
            for (JsonElement row : api.mine(api.merchant(req), "orders")) {
                JsonObject order = row.getAsJsonObject();
                JsonArray packs = order.getAsJsonArray("packs");
                for (int i = 0; i < packs.size(); i++) {
                    if (!packs.get(i).getAsJsonObject().get("id").getAsString().equals(id)) continue;
                    if (order.get("status").getAsInt() != 1) throw new ApiServer.Refusal("FAIL", "订单已发货，不能作废");
                    packs.remove(i);
                    order.addProperty("pack_count", packs.size());
                    order.addProperty("pack_status", packs.size() == 0 ? 0 : 1);
                    return api.ok("作废成功", null);
                }
            }
            throw new ApiServer.Refusal("FAIL", "包裹不存在");
        });
        api.routes.put("/supplier/order/ordergoodslist", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", order(api, req, "order_id").get("goods_list"));
            return data;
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
        refundRoutes(api);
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

    /** Status texts of an after-sale request: its progress, and the store's decision. */
    private static final Map<Integer, String> STATUS = Map.of(0, "待审核", 1, "待付维修费", 2, "待退货", 7, "待维修", 8, "维修中", 9, "已完成");
    private static final Map<Integer, String> STORE_STATUS = Map.of(0, "待审核", 1, "已同意", 2, "已拒绝", 3, "已取消");

    /** The customers' after-sale requests (type 1 refund, 2 return and refund, 3 repair) and the store's decisions. */
    static void refundRoutes(ApiServer api) {
        api.routes.put("/supplier/refund/index", req -> {
            int tab = Integer.parseInt(ApiServer.need(req, "status"));
            List<JsonElement> rows = new ArrayList<>();
            for (JsonElement row : api.mine(api.merchant(req), "refunds")) {
                int status = row.getAsJsonObject().get("status").getAsInt(), store = row.getAsJsonObject().get("store_status").getAsInt();
                if ((status == 0 && store == 0 ? 1 : store == 3 ? 3 : 2) == tab) rows.add(shown(row.getAsJsonObject()));
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", ApiServer.page(rows, req));
            return data;
        });
        api.routes.put("/supplier/refund/detail", req -> shown(refund(api, req, -1)));
        api.routes.put("/supplier/refund/agree", req -> {
            JsonObject refund = refund(api, req, 0);
            int type = refund.get("type").getAsInt();
            if (type != 3) return act(api, refund, type == 1 ? 9 : 2, "商家同意" + refund.get("refund_type").getAsString(), "");
            String pay = money(req);
            refund.addProperty("need_pay", pay);
            return pay.equals("0.00") ? act(api, refund, 7, "商家同意免费维修", "") : act(api, refund, 1, "商家同意付费维修", "维修费" + pay);
        });
        api.routes.put("/supplier/refund/disagree", req -> {
            JsonObject refund = refund(api, req, 0);
            if (req.params.getOrDefault("reason", "").trim().isEmpty()) throw new ApiServer.Refusal("FAIL", "请输入拒绝原因");
            refund.addProperty("store_status", 2);
            return act(api, refund, 0, "商家拒绝", req.params.get("reason").trim());
        });
        api.routes.put("/supplier/refund/editmoney", req -> {
            JsonObject refund = refund(api, req, 1);
            refund.addProperty("need_pay", money(req));
            return act(api, refund, 1, "商家修改维修费用", "维修费" + refund.get("need_pay").getAsString());
        });
        api.routes.put("/supplier/refund/repairstart", req -> act(api, refund(api, req, 7), 8, "商家开始维修", ""));
        api.routes.put("/supplier/refund/repairend", req -> act(api, refund(api, req, 8), 9, "商家维修完成", ""));
        api.routes.put("/supplier/refund/receipt", req -> act(api, refund(api, req, 2), 9, "商家确认收货，已退款", ""));
    }

    /** This merchant's request refund_id, which must be at [status] (-1: any) and, at 0, still undecided. */
    static JsonObject refund(ApiServer api, ApiServer.Req req, int status) {
        String id = ApiServer.need(req, "refund_id");
        for (JsonElement row : api.mine(api.merchant(req), "refunds")) {
            JsonObject refund = row.getAsJsonObject();
            if (!refund.get("id").getAsString().equals(id)) continue;
            if (status >= 0 && (refund.get("status").getAsInt() != status || refund.get("store_status").getAsInt() != (status == 0 ? 0 : 1))) {
                throw new ApiServer.Refusal("FAIL", "售后单状态已变更");
            }
            return refund;
        }
        throw new ApiServer.Refusal("FAIL", "售后单不存在");
    }

    /** The store's step: the request moves to [status], decided, with an entry in its history. */
    static Object act(ApiServer api, JsonObject refund, int status, String text, String reason) {
        refund.addProperty("status", status);
        if (refund.get("store_status").getAsInt() == 0) refund.addProperty("store_status", 1);
        JsonObject action = new JsonObject();
        action.addProperty("create_time", now());
        action.addProperty("type_desc", text);
        action.addProperty("reason", reason);
        refund.getAsJsonArray("action").add(action);
        return api.ok("操作成功", null);
    }

    /** The need_pay parameter as money, "0.00" when it is 0. */
    static String money(ApiServer.Req req) {
        try {
            java.math.BigDecimal money = new java.math.BigDecimal(ApiServer.need(req, "need_pay"));
            if (money.signum() >= 0) return money.setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // refused below
        }
        throw new ApiServer.Refusal("FAIL", "请输入正确的金额");
    }

    /** The request as the app reads it, with its status texts. */
    static JsonObject shown(JsonObject refund) {
        JsonObject row = refund.deepCopy();
        row.addProperty("status_intro", STATUS.get(refund.get("status").getAsInt()));
        row.addProperty("store_status_intro", STORE_STATUS.get(refund.get("store_status").getAsInt()));
        return row;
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
        event.addProperty("create_time", now());
        event.addProperty("type_desc", text);
        order.getAsJsonArray("express").add(event);
    }

    static String now() {
        return time(System.currentTimeMillis() / 1000);
    }

    static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    static List<JsonElement> list(JsonArray rows) {
        List<JsonElement> list = new ArrayList<>();
        rows.forEach(list::add);
        return list;
    }
}

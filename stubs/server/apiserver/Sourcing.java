// Stand-in API server, customers' sourcing requests and the merchant's supply offers, and the business
// figures, which are computed from the merchant's orders: an order counts on the day it was paid
// (pay_time) and is income once completed (status 4), on the day its money arrived (fz_time).
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Sourcing {

    static final String[] TYPES = {"", "普通订单", "秒杀订单", "团购订单"};

    static void routes(ApiServer api) {
        api.routes.put("/supplier/index/findlist", req -> {
            List<JsonElement> rows = new ArrayList<>();
            api.mine(api.merchant(req), "sourcing").forEach(rows::add);
            return list("list", ApiServer.page(rows, req));
        });
        api.routes.put("/supplier/index/finddetail", req -> request(api, api.merchant(req), ApiServer.need(req, "id")));
        api.routes.put("/supplier/index/supply", req -> {
            Map<String, Object> account = api.merchant(req);
            JsonObject request = request(api, account, ApiServer.need(req, "id"));
            for (String name : new String[]{"brand", "model", "guige", "num", "price"}) ApiServer.need(req, name);
            Map<String, String> offer = new LinkedHashMap<>(req.params);
            offer.remove("access_token");
            offers(account).add(offer);
            return api.ok("已提交供货信息：" + request.get("name").getAsString(), null);
        });
        api.routes.put("/supplier/index/business", req -> {
            JsonArray orders = api.mine(api.merchant(req), "orders");
            String today = LocalDate.now().toString();
            String month = req.params.getOrDefault("time", today.substring(0, 7));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("today", figures("today_", orders, today));
            data.put("month", figures("month_", orders, month));
            return data;
        });
        api.routes.put("/supplier/index/todayorder", req -> {
            List<JsonObject> rows = rows(api, req, LocalDate.now().toString(), LocalDate.now().toString());
            Map<String, Object> today = new LinkedHashMap<>();
            today.put("date", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")));
            today.put("today_count", String.valueOf(rows.size()));
            today.put("today_money", sum(rows).toString());
            today.put("list", rows);
            return list("today", today);
        });
        api.routes.put("/supplier/index/historyorder", req -> {
            List<JsonObject> rows = rows(api, req, req.params.getOrDefault("start_time", ""), req.params.getOrDefault("end_time", ""));
            Map<String, Object> history = new LinkedHashMap<>();
            history.put("history_count", rows.size());
            history.put("history_money", sum(rows));
            history.put("list", ApiServer.page(rows, req));
            return list("history", history);
        });
    }

    private static Map<String, Object> list(String name, Object value) {
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(name, value);
        return data;
    }

    private static JsonObject request(ApiServer api, Map<String, Object> account, String id) {
        for (JsonElement row : api.mine(account, "sourcing")) {
            if (row.getAsJsonObject().get("id").getAsString().equals(id)) return row.getAsJsonObject();
        }
        throw new ApiServer.Refusal("FAIL", "找货信息不存在");
    }

    /** The supply offers this merchant has made, each with the id of its request. */
    @SuppressWarnings("unchecked")
    static List<Map<String, String>> offers(Map<String, Object> account) {
        return (List<Map<String, String>>) account.computeIfAbsent("offers", k -> new ArrayList<>());
    }

    /** "yyyy-MM-dd" of [seconds], or "" for none. */
    static String day(JsonElement seconds) {
        return seconds == null || seconds.isJsonNull() ? "" : day(seconds.getAsLong());
    }

    static String day(long seconds) {
        return Instant.ofEpochSecond(seconds).atZone(ZoneId.systemDefault()).toLocalDate().toString();
    }

    static boolean settled(JsonObject order) {
        return order.get("status").getAsInt() == 4;
    }

    /** When a completed order's money arrived (its pay time where no fz_time is given). */
    static JsonElement arrived(JsonObject order) {
        return order.has("fz_time") ? order.get("fz_time") : order.get("pay_time");
    }

    /** Count, sales and income of the orders paid, and the income arrived, on days starting with [prefix]. */
    private static Map<String, Object> figures(String name, JsonArray orders, String prefix) {
        int count = 0;
        BigDecimal money = BigDecimal.ZERO, get = BigDecimal.ZERO;
        for (JsonElement e : orders) {
            JsonObject order = e.getAsJsonObject();
            if (day(order.get("pay_time")).startsWith(prefix)) {
                count++;
                money = money.add(order.get("account").getAsBigDecimal());
            }
            if (settled(order) && day(arrived(order)).startsWith(prefix)) get = get.add(order.get("account").getAsBigDecimal());
        }
        Map<String, Object> data = new LinkedHashMap<>();
        data.put(name + "count", count);
        data.put(name + "money", money);
        data.put(name + "get", get);
        return data;
    }

    /**
     * The order rows between the days [from] and [to] ("" for open): by pay day (fz_status 0) or, settled
     * ones, by the day their money arrived (fz_status 1); of the order_type asked, whose number holds [number].
     */
    private static List<JsonObject> rows(ApiServer api, ApiServer.Req req, String from, String to) {
        boolean income = "1".equals(req.params.get("fz_status"));
        String type = req.params.getOrDefault("order_type", "");
        String number = req.params.getOrDefault("number", "");
        DateTimeFormatter time = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : api.mine(api.merchant(req), "orders")) {
            JsonObject order = e.getAsJsonObject();
            String day = day(income ? arrived(order) : order.get("pay_time"));
            if (income && !settled(order) || day.isEmpty() || day.compareTo(from) < 0 || !to.isEmpty() && day.compareTo(to) > 0
                    || !type.isEmpty() && !type.equals(order.get("order_type").getAsString())
                    || !order.get("number").getAsString().contains(number)) continue;
            JsonObject row = new JsonObject();
            row.add("number", order.get("number"));
            row.add("account", order.get("account"));
            row.addProperty("fz_status", settled(order) ? 1 : 0);
            row.addProperty("pay_time", time.format(Instant.ofEpochSecond(order.get("pay_time").getAsLong())));
            row.addProperty("fz_time", settled(order) ? time.format(Instant.ofEpochSecond(arrived(order).getAsLong())) : "");
            row.addProperty("status_intro", settled(order) ? "已到账" : "待到账");
            row.add("order_type", order.get("order_type"));
            row.addProperty("order_type_intro", TYPES[order.get("order_type").getAsInt()]);
            rows.add(row);
        }
        return rows;
    }

    static BigDecimal sum(List<JsonObject> rows) {
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject row : rows) sum = sum.add(row.get("account").getAsBigDecimal());
        return sum;
    }
}

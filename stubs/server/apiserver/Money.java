// Stand-in API server, money: the wallet (computed from the merchant's orders and withdrawals: completed
// orders are income, open ones frozen), withdrawals, the deposit and its payment (a billing service:
// a payment stays unpaid unless a test calls markPaid), bank cards and the WeChat/Alipay receiving accounts.
package apiserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

public class Money {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());

    static void routes(ApiServer api) {
        api.routes.put("/supplier/store/wallet", req -> {
            Map<String, Object> account = api.merchant(req);
            String month = req.params.getOrDefault("time", "");
            List<Map<String, Object>> records = new ArrayList<>();
            BigDecimal in = BigDecimal.ZERO, out = BigDecimal.ZERO;
            for (JsonObject order : orders(api, account, true)) {
                if (!Sourcing.day(Sourcing.arrived(order)).startsWith(month)) continue;
                in = in.add(order.get("account").getAsBigDecimal());
                records.add(record("+", order.get("account").getAsString(), "订单收入", Sourcing.arrived(order).getAsLong(), order));
            }
            for (Map<String, Object> w : list(account, "withdrawals")) {
                if (!Sourcing.day((Long) w.get("time")).startsWith(month)) continue;
                out = out.add(new BigDecimal((String) w.get("money")));
                records.add(record("-", (String) w.get("money"), "提现", (Long) w.get("time"), null));
            }
            records.sort((a, b) -> Long.compare((Long) b.get("at"), (Long) a.get("at")));
            Map<String, Object> wallet = new LinkedHashMap<>();
            BigDecimal frozen = sum(orders(api, account, false));
            wallet.put("money", balance(api, account).toString());
            wallet.put("all_money", balance(api, account).add(frozen).toString());
            wallet.put("frozen_order", frozen.toString());
            wallet.put("frozen_money", "0.00");
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("wallet", wallet);
            data.put("account", map("chu", out.setScale(2).toString(), "ru", in.setScale(2).toString()));
            data.put("wallet_record", ApiServer.page(records, req));
            return data;
        });
        api.routes.put("/supplier/store/orderlist", req -> {
            Map<String, Object> account = api.merchant(req);
            String day = req.params.getOrDefault("time", ""), number = req.params.getOrDefault("number", "");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (JsonObject order : orders(api, account, false)) {
                if (!Sourcing.day(order.get("pay_time")).startsWith(day) || !order.get("number").getAsString().contains(number)) continue;
                rows.add(map("number", order.get("number").getAsString(), "account", order.get("account").getAsString(),
                        "status_intro", "待解冻", "time", TIME.format(Instant.ofEpochSecond(order.get("pay_time").getAsLong()))));
            }
            return map("list", ApiServer.page(rows, req));
        });
        api.routes.put("/supplier/store/withdrawaltype", req -> {
            Map<String, Object> account = api.merchant(req);
            return map("money", balance(api, account).toString(), "con_mobile", account.get("phone"), "type", ways(account));
        });
        api.routes.put("/supplier/store/withdrawal", req -> {
            Map<String, Object> account = api.merchant(req);
            BigDecimal money;
            try {
                money = new BigDecimal(ApiServer.need(req, "money"));
            } catch (NumberFormatException e) {
                throw new ApiServer.Refusal("FAIL", "请输入正确的提现金额");
            }
            if (money.signum() <= 0) throw new ApiServer.Refusal("FAIL", "请输入正确的提现金额");
            if (money.compareTo(balance(api, account)) > 0) throw new ApiServer.Refusal("FAIL", "可提现金额不足");
            String type = ApiServer.need(req, "type"), bankNo = req.params.getOrDefault("bank_no", "");
            if (ways(account).stream().noneMatch(w -> w.get("code").equals(type) && w.get("bank_no").equals(bankNo))) {
                throw new ApiServer.Refusal("FAIL", "请选择提现方式");
            }
            if (account.get("pay_pass") == null) throw new ApiServer.Refusal("FAIL", "请设置提现密码");
            if (!account.get("pay_pass").equals(req.params.get("pay_pass"))) throw new ApiServer.Refusal("FAIL", "提现密码错误");
            list(account, "withdrawals").add(map("money", money.setScale(2).toString(), "type", type, "bank_no", bankNo,
                    "time", System.currentTimeMillis() / 1000));
            return api.ok("提现申请已提交", null);
        });
        api.routes.put("/supplier/store/earnestmoney", req -> {
            Map<String, Object> account = api.merchant(req);
            List<Map<String, Object>> ways = new ArrayList<>();
            for (Map<String, Object> card : list(account, "cards")) {
                ways.add(map("code", "bank", "bank_no", card.get("bankCardNo"), "name", card.get("bankName"), "img", ""));
            }
            return map("store", map("is_earnest", account.getOrDefault("earnest", 0)),
                    "earnest", api.seed.get("earnest"), "pay_way", ways);
        });
        api.routes.put("/supplier/store/earnesttopay", req -> {
            Map<String, Object> account = api.merchant(req);
            String way = ApiServer.need(req, "pay_way");
            if ("bank".equals(way) && list(account, "cards").stream().noneMatch(c -> c.get("bankCardNo").equals(req.params.get("bank_no")))) {
                throw new ApiServer.Refusal("FAIL", "请选择银行卡");
            }
            String id = "E" + System.currentTimeMillis();
            list(account, "payments").add(map("id", id, "pay_way", way, "bank_no", req.params.getOrDefault("bank_no", ""), "paid", false));
            String money = api.seed.getAsJsonObject("earnest").get("money").getAsString();
            return map("order_id", "2".equals(way) ? "https://mclient.alipay.example/pay?order=" + id + "&money=" + money : id,
                    "url", "pages/pay/earnest?order=" + id + "&money=" + money);
        });
        api.routes.put("/supplier/store/sendcaptchaagain", req -> {
            Map<String, Object> payment = latest(api.merchant(req));
            if (payment == null || !"bank".equals(payment.get("pay_way"))) throw new ApiServer.Refusal("FAIL", "没有待支付的订单");
            return api.ok("验证码已发送", null);
        });
        api.routes.put("/supplier/store/confirmpay", req -> {
            Map<String, Object> account = api.merchant(req);
            ApiServer.need(req, "captcha");
            String id = ApiServer.need(req, "id");
            Map<String, Object> payment = list(account, "payments").stream().filter(p -> p.get("id").equals(id)).findFirst()
                    .orElseThrow(() -> new ApiServer.Refusal("FAIL", "支付订单不存在"));
            if (!(Boolean) payment.get("paid")) throw new ApiServer.Refusal("FAIL", "支付未完成");
            return api.ok("支付成功", null);
        });
        api.routes.put("/supplier/store/earnestRefund", req -> {
            Map<String, Object> account = api.merchant(req);
            if (!Integer.valueOf(1).equals(account.get("earnest"))) throw new ApiServer.Refusal("FAIL", "未缴纳保证金");
            account.put("earnest", 2);
            return api.ok("已申请退出保证金", null);
        });
        api.routes.put("/supplier/store/bank", req -> map("bindCardList", list(api.merchant(req), "cards")));
        api.routes.put("/supplier/store/unbindbankcard", req -> {
            String no = ApiServer.need(req, "card_no");
            if (!list(api.merchant(req), "cards").removeIf(c -> c.get("bankCardNo").equals(no))) {
                throw new ApiServer.Refusal("FAIL", "银行卡不存在");
            }
            return api.ok("解绑成功", null);
        });
        api.routes.put("/supplier/store/changebank", req -> {
            Map<String, Object> account = api.merchant(req);
            String no = ApiServer.need(req, "bank_num");
            for (String name : new String[]{"name", "mobile", "id_card"}) ApiServer.need(req, name);
            if (!no.matches("\\d{12,19}")) throw new ApiServer.Refusal("FAIL", "银行卡号不正确");
            if (list(account, "cards").stream().anyMatch(c -> c.get("bankCardNo").equals(no))) {
                throw new ApiServer.Refusal("FAIL", "该银行卡已绑定");
            }
            JsonElement bank = api.seed.getAsJsonObject("banks").get(no.substring(0, 6));
            Map<String, Object> signed = map("tranceNum", UUID.randomUUID().toString(), "bankCode", no.substring(0, 6),
                    "cardType", "1", "bankName", bank == null ? "银行卡" : bank.getAsString(), "bizUserId", account.get("supplier_id"));
            account.put("bank_sms", map("signed", signed, "card", no, "mobile", req.params.get("mobile"),
                    "captcha", String.format("%06d", new Random().nextInt(1000000))));
            return map("signedValue", signed);
        });
        api.routes.put("/supplier/store/confirmbank", req -> {
            Map<String, Object> account = api.merchant(req);
            @SuppressWarnings("unchecked")
            Map<String, Object> sms = (Map<String, Object>) account.get("bank_sms");
            if (sms == null || !((Map<?, ?>) sms.get("signed")).get("tranceNum").equals(ApiServer.need(req, "trance_num"))) {
                throw new ApiServer.Refusal("FAIL", "请先获取验证码");
            }
            if (!sms.get("captcha").equals(req.params.get("captcha"))) throw new ApiServer.Refusal("FAIL", "验证码错误");
            account.remove("bank_sms");
            list(account, "cards").add(map("bankCardNo", sms.get("card"), "bankName", ((Map<?, ?>) sms.get("signed")).get("bankName"),
                    "phone", sms.get("mobile"), "bindTime", TIME.format(Instant.now())));
            return api.ok("绑定成功", null);
        });
        api.routes.put("/supplier/store/setweixin", req -> receiving(api, req, "weixin", "wx_img"));
        api.routes.put("/supplier/store/setali", req -> receiving(api, req, "ali_name", "ali_img"));
    }

    /** What the payment service reports once the merchant has paid: its latest deposit payment is made. */
    public static void markPaid(ApiServer api, String phone) {
        Map<String, Object> account = api.accounts.get(phone);
        latest(account).put("paid", true);
        account.put("earnest", 1);
    }

    private static Object receiving(ApiServer api, ApiServer.Req req, String name, String img) {
        Map<String, Object> account = api.merchant(req);
        account.put(name, ApiServer.need(req, name));
        account.put(img, ApiServer.need(req, img));
        return api.ok("绑定成功", null);
    }

    /** The ways to withdraw: the bound WeChat and Alipay accounts, and each bank card. */
    private static List<Map<String, Object>> ways(Map<String, Object> account) {
        List<Map<String, Object>> ways = new ArrayList<>();
        if (account.containsKey("weixin")) ways.add(map("code", "weixin", "name", "微信", "bank_no", account.get("weixin"), "img", account.get("wx_img")));
        if (account.containsKey("ali_name")) ways.add(map("code", "alipay", "name", "支付宝", "bank_no", account.get("ali_name"), "img", account.get("ali_img")));
        for (Map<String, Object> card : list(account, "cards")) {
            ways.add(map("code", "bank", "name", card.get("bankName"), "bank_no", card.get("bankCardNo"), "img", ""));
        }
        return ways;
    }

    private static Map<String, Object> latest(Map<String, Object> account) {
        List<Map<String, Object>> payments = list(account, "payments");
        return payments.isEmpty() ? null : payments.get(payments.size() - 1);
    }

    /** The merchant's completed ([settled]) or still open (not yet completed, not cancelled) orders. */
    private static List<JsonObject> orders(ApiServer api, Map<String, Object> account, boolean settled) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : api.mine(account, "orders")) {
            int status = e.getAsJsonObject().get("status").getAsInt();
            if (settled ? status == 4 : status >= 1 && status <= 3) rows.add(e.getAsJsonObject());
        }
        return rows;
    }

    /** Income from completed orders less what was withdrawn. */
    static BigDecimal balance(ApiServer api, Map<String, Object> account) {
        BigDecimal money = sum(orders(api, account, true));
        for (Map<String, Object> w : list(account, "withdrawals")) money = money.subtract(new BigDecimal((String) w.get("money")));
        return money;
    }

    private static BigDecimal sum(List<JsonObject> orders) {
        return Sourcing.sum(orders).setScale(2);
    }

    private static Map<String, Object> record(String type, String money, String reason, long at, JsonObject order) {
        Map<String, Object> row = map("money_type", type, "money_change", money, "money_reason", reason,
                "money_time", TIME.format(Instant.ofEpochSecond(at)), "order_id", order == null ? 0 : order.get("id").getAsInt(),
                "order_number", order == null ? "" : order.get("number").getAsString(),
                "pay_time", order == null ? "" : TIME.format(Instant.ofEpochSecond(order.get("pay_time").getAsLong())));
        row.put("at", at);
        return row;
    }

    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> list(Map<String, Object> account, String name) {
        return (List<Map<String, Object>>) account.computeIfAbsent(name, k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }
}

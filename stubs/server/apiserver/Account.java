// Stand-in API server, accounts and certification: the ntocc party and SMS endpoints (register, codes,
// forgotten and changed passwords, changed phone), login, the store's certification data (company data,
// phone check, licence and ID photos), the withdrawal password, regions, violations and pickup points.
// SMS codes are kept by phone in [codes] instead of being sent.
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class Account {

    private static final long TOKEN_SECONDS = 7 * 24 * 3600;
    /** The score a store starts with, from which violations deduct. */
    private static final int TOTAL_SCORE = 12;
    /** The last SMS code sent to each phone. */
    public static final Map<String, String> codes = new ConcurrentHashMap<>();
    /** What store/apply requires, in the order it is checked. */
    private static final String[][] APPLY = {{"img", "请上传店铺logo"}, {"name", "请输入企业名称"},
            {"con_name", "请输入联系人"}, {"con_id_card", "请输入联系人身份证号"}, {"town_id", "请选择注册地址"},
            {"address", "请输入详细地址"}, {"id_card_z", "请上传身份证人像面"}, {"id_card_f", "请上传身份证国徽面"}};
    private static final String[][] PICTURE = {{"yyzz", "请上传营业执照"}, {"id_card_z", "请上传身份证人像面"},
            {"id_card_f", "请上传身份证国徽面"}};

    static void routes(ApiServer api) {
        api.routes.put("/ntocc-basic-api/party/validPhone", req -> {
            if (api.accounts.containsKey(ApiServer.need(req, "phone"))) throw new ApiServer.Refusal("FAIL", "该手机号已注册");
            return api.ok("手机号可用", null);
        });
        api.routes.put("/ntocc-tps-api/sms/sendVerificationCode", req -> api.ok(send(mobile(req, "phone")), null));
        api.routes.put("/ntocc-basic-api/party/register", req -> {
            String phone = mobile(req, "phone");
            String pass = ApiServer.need(req, "upass");
            if (api.accounts.containsKey(phone)) throw new ApiServer.Refusal("FAIL", "该手机号已注册");
            code(req, phone, "verifyCode");
            Map<String, Object> account = new LinkedHashMap<>();
            account.put("phone", phone);
            account.put("pass", pass);
            account.put("name", req.params.getOrDefault("name", phone));
            account.put("nick_name", req.params.getOrDefault("nick_name", ""));
            account.put("img", "");
            account.put("supplier_id", String.valueOf(api.accounts.size() + 1));
            api.accounts.put(phone, account);
            return api.ok("注册成功", null);
        });
        api.routes.put("/supplier/common/login", req -> {
            Map<String, Object> account = api.accounts.get(ApiServer.need(req, "mobile"));
            if (account == null || !account.get("pass").equals(ApiServer.need(req, "pass"))) {
                throw new ApiServer.Refusal("FAIL", "账号或密码错误");
            }
            String token = UUID.randomUUID().toString();
            api.tokens.put(token, (String) account.get("phone"));
            Map<String, Object> user = new LinkedHashMap<>();
            user.put("token", token);
            user.put("end_time", System.currentTimeMillis() / 1000 + TOKEN_SECONDS);
            user.put("name", account.get("name"));
            user.put("img", account.get("img"));
            user.put("supplier_id", account.get("supplier_id"));
            return api.ok("登录成功", user);
        });
        api.routes.put("/ntocc-basic-api/party/forgetPass", req -> {
            Map<String, Object> account = api.accounts.get(ApiServer.need(req, "phone"));
            if (account == null) throw new ApiServer.Refusal("FAIL", "账号不存在");
            String pass = ApiServer.need(req, "newPwd");
            code(req, (String) account.get("phone"), "verifyCode");
            account.put("pass", pass);
            return api.ok("密码已重置", null);
        });
        api.routes.put("/ntocc-basic-api/party/updatePass", req -> {
            Map<String, Object> account = api.merchant(req);
            if (!account.get("pass").equals(ApiServer.need(req, "oldPwd"))) throw new ApiServer.Refusal("FAIL", "原密码错误");
            account.put("pass", ApiServer.need(req, "newPwd"));
            return api.ok("密码修改成功", null);
        });
        api.routes.put("/ntocc-basic-api/party/updatePhone", req -> {
            Map<String, Object> account = api.merchant(req);
            String phone = (String) account.get("phone");
            String now = mobile(req, "newPhone");
            if (!phone.equals(req.params.get("oldPhone"))) throw new ApiServer.Refusal("FAIL", "原手机号不正确");
            if (!account.get("pass").equals(ApiServer.need(req, "pwd"))) throw new ApiServer.Refusal("FAIL", "密码错误");
            if (api.accounts.putIfAbsent(now, account) != null) throw new ApiServer.Refusal("FAIL", "该手机号已注册");
            api.accounts.remove(phone);
            account.put("phone", now);
            api.tokens.replaceAll((token, owner) -> owner.equals(phone) ? now : owner);
            return api.ok("手机号修改成功", null);
        });

        api.routes.put("/supplier/region/index", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", api.seed.getAsJsonArray("regions"));
            return data;
        });
        api.routes.put("/supplier/store/detail", req -> {
            Map<String, Object> store = store(api.merchant(req));
            Map<String, Object> data = new LinkedHashMap<>(store);
            JsonObject[] town = town(api, (String) store.get("town_id"));
            data.put("area", town == null ? "" : town[0].get("name").getAsString() + ">" + town[1].get("name").getAsString() + ">");
            data.put("town_name", town == null ? "" : town[2].get("name").getAsString());
            return data;
        });
        api.routes.put("/supplier/store/apply", req -> {
            Map<String, Object> store = store(api.merchant(req));
            if (town(api, req.params.get("town_id")) == null) req.params.remove("town_id");
            for (String[] field : APPLY) need(req, field[0], field[1]);
            for (String name : new String[]{"img", "name", "con_name", "con_id_card", "town_id", "address", "id_card_z", "id_card_f", "intro"}) {
                store.put(name, req.params.getOrDefault(name, ""));
            }
            store.put("info_status", 1);
            return api.ok("提交成功，请等待审核", null);
        });
        api.routes.put("/supplier/store/yunsendcaptcha", req -> {
            api.merchant(req);
            return api.ok(send(mobile(req, "mobile")), null);
        });
        api.routes.put("/supplier/store/mobileauth", req -> {
            Map<String, Object> account = api.merchant(req);
            String mobile = mobile(req, "mobile");
            code(req, mobile, "captcha");
            account.put("mobile_auth", mobile);
            return api.ok("认证成功", null);
        });
        api.routes.put("/supplier/store/imgdetail", req -> {
            Map<String, Object> store = store(api.merchant(req));
            Map<String, Object> images = new LinkedHashMap<>();
            for (String[] field : PICTURE) images.put(field[0], store.get(field[0]));
            return java.util.Collections.singletonMap("store", images);
        });
        api.routes.put("/supplier/store/picture", req -> {
            Map<String, Object> store = store(api.merchant(req));
            for (String[] field : PICTURE) store.put(field[0], need(req, field[0], field[1]));
            store.put("pictures", true);
            return api.ok("提交成功", null);
        });
        api.routes.put("/supplier/store/license", req ->
                java.util.Collections.singletonMap("license", store(api.merchant(req)).get("yyzz")));
        api.routes.put("/supplier/store/setlicense", req -> {
            Map<String, Object> store = store(api.merchant(req));
            store.put("yyzz", need(req, "license", "请上传营业执照"));
            return api.ok("保存成功", null);
        });
        api.routes.put("/supplier/store/setpaypass", req -> {
            Map<String, Object> account = api.merchant(req);
            String pass = ApiServer.need(req, "pass");
            if (!pass.matches("\\d{6}")) throw new ApiServer.Refusal("FAIL", "请输入6位数字密码");
            if (!pass.equals(req.params.get("confirm_pass"))) throw new ApiServer.Refusal("FAIL", "两次输入的密码不一致");
            account.put("pay_pass", pass);
            return api.ok("提现密码设置成功", null);
        });
        api.routes.put("/supplier/store/illegal", req -> {
            Map<String, Object> account = api.merchant(req);
            certified(account);
            JsonArray list = api.mine(account, "violations");
            int reduced = 0;
            for (JsonElement row : list) reduced += row.getAsJsonObject().get("reduce_score").getAsInt();
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("total_score", String.valueOf(TOTAL_SCORE));
            data.put("score", String.valueOf(TOTAL_SCORE - reduced));
            data.put("reduce_score", String.valueOf(reduced));
            data.put("list", list);
            return data;
        });
        api.routes.put("/supplier/index/staff", req -> {
            api.merchant(req);
            return java.util.Collections.singletonMap("list", api.seed.getAsJsonArray("pickup"));
        });
    }

    /**
     * The certification a store must have finished, in order: company data, phone check, licence and
     * ID photos, the signed contract (signed on the web, outside the app: the account's "signed").
     */
    static void certified(Map<String, Object> account) {
        Map<String, Object> store = store(account);
        if (!store.containsKey("info_status")) throw new ApiServer.Refusal("COMPANY_ERROR", "请先填写企业信息");
        if (!account.containsKey("mobile_auth")) throw new ApiServer.Refusal("MOBILE_ERROR", "请先完成手机号实名认证");
        if (!store.containsKey("pictures")) throw new ApiServer.Refusal("IMG_ERROR", "请先上传营业执照和身份证照片");
        if (!Boolean.TRUE.equals(account.get("signed"))) throw new ApiServer.Refusal("SIGN_ERROR", "请先完成签约");
    }

    /** This merchant's certification data (store/apply, store/picture), empty strings until set. */
    @SuppressWarnings("unchecked")
    static Map<String, Object> store(Map<String, Object> account) {
        return (Map<String, Object>) account.computeIfAbsent("store", k -> {
            Map<String, Object> store = new ConcurrentHashMap<>();
            for (String name : new String[]{"img", "name", "con_name", "con_id_card", "town_id", "address", "id_card_z", "id_card_f", "intro", "yyzz"}) {
                store.put(name, "");
            }
            return store;
        });
    }

    /** Province, city and town of the seeded region with town id [id], or null. */
    private static JsonObject[] town(ApiServer api, String id) {
        for (JsonElement province : api.seed.getAsJsonArray("regions")) {
            for (JsonElement city : province.getAsJsonObject().getAsJsonArray("city")) {
                for (JsonElement town : city.getAsJsonObject().getAsJsonArray("town")) {
                    if (town.getAsJsonObject().get("id").getAsString().equals(id)) {
                        return new JsonObject[]{province.getAsJsonObject(), city.getAsJsonObject(), town.getAsJsonObject()};
                    }
                }
            }
        }
        return null;
    }

    private static String mobile(ApiServer.Req req, String name) {
        String phone = need(req, name, "请输入手机号");
        if (!phone.matches("1\\d{10}")) throw new ApiServer.Refusal("FAIL", "请输入正确的手机号");
        return phone;
    }

    private static String need(ApiServer.Req req, String name, String message) {
        String value = req.params.get(name);
        if (value == null || value.trim().isEmpty()) throw new ApiServer.Refusal("FAIL", message);
        return value.trim();
    }

    /** Keeps a fresh six-digit code for [phone], as if sent to it by SMS. */
    private static String send(String phone) {
        codes.put(phone, String.format("%06d", new Random().nextInt(1_000_000)));
        return "验证码已发送";
    }

    /** Checks the code sent to [phone] against the parameter [name]; a code serves once. */
    private static void code(ApiServer.Req req, String phone, String name) {
        if (!need(req, name, "请输入验证码").equals(codes.get(phone))) throw new ApiServer.Refusal("FAIL", "验证码错误");
        codes.remove(phone);
    }
}

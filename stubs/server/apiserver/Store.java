// Stand-in API server, the store's own page: its name, avatar and balance, the feedback it sends, the
// signing page, and the about page with its version check (leftover driver-app paths).
package apiserver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Store {

    static void routes(ApiServer api) {
        api.routes.put("/supplier/store/index", req -> {
            Map<String, Object> account = api.merchant(req);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("name", account.get("name"));
            info.put("img", account.get("img"));
            info.put("money", Money.balance(api, account).toString());
            info.put("pay_pass", account.containsKey("pay_pass") ? 1 : 0);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("mem_info", info);
            return data;
        });
        api.routes.put("/supplier/store/feedback", req -> {
            Map<String, Object> feedback = new LinkedHashMap<>();
            feedback.put("content", ApiServer.need(req, "content"));
            String img = req.params.getOrDefault("img", "");
            feedback.put("img", img.isEmpty() ? new ArrayList<String>() : Arrays.asList(img.split(",")));
            feedback(api.merchant(req)).add(feedback);
            return api.ok("提交成功", null);
        });
        api.routes.put("/supplier/store/sign", req -> {
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("url", api.seed.get("sign_url").getAsString() + "?supplier_id=" + api.merchant(req).get("supplier_id"));
            return data;
        });
        api.routes.put("/ntocc-basic-api/partyGroup/aboutUs/YOUR_BRANCH_CODE", req -> api.seed.get("about"));
        api.routes.put("/ntocc-basic-api/appInfo/new/tmsDriver", req -> api.seed.get("app_info"));
    }

    /** The feedback this merchant has sent, oldest first. */
    @SuppressWarnings("unchecked")
    static List<Map<String, Object>> feedback(Map<String, Object> account) {
        return (List<Map<String, Object>>) account.computeIfAbsent("feedback", k -> new java.util.concurrent.CopyOnWriteArrayList<>());
    }
}

// Stand-in API server, invoice settings: whether the store issues invoices, of which quality and type.
package apiserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

class Invoices {

    static void routes(ApiServer api) {
        api.routes.put("/supplier/store/invoice", req -> {
            Map<String, Integer> set = settings(api.merchant(req));
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("invoice", set.get("invoice"));
            data.put("invoice_quality", choices(set.get("invoice_quality"), "普通发票", "专用发票"));
            data.put("invoice_type", choices(set.get("invoice_type"), "电子发票", "纸质发票"));
            return data;
        });
        api.routes.put("/supplier/store/setinvoice", req -> {
            Map<String, Integer> set = settings(api.merchant(req));
            for (String name : new String[]{"invoice", "invoice_quality", "invoice_type"}) {
                String value = ApiServer.need(req, name);
                if (!value.matches(name.equals("invoice") ? "[01]" : "[12]")) throw new ApiServer.Refusal("FAIL", "参数错误" + name);
            }
            for (String name : new String[]{"invoice", "invoice_quality", "invoice_type"}) set.put(name, Integer.parseInt(req.params.get(name)));
            return api.ok("保存成功", null);
        });
    }

    @SuppressWarnings("unchecked")
    static Map<String, Integer> settings(Map<String, Object> account) {
        return (Map<String, Integer>) account.computeIfAbsent("invoice", k -> new LinkedHashMap<>(Map.of("invoice", 0, "invoice_quality", 1, "invoice_type", 1)));
    }

    /** The two choices, coded 1 and 2, with the [chosen] one marked. */
    static List<Map<String, Object>> choices(int chosen, String... names) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (int code = 1; code <= names.length; code++) {
            Map<String, Object> choice = new LinkedHashMap<>();
            choice.put("name", names[code - 1]);
            choice.put("code", code);
            choice.put("is_choose", code == chosen ? 1 : 0);
            list.add(choice);
        }
        return list;
    }
}

// Stand-in for OkGo 3 (com.lzy.okgo), which no registry here serves: a cookie store kept in SharedPreferences.
package com.lzy.okgo.cookie.store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * Cookies per host, kept in memory and written to the SharedPreferences file "okgo_cookies"
 * (key: host; value: the host's cookies in Set-Cookie form, one a line), so they survive a
 * restart. A cookie replaces an earlier one with the same name, domain and path; expired cookies
 * are dropped when loaded.
 */
public class SPCookieStore implements CookieStore {

    private final SharedPreferences prefs;
    private final Map<String, LinkedHashMap<String, Cookie>> byHost = new HashMap<>();

    public SPCookieStore(Context context) {
        prefs = context.getSharedPreferences("okgo_cookies", Context.MODE_PRIVATE);
        for (Map.Entry<String, ?> e : prefs.getAll().entrySet()) {
            if (!(e.getValue() instanceof String)) continue;
            String host = e.getKey();
            HttpUrl url = HttpUrl.parse("http://" + host + "/");
            if (url == null) continue;
            LinkedHashMap<String, Cookie> cookies = new LinkedHashMap<>();
            for (String line : ((String) e.getValue()).split("\n")) {
                Cookie c = line.isEmpty() ? null : Cookie.parse(url, line);
                if (c != null) cookies.put(key(c), c);
            }
            byHost.put(host, cookies);
        }
    }

    private static String key(Cookie c) {
        return c.name() + "@" + c.domain() + c.path();
    }

    @Override
    public synchronized void saveCookie(HttpUrl url, List<Cookie> cookies) {
        LinkedHashMap<String, Cookie> map = byHost.get(url.host());
        if (map == null) {
            map = new LinkedHashMap<>();
            byHost.put(url.host(), map);
        }
        for (Cookie c : cookies) map.put(key(c), c);
        persist(url.host(), map);
    }

    @Override
    public synchronized List<Cookie> loadCookie(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        LinkedHashMap<String, Cookie> map = byHost.get(url.host());
        if (map == null) return result;
        long now = System.currentTimeMillis();
        boolean removed = false;
        for (Iterator<Cookie> it = map.values().iterator(); it.hasNext(); ) {
            Cookie c = it.next();
            if (c.expiresAt() < now) {
                it.remove();
                removed = true;
            } else if (c.matches(url)) {
                result.add(c);
            }
        }
        if (removed) persist(url.host(), map);
        return result;
    }

    private void persist(String host, Map<String, Cookie> map) {
        StringBuilder sb = new StringBuilder();
        for (Cookie c : map.values()) {
            if (sb.length() > 0) sb.append('\n');
            sb.append(c.toString());
        }
        prefs.edit().putString(host, sb.toString()).apply();
    }
}

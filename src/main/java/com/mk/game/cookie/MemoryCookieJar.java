/*
 * Stores OkHttp cookies in a process-memory list that nothing persists. Responses add cookies, and
 * requests receive every stored cookie whose matches(url) is true. Both methods are synchronized
 * on the jar, so the shared list is only read or changed under that lock.
 */
package com.mk.game.cookie;

import okhttp3.Cookie;
import okhttp3.CookieJar;
import okhttp3.HttpUrl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MemoryCookieJar implements CookieJar {
    private final List<Cookie> cookies = new ArrayList<>();

    @Override
    public synchronized List<Cookie> loadForRequest(HttpUrl url) {
        List<Cookie> result = new ArrayList<>();
        for (Cookie cookie : cookies) {
            if (cookie.matches(url)) {
                result.add(cookie);
            }
        }
        return result;
    }

    @Override
    public synchronized void saveFromResponse(HttpUrl url, List<Cookie> cookies) {
        // A new cookie replaces the stored one with the same name, domain and path.
        for (Cookie cookie : cookies) {
            for (Iterator<Cookie> it = this.cookies.iterator(); it.hasNext(); ) {
                Cookie stored = it.next();
                if (stored.name().equals(cookie.name()) && stored.domain().equals(cookie.domain())
                        && stored.path().equals(cookie.path())) {
                    it.remove();
                }
            }
        }
        // Two cookies with the same key inside one response are both added, because removal only
        // checks cookies stored before this call.
        this.cookies.addAll(cookies);
    }
}

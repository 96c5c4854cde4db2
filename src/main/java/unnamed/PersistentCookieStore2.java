/*
 * Wraps the JDK's in-memory cookie store. Every read is answered from memory, while each add or
 * remove is also written to the "sakasho_cookies" preferences, which the constructor replays into
 * memory. Only the URI, name, value, domain and path survive a restart; other cookie attributes
 * are not stored.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.net.CookieManager;
import java.net.CookieStore;
import java.net.HttpCookie;
import java.net.URI;
import java.util.List;
import java.util.Map;

/**
 * Cookie store of the transport that keeps its cookies in shared preferences, so a session cookie
 * outlives the process. Each cookie is kept as its URI, domain, path and value on four lines.
 */
public final class PersistentCookieStore2 implements CookieStore {
    private final CookieStore memory = new CookieManager().getCookieStore();
    private final SharedPreferences prefs;

    public PersistentCookieStore2(Context context) {
        prefs = context.getSharedPreferences("sakasho_cookies", 0);
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            // The value is split into at most four parts, so a cookie value that holds newlines
            // stays whole in the fourth; the cookie name is the first line of the preference key.
            String[] parts = String.valueOf(entry.getValue()).split("\n", 4);
            HttpCookie cookie = new HttpCookie(entry.getKey().split("\n")[0], parts[3]);
            cookie.setDomain(parts[1].isEmpty() ? null : parts[1]);
            cookie.setPath(parts[2].isEmpty() ? null : parts[2]);
            // Empty fields were written for null, so they go back to null here.
            memory.add(parts[0].isEmpty() ? null : URI.create(parts[0]), cookie);
        }
    }

    private static String key(HttpCookie cookie) {
        // A null domain or path shows up as "null" in the key, so sid with no domain and path / is
        // keyed sid, null and / on three lines. The same name under another domain or path gets
        // its own entry.
        return cookie.getName() + "\n" + cookie.getDomain() + "\n" + cookie.getPath();
    }

    private static String text(String value) {
        return value == null ? "" : value;
    }

    @Override
    public void add(URI uri, HttpCookie cookie) {
        memory.add(uri, cookie);
        // A max-age of 0 deletes the cookie, so its stored entry is dropped even though memory
        // still receives the add.
        if (cookie.getMaxAge() == 0) {
            // commit writes before it returns, so the stored copy is current by the time add
            // returns.
            prefs.edit().remove(key(cookie)).commit();
        } else {
            String uriText = uri == null ? "" : uri.toString();
            prefs.edit().putString(key(cookie), uriText + "\n" + text(cookie.getDomain()) + "\n"
                    + text(cookie.getPath()) + "\n" + cookie.getValue()).commit();
        }
    }

    @Override
    public List<HttpCookie> get(URI uri) {
        return memory.get(uri);
    }

    @Override
    public List<HttpCookie> getCookies() {
        return memory.getCookies();
    }

    @Override
    public List<URI> getURIs() {
        return memory.getURIs();
    }

    @Override
    public boolean remove(URI uri, HttpCookie cookie) {
        prefs.edit().remove(key(cookie)).commit();
        return memory.remove(uri, cookie);
    }

    @Override
    public boolean removeAll() {
        prefs.edit().clear().commit();
        return memory.removeAll();
    }
}

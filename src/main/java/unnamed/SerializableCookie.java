package unnamed;

import java.io.Serializable;
import java.net.HttpCookie;

/**
 * Both fields are transient, so default serialization writes neither cookie.
 */
public final class SerializableCookie implements Serializable {
    final transient HttpCookie cookie;
    transient HttpCookie cachedCookie;

    public SerializableCookie(HttpCookie cookie) {
        super();
        this.cookie = cookie;
    }
}

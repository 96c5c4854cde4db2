/*
 * Lets a java.net.HttpCookie, which does not implement Serializable itself, pass through Java
 * serialization by writing its attributes one at a time in a fixed order.
 */
package unnamed;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.HttpCookie;

/**
 * Both fields are transient: writeObject writes the wrapped cookie's attributes, and readObject
 * rebuilds them into cachedCookie.
 */
public final class SerializableCookie implements Serializable {
    /**
     * After deserialization this final transient field is null, because serialization does not
     * restore it; the rebuilt cookie is held only in cachedCookie.
     */
    final transient HttpCookie cookie;
    transient HttpCookie cachedCookie;

    public SerializableCookie(HttpCookie cookie) {
        super();
        this.cookie = cookie;
    }

    private void writeObject(ObjectOutputStream out) throws IOException {
        // The order and types here must match readObject exactly, so adding an attribute means
        // adding it at the same position in both methods.
        out.writeObject(cookie.getName());
        out.writeObject(cookie.getValue());
        out.writeObject(cookie.getComment());
        out.writeObject(cookie.getCommentURL());
        out.writeObject(cookie.getDomain());
        out.writeLong(cookie.getMaxAge());
        out.writeObject(cookie.getPath());
        out.writeObject(cookie.getPortlist());
        out.writeInt(cookie.getVersion());
        out.writeBoolean(cookie.getSecure());
        out.writeBoolean(cookie.getDiscard());
        out.writeBoolean(cookie.isHttpOnly());
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        // Java evaluates arguments left to right, so name is read before value, matching the write
        // order. HttpCookie rejects an invalid name with IllegalArgumentException, which escapes
        // deserialization.
        cachedCookie = new HttpCookie((String) in.readObject(), (String) in.readObject());
        cachedCookie.setComment((String) in.readObject());
        cachedCookie.setCommentURL((String) in.readObject());
        cachedCookie.setDomain((String) in.readObject());
        cachedCookie.setMaxAge(in.readLong());
        cachedCookie.setPath((String) in.readObject());
        cachedCookie.setPortlist((String) in.readObject());
        cachedCookie.setVersion(in.readInt());
        cachedCookie.setSecure(in.readBoolean());
        cachedCookie.setDiscard(in.readBoolean());
        cachedCookie.setHttpOnly(in.readBoolean());
    }
}

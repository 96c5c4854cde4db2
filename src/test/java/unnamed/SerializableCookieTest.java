/*
 * Serializes a SerializableCookie that wraps an HttpCookie through Java object streams, reads it
 * back, and checks that the name, value, domain, path, max age and secure flag survive.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.HttpCookie;

import org.junit.Test;

public class SerializableCookieTest {
	@Test
	public void aCookieComesBackFromItsSerializedForm() throws Exception {
		HttpCookie cookie = new HttpCookie("player_session_id", "s-42");
		cookie.setDomain("game.example");
		cookie.setPath("/v1");
		cookie.setMaxAge(3600);
		cookie.setSecure(true);
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
			out.writeObject(new SerializableCookie(cookie));
		}
		// Reads the wrapped cookie from the cachedCookie field after deserialization. The
		// assertion joins the fields into one string, so a mismatch shows all of them at once.
		HttpCookie back = ((SerializableCookie) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject()).cachedCookie;
		assertEquals("player_session_id=s-42 game.example /v1 3600", back.getName() + "=" + back.getValue() + " " + back.getDomain() + " " + back.getPath() + " " + back.getMaxAge());
		assertTrue(back.getSecure());
	}
}

/*
 * Supplies one UUID per app installation. It is read once from private shared preferences, created
 * and stored there if absent, and then cached in a process-wide singleton.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public final class InstallationId
{
    private UUID uuid;

    private static InstallationId instance = new InstallationId();
    public static InstallationId getInstance() { return instance; }

    private InstallationId() {}

    public final UUID loadUuid(Context context)
    {
        // After the first call the cached value is returned and the context argument is ignored.
        if (uuid == null)
        {
            String uuidString = "";

            SharedPreferences prefs = context
                    .getSharedPreferences("com.mobage.shared", Context.MODE_PRIVATE);

            try
            {
                // A non-string value stored under the key throws ClassCastException, leaves the
                // string empty, and so leads to a new UUID that overwrites it.
                uuidString = prefs.getString("com.mobage.shared.uuid", "");
            }
            catch (ClassCastException e)
            {
                e.printStackTrace();
            }

            if (uuidString.length() == 0)
            {
                uuid = UUID.randomUUID();
                SharedPreferences.Editor editor = prefs.edit();
                // commit writes synchronously, so the new value is on disk before this method
                // returns.
                editor.putString("com.mobage.shared.uuid", uuid.toString()).commit();
            }
            else
            {
                try
                {
                    uuid = UUID.fromString(uuidString);
                }
                catch (NullPointerException e)
                {
                    e.printStackTrace();
                }
                catch (IllegalArgumentException e)
                {
                    e.printStackTrace();
                }
                finally
                {
                    // An unparseable stored string falls back to a random UUID that is not written
                    // back, so the stored string is left as it was.
                    if (uuid == null) // fall back to UUID.randomUUID()
                    {
                        uuid = UUID.randomUUID();
                    }
                }
            }
        }
        return uuid;
    }
}

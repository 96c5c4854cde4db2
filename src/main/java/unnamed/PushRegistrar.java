package unnamed;

import android.content.Context;

/**
 * Keeps the registration id that GCM hands to SakashoPushNotificationReceiver, so that
 * PushNotificationApi can send it to the server when the player accepts push notifications.
 */
public final class PushRegistrar {
    private static final String PREFERENCES = "sakasho_push";
    private static final String KEY = "registration_id";

    private PushRegistrar() {
    }

    public static void register(Context context, String registrationId) {
        // Passing null removes the stored id. apply updates the in-memory preferences at once and
        // writes to disk in the background, so getRegistrationId sees the new value right away.
        context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit().putString(KEY, registrationId).apply();
    }

    /** The id GCM last gave, or null before the first registration. */
    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).getString(KEY, null);
    }
}

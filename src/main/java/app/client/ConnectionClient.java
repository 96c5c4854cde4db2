/*
 * Contract for a client that connects and disconnects, reports whether it is connected or
 * connecting, and sets, removes, clears and flushes keyed int and long properties.
 */
package app.client;

import android.os.Bundle;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionClient {
    void connect();

    void disconnect();

    boolean isConnected();

    boolean isConnecting();

    void setIntProperty(String key, int value);
    void setLongProperty(String key, long value);

    void clearAll();

    void removeKey(String key);

    void flush();

    void removeItem(String key);

    /**
     * Callback that gets either a connection hint bundle on success or a ConnectionResult when
     * connecting fails.
     */
    interface ConnectionListener {
        public void onConnected(Bundle connectionHint);

        public void onError(ConnectionResult result);
    }
}

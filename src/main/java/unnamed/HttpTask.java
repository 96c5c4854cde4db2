/*
 * Runs one prepared HttpURLConnection on an AsyncTask: the background step writes the request body
 * and reads the response or error stream into memory, and the UI-thread step reports the outcome
 * to the listener held in the request info. The two steps share state only through the respData
 * and throwable fields, so onPostExecute relies on doInBackground having set them.
 */
package unnamed;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import jp.obtarel.sakasho.core.SakashoSystem;

public class HttpTask extends AsyncTask<Void, Void, Void> {

    private static final String TAG = HttpTask.class.getSimpleName();

    private HttpURLConnection conn;
    private RequestInfo reqInfo;
    private byte[] respData;
    private Throwable throwable;

    public HttpTask(HttpURLConnection conn, RequestInfo reqInfo) {
        if (conn == null || reqInfo == null) {
            SakashoSystem.getPlatform();
            return;
        }
        this.conn = conn;
        this.reqInfo = reqInfo;
    }

    @Override
    protected Void doInBackground(Void... args) {
        SakashoSystem.getPlatform();
        byte[] reqData = reqInfo.body;
        throwable = null;
        try {
            if (reqData != null) {
                SakashoSystem.getPlatform();
                String str = new String(reqData, "UTF-8");
            }

            // The body is written only when the connection allows output and the body is
            // non-empty; otherwise the request goes out without one.
            if (conn.getDoOutput() && reqData != null && reqData.length != 0) {
                OutputStream os = conn.getOutputStream();
                os.write(reqData);
                os.flush();
                os.close();
            }

            respData = readAll(conn.getInputStream());
        } catch (Throwable throwable) {
            SakashoSystem.getPlatform();
            this.throwable = throwable;
            try {
                respData = readAll(conn.getErrorStream());
                SakashoSystem.getPlatform();
                int statusCode = conn.getResponseCode();
            } catch (IOException e) {
                SakashoSystem.getPlatform();
            }
        } finally {
            SakashoSystem.getPlatform();
            conn.disconnect();
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        int status;
        StringPair[] header;
        ResponseListener listener;
        listener = reqInfo.listener;

        SakashoSystem.getPlatform();
        Objects.toString(result);
        Objects.toString(listener);
        Objects.toString(throwable);

        final byte[] data = respData;
        // Without a listener the result is dropped.
        if (null == listener) { return; }

        if (null != data) {
            try {
                status = conn.getResponseCode();
                header = toHeaderArray(conn.getHeaderFields());
                // With a body, status below 300 counts as success, e.g. 200; a 404 with an error
                // body goes to onError along with that body.
                if (status < 300) {
                    listener.onResponse(status, header, respData);
                }
                else {
                    listener.onError(status, header, respData, null);
                }
            }
            catch (Exception e) {
                SakashoSystem.getPlatform();
            }
        }
        else {
            // No body at all: status stays 0 if it cannot be read, and the request's own headers
            // and the stored throwable are passed instead.
            status = 0;
            try { status = conn.getResponseCode(); }
            catch (IOException e) { SakashoSystem.getPlatform(); }
            listener.onError(status, reqInfo.headers, null, throwable);
        }
    }

    /**
     * Returns null for a null stream, which onPostExecute treats as a missing body; otherwise
     * reads in 1024-byte chunks until end of stream.
     */
    private static byte[] readAll(InputStream is) throws IOException {
        SakashoSystem.getPlatform();
        if (is == null) {
            SakashoSystem.getPlatform();
            return null;
        }
        BufferedInputStream bis = new BufferedInputStream(is);

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        int size;
        while ((size = is.read(buf, 0, buf.length)) != -1) {
            baos.write(buf, 0, size);
        }
        bis.close();
        return baos.toByteArray();
    }

    /**
     * Flattens multi-valued headers into one pair per value, so a name with two values yields two
     * pairs with the same key.
     */
    private static StringPair[] toHeaderArray(Map<String, List<String>> map) {
        List<StringPair> tmp = new ArrayList<>();
        for (Map.Entry<String, List<String>> entry : map.entrySet()) {
            String k = entry.getKey();
            for (String v : entry.getValue()) {
                tmp.add(new StringPair(k, v));
            }
        }
        StringPair[] arr = tmp.toArray(new StringPair[0]);
        return arr;
    }
}

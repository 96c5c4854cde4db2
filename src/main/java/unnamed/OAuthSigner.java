/*
 * Produces OAuth 1.0 HMAC-SHA1 signatures in two forms. getAuthorizationHeader signs a method,
 * URI, parameters and entity body, including an oauth_body_hash, and returns an "OAuth ..." header
 * value. signRequest adds the OAuth parameters and the signature as query parameters on an
 * HttpRequest. Both paths use the instance's sorted oauthParams map, which resetState replaces.
 * The header path also keeps its result in cachedHeader, so an instance holds one header until it
 * is reset.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import jp.obtarel.sakasho.core.SakashoSystem;
import jp.obtarel.sakasho.core.ad.network.HttpRequest;

import org.apache.http.HttpEntity;
import org.apache.http.ParseException;
import org.apache.http.util.EntityUtils;

public final class OAuthSigner
{
    /**
     * Copied in the constructor so that later changes to the caller's StringQuad do not affect
     * signing.
     */
    private StringQuad config;
    private String cachedHeader;
    private TreeMap<String, String> oauthParams;
    private String fixedTimestamp;

    public OAuthSigner(StringQuad config)
    {
        resetState();
        this.config = new StringQuad(config);
    }

    private String hmacSign(String baseString)
    {
        // The HMAC key is the second and fourth config values joined by "&".
        String key = config.second + "&" + config.fourth;
        return CryptoUtils.hmacSha1Base64(key, baseString);
    }

    private static String buildSignatureBaseString(String httpMethod, String requestUrl, TreeMap<String, String> requestParams)
    {
        // Entries come out of the TreeMap in key order, so the parameter string is sorted. For
        // example, {b=2, a=1} gives "a=1&b=2".
        int paramCount = 0;

        String tempParam = "";
        for (String key : requestParams.keySet())
        {
            if (paramCount != 0)
            {
                tempParam = tempParam + "&";
            }

            tempParam = tempParam +
                key + "=" + requestParams.get(key);

            paramCount++;
        }

        String baseString = "";
        try
        {
            // Each of the three parts is encoded again before joining. For example, method GET,
            // URI "/v1/x" and params "a=1" give "GET&%2Fv1%2Fx&a%3D1".
            baseString += percentEncode(httpMethod) + "&";
            baseString += percentEncode(requestUrl) + "&";
            baseString += percentEncode(tempParam);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return baseString;
    }

    private void resetState()
    {
        cachedHeader = null;
        oauthParams = new TreeMap<String, String>();
    }

    private void addOAuthParams(String httpMethod, String requestUrl, TreeMap<String, String> requestParams, String body)
    {
        try
        {
            for (String key : requestParams.keySet())
            {
                String val = requestParams.get(key);
                // Request parameters are stored already encoded, so the base string builder
                // encodes them a second time as the OAuth scheme requires.
                oauthParams.put(percentEncode(key), percentEncode(val));
            }
            oauthParams.put("oauth_consumer_key",     percentEncode(config.first));
            oauthParams.put("oauth_nonce",            percentEncode(generateNonce()));
            oauthParams.put("oauth_signature_method", percentEncode("HMAC-SHA1"));
            oauthParams.put("oauth_timestamp",        percentEncode(getTimestamp()));
            if (!TextUtils.isEmpty(config.third))
            {
                oauthParams.put("oauth_token",        percentEncode(config.third));
            }
            oauthParams.put("oauth_version",          percentEncode("1.0"));

            // The body hash is added before signing, so the signature also covers the body. An
            // unreadable entity hashes the empty string.
            String oauthBodyHash = CryptoUtils.sha1Base64(body);
            oauthParams.put("oauth_body_hash", percentEncode(oauthBodyHash));

            String baseString = buildSignatureBaseString(httpMethod, requestUrl, oauthParams);
            String signature = hmacSign(baseString);
            // The signature is added last so that it is not part of its own base string.
            oauthParams.put("oauth_signature", percentEncode(signature));
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    private static String generateNonce()
    {
        final String chars = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
        final int length = 6;
        StringBuffer stringBuffer = new StringBuffer(length);
        Random random = new Random();
        for (int i = 0; i < length; i++)
        {
            // The remainder lies in -61..61 and abs maps it to 0..61. For example, nextInt() =
            // -100 gives -38, then 38, which is 'M'.
            stringBuffer.append(chars.charAt(Math.abs(random.nextInt() % chars.length())));
        }
        return new String(stringBuffer);
    }

    private String getTimestamp()
    {
        // A non-null fixedTimestamp takes precedence over the clock.
        if (fixedTimestamp != null) return fixedTimestamp;
        Date date = new Date();
        // OAuth timestamps are in whole seconds, so 1,500,000 ms becomes "1500".
        long timestamp = TimeUnit.SECONDS.convert(date.getTime(), TimeUnit.MILLISECONDS);
        return Long.toString(timestamp);
    }

    public final String getAuthorizationHeader(String method, String uri, ArrayList<Pair<String, String>> params, HttpEntity entity)
    {
        // Once built, the header is returned for any later call regardless of its arguments, until
        // signRequest calls resetState.
        if (cachedHeader != null) {
            return cachedHeader;
        }
        resetState();

        TreeMap<String, String> paramMap = new TreeMap<String, String>();
        for (Pair<String, String> val : params)
        {
            paramMap.put(val.first, val.second);
        }

        String body = "";
        try
        {
            body = EntityUtils.toString(entity);
        }
        catch (ParseException e)
        {
            Objects.toString(entity);
            SakashoSystem.getPlatform();
        }
        catch (IOException e)
        {
            Objects.toString(entity);
            SakashoSystem.getPlatform();
        }

        addOAuthParams(method, uri, paramMap, body);
        cachedHeader = "OAuth ";
        int paramCount = 0;
        for (Map.Entry<String, String> param : oauthParams.entrySet())
        {
            String key = param.getKey();
            String val = param.getValue();
            // Ordinary request parameters take part in the signature but are left out of the
            // header. Only oauth_ and xoauth_ keys appear.
            if (!key.startsWith("oauth_") && !key.startsWith("xoauth_")) continue;

            if (paramCount != 0)
            {
                cachedHeader = cachedHeader + ",";
            }

            // Entries are joined with commas and values are quoted, for example OAuth
            // oauth_consumer_key="k",oauth_nonce="Ab3xYz".
            cachedHeader = cachedHeader +
                    key + "=\"" + val + "\"";

            paramCount++;
        }

        return cachedHeader;
    }

    public final void signRequest(String uri, HttpRequest request)
    {
        try
        {
            // This clears cachedHeader as well, so a later getAuthorizationHeader call rebuilds
            // the header.
            resetState();

            // OAuth parameters
            request.addQueryParam("oauth_consumer_key", config.first);
            request.addQueryParam("oauth_nonce", generateNonce());
            request.addQueryParam("oauth_signature_method", "HMAC-SHA1");
            request.addQueryParam("oauth_timestamp", getTimestamp());
            if (config.third != null && config.third.length() > 0)
            {
                request.addQueryParam("oauth_token", config.third);
            }
            request.addQueryParam("oauth_version", "1.0");

            // Every query parameter already on the request is signed, not only the OAuth ones
            // added above. Values are encoded here, but keys are not.
            for (Pair<String, String> pair : request.getQueryParams())
            {
                oauthParams.put(pair.first, percentEncode(pair.second));
            }

            // generate base string
            String baseString = buildSignatureBaseString(
                    request.getMethod(),
                    uri,
                    oauthParams);
            String signature = hmacSign(baseString);
            // The signature is added unencoded, after the base string has been computed without
            // it.
            request.addQueryParam("oauth_signature", signature);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
    }

    private static String percentEncode(String value) throws UnsupportedEncodingException
    {
        // A null value passes through as null instead of throwing.
        if (value == null) return null;
        return URLEncoder.encode(value, "UTF-8");
    }

}

package jp.talveren.networksdk.messageexecutor.request;

import java.net.HttpURLConnection;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a request: adds the signature headers for the body about to be sent.
 */
public interface Hmac {

    void addHmacProperties(HttpURLConnection httpRequest, String jsonText)
        throws InvalidKeyException, NoSuchAlgorithmException;
}

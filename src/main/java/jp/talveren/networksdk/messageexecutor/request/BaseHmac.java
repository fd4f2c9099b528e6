package jp.talveren.networksdk.messageexecutor.request;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public abstract class BaseHmac implements Hmac
{
    public static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    public abstract String getHmacAlgorithm();
    public abstract byte[] getHmacKey();
    public abstract String getEndpoint();
    public abstract long getServerTime();

    @Override
    public void addHmacProperties(java.net.HttpURLConnection httpRequest, String jsonText)
        throws InvalidKeyException, NoSuchAlgorithmException
    {
        // The same time is signed and sent in X-Timestamp, so the server can rebuild the exact
        // message.
        long serverTime = getServerTime();
        String hmac = computeSignature(jsonText, serverTime);

        httpRequest.addRequestProperty("X-Signature", hmac);
        httpRequest.addRequestProperty("X-Timestamp", Long.toString(serverTime));
    }

    /**
     * Makes an HMAC signature used in the X-Signature header. The message computed
     * here is a concatenation of the given time, the endpoint, and the data being
     * sent.
     *
     * @param data the data that will be posted to the server
     * @param now the timestamp that is signed along with the data
     *
     * @return a signature used to authenticate the request header
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeyException
     */
    public String computeSignature(String data, long now) throws InvalidKeyException, NoSuchAlgorithmException
    {
        byte[] hmacKey = getHmacKey();
        final SecretKeySpec macKey = new SecretKeySpec(hmacKey, getHmacAlgorithm());
        // SecretKeySpec copies the key, so zeroing is safe here, but getHmacKey must hand out a
        // fresh array each call.
        clearBytes(hmacKey);

        // No separators: with now 42, endpoint "/login" and data "{}", the signed text is
        // "42/login{}".
        String message = String.valueOf(now) + getEndpoint() + data;

        Mac mac = Mac.getInstance(getHmacAlgorithm());
        mac.init(macKey);
        mac.update(message.getBytes());
        byte[] hash = mac.doFinal();

        // Hex encode the hash
        char[] hexValue = new char[hash.length * 2];
        for (int i = 0; i < hash.length; i++) {
            // Masking turns the signed byte into 0 to 255, so -1 encodes as "ff" rather than
            // indexing out of range.
            int b = hash[i] & 0xFF;
            hexValue[i * 2 + 0] = HEX_DIGITS[b >>> 4];
            hexValue[i * 2 + 1] = HEX_DIGITS[b & 0x0F];
        }
        return new String(hexValue);
    }

    public static void clearBytes(byte[] bytes)
    {
        Arrays.fill(bytes, (byte) 0);
    }

    public static void clearChars(char[] chars)
    {
        Arrays.fill(chars, '\0');
    }

}

/*
 * Supplies what BaseHmac needs to sign one request: the endpoint string given at construction, the
 * HmacMD5 algorithm, a key assembled from three char arrays, and the message center's current time
 * as the server time.
 */
package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import java.util.Arrays;

import jp.talveren.networksdk.messageexecutor.request.BaseHmac;

public class EndpointHmacRequest extends BaseHmac {

    public final String endpoint;

    public EndpointHmacRequest(String endpoint) {
        this.endpoint = endpoint;
    }

    @Override
    public String getEndpoint() {
        return endpoint;
    }

    @Override
    public String getHmacAlgorithm() {
        return "HmacMD5";
    }

    @Override
    public byte[] getHmacKey() {
        char[] component1 = {'K', 'E', 'Y', 'P', 'A', 'R', 'T', '1'};
        char[] component2 = {'K', 'E', 'Y', 'P', 'A', 'R', 'T', '2'};
        char[] component3 = {'R', 'E', 'P', 'L', 'A', 'C', 'E', '_', 'W', 'I', 'T', 'H', '_', 'H', 'M', 'A', 'C', '_', 'K', 'E', 'Y'};

        // the first two components are interleaved, the third is appended
        char[] combined = new char[component1.length + component2.length + component3.length];
        // With two 8-char parts and a 21-char third part, combined holds 37 chars. Indices 0 to 15
        // alternate component2[i] then component1[i], and the third part fills indices 16 to 36.
        for (int i = 0; i < component1.length; i++) {
            combined[i * 2] = component2[i];
            combined[i * 2 + 1] = component1[i];
        }
        for (int i = 0; i < component3.length; i++) {
            combined[component1.length * 2 + i] = component3[i];
        }

        CharBuffer charBuffer = CharBuffer.wrap(combined);
        ByteBuffer byteBuffer = Charset.forName("UTF-8").encode(charBuffer);
        // The encoder's backing array can be longer than its content, so only the range from
        // position to limit is copied into the returned key.
        byte[] key = Arrays.copyOfRange(byteBuffer.array(), byteBuffer.position(), byteBuffer.limit());

        // Every working array is wiped once the key has been copied, and only the returned copy
        // keeps the bytes.
        BaseHmac.clearChars(charBuffer.array());
        BaseHmac.clearBytes(byteBuffer.array());
        BaseHmac.clearChars(component1);
        BaseHmac.clearChars(component2);
        BaseHmac.clearChars(component3);
        BaseHmac.clearChars(combined);

        return key;
    }

    @Override
    public long getServerTime() {
        return GameServices.messageCenter.nowMillis();
    }
}

/*
 * Picks, for an SSL socket, the next compatible connection spec in list order, applies it to the
 * socket and returns it. Each call resumes after the spec chosen last time, and it records whether
 * another compatible spec remains after the chosen one.
 */
package unnamed;

import java.net.UnknownServiceException;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

import okhttp3.internal.Internal;

public final class ConnectionSpecSelector {
    public final List<ConnectionSpec> connectionSpecs;
    /**
     * Index where the next call starts scanning; it moves past each chosen spec, so repeated calls
     * never return the same spec twice.
     */
    public int nextModeIndex = 0;
    public boolean isFallback;
    public boolean isFallbackPossible;

    public ConnectionSpecSelector(List<ConnectionSpec> connectionSpecs) {
        this.connectionSpecs = connectionSpecs;
    }

    /**
     * Picks the first remaining spec that is compatible with the socket and applies it to the socket.
     *
     * @return the selected {@link ConnectionSpec}.
     */
    public ConnectionSpec selectConnectionSpec(SSLSocket sslSocket) throws UnknownServiceException {
        ConnectionSpec tlsConfiguration = null;

        for (int i = nextModeIndex, size = connectionSpecs.size(); i < size; i++) {
            ConnectionSpec connection = connectionSpecs.get(i);
            if (connection.isCompatible(sslSocket)) {
                tlsConfiguration = connection;
                nextModeIndex = i + 1;
                break;
            }
        }

        // Reached when no spec from nextModeIndex onward fits, including an empty or exhausted
        // list.
        if (tlsConfiguration == null) {
            StringBuilder connectionDetails = new StringBuilder("Unable to find acceptable protocols. isFallback=").append(isFallback)
                    .append(", modes=").append(connectionSpecs)
                    .append(", supported protocols=").append(Arrays.toString(sslSocket.getEnabledProtocols()));

            throw new UnknownServiceException(connectionDetails.toString());
        }

        // A fallback is possible if one of the remaining specs is also compatible.
        boolean fallbackPossible = false;
        // With specs A, B and C all compatible and nextModeIndex at 0, A is chosen, the index
        // becomes 1, and B sets isFallbackPossible to true.
        for (int i = nextModeIndex; i < connectionSpecs.size(); i++) {
            if (connectionSpecs.get(i).isCompatible(sslSocket)) {
                fallbackPossible = true;
                break;
            }
        }
        isFallbackPossible = fallbackPossible;

        Internal.instance.apply(tlsConfiguration, sslSocket, isFallback);

        return tlsConfiguration;
    }
}

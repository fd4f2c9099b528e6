/*
 * Captures the negotiated protocol, cipher suite and both certificate chains of an SSLSession as a
 * value with final fields, whose equality covers all four. fromSession requires a non-null cipher
 * suite and protocol, and turns an unverified peer or absent local certificates into empty lists
 * instead of failing.
 */
package unnamed;

import java.security.cert.Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;

/**
 * Summary about a TLS negotiation.
 */
public final class TlsSessionSummary {

    public final TlsProtocolVersion tlsVersion;
    public final TlsCipherSuite cipherSuite;
    public final List<Certificate> peerCertificates;
    public final List<Certificate> localCertificates;

    public TlsSessionSummary(final TlsProtocolVersion tlsVersion, final TlsCipherSuite cipherSuite, final List<Certificate> peerCertificates, final List<Certificate> localCertificates) {
        this.tlsVersion = tlsVersion;
        this.cipherSuite = cipherSuite;
        this.peerCertificates = peerCertificates;
        this.localCertificates = localCertificates;
    }

    /**
     * The cipher suite is checked before the protocol, so a session missing both reports
     * "cipherSuite == null".
     */
    public static TlsSessionSummary fromSession(final SSLSession sslSession) {
        final String cipherSuiteString = sslSession.getCipherSuite();
        if (cipherSuiteString == null) {
            throw new IllegalStateException("cipherSuite == null");
        }
        final TlsCipherSuite cipherSuite = TlsCipherSuite.fromName(cipherSuiteString);

        final String tlsVersionString = sslSession.getProtocol();
        if (tlsVersionString == null) {
            throw new IllegalStateException("tlsVersion == null");
        }
        final TlsProtocolVersion tlsVersion;
        tlsVersion = TlsProtocolVersion.fromProtocol(tlsVersionString);

        Certificate[] peerCertificates;
        try {
            peerCertificates = sslSession.getPeerCertificates();
        }
        catch (final SSLPeerUnverifiedException ignored) {
            peerCertificates = null;
        }

        final List<Certificate> peerCertificatesList;
        if (peerCertificates != null) {
            peerCertificatesList = CollectionUtils.toList(peerCertificates);
        }
        else {
            peerCertificatesList = Collections.emptyList();
        }

        final Certificate[] localCertificates = sslSession.getLocalCertificates();
        final List<Certificate> localCertificatesList;
        if (localCertificates != null) {
            localCertificatesList = CollectionUtils.toList(localCertificates);
        }
        else {
            localCertificatesList = Collections.emptyList();
        }

        return new TlsSessionSummary(tlsVersion, cipherSuite, peerCertificatesList, localCertificatesList);
    }

    @Override
    public boolean equals(final Object o) {
        // Because the class is final, this instanceof check keeps equals symmetric; null also
        // fails it.
        if (!(o instanceof TlsSessionSummary)) {
            return false;
        }
        final TlsSessionSummary other = (TlsSessionSummary) o;
        return tlsVersion.equals(other.tlsVersion) && cipherSuite.equals(other.cipherSuite) && peerCertificates.equals(other.peerCertificates) && localCertificates.equals(other.localCertificates);
    }

    @Override
    public int hashCode() {
        // Starts at 17 and folds in each field with multiplier 31, using the same four fields as
        // equals so equal summaries hash alike.
        int result = 17;
        result = 31 * result + tlsVersion.hashCode();
        result = 31 * result + cipherSuite.hashCode();
        result = 31 * result + peerCertificates.hashCode();
        result = 31 * result + localCertificates.hashCode();
        return result;
    }
}

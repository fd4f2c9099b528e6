package unnamed;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

import okhttp3.internal.tls.CertificateChainCleaner;
import okhttp3.internal.tls.TrustRootIndex;

/**
 * A certificate chain cleaner that uses {@code trustRootIndex} to establish trust.
 */
public final class TrustRootChainCleaner extends CertificateChainCleaner {

    public final TrustRootIndex trustRootIndex;

    public TrustRootChainCleaner(TrustRootIndex trustRootIndex) {
        this.trustRootIndex = trustRootIndex;
    }

    @Override
    public List<Certificate> clean(List<Certificate> chain, String hostname)
            throws SSLPeerUnverifiedException {
        Deque<Certificate> queue = new ArrayDeque<>(chain);
        List<Certificate> result = new ArrayList<>();
        // The first certificate is the leaf and stays first in the result; an empty chain throws
        // NoSuchElementException here.
        result.add(queue.removeFirst());
        boolean foundTrustedCertificate = false;

        followIssuerChain:
        for (int c = 0; c < /* MAX_SIGNERS */ 9; c++) {
            X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

            // If this cert has been signed by a trusted cert, use that. Add the trusted certificate to
            // the end of the chain unless it's the only certificate in the chain.
            X509Certificate trustedCert = trustRootIndex.findByIssuerAndSignature(toVerify);
            if (trustedCert != null) {
                // A single certificate that is itself the trusted one is not added a second time.
                if (result.size() > 1 || !toVerify.equals(trustedCert)) {
                    result.add(trustedCert);
                }
                // Only a self-signed trusted certificate ends the walk. A trusted intermediate
                // continues, so its own issuer is looked up on the next pass.
                if (verifySignedBy(trustedCert, trustedCert)) {
                    return result; // The self-signed cert is a root CA. We're done.
                }
                foundTrustedCertificate = true;
                continue;
            }

            // If this cert has been signed by a cert in the chain, add it.
            for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
                X509Certificate signingCert = (X509Certificate) i.next();
                if (verifySignedBy(toVerify, signingCert)) {
                    // Removed from the queue so each presented certificate is used once, which
                    // also stops signing loops.
                    i.remove();
                    result.add(signingCert);
                    continue followIssuerChain;
                }
            }

            // If we reached a cert that's not trusted, and couldn't find a signing cert, use it anyway.
            if (foundTrustedCertificate) {
                return result;
            }

            // If we found no certs signed by trusted certs and no trusted certificates, we can't do
            // anything useful. For example, a certificate whose signing certificate's not present.
            throw new SSLPeerUnverifiedException(
                    Strings.concat("Failed to find a trusted cert that signed ", toVerify));
        }

        throw new SSLPeerUnverifiedException(Strings.concat("Certificate chain too long: ", result));
    }

    public final boolean verifySignedBy(X509Certificate toVerify, X509Certificate signingCert) {
        // The name check comes first; the signature is verified only when the issuer matches the
        // subject. Any verification failure counts as "not signed".
        if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) return false;
        try {
            toVerify.verify(signingCert.getPublicKey());
            return true;
        } catch (GeneralSecurityException verifyFailed) {
            return false;
        }
    }

    @Override
    public boolean equals(Object o) {
        return o == this
                || o instanceof TrustRootChainCleaner
                && ((TrustRootChainCleaner) o).trustRootIndex.equals(this.trustRootIndex);
    }

    @Override
    public int hashCode() {
        return trustRootIndex.hashCode();
    }
}

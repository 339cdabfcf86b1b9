/*
 * Rebuilds a peer's certificate chain as a path from the leaf to a trusted certificate. At each
 * step it asks the trust index in field a for a trusted issuer; otherwise it takes the chain
 * certificate that signed the current one. It returns once a self-signed trusted certificate is
 * reached, or after a trusted one when no further issuer is found, and throws otherwise.
 */
package u0.k0.k;

import java.security.GeneralSecurityException;
import java.security.cert.Certificate;
import java.security.cert.X509Certificate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.Iterator;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public final class a_2 extends c {

  public final e a;

  public a_2(e rootIndex) {
    this.a = rootIndex;
  }

  @Override public List<Certificate> a(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException {
    // The queue holds certificates not yet placed; each one found as an issuer is removed so it
    // cannot be used twice.
    Deque<Certificate> queue = new ArrayDeque<>(chain);
    List<Certificate> result = new ArrayList<>();
    result.add(queue.removeFirst());
    boolean foundTrustedCertificate = false;

    // Follows the issuer chain for at most 9 steps.
    followIssuerChain:
    for (int c = 0; c < 9; c++) {
      X509Certificate toVerify = (X509Certificate) result.get(result.size() - 1);

      // a.a is the index lookup; the two-argument a is this class's signature check. Example: with
      // chain [leaf, intermediate] and a trusted root that signed the intermediate, step 0 moves
      // the intermediate from the queue, and step 1 appends the root and returns all three.
      X509Certificate trustedCert = a.a(toVerify);
      if (trustedCert != null) {
        // Avoids listing the leaf twice when the leaf itself is trusted.
        if (result.size() > 1 || !toVerify.equals(trustedCert)) {
          result.add(trustedCert);
        }
        if (a(trustedCert, trustedCert)) {
          return result; // The self-signed certificate is a root certificate.
        }
        foundTrustedCertificate = true;
        continue;
      }

      // Search for a certificate in the chain that signed this certificate.
      for (Iterator<Certificate> i = queue.iterator(); i.hasNext(); ) {
        X509Certificate signingCert = (X509Certificate) i.next();
        if (a(toVerify, signingCert)) {
          i.remove();
          result.add(signingCert);
          continue followIssuerChain;
        }
      }

      if (foundTrustedCertificate) {
        return result;
      }

      throw new SSLPeerUnverifiedException(
          "Failed to find a trusted cert that signed " + toVerify);
    }
    throw new SSLPeerUnverifiedException("Certificate chain too long: " + result);
  }

  @Override public boolean equals(Object other) {
    return other == this || (other instanceof a_2
        && ((a_2)other).a.equals(a));
  }

  @Override public int hashCode() {
    return a.hashCode();
  }

  /** Returns true if {@code toVerify} was issued and signed by {@code signingCert}. */
  public final boolean a(X509Certificate toVerify, X509Certificate signingCert) {
    if (!toVerify.getIssuerDN().equals(signingCert.getSubjectDN())) {
      return false;
    }
    try {
      toVerify.verify(signingCert.getPublicKey());
      return true;
    } catch (GeneralSecurityException verifyFailed) {
      return false;
    }
  }
}

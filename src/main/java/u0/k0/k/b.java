/*
 * Indexes trusted CA certificates by subject name and, for a given certificate, finds a CA whose
 * subject equals its issuer and whose public key verifies its signature. Certificates sharing a
 * subject are tried in insertion order, and the first that verifies is returned.
 */
package u0.k0.k;

import java.security.PublicKey;
import java.security.cert.X509Certificate;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import javax.security.auth.x500.X500Principal;

public final class b implements e {
  public final Map<X500Principal, Set<X509Certificate>> a = new LinkedHashMap<>();

  public b(X509Certificate... caCerts) {
    for (X509Certificate caCert : caCerts) {
      X500Principal subject = caCert.getSubjectX500Principal();
      Set<X509Certificate> subjectCerts = a.get(subject);
      if (subjectCerts == null) {
        subjectCerts = new LinkedHashSet<>(1);
        a.put(subject, subjectCerts);
      }
      subjectCerts.add(caCert);
    }
  }

  @Override public X509Certificate a(X509Certificate cert) {
    X500Principal issuer = cert.getIssuerX500Principal();
    Set<X509Certificate> subjectCerts = a.get(issuer);
    // No CA has that subject name, which is always the case when the index was built from no
    // certificates.
    if (subjectCerts == null) return null;
    for (X509Certificate caCert : subjectCerts) {
      PublicKey publicKey = caCert.getPublicKey();
      try {
        // Any verification exception just moves on to the next candidate with the same subject.
        cert.verify(publicKey);
        return caCert;
      } catch (Exception ignored) {
      }
    }
    return null;
  }

  @Override public boolean equals(Object other) {
    return other == this || (other instanceof b
        && ((b)other).a.equals(a));
  }

  @Override public int hashCode() {
    return a.hashCode();
  }
}

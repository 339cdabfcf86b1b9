/*
 * Lookup of the trusted certificate that issued and signed a given certificate.
 */
package u0.k0.k;

import java.security.cert.X509Certificate;

public interface e {

  X509Certificate a(X509Certificate cert);
}

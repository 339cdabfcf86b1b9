/*
 * Base type for turning a peer's certificate list into a verified chain, failing with
 * SSLPeerUnverifiedException.
 */
package u0.k0.k;

import java.security.cert.Certificate;
import java.util.List;

import javax.net.ssl.SSLPeerUnverifiedException;

public abstract class c {

  public abstract List<Certificate> a(List<Certificate> chain, String hostname)
      throws SSLPeerUnverifiedException;
}

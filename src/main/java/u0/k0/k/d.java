/*
 * Checks whether a server certificate covers the host being connected to. IP-address hosts must
 * equal one of the certificate's IP alternative names, ignoring case. Other hosts are lowercased
 * and matched against its DNS alternative names, either exactly or through a single leading
 * wildcard label.
 */
package u0.k0.k;

import java.security.cert.Certificate;
import java.security.cert.CertificateParsingException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSession;

public final class d implements HostnameVerifier {
  public static final d a = new d();

  @Override public boolean verify(String host, SSLSession session) {
    try {
      Certificate[] certificates = session.getPeerCertificates();
      // Only the first peer certificate is checked; an SSLException while fetching the
      // certificates counts as a failed match.
      return a(host, (X509Certificate) certificates[0]);
    } catch (SSLException e) {
      return false;
    }
  }

  public boolean a(String host, X509Certificate certificate) {
    if (okhttp3.internal.Util.canParseAsIpAddress(host)) {
      // IP addresses are compared with the certificate's IP address entries (type 7).
      List<String> altNames = a(certificate, 7);
      for (int i = 0, size = altNames.size(); i < size; i++) {
        if (host.equalsIgnoreCase(altNames.get(i))) {
          return true;
        }
      }
      return false;
    }

    // Host names are compared with the certificate's DNS name entries (type 2).
    String hostname = host.toLowerCase(Locale.US);
    for (String pattern : a(certificate, 2)) {
      // Empty names, names starting with a dot and names ending in two dots are never matched:
      // such a pattern is skipped, and such a host matches nothing.
      if ((hostname == null || hostname.length() == 0 || hostname.startsWith("."))
          || hostname.endsWith("..") || (pattern == null || pattern.length() == 0
          || pattern.startsWith(".")) || pattern.endsWith("..")) {
        continue;
      }

      // Both sides get a trailing dot so that a host written with or without its final dot
      // compares the same.
      String absoluteHostname = hostname;
      if (!absoluteHostname.endsWith(".")) {
        absoluteHostname += '.';
      }
      if (!pattern.endsWith(".")) {
        pattern += '.';
      }
      pattern = pattern.toLowerCase(Locale.US);

      if (!pattern.contains("*")) {
        if (absoluteHostname.equals(pattern)) {
          return true;
        }
        continue;
      }
      // Wildcards are accepted only as one leading "*." with no other asterisk, never as "*."
      // alone, and only if the host is at least as long as the pattern.
      if (!pattern.startsWith("*.") || pattern.indexOf('*', 1) != -1
          || absoluteHostname.length() < pattern.length() || "*.".equals(pattern)) {
        continue;
      }

      String suffix = pattern.substring(1);
      if (!absoluteHostname.endsWith(suffix)) {
        continue;
      }
      int suffixStartIndexInHostname = absoluteHostname.length() - suffix.length();

      // The wildcard may only stand for a single label.
      if (suffixStartIndexInHostname <= 0
          || absoluteHostname.lastIndexOf('.', suffixStartIndexInHostname - 1) == -1) {
        return true;
      }
    }
    return false;
  }

  public static List<String> a(X509Certificate certificate) {
    List<String> altIpaNames = a(certificate, 7);
    List<String> altDnsNames = a(certificate, 2);
    List<String> result = new ArrayList<>(altIpaNames.size() + altDnsNames.size());
    result.addAll(altIpaNames);
    result.addAll(altDnsNames);
    return result;
  }

  public static List<String> a(X509Certificate certificate, int type) {
    List<String> result = new ArrayList<>();
    try {
      Collection<?> subjectAltNames = certificate.getSubjectAlternativeNames();
      if (subjectAltNames == null) {
        return Collections.emptyList();
      }
      for (Object subjectAltName : subjectAltNames) {
        List<?> entry = (List<?>) subjectAltName;
        // Entries with fewer than two elements, a null type or a null value are skipped; absent or
        // unparsable alternative names give an empty list.
        if (entry == null || entry.size() < 2) continue;
        Integer altNameType = (Integer) entry.get(0);
        if (altNameType == null) continue;
        if (altNameType == type) {
          String altName = (String) entry.get(1);
          if (altName != null) {
            result.add(altName);
          }
        }
      }
      return result;
    } catch (CertificateParsingException e) {
      return Collections.emptyList();
    }
  }
}

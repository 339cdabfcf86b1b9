/*
 * Closeable base that stores a client flag and the buffered source and sink that subclasses read
 * and write.
 */
package u0.k0.l;

import java.io.Closeable;

import okio.BufferedSink;
import okio.BufferedSource;

public abstract class a_2 implements Closeable {
  public final boolean a;
  public final BufferedSource b;
  public final BufferedSink c;

  public a_2(boolean isClient, BufferedSource source, BufferedSink sink) {
    this.a = isClient;
    this.b = source;
    this.c = sink;
  }
}

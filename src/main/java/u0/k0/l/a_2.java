package u0.k0.l;

import java.io.Closeable;

import v0.g;
import v0.h;

/**
 * Keeps the client flag a with the source b and sink c given at construction.
 */
public abstract class a_2 implements Closeable {
  public final boolean a;
  public final h b;
  public final g c;

  public a_2(boolean isClient, h source, g sink) {
    this.a = isClient;
    this.b = source;
    this.c = sink;
  }
}

package app.types;

/**
 * Declares no members, so T appears only in the type, never in any method.
 */
public interface TypeHolder<T> {
}

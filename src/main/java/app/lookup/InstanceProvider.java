package app.lookup;

/**
 * Hands out the instance registered for a type; {@code lookup()} in Lookup.kt asks it by the reified type.
 */
public interface InstanceProvider {
    <T> T get(Class<T> type);
}

/*
 * Wraps one configuration object that never changes, and keeps a shared reference to the current
 * wrapper that can be swapped atomically.
 */
package script;

import java.util.concurrent.atomic.AtomicReference;

/** Holds a configuration object; DEFAULT refers to the holder in use. */
public final class ConfigHolder {
    /**
     * Starts with a holder whose read returns null; replacing the configuration means swapping the
     * whole holder.
     */
    public static final AtomicReference<ConfigHolder> DEFAULT = new AtomicReference<>(new ConfigHolder(null));
    private final Object config;

    public ConfigHolder(Object config) {
        this.config = config;
    }

    public Object read() {
        return config;
    }
}

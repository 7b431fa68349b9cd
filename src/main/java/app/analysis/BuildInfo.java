/*
 * Holds one compile-time String constant and no behaviour.
 */
package app.analysis;

/**
 * Build label shown after the version name, as "(versionName)(label)".
 */
public final class BuildInfo {
    public static final String label = "std";
}

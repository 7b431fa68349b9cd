/*
 * Holds one shared constant, the request code 173, as a boxed Integer.
 */
package app.analysis;

public final class AppConstants {

    public static final Integer REQUEST_CODE = 173;
}

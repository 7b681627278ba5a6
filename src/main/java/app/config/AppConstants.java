/*
 * Holds one AppSettings instance, created at class load and shared through this constant.
 */
package app.config;

public final class AppConstants {
    public static final AppSettings settings = new AppSettings();
}

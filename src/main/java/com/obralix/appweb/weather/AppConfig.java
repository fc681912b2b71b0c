/*
 * App-wide boolean switches; FEATURE_ENABLED decides whether the main presenter loads any ads.
 */
package com.obralix.appweb.weather;

final public class AppConfig {
    public static final boolean DEBUG = Boolean.parseBoolean("false");
    public static final boolean FEATURE_ENABLED = Boolean.parseBoolean("true");
    public static final boolean STAGING = Boolean.parseBoolean("false");
}

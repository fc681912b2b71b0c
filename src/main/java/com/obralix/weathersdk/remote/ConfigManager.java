/*
 * Declares no members of its own; the nested subclass adds nothing, so getInstance is inherited
 * unchanged.
 */
package com.obralix.weathersdk.remote;

public class ConfigManager {

    /** Reached as ConfigManager.ServiceLocator.getInstance(); the shared locator answers. */
    public static class ServiceLocator extends com.obralix.weathersdk.remote.ServiceLocator {
    }
}

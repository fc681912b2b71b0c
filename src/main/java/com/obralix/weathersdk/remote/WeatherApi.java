/*
 * Keeps an ApiProvider, a ConfigManager and an API key, all fixed at construction and never
 * checked for null.
 */
package com.obralix.weathersdk.remote;

public class WeatherApi {

    private final ApiProvider apiProvider;
    private final ConfigManager configManager;
    private final String apiKey;

    public WeatherApi(ApiProvider apiProvider, ConfigManager configManager, String apiKey) {
        this.apiProvider = apiProvider;
        this.configManager = configManager;
        this.apiKey = apiKey;
    }
}

/*
 * Lazily builds and caches one object per Class key behind a single process-wide locator. The
 * constructor is package-private, so only this package can create or subclass a locator.
 */
package com.obralix.weathersdk.remote;

import java.util.HashMap;
import java.util.Map;

/**
 * Creates, by its no-arg constructor, and keeps one instance per class.
 */
public class ServiceLocator {

    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final Map<Class<?>, Object> instances = new HashMap<>();

    ServiceLocator() {
    }

    public static ServiceLocator getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized so that two threads asking for one type get the same instance. Creation needs
     * an accessible no-arg constructor. On failure nothing is cached and the next call tries
     * again. Keys are exact classes, so a type and its subclass get separate instances.
     */
    public synchronized <T> T get(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            try {
                instance = type.newInstance();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            instances.put(type, instance);
        }
        return type.cast(instance);
    }
}

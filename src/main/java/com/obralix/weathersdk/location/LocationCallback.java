/*
 * Receives a lookup's outcome: the stored address id, or an error.
 */
package com.obralix.weathersdk.location;

public interface LocationCallback {
    void onAddressId(long addressId);

    void onError(Exception error);
}

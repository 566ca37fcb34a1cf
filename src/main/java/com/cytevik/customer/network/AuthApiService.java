package com.cytevik.customer.network;

/**
 * Retrofit service on AppConfig.mapApiUrl that ApiClient.createAuthApi builds; the app calls no
 * endpoint on it.
 */
public interface AuthApiService {
}

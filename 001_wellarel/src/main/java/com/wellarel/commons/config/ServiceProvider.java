package com.wellarel.commons.config;

import com.google.inject.Provider;

/** Provides services that are needed by a host application. */
public interface ServiceProvider<T> extends Provider<T> {
    /**
     * Get the service implementation. (The returned instance might or might not
     * be the same from call to call.)
     *
     * @return the implementation
     */
    @Override
    T get();

    /**
     * Identify the type of service that this provider offers.
     *
     * @return the type of service
     */
    Class<T> provides();
}

package com.pritevan.vms.services;

/**
 * Receives the answer of a request: the parsed response on success, the VolleyError otherwise.
 */
public interface ServiceHandler {
    void onSuccess(Object object);

    void onError(Object object);
}

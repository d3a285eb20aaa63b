package com.ixlera.sdk.client.model;

/**
 * Stand-in for the Ixlera SDK's error of a failed call.
 */
public class ApiError extends Exception {

    public ApiError(String errorBody) {
        super(errorBody);
    }

    public String getErrorBody() {
        return getMessage();
    }
}

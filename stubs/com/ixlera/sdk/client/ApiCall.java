package com.ixlera.sdk.client;

import com.ixlera.sdk.client.model.ApiError;

/**
 * Stand-in for the Ixlera SDK's call object: execute runs the call and answers one of its two listeners.
 */
public class ApiCall<T> {

    public interface Work<T> {
        T run() throws Exception;
    }

    public interface ActionListener {
        void onAction();
    }

    public interface DataActionListener<T> {
        void onDataAction(T data);
    }

    private final Work<T> work;

    ApiCall(Work<T> work) {
        this.work = work;
    }

    public void execute(ActionListener onSuccess, DataActionListener<ApiError> onError) {
        execute(data -> onSuccess.onAction(), onError);
    }

    public void execute(DataActionListener<T> onSuccess, DataActionListener<ApiError> onError) {
        T result;
        try {
            result = work.run();
        } catch (ApiError e) {
            onError.onDataAction(e);
            return;
        } catch (Exception e) {
            onError.onDataAction(new ApiError(e.getMessage()));
            return;
        }
        onSuccess.onDataAction(result);
    }
}

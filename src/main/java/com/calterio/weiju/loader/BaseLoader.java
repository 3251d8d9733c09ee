/*
 * Provides the shared frame for the app's loaders: each start forces a background load, which runs
 * the subclass's runTask for the loader id and returns whatever result the task left. Network
 * tasks call startRequest so that request errors come back through onResponseError. That method
 * turns the error into a result and clears isLoading.
 */
package com.calterio.weiju.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.EvApiRequestCodes;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.calterio.weiju.error.WeijuResult;

public class BaseLoader extends AsyncTaskLoader<WeijuResult>
        implements XZJEvApiBaseRequest.RequestErrorListener, LoaderKeys {

    private static final String TAG = BaseLoader.class.getCanonicalName();
    public Bundle args;
    public Context context;
    /**
     * volatile, so writes made in request callbacks are visible to the thread running the load.
     */
    public volatile boolean isLoading = true;
    /**
     * Default failure, returned when a task never sets its own result.
     */
    public WeijuResult result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);

    private XZJEvApiBaseRequest request;

    public BaseLoader(Context context, Bundle args) {
        super(context);

        this.context = context;
        this.args = args;
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        // Forcing the load means a new background load runs each time the loader is started.
        forceLoad();
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
    }

    @Override
    public WeijuResult loadInBackground() {
        return executeLoad();
    }

    public WeijuResult executeLoad() {
        // The loader id doubles as the task id that subclasses switch on.
        int taskId = getId();
        runTask(taskId);

        // A task that sets result to null still yields a failure result rather than null.
        if (result == null) {
            result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
        }

        return result;
    }

    public void startRequest(XZJEvApiBaseRequest request) {
        isLoading = true;
        this.request = request;
        // This loader is registered for errors before the request is sent, so a failure fills
        // result.
        request.addRequestErrorListener(this);
        request.doRequest();
    }

    @Override
    public void onResponseError(EvApiRequestCodes.ERROR_TYPE type, Object item) {
        String requestName = "Unkonwn";
        if (request != null) {
            requestName = request.getClass().getSimpleName();
        }

        // System errors keep the error item in the result; other error types map to a code from
        // the type alone.
        if (type == EvApiRequestCodes.ERROR_TYPE.SYSERROR_ERROR) {
            int resultCode = WeijuResult.codeFromSysError(item);
            result = new WeijuResult(resultCode, item, (requestName + "failed"));
        } else {
            int resultCode = WeijuResult.codeFromErrorType(type);
            result = new WeijuResult(resultCode, requestName + "failed");
        }

        isLoading = false;
    }

    public static boolean isStorageReady() {
        return true;
    }

    public void runTask(int taskId) {

    }

}

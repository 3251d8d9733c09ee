/*
 * Base AsyncTaskLoader for this package: loadInBackground calls dispatch with the loader id, and
 * subclasses pick their work from that id and leave the outcome in result. Remote work goes
 * through startRequest, which registers this loader as the error listener. Either the error
 * callback here or a subclass's success listener then sets result and clears pending.
 */
package com.calterio.weiju.loader;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.EvApiRequestCodes;
import com.cynonex.weiju.evapi.XZJEvApiBaseRequest;
import com.calterio.weiju.error.WeijuResult;

public class WeijuLoader extends AsyncTaskLoader<WeijuResult>
		implements
			LoaderKeys,
			XZJEvApiBaseRequest.RequestErrorListener
{

	@SuppressWarnings("unused")
	private static final String	TAG			= WeijuLoader.class.getCanonicalName();

	private XZJEvApiBaseRequest	activeRequest;

	public Context				context;

	public Bundle				args;

	public volatile boolean		pending		= true;
	/**
	 * Defaults to OPERATION_FAILED, so on a fresh loader a dispatch that matches no id, or returns
	 * early without setting result, reports failure.
	 */
	public WeijuResult			result		= new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);

	public WeijuLoader(Context context, Bundle args)
	{
		super(context);
		this.context = context;
		this.args = args;
	}

	public static boolean isReady()
	{
		return true;
	}

	public void startRequest(XZJEvApiBaseRequest request)
	{
		pending = true;
		activeRequest = request;
		request.addRequestErrorListener(this);
		request.doRequest();
	}

	@Override
	public void onResponseError(EvApiRequestCodes.ERROR_TYPE errorType, Object responseError)
	{
		String requestName = "Unkonwn";

		// activeRequest is used only to name the failed request in the message; without one the
		// name stays Unkonwn.
		if (activeRequest != null)
		{
			requestName = activeRequest.getClass().getSimpleName();
		}

		if (errorType == EvApiRequestCodes.ERROR_TYPE.SYSERROR_ERROR)
		{
			result = new WeijuResult(WeijuResult.codeFromSysError(responseError), responseError, requestName
					+ "failed");
		}
		else
		{
			result = new WeijuResult(WeijuResult.codeFromErrorType(errorType), requestName + "failed");
		}

		pending = false;
	}

	@Override
	protected void onStartLoading()
	{
		super.onStartLoading();
		// Every start forces a fresh background load.
		forceLoad();
	}

	@Override
	protected void onStopLoading()
	{
		super.onStopLoading();
	}

	public void dispatch(int loaderId)
	{

	}

	@Override
	public WeijuResult loadInBackground()
	{
		int loaderId = getId();
		dispatch(loaderId);
		if (result == null)
		{
			result = new WeijuResult(WeijuResult.CODE.OPERATION_FAILED);
		}
		return result;
	}

}

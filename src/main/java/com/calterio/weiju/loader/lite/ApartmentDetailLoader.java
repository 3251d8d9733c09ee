/*
 * Fetches the apartment detail for the current session and keeps it for the caller. dispatch
 * builds an ObtainApartmentDetailCommand keyed by the session's device id and attaches a callback
 * that stores either the ApartmentInfo with success code 1 or the server's status and message. It
 * then hands the command to WeijuManage.execute; callers read getApartmentInfo and the inherited
 * result afterwards.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.apartment.ObtainApartmentDetailCommand;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.apartment.ApartmentInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.ELOG;

public class ApartmentDetailLoader extends WeijuLoader {
	private final static String TAG = WeijuLoader.class.getCanonicalName();
	/**
	 * Stays null until a success callback fires; a failure leaves any earlier value in place.
	 */
	private ApartmentInfo apartmentInfo;

	public ApartmentDetailLoader(Context context, Bundle args) {
		super(context, args);
	}

	public ApartmentInfo getApartmentInfo() {
		return apartmentInfo;
	}

	@Override
	public void dispatch(int action) {
		// The action code is ignored, so every call issues the same request.
		String sessionToken = EvSession.getInstance().getDeviceId();

		ObtainApartmentDetailCommand command = new ObtainApartmentDetailCommand(context, sessionToken);

		command.setCallback(new InfoCallback<ApartmentInfo>() {

			@Override
			public void onSuccess(ApartmentInfo result) {
				ELOG.logInfoMessage(TAG, "success");
				apartmentInfo = result;
				ApartmentDetailLoader.this.result = new WeijuResult(1);
			}

			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfoMessage(TAG, error.getStatus() + error.getMessage());
				ApartmentDetailLoader.this.result = new WeijuResult(error.getStatus());
				ApartmentDetailLoader.this.result.setCustomMessage(error.getMessage());
			}

		});

		WeijuManage.execute(command);
	}

}

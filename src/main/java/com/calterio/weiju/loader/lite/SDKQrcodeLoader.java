/*
 * Fetches the apartment detail for the session's community id and keeps it for getApartmentInfo.
 * runTask ignores its task code, so any code issues the same request, and success or failure is
 * reported through the inherited result field.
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
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.utils.ELOG;

public class SDKQrcodeLoader extends BaseLoader
{
    static final String TAG = BaseLoader.class.getCanonicalName();

	ApartmentInfo apartmentInfo;

	public SDKQrcodeLoader(Context context, Bundle args)
	{
		super(context, args);
	}

	@Override
    public void runTask(int TASK)
    {
		String communityId = EvSession.getInstance().getDeviceId();
		ObtainApartmentDetailCommand command = new ObtainApartmentDetailCommand(context, communityId);
		command.setCallback(new InfoCallback() {
			@Override
			public void onSuccess(Object object) {
				onApartmentInfo((ApartmentInfo)object);
			}

			public void onApartmentInfo(ApartmentInfo resp) {
				ELOG.logInfo(TAG, "success");

				// Assigned even when the response is null, so a success can leave apartmentInfo
				// null.
				apartmentInfo = resp;
				result = new WeijuResult(1);
			}

			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfo(TAG, error.getStatus() + error.getMessage());
				// On failure, the error status goes into result and the error message into its
				// custom message; apartmentInfo stays as before.
				SDKQrcodeLoader.this.result = new WeijuResult(error.getStatus());
				SDKQrcodeLoader.this.result.setCustomMessage(error.getMessage());
			}
		});
		WeijuManage.execute(command);
    }

  	public ApartmentInfo getApartmentInfo()
  	{
          return apartmentInfo;
    }
}

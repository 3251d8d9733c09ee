/*
 * Runs appliance requests through the Weiju SDK and keeps their outcomes in fields for callers to
 * read afterwards. runTask picks one of four operations by task id. Each operation checks for
 * loader arguments, builds an SDK command with the session's device id as the apartment id,
 * attaches a callback and hands the command to WeijuManage.execute. A success callback sets result
 * to code 1 and fills the appliance list, the status, the AC state or the name. A failure callback
 * copies the error status, and in most cases the message, into result. The getters return these
 * fields, so they hold data only after the matching task has reported back.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.appliance.ControlApplianceACCommand;
import com.cynonex.weiju.command.appliance.ObtainApplianceDetailCommand;
import com.cynonex.weiju.command.appliance.ObtainApplianceListCommand;
import com.cynonex.weiju.command.appliance.UpdateApplianceCommand;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.appliance.ACStatusInfo;
import com.cynonex.weiju.info.appliance.ApplianceInfo;
import com.cynonex.weiju.info.appliance.ApplianceInfoList;
import com.cynonex.weiju.info.appliance.ApplianceStatusInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.db.base.Appliance;
import com.calterio.weiju.db.base.ApplianceStatus;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.utils.ELOG;

import java.util.ArrayList;
import java.util.List;

public class SDKApplianceLoader extends BaseLoader {
	/**
	 * Refilled by task 529 only on success; a failed load leaves the previous entries in place.
	 */
	List<Appliance> appliances=new ArrayList<Appliance>();
	/**
	 * A single instance that task 530 overwrites field by field, so every caller of getStatus
	 * shares one object that later runs change.
	 */
	ApplianceStatus status=new ApplianceStatus();
	/**
	 * Replaced wholesale by the info object from a successful AC control call.
	 */
	ACStatusInfo acStatus=new ACStatusInfo();
	/**
	 * Null until a successful rename reports back a name.
	 */
	String name;
	final static String TAG=BaseLoader.class.getCanonicalName();
	@Override
	public void runTask(int taskId) {
		// Unknown ids fall through and do nothing, leaving result untouched.
		switch (taskId) {
		case 529:
			loadApplianceList();
			break;
		case 530:
			loadApplianceDetail();
			break;
		case 531:
			controlAc();
			break;
		case 532:
			updateName();
			break;
		default:
			break;
		}

	}

	public SDKApplianceLoader(Context context, Bundle args) {
		super(context, args);
	}

	private void loadApplianceList() {
		// Without arguments no request is sent and result becomes code 516.
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		String apartmentId = EvSession.getInstance().getDeviceId();
		ELOG.logInfoMessage(TAG, "apartment id:"+apartmentId );

		ObtainApplianceListCommand command = new ObtainApplianceListCommand(context, apartmentId);
		command.setCallback(new InfoCallback<ApplianceInfoList>() {
			@Override
			public void onSuccess(ApplianceInfoList info) {
				ELOG.logInfoMessage(TAG, "success");
				result=new WeijuResult(1);
				// Cleared before adding so repeated loads do not accumulate duplicates; a null or
				// empty SDK list leaves the list empty.
				appliances.clear();
				if (info.getList()!=null && !info.getList().isEmpty()) {
					for (ApplianceInfo aInfo: info.getList()) {
						Appliance appliance=new Appliance();
						appliance.setApplianceId(aInfo.getId());
						appliance.setApplianceName(aInfo.getType());
						appliance.setApplianceType(aInfo.getName());
						appliance.setApplianceBrand(aInfo.getPosition());
						appliance.setApplianceModel(aInfo.getDescription());
						appliance.setCreateTime(aInfo.getCreate_time());
						appliance.setUpdateTime(aInfo.getUpdate_time());
						appliances.add(appliance);
					}
				}
				
			}
			
			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfoMessage(TAG, error.getStatus()+error.getMessage());
				result=new WeijuResult(error.getStatus());
				result.setMessage(error.getMessage());
			}
		});
		WeijuManage.execute(command);

	}

	private void loadApplianceDetail() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		 // Bundle.getInt yields 0 when "extra.id" is absent, so a missing id still sends a request
		 // for device 0.
		 int deviceId = args.getInt("extra.id");
		 String apartmentId = EvSession.getInstance().getDeviceId();
		ELOG.logInfoMessage(TAG, "deviceId:"+deviceId );
		ObtainApplianceDetailCommand command = new ObtainApplianceDetailCommand(context, apartmentId, deviceId);
		command.setCallback(new InfoCallback<ApplianceStatusInfo>() {
			
			@Override
			public void onSuccess(ApplianceStatusInfo info) {
				ELOG.logInfoMessage(TAG, info.toString());
				result=new WeijuResult(1);
				status.setApplianceId(info.getId());
				status.setApplianceName(info.getType());
				status.setApplianceType(info.getName());
				status.setApplianceBrand(info.getPosition());
				status.setApplianceModel(info.getDescription());
				status.setCreateTime(info.getCreate_time());
				status.setUpdateTime(info.getUpdate_time());
				status.setAcStatus(info.getStatus());
			}
			
			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfoMessage(TAG, error.getStatus()+error.getMessage());
				result=new WeijuResult(error.getStatus());
				result.setMessage(error.getMessage());
			}
		});
		WeijuManage.execute(command);
	}
	private void controlAc() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		String apartmentId = EvSession.getInstance().getDeviceId();
		int deviceId=args.getInt("extra.id");
		ControlApplianceACCommand command = new ControlApplianceACCommand(context, apartmentId, deviceId);
		// Only settings whose keys are present are set on the command, so one call can change a
		// single aspect; for example, a bundle holding only "ac.temp" = 24.5f sends only the
		// temperature. "ac.temp" is read as a float and the other keys as ints.
		if (args.containsKey("ac.status")) {
			command.setStatus(args.getInt("ac.status"));
		}
		if (args.containsKey("ac.speed")) {
			command.setWind(args.getInt("ac.speed"));
		}
		if (args.containsKey("ac.temp")) {
			command.setTemperature(args.getFloat("ac.temp"));
		}
		if (args.containsKey("ac.direction")) {
			command.setDirection(args.getInt("ac.direction"));
		}
		if (args.containsKey("ac.mode")) {
			command.setMode(args.getInt("ac.mode"));
		}
		command.setCallback(new InfoCallback<ACStatusInfo>() {

			@Override
			public void onSuccess(ACStatusInfo info) {
				result=new WeijuResult(1);
				// Keeps the SDK's returned object itself rather than copying its values into the
				// existing one.
				acStatus=info;
			}

			@Override
			public void onFailure(CommandError error) {
				// This failure path records only the status code, with no message.
				Log.i("test control", error.getStatus()+error.getMessage());
				result=new WeijuResult(error.getStatus());
			}
		});
		WeijuManage.execute(command);
	}
	private void updateName() {
		if (args == null) {
			result = new WeijuResult(516);
			return;
		}
		String apartmentId = EvSession.getInstance().getDeviceId();
		// getString returns null when no nickname was supplied, and that null is passed to setName
		// as it is.
		String nickname=args.getString("extra.nickname");
		int deviceId=args.getInt("extra.id");
		UpdateApplianceCommand command = new UpdateApplianceCommand(context, apartmentId, deviceId);
		command.setName(nickname);
		command.setCallback(new InfoCallback<ApplianceInfo>() {

			@Override
			public void onSuccess(ApplianceInfo info) {
				Log.i("test name", "success");
				result=new WeijuResult(1);
				// Stores the name the SDK echoes back rather than the nickname that was requested.
				name=info.getName();
			}

			@Override
			public void onFailure(CommandError error) {
				Log.i("test name", error.getStatus()+error.getMessage());
				result=new WeijuResult(error.getStatus());
				result.setMessage(error.getMessage());
			}
		});
		WeijuManage.execute(command);
	}

	/**
	 * Returns the shared status object that task 530 fills.
	 */
	public ApplianceStatus getStatus() {
		return status;
	}
	public ACStatusInfo getAcStatus() {
		return acStatus;
	}
	public String getName() {
		return name;
	}
	public List<Appliance> getAppliances() {
		return appliances;
	}
}

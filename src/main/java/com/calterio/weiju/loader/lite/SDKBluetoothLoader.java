/*
 * Obtains a Bluetooth unlock key from the Weiju SDK and sends it to the door device, blocking the
 * loader thread until a chain of asynchronous callbacks ends. executeLoad creates a fresh latch,
 * runs the task and waits on it. Task 562 requests the key, creates one when the request fails
 * with status 10124, and then sends the key content over Bluetooth. Each final branch sets result
 * and counts the latch down once, which releases the waiting thread; unknown task ids count it
 * down at once. The fetched or created key stays readable through getUnlockInfo.
 */
package com.calterio.weiju.loader.lite;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import java.util.concurrent.CountDownLatch;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.bluetooth.CreateUnlockBluetoothCommand;
import com.cynonex.weiju.command.bluetooth.ObtainUnlockBluetoothCommand;
import com.cynonex.weiju.command.bluetooth.SendUnlockBluetoothCommand;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.Info;
import com.cynonex.weiju.info.bluetooth.CreateUnlockBluetoothInfo;
import com.cynonex.weiju.info.bluetooth.UnlockBluetoothInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;
import com.calterio.weiju.utils.ELOG;

public class SDKBluetoothLoader extends BaseLoader {
	private static final String TAG="weiju_sdk";
	UnlockBluetoothInfo unlockInfo;
	/**
	 * Volatile because callbacks on other threads count down the latch that executeLoad replaces
	 * on the loader thread.
	 */
	private volatile CountDownLatch done = new CountDownLatch(1);

	@Override
	public WeijuResult loadInBackground() {
		// Routes the background load through executeLoad so that the latch wait applies.
		return executeLoad();
	}
	
	public SDKBluetoothLoader(Context context, Bundle bundle) {
		super(context, bundle);
	}

	@Override
	public void runTask(int taskId) {
		switch (taskId) {
		case 562:
			requestUnlock();
			
			
			break;

		default:
			// Releases the waiter immediately, since no callback will count down for an unhandled
			// id.
			done.countDown();
			break;
		}
	}

	@Override
	public WeijuResult executeLoad() {
		ELOG.logInfoMessage(TAG, "loadInBackground");
		// A new latch for each load, because a latch already counted down stays open and would let
		// a second await return at once.
		done = new CountDownLatch(1);
		runTask(getId());
		try {
			// Waits until the last step of the chained callbacks has set result.
			done.await();
		} catch (InterruptedException e) {
			e.printStackTrace();
			// Restores the interrupt flag and returns null instead of reading a result that may
			// not be set yet.
			Thread.currentThread().interrupt();
			return null;
		}
		// Status 514 is rewritten to code 1000010 with a device-did-not-respond message; all other
		// codes pass through unchanged.
		if (result.getCode() == 514) {
			result.setMessage("设备端没有回应");
			result.setCode(1000010);
		}
		ELOG.logInfoMessage(TAG, "return result");
		return result;
	}

	/**
	 * 获取开门密钥
	 */
	private void requestUnlock() {
		if (args == null) {
			result = new WeijuResult(516);
			// Must count down here too, otherwise executeLoad would wait forever.
			done.countDown();
			return;
		}
		String apartmentId = EvSession.getInstance().getDeviceId();
		ELOG.logInfoMessage(TAG, "blue id:"+apartmentId );
		ObtainUnlockBluetoothCommand command = new ObtainUnlockBluetoothCommand(context, apartmentId);
		command.setCallback(new InfoCallback<UnlockBluetoothInfo>() {

			@Override
			public void onSuccess(UnlockBluetoothInfo info) {
				unlockInfo = info;
				ELOG.logInfoMessage(TAG, "success");
				
				sendUnlockContent();
			}

			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfoMessage(TAG, error.getStatus()+error.getMessage());
				// Status 10124 switches to creating a key instead of ending the chain, so the
				// latch is released later by createUnlock or sendUnlockContent.
				if (error.getStatus() == 10124) {
					createUnlock();
				}else {
					result = new WeijuResult(error.getStatus());
					result.setMessage(error.getMessage());
					done.countDown();
				}
				
			}
		});
		WeijuManage.execute(command);
	}

	/**
	 * 获取开门密钥失败时，创建开门密钥
	 */
	final void createUnlock() {
		String apartmentId = EvSession.getInstance().getDeviceId();
		CreateUnlockBluetoothCommand command = new CreateUnlockBluetoothCommand(context, apartmentId);
		command.setCallback(new InfoCallback<CreateUnlockBluetoothInfo>() {

			@Override
			public void onSuccess(CreateUnlockBluetoothInfo info) {
				// Copies the content and uuid into an UnlockBluetoothInfo so that
				// sendUnlockContent reads unlockInfo the same way on both paths.
				unlockInfo = new UnlockBluetoothInfo();
				unlockInfo.setContent(info.getContent());
				unlockInfo.setUuid(info.getUuid());
				ELOG.logInfoMessage(TAG, "success");
				sendUnlockContent();
			}

			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfoMessage(TAG, error.getStatus() + error.getMessage());
				result = new WeijuResult(error.getStatus());
				result.setMessage(error.getMessage());
				done.countDown();
			}
		});
		WeijuManage.execute(command);
	}

	/**
	 * 蓝牙连接设备，发送内容
	 */
	final void sendUnlockContent() {
		// Requires unlockInfo to have been set by one of its two callers and the loader context to
		// be an Activity, since the context is cast for the Bluetooth command.
		SendUnlockBluetoothCommand command = new SendUnlockBluetoothCommand(new InfoCallback<Info>() {

			@Override
			public void onSuccess(Info info) {
				ELOG.logInfoMessage(TAG, "success");
				result = new WeijuResult(1);
				done.countDown();
			}

			@Override
			public void onFailure(CommandError error) {
				ELOG.logInfoMessage(TAG, error.getStatus() + error.getMessage());
				result = new WeijuResult(error.getStatus());
				result.setMessage(error.getMessage());
				done.countDown();
			}
		}, (Activity) context, unlockInfo.getContent());
		command.setMode(1);
		WeijuManage.execute(command);
	}
	public UnlockBluetoothInfo getUnlockInfo() {
		return unlockInfo;
	}
}

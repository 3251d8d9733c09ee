/*
 * Creates, deletes and lists unlock QR codes for the current session, picking the operation from a
 * numeric task id and sending the matching command through WeijuManage. Each operation passes the
 * EvSession device id as its session key. Its callback sets the inherited result to 1 on success,
 * or to the error's status and message on failure. Successful callbacks also leave data in fields
 * that callers read through the getters: the created or selected code in unlockQrcode, the
 * filtered list in qrcodeList and the removed id in deletedId. The boolean fagan chooses between
 * type 0 and type 1 codes, both when creating and when listing.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.qrcode.CreateUnlockQrcodeCommand;
import com.cynonex.weiju.command.qrcode.DeleteUnlockQrcodeCommand;
import com.cynonex.weiju.command.qrcode.ObtainUnlockQrcodeListCommand;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.Info;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfo;
import com.cynonex.weiju.info.qrcode.UnlockQrcodeInfoList;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.BaseLoader;

import java.util.ArrayList;
import java.util.List;

public class SDKUnlockQRCodeLoader extends BaseLoader {
    /**
     * Set by a successful create, or by a fagan listing that finds a type 0 entry; reset to null
     * at the start of each successful fagan listing.
     */
    UnlockQrcodeInfo unlockQrcode;
    /**
     * Replaced by a new list on each successful listing; it holds only type 1 entries and stays
     * empty after a fagan listing.
     */
    List<UnlockQrcodeInfo> qrcodeList;
    /**
     * Keeps its previous value, 0 at first, unless a delete succeeds.
     */
    int deletedId;

    public SDKUnlockQRCodeLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void runTask(int taskId) {
        // Checked once for every task id, so even an unknown id records 516 when args is null.
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        switch (taskId) {
            case 593:
                createQrcode(false);
                break;

            case 597:
                createQrcode(true);
                break;

            case 594:
                deleteQrcode();
                break;

            case 595:
                obtainQrcodeList(false);
                break;

            case 596:
                obtainQrcodeList(true);
                break;

            default:
                break;
        }
    }

    private void createQrcode(boolean fagan) {
        String sessionKey = EvSession.getInstance().getDeviceId();
        // fagan true requests type 0 and false requests type 1, the same types obtainQrcodeList
        // filters on: task 597 creates a type 0 code and task 593 a type 1 code.
        CreateUnlockQrcodeCommand command = new CreateUnlockQrcodeCommand(context, sessionKey, fagan ? 0 :1);
        command.setCallback(new InfoCallback() {

            @Override
            public void onSuccess(Object info) {
                handleQrcodeInfo((UnlockQrcodeInfo)info);
            }

            @Override
            public void onFailure(CommandError error) {
                Log.i("QRCodeLoader", error.toString());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }
            
            public void handleQrcodeInfo(UnlockQrcodeInfo unlockQrcodeInfo){
                Log.i("QRCodeLoader", unlockQrcodeInfo.toString());
                result = new WeijuResult(1);
                // The created code is kept for getUnlockQrcode, and result is set first, so both
                // are in place when the callback returns.
                unlockQrcode = unlockQrcodeInfo;
            }
        });
        WeijuManage.execute(command);
    }

    private void deleteQrcode() {
        if (!args.containsKey("extra.qrcode.id")) {
            result = new WeijuResult(515, "no qrcode id");
            return;
        }
        // containsKey has already ruled out a missing key, so the default -1 applies only when the
        // key maps to a non-int value.
        final int qrcodeId = args.getInt("extra.qrcode.id", -1);

        String sessionKey = EvSession.getInstance().getDeviceId();
        DeleteUnlockQrcodeCommand command = new DeleteUnlockQrcodeCommand(context, sessionKey, qrcodeId);
        command.setCallback(new InfoCallback() {

            @Override
            public void onSuccess(Object info) {
                handleDeleteResult((Info) info);
            }

            @Override
            public void onFailure(CommandError error) {
                Log.i("QRCodeLoader", error.toString());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }

            public void handleDeleteResult(Info infoList) {
                Log.i("QRCodeLoader", infoList.toString());
                result = new WeijuResult(1);
                // qrcodeId is final so the callback can capture it; the returned info is only
                // logged, and the id reported back is the one that was requested.
                deletedId = qrcodeId;
            }
        });
        WeijuManage.execute(command);
    }

    private void obtainQrcodeList(final boolean fagan) {
        String sessionKey = EvSession.getInstance().getDeviceId();
        ObtainUnlockQrcodeListCommand command = new ObtainUnlockQrcodeListCommand(context, sessionKey);
        command.setCallback(new InfoCallback() {

            @Override
            public void onSuccess(Object info) {
                handleQrcodeList((UnlockQrcodeInfoList) info);
            }

            @Override
            public void onFailure(CommandError error) {
                Log.i("QRCodeLoader", error.toString());
                result = new WeijuResult(error.getStatus());
                result.setMessage(error.getMessage());
            }

            public void handleQrcodeList(UnlockQrcodeInfoList infoList) {
                Log.i("QRCodeLoader", infoList.getList().toString());
                // A fresh list on each call, so entries from an earlier listing never linger.
                qrcodeList = new ArrayList<UnlockQrcodeInfo>();
                if (fagan) {
                    unlockQrcode = null;
                }
                result = new WeijuResult(1);
                // Example with entry types 1, 0, 1: with fagan false, both type 1 entries go into
                // qrcodeList; with fagan true, the loop stops at the second entry, which becomes
                // unlockQrcode, and qrcodeList stays empty. Under fagan with no type 0 entry,
                // unlockQrcode stays null.
                for (UnlockQrcodeInfo item : infoList.getList()) {
                    if(item.getType() == 0  && fagan){
                        unlockQrcode = item;
                        break;
                    }
                    if(item.getType() == 1  && !fagan){
                        qrcodeList.add(item);
                    }
                    
                }
            }
        });
        WeijuManage.execute(command);
    }
    
    public List<UnlockQrcodeInfo> getQrcodeList(){
        return qrcodeList;
    }
    
    public UnlockQrcodeInfo getUnlockQrcode(){
        return unlockQrcode;
    }
    
    public int getDeletedId(){
        return deletedId;
    }
}

/*
 * Creates, lists and deletes unlock QR codes for the device id held by EvSession. dispatch maps
 * five action codes onto three command builders. Each builder sets a callback and hands its
 * command to WeijuManage.execute. The callbacks write result and one of unlockQrcode, qrcodeList
 * or deletedId, which callers read back through the getters after dispatch.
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
import com.calterio.weiju.loader.WeijuLoader;

import java.util.ArrayList;
import java.util.List;

public class UnlockQrcodeLoader extends WeijuLoader {

    private UnlockQrcodeInfo unlockQrcode;
    private List<UnlockQrcodeInfo> qrcodeList;
    /**
     * Set only when a delete succeeds; otherwise it keeps its previous value, which is 0 before
     * any delete.
     */
    private int deletedId;

    public UnlockQrcodeLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int code) {
        // Every action is refused with 516 when args is null, including the create and list
        // actions that never read args.
        if(args == null) {
            result = new WeijuResult(516);
            return;
        }

        switch (code) {
            case 593:
                createQrcode(false);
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
            case 597:
                createQrcode(true);
                break;
        }
    }

    /**
     * isOneTime becomes the command's type argument: true sends 0 and false sends 1. These are
     * also the two type values that obtainQrcodeList filters on.
     */
    private void createQrcode(boolean isOneTime) {
        String uid = EvSession.getInstance().getDeviceId();
        final CreateUnlockQrcodeCommand command = new CreateUnlockQrcodeCommand(context,uid,isOneTime ? 0 : 1);
        command.setCallback(new InfoCallback<UnlockQrcodeInfo>() {
            @Override
            public void onSuccess(UnlockQrcodeInfo unlockQrcodeInfo) {

                Log.i("qrcode", unlockQrcodeInfo.toString());
                result = new WeijuResult(1);
                unlockQrcode = unlockQrcodeInfo;
            }

            @Override
            public void onFailure(CommandError e) {
                Log.i("qrcode",e.toString());
                // A failure carries the command error's status and message, and unlockQrcode keeps
                // whatever it held before.
                result = new WeijuResult(e.getStatus());
                result.setCustomMessage(e.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    public UnlockQrcodeInfo getUnlockQrcode() {
        return unlockQrcode;
    }

    public List<UnlockQrcodeInfo> getQrcodeList() {
        return qrcodeList;
    }

    /**
     * With isOne true, the first entry of type 0 is stored in unlockQrcode. With isOne false,
     * every entry of type 1 is gathered into qrcodeList. Entries of other types are skipped in
     * both modes.
     */
    private void obtainQrcodeList(final boolean isOne) {
        String uid = EvSession.getInstance().getDeviceId();
        ObtainUnlockQrcodeListCommand command = new ObtainUnlockQrcodeListCommand(context,uid);
        command.setCallback(new InfoCallback<UnlockQrcodeInfoList>() {
            @Override
            public void onSuccess(UnlockQrcodeInfoList unlockQrcodeInfoList) {
                Log.i("qrcode", unlockQrcodeInfoList.getList().toString());
                // The list is replaced on every success, so in isOne mode it ends up empty. If no
                // type-0 entry exists, unlockQrcode keeps its earlier value.
                qrcodeList = new ArrayList<>();
                result = new WeijuResult(1);
                for (UnlockQrcodeInfo info : unlockQrcodeInfoList.getList()) {
                    // Example: for types [1, 0, 0] with isOne true, the loop skips the first
                    // entry, stores the second and stops; with isOne false, only the first entry
                    // is added.
                    if(info.getType() == 0 && isOne) {
                        unlockQrcode = info;
                        break;
                    }
                    if(info.getType() == 1 && !isOne) {
                        qrcodeList.add(info);
                    }
                }

            }

            @Override
            public void onFailure(CommandError e) {
                Log.i("qrcode",e.toString());
                result = new WeijuResult(e.getStatus());
                result.setCustomMessage(e.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    private void deleteQrcode() {
        // The key must be present. A present key whose value is not an int still reads as -1 below
        // and is sent as the id.
        if(!args.containsKey("extra.qrcode.id")) {
            result = new WeijuResult(515, "no qrcode id");
            return;
        }
        final int qrcodeId = args.getInt("extra.qrcode.id",-1);
        String uid = EvSession.getInstance().getDeviceId();
        DeleteUnlockQrcodeCommand command = new DeleteUnlockQrcodeCommand(context,uid,qrcodeId);
        command.setCallback(new InfoCallback<Info>() {
            @Override
            public void onSuccess(Info info) {
                // The captured id is recorded only after the server accepts the delete, so
                // getDeletedId reflects the last successful delete.
                deletedId = qrcodeId;
                Log.i("qrcode", deletedId + "");
                result = new WeijuResult(1);
            }

            @Override
            public void onFailure(CommandError e) {
                Log.i("qrcode",e.getStatus()+e.getMessage());
                result = new WeijuResult(e.getStatus());
                result.setCustomMessage(e.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    public int getDeletedId() {
        return deletedId;
    }
}

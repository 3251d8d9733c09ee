/*
 * Sends a "support" request for one photo-square group and then updates the group's local record
 * from the outcome. dispatch runs the work only for type 259. loadSupports checks the bundle and
 * looks up the record, then starts the request with a SupportResponseListener. That listener fills
 * supportResp, result and pending on this loader. The record's like flag and support count are
 * then set and saved.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;

import com.cynonex.weiju.evapi.request.photo.PhotoSquareSupportRequest;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordSupportResp;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.db.data.PhotoSquareRecordHelper;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.ui.image.PhotoRecordDisplayItem;

import java.util.List;

public class PhotoSupportLoader extends WeijuLoader {

    private final static String TAG = PhotoFamilyLoader.class.getCanonicalName();

    //- ------------------------------------------------------------------------
    // result

    /**
     * 解析信息
     */
    PhotoRecordSupportResp supportResp;

    /**
     * 图片列表
     */
    public List<PhotoSquareRecord> photoRecords;

    public List<PhotoRecordDisplayItem> displayItems;

    public int supportCount;

    //- ------------------------------------------------------------------------
    // constructor

    public PhotoSupportLoader(Context context, Bundle arg) {
        super(context, arg);
    }

    /**
     * Type 259 is the only action. Any other type returns with result and pending untouched.
     */
    @Override
    public void dispatch(int type) {
        switch (type) {
            case 259:
                loadSupports();
                break;
        }
    }

    /**
     * Failures are reported through result: 516 when there is no bundle, and 515 when the group
     * key is missing or no record matches.
     */
    private void loadSupports() {

        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if (!args.containsKey("extra.group")) {
            result = new WeijuResult(515, "no group_id");
            return;
        }

        pending = true;

        // The key is known to exist here, so the "" default is used only when it maps to null.
        String groupId = args.getString("extra.group", "");
        PhotoSquareRecordHelper photoRecordHelper = PhotoSquareRecordHelper.getInstance(context);
        PhotoSquareRecord record = photoRecordHelper.findByCode(groupId);

        // pending was set just above, so it has to be cleared again on this early return.
        if (record == null) {
            pending = false;
            result = new WeijuResult(515, "no record");
            return;
        }
        PhotoSquareSupportRequest supportRequest = new PhotoSquareSupportRequest(groupId);
        supportRequest.addRequestListener(new SupportResponseListener(this, supportRequest));
        startRequest(supportRequest);

        // Success means the listener has stored a response and a local result code. The server's
        // count then replaces the stored one. Otherwise the like flag is cleared and the count
        // drops by one, for example from 5 to 4.
        if (result.isLocalCode() && supportResp != null) {
            record.setLike(true);
            record.setSupports(supportResp.getSupports());
        }
        else {
            record.setLike(false);
            record.setSupports(record.getSupports() - 1);
        }

        // The record is saved on both branches, so the local table reflects the outcome either
        // way.
        photoRecordHelper.saveOrReplace(record);
    }
}

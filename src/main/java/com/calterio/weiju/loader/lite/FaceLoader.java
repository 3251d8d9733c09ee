/*
 * Uploads, replaces or fetches the user's face image through three commands chosen by loader id.
 * createFace and updateFace follow the same path: check the bundle, turn a fixed-location face
 * photo into compressed Base64 via readFaceBase64, compressToBase64 and loadBitmap, then attach it
 * to the command. obtainFace sends only the session device id. Every success stores the returned
 * FaceInfo in faceInfo and sets result to 1. Every failure copies the command's status and message
 * into result.
 */
package com.calterio.weiju.loader.lite;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;

import com.cynonex.weiju.WeijuManage;
import com.cynonex.weiju.callback.InfoCallback;
import com.cynonex.weiju.command.face.CreateFaceCommand;
import com.cynonex.weiju.command.face.ObtainFaceCommand;
import com.cynonex.weiju.command.face.UpdateFaceCommand;
import com.cynonex.weiju.info.CommandError;
import com.cynonex.weiju.info.face.FaceInfo;
import com.calterio.weiju.EvSession;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.WeijuLoader;
import com.calterio.weiju.utils.ELOG;

import java.io.ByteArrayOutputStream;

public class FaceLoader extends WeijuLoader {
    private static final String TAG = WeijuLoader.class.getCanonicalName();
    /**
     * Holds the FaceInfo from the last successful create, update or fetch; null before any
     * success.
     */
    private FaceInfo faceInfo;

    public FaceLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int loaderId) {
        // Ids other than 577, 578 and 579 send nothing and leave result unchanged.
        switch (loaderId){
            case 578:
                createFace();
                break;

            case 577:
                obtainFace();
                break;

            case 579:
                updateFace();
                break;
        }
    }

    private void createFace(){
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        // The path value only has to be non-empty. readFaceBase64 reads the image from its own
        // fixed location, not from this path.
        if(!args.containsKey("extra.path")){
            result = new WeijuResult(515, "no path");
            return ;
        }
        String path = args.getString("extra.path");
        String base64 = readFaceBase64(path);
        // An image that is missing or cannot be decoded arrives here as null and is reported as
        // 515 "base64 is empty".
        if(TextUtils.isEmpty(base64)){
            result = new WeijuResult(515, "base64 is empty");
            return;
        }

        String deviceId = EvSession.getInstance().getDeviceId();
        CreateFaceCommand command = new CreateFaceCommand(context, deviceId, null, "");
        command.setPic_base64(base64);
        command.setCallback(new InfoCallback<FaceInfo>() {
            @Override
            public void onSuccess(FaceInfo info) {
                ELOG.logInfoMessage(TAG, "success");
                faceInfo = info;
                result = new WeijuResult(1);
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus() + commandError.getMessage());
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    private void obtainFace(){
        // No argument checks here: fetching needs only the session device id, so a null bundle is
        // not an error.
        String deviceId = EvSession.getInstance().getDeviceId();
        ObtainFaceCommand command = new ObtainFaceCommand(context, deviceId);
        command.setCallback(new InfoCallback<FaceInfo>() {
            @Override
            public void onSuccess(FaceInfo info) {
                ELOG.logInfoMessage(TAG, "success");
                faceInfo = info;
                result = new WeijuResult(1);
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus()+commandError.getMessage());
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    private void updateFace(){
        if (args == null) {
            result = new WeijuResult(516);
            return;
        }

        if(!args.containsKey("extra.path")){
            result = new WeijuResult(515, "no path");
            return ;
        }
        String path = args.getString("extra.path");
        String base64 = readFaceBase64(path);
        if(TextUtils.isEmpty(base64)){
            result = new WeijuResult(515, "base64 is empty");
            return;
        }

        String deviceId = EvSession.getInstance().getDeviceId();
        UpdateFaceCommand command = new UpdateFaceCommand(context, deviceId, null, "");
        command.setPic_base64(base64);
        command.setCallback(new InfoCallback<FaceInfo>() {
            @Override
            public void onSuccess(FaceInfo info) {
                ELOG.logInfoMessage(TAG, "success");
                faceInfo = info;
                result = new WeijuResult(1);
            }

            @Override
            public void onFailure(CommandError commandError) {
                ELOG.logInfoMessage(TAG, commandError.getStatus() + commandError.getMessage());
                result = new WeijuResult(commandError.getStatus());
                result.setCustomMessage(commandError.getMessage());
            }
        });
        WeijuManage.execute(command);
    }

    //数据返回结构
    public FaceInfo getFaceInfo() {
        return faceInfo;
    }

    /**
     * 根据路径来加载Bitmap对象
     * @param imagePath
     * @return
     */
    public static Bitmap loadBitmap(String imagePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 只读取图片的尺寸，不读取图片到bitmap,避免加载大尺寸的图片导致OOM
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(imagePath, options);
        // 计算最合适的采样率，然后真正读取图片
        options.inSampleSize = calculateInSampleSize(options, 480, 800);
        // Must be reset; otherwise the second decode would again return only bounds and no bitmap.
        options.inJustDecodeBounds = false;
        // 加载一个采样后的图片。
        return BitmapFactory.decodeFile(imagePath, options);
    }

    private String readFaceBase64(String imagePath){
        // An empty path returns null at once, which callers report as an empty image.
        if(TextUtils.isEmpty(imagePath)){
            return null;
        }

        //人脸图片从固定路径读取
        String path;
        // Below Android 11 a fixed shared-storage path is used. From Android 11 on, the file is
        // taken from the app's external files directory.
        if(Build.VERSION.SDK_INT  < Build.VERSION_CODES.R){
            path = "/storage/emulated/0/Weiju/face.jpg";
        }else{
            path = context.getExternalFilesDir(null).getAbsolutePath() + "/" + "face.jpg";
            ELOG.logError("ST",path);
        }

        String base64 = null;
        // Any exception during decoding or compressing is caught, including the one from a null
        // bitmap when the file cannot be decoded, so the method returns null instead.
        try {
           base64 = compressToBase64(path);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return base64;
    }


    /**
     * 根据BitmapFactory.Options和图片要显示的宽高，计算出最合适的采样率。
     * @param options
     * @param reqWidth
     * @param reqHeight
     * @return
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int reqWidth, int reqHeight) {
        int inSampleSize = 1;
        final int height = options.outHeight;
        final int width = options.outWidth;
        // The sample size stays 1 unless the image is larger than the target in either dimension.
        // With the 480x800 target, a photo 1080 wide and 1920 high gives heightRatio round(2.4)=2
        // and widthRatio round(2.25)=2, so 2. One 4000 wide and 3000 high gives 4 and 8, and the
        // smaller value, 4, is taken.
        if (height > reqHeight || width > reqWidth) {
            final int heightRatio = Math.round((float) height / (float) reqHeight);
            final int widthRatio = Math.round((float) width / (float) reqWidth);
            inSampleSize = Math.min(heightRatio, widthRatio);
        }
        return inSampleSize;
    }

    public static String compressToBase64(String path) {


            // 压缩图片后再转成base64
            Bitmap bitmap = loadBitmap(path);
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            // Re-encodes the sampled bitmap as JPEG at quality 60 into memory before the Base64
            // step.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, bos);
            byte[] bytes = bos.toByteArray();
            ELOG.logInfo(TAG,"压缩后的大小="+bytes.length);
            // Base64.DEFAULT breaks its output into lines, so whitespace is stripped to leave one
            // continuous string.
            return Base64.encodeToString(bytes, Base64.DEFAULT).replaceAll("[\\s*\t\n\r]", "");
    }

}

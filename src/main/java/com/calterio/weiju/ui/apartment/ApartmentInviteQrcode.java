/*
 * Shows the invite QR code from its own layout. The host activity feeds it either a ready bitmap
 * from the loader or the path of a saved image.
 */
package com.calterio.weiju.ui.apartment;

import android.graphics.Bitmap;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.cynonex.weiju.R;
import com.calterio.weiju.loader.ImageLoaderManager;

/**
 * 公寓邀请，二维码
 */
public class ApartmentInviteQrcode extends RelativeLayout {
    private ImageView mQrcodeImg;

    public ApartmentInviteQrcode(ApartmentInviteActivity host) {
        super(host);
        inflate(host, R.layout.apartment_invite_content_qrcode, this);
        mQrcodeImg = (ImageView)this.findViewById(R.id.apartment_invite_qrcode_img);
    }

    public void updateQrcode(String imagePath) {
        // The path is turned into a file URI so the image loader reads it from local storage.
        ImageLoaderManager.displayImage("file://" + imagePath, mQrcodeImg, ImageLoaderManager.ImageCategory.QRCODE);
    }

    public void updateQrcode(Bitmap qrCode) {
        mQrcodeImg.setImageBitmap(qrCode);
    }
}

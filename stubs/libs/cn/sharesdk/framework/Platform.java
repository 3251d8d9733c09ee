// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): one sign-in/share platform (QQ, WeChat). With no client
// app or service reachable, share() and authorize() end in the listener's onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

import java.util.HashMap;

public class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_TEXT = 1;
    public static final int SHARE_MUSIC = 5;

    private final String mName;
    private final PlatformDb mDb = new PlatformDb();
    private PlatformActionListener mListener;

    Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public PlatformDb getDb() {
        return mDb;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        mListener = listener;
    }

    public void share(ShareParams params) {
        fail(ACTION_SHARE);
    }

    public void authorize() {
        fail(ACTION_AUTHORIZING);
    }

    public void removeAccount(boolean removeCookie) {
        mDb.clear();
    }

    private void fail(int action) {
        if (mListener != null) {
            mListener.onError(this, action, new IllegalStateException(mName + " client is not available"));
        }
    }

    /** What a share carries. */
    public static class ShareParams {
        private final HashMap<String, Object> mParams = new HashMap<>();

        public void setTitle(String title) {
            mParams.put("title", title);
        }

        public void setTitleUrl(String titleUrl) {
            mParams.put("titleUrl", titleUrl);
        }

        public void setText(String text) {
            mParams.put("text", text);
        }

        public void setShareType(int shareType) {
            mParams.put("shareType", shareType);
        }

        public void setMusicUrl(String musicUrl) {
            mParams.put("musicUrl", musicUrl);
        }

        public void setImageUrl(String imageUrl) {
            mParams.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            mParams.put("url", url);
        }

        public void setImageData(Bitmap imageData) {
            mParams.put("imageData", imageData);
        }

        public void setImagePath(String imagePath) {
            mParams.put("imagePath", imagePath);
        }
    }
}

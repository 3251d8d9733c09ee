// Stand-in for ShareSDK (cn.sharesdk.framework.Platform): one sign-in/share platform (QQ, WeChat). With no client
// app or service reachable, share() and authorize() end in the listener's onError.
package cn.sharesdk.framework;

import android.graphics.Bitmap;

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

    /** What a share carries; no share service is reachable to take it. */
    public static class ShareParams {
        public void setTitle(String title) {
        }

        public void setTitleUrl(String titleUrl) {
        }

        public void setText(String text) {
        }

        public void setShareType(int shareType) {
        }

        public void setMusicUrl(String musicUrl) {
        }

        public void setImageUrl(String imageUrl) {
        }

        public void setUrl(String url) {
        }

        public void setImageData(Bitmap imageData) {
        }

        public void setImagePath(String imagePath) {
        }
    }
}

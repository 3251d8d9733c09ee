/*
 * Holds the data for one row of the account settings list: a type tag, a header flag, and the
 * display strings and flags the adapter binds into a row. It is a plain mutable holder that does
 * no validation, so values are stored exactly as they are set. The adapter decides the layout from
 * mIsHeader and the tag, and hides optional views based on what is stored here.
 */
package com.calterio.weiju.ui.account;

public class AccountSettingsItem
{
    /**
     * The tags are plain int constants rather than an enum, so callers can use them directly as
     * switch case labels. The values are distinct, and some, such as ABOUT, have no row built by
     * the adapter.
     */
    public static class TYPE
    {
        public static final int HEADER          = 0;  // 分区
        public static final int NICKNAME        = 1;  // 修改昵称
        public static final int QRCODE          = 2;  // 二维码
        public static final int APARTMENT       = 3;       // 我的小区
        public static final int PHONENUMBER     = 4;  // 修改手机号
        public static final int LINKED_ACCOUNT  = 5;  // 绑定账号
        public static final int PASSWORD        = 6;  // 修改密码
        public static final int ABOUT           = 7;  // 关于
        public static final int LOGOUT          = 8;  // 注销
        public static final int FACE            = 9;  // 人脸识别
        public static final int LOGOFF          = 10;  // 注销/注册
        
    }
    
    private int               TAG; //establish the type of item, in the case of different function using different ui style, using different way to treat it
    private boolean           mIsHeader;
    /**
     * A value of 0 means no icon, and the adapter then hides the icon view entirely.
     */
    private int               mIconRes; // only set for TAG == QRCODE
    private String            mTitle;
    private String            mSubtitle;
    /**
     * An empty or null URL makes the adapter hide the matching image view; the stored text itself
     * is never loaded as an image by the adapter.
     */
    private String            mImageUrl1;
    private String            mImageUrl2;
    private String            mTip;
    /**
     * When true, the adapter shows its "new" badge view on the row.
     */
    private boolean           mIsNew;
    
    public AccountSettingsItem(int tag)
    {
        setTAG(tag);
    }
    
    public int getIconRes()
    {
        return mIconRes;
    }
    
    public String getImageUrl1()
    {
        return mImageUrl1;
    }
    
    public String getImageUrl2()
    {
        return mImageUrl2;
    }
    
    public String getSubtitle()
    {
        return mSubtitle;
    }
    
    public int getTAG()
    {
        return TAG;
    }
    
    public String getTip()
    {
        return mTip;
    }
    
    public String getTitle()
    {
        return mTitle;
    }
    
    public boolean isHeader()
    {
        return mIsHeader;
    }
    
    public boolean isNew()
    {
        return mIsNew;
    }

    public void setHeader(boolean header)
    {
        mIsHeader = header;
    }

    public void setIconRes(int iconRes)
    {
        mIconRes = iconRes;
    }

    public void setImageUrl1(String imageUrl1)
    {
        mImageUrl1 = imageUrl1;
    }

    public void setImageUrl2(String imageUrl2)
    {
        mImageUrl2 = imageUrl2;
    }

    public void setNew(boolean isNew)
    {
        mIsNew = isNew;
    }

    public void setSubtitle(String subtitle)
    {
        mSubtitle = subtitle;
    }

    public void setTAG(int tAG)
    {
        TAG = tAG;
    }

    public void setTip(String tip)
    {
        mTip = tip;
    }

    public void setTitle(String title)
    {
        mTitle = title;
    }

}

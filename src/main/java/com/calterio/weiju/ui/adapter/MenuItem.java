/*
 * Plain holder for one menu row: an id, an icon given as a resource id or a URL, a name given as
 * text or a string resource, and a tip given as text or a resource.
 */
package com.calterio.weiju.ui.adapter;

/**
 * 菜单项：侧边菜单与发现列表的一行（图标、名称、提示）。
 */
public class MenuItem {
    private int mID;
    private int mIconID;
    private String mIconUrl;
    private String mName;
    private int mTextID;
    private String mTip;
    private int mTipID;

    public MenuItem() {
    }

    /**
     * Sets only the icon and the name; every other field keeps its default of 0 or null.
     */
    public MenuItem(int iconID, String name, long count) {
        mIconID = iconID;
        mName = name;
    }

    public int getID() {
        return mID;
    }

    public void setID(int id) {
        mID = id;
    }

    public int getIconID() {
        return mIconID;
    }

    public void setIconID(int iconID) {
        mIconID = iconID;
    }

    public String getIconUrl() {
        return mIconUrl;
    }

    public String getName() {
        return mName;
    }

    public int getTextID() {
        return mTextID;
    }

    public void setTextID(int textID) {
        mTextID = textID;
    }

    public String getTip() {
        return mTip;
    }

    public int getTipID() {
        return mTipID;
    }

    public void setTipID(int tipID) {
        mTipID = tipID;
    }
}

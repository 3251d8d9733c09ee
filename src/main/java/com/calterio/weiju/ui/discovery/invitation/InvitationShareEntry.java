/*
 * Holds one share option, an icon resource id and a label; the share grid's adapter sits in the
 * same package.
 */
package com.calterio.weiju.ui.discovery.invitation;

public class InvitationShareEntry {

    int mDrawableID;
    String mTextName;

    public InvitationShareEntry(int mDrawableID, String mTextName) {
        super();
        this.mDrawableID = mDrawableID;
        this.mTextName = mTextName;
    }

    public int getDrawableID() {
        return mDrawableID;
    }

    public String getTextName() {
        return mTextName;
    }

    public void setDrawableID(int mDrawableID) {
        this.mDrawableID = mDrawableID;
    }

    public void setTextName(String mTextName) {
        this.mTextName = mTextName;
    }

    @Override
    public String toString() {
        // Prefixed "MenuItem", not the class name, so log output shows that label.
        return "MenuItem [mDrawableID=" + mDrawableID + ", mTextName=" + mTextName + "]";
    }

}

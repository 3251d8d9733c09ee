/*
 * Reads every phone-number row from the platform contacts provider into ContactsInfo objects,
 * ordered by the primary sort key, and decodes each contact's photo when one exists. Results come
 * one per phone row, so a contact with two numbers appears twice.
 */
package com.calterio.weiju.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录.
 */
public class ContactsUtillity {

    /**
     * getPhoneContacts fills the fields directly. Only sortKey and checked have setters, and
     * checked starts false for the caller's selection state.
     */
    public static class ContactsInfo {
        private String name;
        private String number;
        private String sortKey;
        private Bitmap photo;
        private boolean checked;

        public String getName() {
            return name;
        }

        public String getNumber() {
            return number;
        }

        public Bitmap getPhoto() {
            return photo;
        }

        public String getSortKey() {
            return sortKey;
        }

        public void setSortKey(String sortKey) {
            this.sortKey = sortKey;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }

    /** 所有带号码的联系人, 按排序键排列 */
    public static List<ContactsInfo> getPhoneContacts(Context context) {
        List<ContactsInfo> contacts = new ArrayList<ContactsInfo>();
        ContentResolver resolver = context.getContentResolver();
        // The column order here fixes the indices 0 to 3 read below.
        String[] projection = {Phone.DISPLAY_NAME, Phone.NUMBER, Phone.SORT_KEY_PRIMARY, Phone.CONTACT_ID};
        Cursor cursor = resolver.query(Phone.CONTENT_URI, projection, null, null, Phone.SORT_KEY_PRIMARY);
        // The provider can return a null cursor; the caller then gets an empty list rather than
        // null.
        if (cursor == null) {
            return contacts;
        }
        try {
            while (cursor.moveToNext()) {
                ContactsInfo info = new ContactsInfo();
                info.name = cursor.getString(0);
                info.number = cursor.getString(1);
                info.sortKey = cursor.getString(2);
                // The photo is looked up by contact id, so a contact with several numbers has its
                // photo decoded once per row.
                InputStream in = ContactsContract.Contacts.openContactPhotoInputStream(resolver,
                        ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, cursor.getLong(3)));
                if (in != null) {
                    try {
                        // decodeStream returns null for undecodable data, which leaves photo null.
                        info.photo = BitmapFactory.decodeStream(in);
                    } finally {
                        try {
                            in.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                contacts.add(info);
            }
        } finally {
            // The cursor is closed even if a photo decode throws part way through.
            cursor.close();
        }
        return contacts;
    }
}

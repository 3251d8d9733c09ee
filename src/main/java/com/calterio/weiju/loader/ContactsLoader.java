/*
 * Loads phone contacts on command 3 and rebuilds the list for an index bar. Contacts are walked in
 * the order the utility returns them, and a header entry is inserted whenever the first letter of
 * the sort key rises. letterIndex maps # and each letter A to Z to a list position. Header entries
 * are ContactsInfo objects with checked set to true; real contacts are set unchecked.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.utils.ContactsUtillity;
import com.calterio.weiju.utils.ContactsUtillity.ContactsInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 联系人加载器.
 */
public class ContactsLoader extends WeijuLoader {

    private static final String TAG = ContactsLoader.class.getCanonicalName();

    public List<ContactsInfo> contacts;
    /**
     * Keys are # and the 26 capital letters. Values are positions in the rebuilt contacts list.
     */
    public Map<String, Integer> letterIndex;

    public ContactsLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void dispatch(int cmd) {
        switch (cmd) {
            case 3:
                loadContacts();
                break;
            default:
                break;
        }
    }

    private void loadContacts() {

        contacts = ContactsUtillity.getPhoneContacts(context);
        this.letterIndex = createLetterIndex();
        this.groupContactsByLetter();
        result = new WeijuResult(1);
    }

    private Map<String, Integer> createLetterIndex() {
        Map<String, Integer> indexes = new HashMap<String, Integer>();
        indexes.put("#", 0);
        indexes.put("A", 0);
        indexes.put("B", 0);
        indexes.put("C", 0);
        indexes.put("D", 0);
        indexes.put("E", 0);
        indexes.put("F", 0);
        indexes.put("G", 0);
        indexes.put("H", 0);
        indexes.put("I", 0);
        indexes.put("J", 0);
        indexes.put("K", 0);
        indexes.put("L", 0);
        indexes.put("M", 0);
        indexes.put("N", 0);
        indexes.put("O", 0);
        indexes.put("P", 0);
        indexes.put("Q", 0);
        indexes.put("R", 0);
        indexes.put("S", 0);
        indexes.put("T", 0);
        indexes.put("U", 0);
        indexes.put("V", 0);
        indexes.put("W", 0);
        indexes.put("X", 0);
        indexes.put("Y", 0);
        indexes.put("Z", 0);
        return indexes;
    }

    /**
     * Expects contacts sorted by sort key. A header is added only when a letter is greater than
     * the last one seen, so a letter that shows up again later is placed under the current header.
     */
    private void groupContactsByLetter() {
        int size = contacts.size();
        if (size == 0) {
            return;
        }
        List<ContactsInfo> sorts = new ArrayList<ContactsInfo>();
        // 64 is the character just before 'A', so the first letter from A to Z always opens a
        // header.
        char ac = 64;
        for (int i = 0; i < size; i++) {
            ContactsInfo contact = contacts.get(i);
            contact.setChecked(false);
            // Contacts with no sort key stay at their place in the list, with no header of their
            // own.
            if (TextUtils.isEmpty(contact.getSortKey())) {
                sorts.add(contact);
                continue;
            }
            char c = contact.getSortKey().toUpperCase().charAt(0);

            // A first character above 'Z' after upper-casing, such as an underscore or a CJK
            // character, is appended with no header.
            if (c > 'Z') {
                sorts.add(contact);
            } else {
                if (c > ac) {
                    String sc = String.valueOf(c).toUpperCase();

                    ContactsInfo letter = new ContactsInfo();
                    letter.setSortKey(c + "");
                    letter.setChecked(true);
                    sorts.add(letter);
                    letterIndex.put(sc, sorts.size() - 1);
                    sorts.add(contact);
                    ac = c;
                } else {
                    // If the very first entry has a key at or below the last header, such as one
                    // starting with a digit, it gets a # header at position 0.
                    if (sorts.size() == 0) {
                        ContactsInfo letter = new ContactsInfo();
                        letter.setSortKey("#");
                        letter.setChecked(true);
                        sorts.add(letter);
                        letterIndex.put("#", sorts.size() - 1);
                    }
                    sorts.add(contact);
                }
            }
        }

        // letters without a header take the index of the previous letter
        for (int i = 1; i < 26; i++) {
            char c = (char)('A' + i);
            // Starts at B, since A has no previous letter. Example: headers at #=0, A=1, D=7 give
            // B the value 1, and C then also gets 1 by reading the already updated B.
            int index = letterIndex.get(String.valueOf(c).toUpperCase());

            String s = String.valueOf(c).toUpperCase();
            if (index == 0) {
                index = letterIndex.get(String.valueOf((char)(c - 1)).toUpperCase());
                letterIndex.put(s, index);
            }
        }
        this.contacts = sorts;
    }

}

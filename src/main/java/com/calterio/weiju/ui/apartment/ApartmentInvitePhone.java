/*
 * Builds the phone invite panel from a layout and sends both button clicks through one listener
 * that tells them apart by integer tags. The contacts button starts a contacts picker for a result
 * on the host activity. The invite button normalizes the typed text and checks it, then either
 * passes it to the host's apartmentInvite or shows an error toast. A picked number comes back in
 * through updatePhoneNumber.
 */
package com.calterio.weiju.ui.apartment;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.PhoneNumberUtility;
import com.calterio.weiju.utils.ToastUtility;

/**
 * 公寓邀请，手机号
 * Invite page for a phone number: typed in, or picked from the contacts (request code 4, whose
 * result the host hands back through updatePhoneNumber). A valid number is sent through the host.
 */
public class ApartmentInvitePhone extends RelativeLayout {
    private ApartmentInviteActivity mHost;
    private EditText mPhoneEdit;

    /**
     * Shared by both buttons; the tag set in the constructor picks the action, and any other tag
     * does nothing.
     */
    private OnClickListener mClickListener = new OnClickListener() {
        @Override
        public void onClick(View view) {
            // Relies on the constructor having tagged the view with an Integer.
            int id = (int) view.getTag();
            switch (id) {
                case 288:
                    mHost.startActivityForResult(new Intent(mHost, ApartmentContactsActivity.class), 4);
                    break;
                case 289:
                    // Validation runs on the normalized form, so the host receives the normalized
                    // number, not the raw text.
                    String phone = PhoneNumberUtility.normalizePhoneNumber(mPhoneEdit.getText().toString());
                    if (PhoneNumberUtility.isValidPhoneNumber(phone)) {
                        mHost.apartmentInvite(phone);
                    } else {
                        ToastUtility.showToast(mHost, R.string.apartment_invite_phone_number_error);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public ApartmentInvitePhone(ApartmentInviteActivity host) {
        super(host);
        mHost = host;
        inflate(host, R.layout.apartment_invite_content_phone, this);
        mPhoneEdit = (EditText) findViewById(R.id.apartment_invite_phone_edit);
        View contactsBtn = findViewById(R.id.apartment_invite_phone_contacts_btn);
        View inviteBtn = findViewById(R.id.apartment_invite_phone_invite_btn);
        // These tag values are what the listener's switch matches on; changing one means changing
        // its case too.
        contactsBtn.setTag(288);
        inviteBtn.setTag(289);
        contactsBtn.setOnClickListener(mClickListener);
        inviteBtn.setOnClickListener(mClickListener);
    }

    public void updatePhoneNumber(String phoneNumber) {
        mPhoneEdit.setText(phoneNumber);
    }
}

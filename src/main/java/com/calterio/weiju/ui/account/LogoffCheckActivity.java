/*
 * Shows the active account's phone number as the account to be deleted and offers a next button
 * that leads to LogoffVerificationActivity. onCreate must add the layout into emptyContainer
 * before calling init, because init looks up views that exist only after that layout is added.
 */
package com.calterio.weiju.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.utils.Constants;

/**
 * 注销账户前的确认页：说明注销的后果，确认后进入 LogoffVerificationActivity 验证短信码。
 */
public class LogoffCheckActivity extends BaseActivity
{
    public static final String TAG = LogoffCheckActivity.class.getCanonicalName();

    private void addOtherView()
    {
        LayoutInflater inflater = getLayoutInflater();
        View view = inflater.inflate(R.layout.activity_logoff_check, null);
        ViewGroup p = (ViewGroup) findViewById(R.id.emptyContainer);
        p.addView(view);
    }

    private void init()
    {
        TextView accountText = (TextView) findViewById(R.id.text_account_number);
        accountText.setText(SettingsUtility.getActivePhone(this));
        Button nextButton = (Button) findViewById(R.id.nextButton);
        // The tag is how onClick recognises this button; other clicks fall through to
        // BaseActivity.
        nextButton.setTag(277);
        nextButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v)
    {
        if (Integer.valueOf(277).equals(v.getTag()))
        {
            startActivity(new Intent(this, LogoffVerificationActivity.class));
            if (Constants.isTransitionAnimationEnabled())
            {
                overridePendingTransition(R.anim.a1, R.anim.a2);
            }
            // Finishing here means back from the verification screen does not return to this page.
            finish();
            return;
        }
        super.onClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setTitle(R.string.account_logoff);
        addOtherView();
        init();
    }
}

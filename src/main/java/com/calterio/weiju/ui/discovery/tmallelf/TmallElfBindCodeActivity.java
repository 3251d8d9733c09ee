/*
 * Gets a bind verify code for the user through loader 611. The first press of the next button
 * starts the request. On success the view switches to its result state: the first two tips are
 * hidden, the third tip, the code, the copy button and the refresh icon are shown, the button
 * reads complete, and the code value is set. From then on, next closes the screen, refresh asks
 * for a new code, and copy puts the shown code on the system clipboard.
 */
package com.calterio.weiju.ui.discovery.tmallelf;

import android.app.LoaderManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.TmallElfLoader;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.widget.ChangeTextViewSpace;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

/**
 * @ClassName: TmallElfBindCodeActivity
 * @Function: 天猫精灵绑定验证码界面
 */
public class TmallElfBindCodeActivity extends BaseActivity {

    private TextView textTips1;
    private TextView textTips2;
    private TextView textTips3;
    private TextView textCode;
    private ChangeTextViewSpace textCodeValue;
    private TextView textCopy;
    private ImageView imageRefresh;
    private TextView textNext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null && intent.hasExtra("com.cynonex.weiju.title")) {
            String title = intent.getStringExtra("com.cynonex.weiju.title");
            setTitle(title);
        } else {
            setTitle(R.string.discovery_tmall_elf_bind_title);
        }
        addContentView();
    }

    /**
     * @fun 显示内容布局
     */
    private void addContentView() {
        ViewGroup rootViewGroup = findViewById(R.id.emptyContainer);

        View root = getLayoutInflater().inflate(
                R.layout.discovery_tmall_elf_bind_code, rootViewGroup, false);

        // A ChangeTextViewSpace rather than a plain TextView; its visibility is used later as the
        // state flag for the next button.
        textCodeValue = root.findViewById(R.id.text_code_value);
        textTips1 = root.findViewById(R.id.text_tips1);
        textTips2 = root.findViewById(R.id.text_tips2);
        textTips3 = root.findViewById(R.id.text_tips3);
        textCode = root.findViewById(R.id.text_verify_code);
        textCopy = root.findViewById(R.id.text_copy);
        textNext = root.findViewById(R.id.text_next);
        imageRefresh = root.findViewById(R.id.image_refresh);

        rootViewGroup.addView(root);

        textCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 拷贝
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // 创建普通字符型ClipData
                ClipData mClipData = ClipData.newPlainText("text", textCodeValue.getText());

                // 将ClipData内容放到系统剪贴板里。
                cmb.setPrimaryClip(mClipData);

                ToastUtility.showToast2(TmallElfBindCodeActivity.this, R.string.discovery_tmall_copy_successfully);
            }
        });

        // Requests a new code; on success onLoadFinished overwrites the shown value.
        imageRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bindCode();
            }
        });

        textNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The code view becomes VISIBLE only after a successful load, so its visibility
                // decides whether the button finishes or makes the request.
                if (textCodeValue.getVisibility() == View.VISIBLE) {
                    // 完成
                    onBackPressed();
                } else {
                    bindCode();
                }
            }
        });
    }

    private LoaderManager.LoaderCallbacks<WeijuResult> mLoaderCallback = new LoaderManager
            .LoaderCallbacks<WeijuResult>() {

        @Override
        public Loader<WeijuResult> onCreateLoader(int i, Bundle bundle) {
            // Progress is keyed by the loader id (611) so that onLoadFinished and onStop can
            // dismiss it by the same id.
            ProgressUtility.showProgress(TmallElfBindCodeActivity.this, i);
            return new TmallElfLoader(TmallElfBindCodeActivity.this, bundle);
        }

        @Override
        public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult weijuResult) {
            TmallElfLoader tmallElfLoader = (TmallElfLoader) loader;
            ProgressUtility.dismissProgress(loader.getId());
            // On error the views stay in their current state, so the next button still requests a
            // code and the user can retry.
            if (!weijuResult.isLocalCode()) {
                // 显示错误
                ToastUtility.showToast2(TmallElfBindCodeActivity.this,
                        tmallElfLoader.getErrorMsg());

            } else {
                textTips1.setVisibility(View.INVISIBLE);
                textTips2.setVisibility(View.INVISIBLE);
                textTips3.setVisibility(View.VISIBLE);
                textCode.setVisibility(View.VISIBLE);
                textCodeValue.setVisibility(View.VISIBLE);
                textCopy.setVisibility(View.VISIBLE);
                imageRefresh.setVisibility(View.VISIBLE);
                // The button text changes to match its new role of closing the screen.
                textNext.setText(R.string.discovery_tmall_complete);
                textCodeValue.setText(tmallElfLoader
                        .getBindCodeBean().getVerifyCode());
            }
        }

        @Override
        public void onLoaderReset(Loader<WeijuResult> loader) {

        }
    };

    private void bindCode() {
        // Destroying first prevents initLoader from reusing the earlier loader and its old code,
        // so each call makes a new request.
        getLoaderManager().destroyLoader(611);
        Bundle arg = new Bundle();
        getLoaderManager().initLoader(611, arg, mLoaderCallback);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Stops pending delivery while stopped and closes the progress indicator that
        // onLoadFinished would otherwise have dismissed.
        getLoaderManager().destroyLoader(611);
        ProgressUtility.dismissProgress(611);
    }
}

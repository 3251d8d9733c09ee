/*
 * Lets the user pick a start and end floor for one elevator and send a call request. The elevator
 * id and floor list arrive as intent extras, and both pickers show the same floors. The call text
 * runs loader 290 with the id and the two selected floor values, and the result is reported as a
 * toast. onStop destroys that loader and its progress indicator, so a call still in flight when
 * the screen stops produces no toast.
 */
package com.calterio.weiju.ui.discovery.elevator;

import android.app.LoaderManager;
import android.content.Intent;
import android.content.Loader;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.info.elevator.FloorInfo;
import com.calterio.weiju.db.base.User;
import com.calterio.weiju.error.WeijuResult;
import com.calterio.weiju.loader.lite.ElevatorLoader;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.activity.BaseActivity;
import com.calterio.weiju.ui.widget.PickerView;
import com.calterio.weiju.utils.ProgressUtility;
import com.calterio.weiju.utils.ToastUtility;

import java.util.ArrayList;
import java.util.List;

public class ElevatorActivity extends BaseActivity {
    private TextView textApartment;
    private TextView textCall;
    private PickerView pickerStart;
    private PickerView pickerEnd;

    private List<FloorInfo> floorInfoList;
    private int id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        /* 获取参数 */
        Intent intent = getIntent();
        // The title comes from the caller's extra when present, otherwise from the default
        // elevator title.
        if (intent != null && intent.hasExtra("com.cynonex.weiju.title")) {
            String extra = intent.getStringExtra("com.cynonex.weiju.title");
            setTitle(extra);
        } else {
            setTitle(R.string.discovery_elevator_title);
        }
        // A missing id extra falls back to 0.
        id = intent.getIntExtra("extra.id", 0);
        // The floor list must arrive as a serializable ArrayList under "extra.list".
        // addContentView hands it to both pickers.
        floorInfoList = (ArrayList<FloorInfo>) intent.getSerializableExtra("extra.list");

        /** 添加layout */
        addContentView();

        // The user lookup comes after addContentView because that method is what assigns
        // textApartment.
        User user = SettingsUtility.getActiveUser(this);
        textApartment.setText(user.getUserName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Tearing down the call loader and its progress on stop means a result arriving later is
        // dropped rather than shown on a stopped screen.
        getLoaderManager().destroyLoader(290);
        ProgressUtility.dismissProgress(290);
    }

    /**
     * 创建部分View的模板，
     */
    private void addContentView() {
        ViewGroup emptyViewGroup = (ViewGroup) findViewById(R.id.emptyContainer);
        // The container is passed only to resolve layout params (attachToRoot is false). The view
        // is attached explicitly with addView below.
        View des = getLayoutInflater().inflate(R.layout.discovery_elevator,
                emptyViewGroup, false);
        textApartment = (TextView) des.findViewById(R.id.text_apartment);
        textCall = (TextView) des.findViewById(R.id.text_call);
        pickerStart = (PickerView) des.findViewById(R.id.pick_start);
        pickerEnd = (PickerView) des.findViewById(R.id.pick_end);
        emptyViewGroup.addView(des);

        textCall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callElevator();
            }
        });

        // Both pickers get the same list, so any floor can serve as start or end.
        pickerStart.setData(floorInfoList);
        pickerEnd.setData(floorInfoList);
    }

    private void callElevator() {
        // Floors are compared by their floor string. For example, start "3" and end "3" shows the
        // must-differ toast and sends nothing.
        if (pickerStart.getSelectedItem().getFloor().equals(pickerEnd.getSelectedItem().getFloor())) {
            ToastUtility.showToast(this, R.string.discovery_elevator_start_end_diff);
            return;
        }

        /* 删除之前的loader */
        getLoaderManager().destroyLoader(290);

        /* 调用接口 */
        Bundle bundle = new Bundle();
        bundle.putInt("extra.id", id);
        bundle.putString("extra.start", pickerStart.getSelectedItem().getFloor());
        bundle.putString("extra.end", pickerEnd.getSelectedItem().getFloor());
        // Because the old loader was destroyed just above, each tap builds a new loader carrying
        // the current selection. Without that, initLoader would reuse the first loader and its old
        // floors.
        getLoaderManager().initLoader(290, bundle,
                mElevatorLoaderCallback);
    }

    /************************************************************************************
     Loader回调函数
     **************************************************************************************/
    private LoaderManager.LoaderCallbacks<com.calterio.weiju.error.WeijuResult>
            mElevatorLoaderCallback =
            new LoaderManager.LoaderCallbacks<WeijuResult>() {
                @Override
                public Loader<WeijuResult> onCreateLoader(
                        int id, Bundle args) {
                    // The progress indicator is keyed by the loader id and dismissed in
                    // onLoadFinished.
                    ProgressUtility.showProgress(ElevatorActivity.this, id);
                    return new ElevatorLoader(ElevatorActivity.this, args);
                }

                @Override
                public void onLoadFinished(Loader<WeijuResult> loader, WeijuResult data) {
                    switch (loader.getId()) {
                        case 290: {
                            ProgressUtility.dismissProgress(loader.getId());
                            // Success shows a fixed string, while failure shows the message
                            // carried by the result.
                            if (data.isSuccess()) {
                                ToastUtility.showToast(ElevatorActivity.this,
                                        R.string.discovery_elevator_calling_success);
                            } else {
                                ToastUtility.showToast(ElevatorActivity.this, data.getMessage());
                            }
                        }
                        default:
                            break;
                    }
                }

                @Override
                public void onLoaderReset(Loader<WeijuResult> loader) {

                }
            };
}

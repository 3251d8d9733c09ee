/*
 * Lists four permissions, each with whether it is currently granted, and sends the user to the
 * system settings page for this app on any row tap. The rows are rebuilt in onResume rather than
 * onCreate, so returning from that page shows the new states. PERMISSIONS and NAMES are parallel
 * arrays read by the same index.
 */
package com.calterio.weiju.settings;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

/**
 * 权限说明页：列出应用申请的权限及其当前状态，点击任一行打开系统的应用设置页去授权。
 * 由设置页(590)和各处权限被拒后的 ActivityManager.jumpToPermissionActivity 打开。
 */
public class PermissionActivity extends BaseActivity {
	public static final String TAG = PermissionActivity.class.getCanonicalName();

	/** 权限与其说明，顺序即显示顺序 */
	private static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
			Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
	private static final int[] NAMES = {R.string.permission_camera, R.string.permission_microphone,
			R.string.permission_storage, R.string.permission_location};

	private LinearLayout mListLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(R.string.setting_permission);
		View view = getLayoutInflater().inflate(R.layout.activity_permission, null);
		((ViewGroup) findViewById(R.id.emptyContainer)).addView(view);
		mListLayout = (LinearLayout) findViewById(R.id.permissionList);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 从系统设置页返回时刷新状态
		mListLayout.removeAllViews();
		LayoutInflater inflater = getLayoutInflater();
		for (int i = 0; i < PERMISSIONS.length; i++) {
			View item = inflater.inflate(R.layout.item_permission, mListLayout, false);
			((TextView) item.findViewById(R.id.name)).setText(NAMES[i]);
			// The state is read again each time the page resumes; nothing here requests a
			// permission.
			boolean granted = checkSelfPermission(PERMISSIONS[i]) == PackageManager.PERMISSION_GRANTED;
			((TextView) item.findViewById(R.id.state)).setText(granted ? R.string.permission_granted
					: R.string.permission_denied);
			// Every row carries the same tag, so onClick cannot tell rows apart and opens the same
			// settings page for all of them.
			item.setTag(575);
			item.setOnClickListener(this);
			mListLayout.addView(item);
		}
	}

	@Override
	public void onClick(View view) {
		if (Integer.valueOf(575).equals(view.getTag())) {
			// Opens the system app-details screen for this package, where the user grants
			// permissions by hand.
			Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
					Uri.fromParts("package", getPackageName(), null));
			startActivity(intent);
			return;
		}
		super.onClick(view);
	}
}

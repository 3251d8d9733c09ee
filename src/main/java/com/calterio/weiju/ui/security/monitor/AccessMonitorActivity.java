/*
 * Hosts AccessMonitorFragment and AccessIPCFragment stacked in one container and switched by a
 * RadioGroup. onCreate sets the title, attaches an extra inflated layout into emptyContainer,
 * creates or recovers both fragments, and then wires the radio listener. Switching never adds or
 * removes a fragment; it shows one and hides the other, so both keep their views.
 */
package com.calterio.weiju.ui.security.monitor;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.activity.BaseActivity;

public class AccessMonitorActivity extends BaseActivity {


	  /**
	   * Set in initFragment, either recovered from the FragmentManager by class-name tag or newly
	   * created; the radio listener acts only when both are non-null.
	   */
	  Fragment fragment1;
	  Fragment fragment2;

	  RadioGroup  radioGroup;
@Override
protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setTitle(R.string.security_access_monitor_title);
	// addOtherView runs before initFragment, which looks up the radio group in the view hierarchy
	// through findViewById.
	addOtherView();
    initFragment();
    //获得界面中的RadioGroup
    radioGroup = (RadioGroup)this.findViewById(R.id.radio_group);
    // 添加创建点击事件
	radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			FragmentManager fm = getSupportFragmentManager();
            //获得FragmentTransaction 开启一个事务
            FragmentTransaction transaction =  fm.beginTransaction();
			switch (checkedId) {

            case R.id.radio_monitor1:
                //当第一个RadioButton按下时，将同时显示第一个Fragment，但同时也会隐藏其他的所有Fragment
                if(fragment1!=null&&fragment2!=null){
                    transaction.show(fragment1);
                    transaction.hide(fragment2);
                }
                break;
            case R.id.radio_monitor2:
                //当第二个RadioButton按下时，将同时显示第二个Fragment，但同时也会隐藏其他的所有Fragment
                if(fragment1!=null&&fragment2!=null){
                    transaction.show(fragment2);
                    transaction.hide(fragment1);
                }
	            break;

				default:
				break;
            }
              transaction.commit();
		}
	});

}
    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initFragment() {
		FragmentManager fm = getSupportFragmentManager();
		// After the activity is recreated, the FragmentManager restores both fragments under these
		// tags, so reusing them avoids adding a second copy of each.
		fragment1 = fm.findFragmentByTag(AccessMonitorFragment.class.getName());
		fragment2 = fm.findFragmentByTag(AccessIPCFragment.class.getName());
		if (fragment1 != null && fragment2 != null) {
			return;
		}
		FragmentTransaction transaction = fm.beginTransaction();
		 fragment1 = Fragment.instantiate(this, AccessMonitorFragment.class.getName(), null);
		 fragment2 = Fragment.instantiate(this, AccessIPCFragment.class.getName(), null);
		// fragment1 is added after fragment2, so it is the later child of the shared container.
		// The one not matching the checked radio button is hidden.
		transaction.add(R.id.container_monitor,fragment2, AccessIPCFragment.class.getName());
		transaction.add(R.id.container_monitor,fragment1, AccessMonitorFragment.class.getName());
		RadioGroup group = (RadioGroup) findViewById(R.id.radio_group);
		// Example: with radio_monitor2 checked, fragment1 is hidden and AccessIPCFragment stays
		// visible; with any other choice, fragment2 is hidden.
		transaction.hide(group.getCheckedRadioButtonId() == R.id.radio_monitor2 ? fragment1 : fragment2);
		transaction.commit();
		
	}

	private void addOtherView() {
		// The layout is inflated with a null parent, so addView gives it the container's default
		// layout params rather than those declared on its root.
		View otherView = getLayoutInflater().inflate(R.layout.acitvity_access_monitor, null);
		ViewGroup viewGroup = (ViewGroup) findViewById(R.id.emptyContainer);
		viewGroup.addView(otherView);
		
	}

	
}

/*
 * Base homepage fragment that keeps its host MainActivity from onAttach so subclasses can ask it
 * whether the apartment list is empty. It offers empty refreshData and loadDataAfterLogin hooks to
 * override, and by default shows a TextView holding its tag.
 */
package com.calterio.weiju.ui.homepage;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class HomepageBaseFragment extends Fragment {
    public static final String TAG = HomepageBaseFragment.class.getCanonicalName(); 
    
    MainActivity mActivity;
    public HomepageBaseFragment() {
    
    }

    public String getTAG() {
        return TAG;
    }

    public void refreshData() {
        
    }
    
    public void loadDataAfterLogin(){
    }
    
    
    public boolean isApartmentEmpty() {
        return mActivity.isApartmentEmpty();
    }
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast throws ClassCastException for any other host activity. isApartmentEmpty depends
        // on this field, so it must not be called before attach.
        mActivity = (MainActivity) activity;
    }
    
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView t = new TextView(getActivity());
        t.setText(getTAG());
        return t;
    }
}

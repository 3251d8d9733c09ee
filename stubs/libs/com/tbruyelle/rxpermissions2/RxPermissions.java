// Stand-in for RxPermissions 2 (com.tbruyelle.rxpermissions2.RxPermissions): request(...) asks the platform for the
// permissions through a headless fragment and emits true once every one of them is granted, false otherwise.
package com.tbruyelle.rxpermissions2;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.concurrent.Callable;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.subjects.AsyncSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissions";
    private final FragmentActivity mActivity;
    private final Fragment mFragment;

    public RxPermissions(FragmentActivity activity) {
        mActivity = activity;
        mFragment = null;
    }

    public RxPermissions(Fragment fragment) {
        mActivity = null;
        mFragment = fragment;
    }

    /**
     * With no permissions the loop never runs and this emits true, whereas RxPermissions throws
     * IllegalArgumentException when a request names no permission.
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Callable<ObservableSource<Boolean>>() {
            @Override
            public ObservableSource<Boolean> call() {
                FragmentActivity activity = mActivity != null ? mActivity : mFragment.getActivity();
                boolean granted = true;
                for (String permission : permissions) {
                    granted &= ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED;
                }
                if (granted) {
                    return Observable.just(true);
                }
                FragmentManager manager = mActivity != null ? mActivity.getSupportFragmentManager()
                        : mFragment.getChildFragmentManager();
                RequestFragment fragment = (RequestFragment) manager.findFragmentByTag(TAG);
                if (fragment == null) {
                    fragment = new RequestFragment();
                    manager.beginTransaction().add(fragment, TAG).commitNow();
                }
                return fragment.ask(permissions);
            }
        });
    }

    /** Headless fragment that receives the platform's answer. */
    public static class RequestFragment extends Fragment {
        private final SparseArray<AsyncSubject<Boolean>> mPending = new SparseArray<>();
        private int mNextCode = 1;

        AsyncSubject<Boolean> ask(String[] permissions) {
            int code = mNextCode;
            // Codes run 1 to 255 and then wrap to 1, so up to 255 pending requests keep separate
            // codes; RxPermissions' own fragment uses one fixed code.
            mNextCode = mNextCode % 255 + 1;
            AsyncSubject<Boolean> subject = AsyncSubject.create();
            mPending.put(code, subject);
            requestPermissions(permissions, code);
            return subject;
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            AsyncSubject<Boolean> subject = mPending.get(requestCode);
            if (subject == null) {
                return;
            }
            mPending.remove(requestCode);
            boolean granted = grantResults.length > 0;
            for (int result : grantResults) {
                granted &= result == PackageManager.PERMISSION_GRANTED;
            }
            subject.onNext(granted);
            subject.onComplete();
        }
    }
}

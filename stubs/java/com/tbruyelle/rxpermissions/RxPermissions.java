/*
 * Stand-in for the RxPermissions library (not available here), on RxJava 1. request() emits true
 * once every permission is granted, false otherwise. Missing permissions are asked for through a
 * headless fragment of the outermost activity (a tab activity embedded in another one asks through
 * that one), which receives the answer whatever the activity does with its own results.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.SparseArray;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.functions.Action1;

public class RxPermissions {
    private static final String FRAGMENT_TAG = "RxPermissions";

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /** The context is the one that asks: an activity (or a context wrapping one) can show the request. */
    public static RxPermissions getInstance(Context context) {
        return new RxPermissions(context);
    }

    public Observable<Boolean> request(final String... permissions) {
        return Observable.unsafeCreate(subscriber -> {
            List<String> missing = new ArrayList<>();
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
            if (missing.isEmpty()) {
                subscriber.onNext(true);
                subscriber.onCompleted();
                return;
            }
            Activity activity = findActivity(context);
            if (activity == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                subscriber.onNext(false);
                subscriber.onCompleted();
                return;
            }
            requestFragment(activity).request(missing.toArray(new String[0]), granted -> {
                subscriber.onNext(granted);
                subscriber.onCompleted();
            });
        });
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper && !(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        while (activity.getParent() != null) {
            activity = activity.getParent();
        }
        return activity;
    }

    private static PermissionFragment requestFragment(Activity activity) {
        FragmentManager fm = activity.getFragmentManager();
        PermissionFragment fragment = (PermissionFragment) fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            fragment = new PermissionFragment();
            fm.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        return fragment;
    }

    /** Headless fragment that asks for permissions and hands each answer to its waiting caller. */
    public static class PermissionFragment extends Fragment {
        private final SparseArray<Action1<Boolean>> waiting = new SparseArray<>();
        private int nextRequestCode = 1;

        void request(String[] permissions, Action1<Boolean> onResult) {
            int requestCode = nextRequestCode++;
            waiting.put(requestCode, onResult);
            requestPermissions(permissions, requestCode);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            Action1<Boolean> onResult = waiting.get(requestCode);
            if (onResult == null) {
                return;
            }
            waiting.remove(requestCode);
            boolean granted = grantResults.length == permissions.length && grantResults.length > 0;
            for (int result : grantResults) {
                if (result != PackageManager.PERMISSION_GRANTED) {
                    granted = false;
                }
            }
            onResult.call(granted);
        }
    }
}

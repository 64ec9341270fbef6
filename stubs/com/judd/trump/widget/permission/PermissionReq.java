package com.judd.trump.widget.permission;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.util.SparseArray;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

// Replacement for com.judd.trump's runtime-permission helper, written from this app's calls.
// Requests go through the Activity, which forwards results to onRequestPermissionsResult.
public class PermissionReq {
    private static final SparseArray<PermissionResult> RESULTS = new SparseArray<>();
    private static int sNextCode = 0x4A00;

    private final Activity mActivity;
    private String[] mPermissions = new String[0];
    private PermissionResult mResult;

    private PermissionReq(Activity activity) {
        mActivity = activity;
    }

    public static PermissionReq with(Activity activity) {
        return new PermissionReq(activity);
    }

    public static PermissionReq with(Fragment fragment) {
        return new PermissionReq(fragment.getActivity());
    }

    public PermissionReq permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    public PermissionReq result(PermissionResult result) {
        mResult = result;
        return this;
    }

    public void request() {
        if (mActivity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            for (String p : mPermissions) {
                if (ContextCompat.checkSelfPermission(mActivity, p) != PackageManager.PERMISSION_GRANTED) {
                    missing.add(p);
                }
            }
        }
        if (missing.isEmpty()) {
            if (mResult != null) {
                mResult.onGranted();
            }
            return;
        }
        int code = sNextCode++;
        if (sNextCode > 0x4AFF) {
            sNextCode = 0x4A00;
        }
        RESULTS.put(code, mResult);
        ActivityCompat.requestPermissions(mActivity, missing.toArray(new String[0]), code);
    }

    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        int index = RESULTS.indexOfKey(requestCode);
        if (index < 0) {
            return;
        }
        PermissionResult result = RESULTS.valueAt(index);
        RESULTS.removeAt(index);
        if (result == null) {
            return;
        }
        boolean granted = grantResults.length > 0;
        for (int r : grantResults) {
            if (r != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            result.onGranted();
        } else {
            result.onDenied();
        }
    }
}

/*
 * Stand-in for the XXPermissions library (com.hjq.permissions), which no registry this project
 * reaches serves in this form: written from MainActivity's use of it. with(activity).request(cb)
 * asks, through a headless fragment, for the manifest's runtime permissions that are not granted
 * yet (those of the platform's dangerous list; special ones such as SYSTEM_ALERT_WINDOW are left out) and reports hasPermission(granted,
 * isAll) or noPermission(denied, quick); when all are granted already, hasPermission comes at once.
 */
package com.hjq.permissions;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class XXPermissions {
    private static final String FRAGMENT_TAG = "XXPermissions";
    private static final int REQUEST_CODE = 0x3F;

    private final Activity activity;

    private XXPermissions(Activity activity) {
        this.activity = activity;
    }

    public static XXPermissions with(Activity activity) {
        return new XXPermissions(activity);
    }

    public void request(OnPermission callback) {
        List<String> wanted = runtimePermissions();
        List<String> missing = new ArrayList<>();
        for (String permission : wanted) {
            if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            callback.hasPermission(wanted, true);
            return;
        }
        PermissionFragment fragment = new PermissionFragment();
        fragment.permissions = missing.toArray(new String[0]);
        fragment.callback = callback;
        activity.getFragmentManager().beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
    }

    /** Platform permissions granted at run time, as the library knows them. */
    private static final List<String> DANGEROUS = Arrays.asList(
            Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
            Manifest.permission.READ_CONTACTS, Manifest.permission.WRITE_CONTACTS,
            Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR,
            Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS, Manifest.permission.READ_SMS,
            Manifest.permission.BODY_SENSORS);

    /** The manifest's permissions that are granted at run time. */
    private List<String> runtimePermissions() {
        List<String> result = new ArrayList<>();
        try {
            PackageInfo info = activity.getPackageManager().getPackageInfo(activity.getPackageName(), PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if (DANGEROUS.contains(permission)) {
                        result.add(permission);
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // an app always knows itself
        }
        return result;
    }

    /** Asks once it is added, reports the answer and removes itself. */
    public static class PermissionFragment extends Fragment {
        String[] permissions;
        OnPermission callback;

        @Override
        public void onCreate(android.os.Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] names, int[] results) {
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            List<String> granted = new ArrayList<>();
            List<String> denied = new ArrayList<>();
            for (int i = 0; i < names.length; i++) {
                (results[i] == PackageManager.PERMISSION_GRANTED ? granted : denied).add(names[i]);
            }
            OnPermission answer = callback;
            callback = null;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (names.length == 0) {
                // the request was interrupted: nothing was granted
                answer.noPermission(Arrays.asList(permissions), false);
            } else if (denied.isEmpty()) {
                answer.hasPermission(granted, true);
            } else {
                // quick: no rationale would be shown, so the user chose not to be asked again
                boolean quick = true;
                for (String permission : denied) {
                    if (shouldShowRequestPermissionRationale(permission)) {
                        quick = false;
                    }
                }
                answer.noPermission(denied, quick);
            }
        }
    }
}

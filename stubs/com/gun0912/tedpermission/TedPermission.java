// Stand-in for TedPermission 1.x's com.gun0912.tedpermission.TedPermission (not the library).
// check() asks no one: it reports, synchronously, onPermissionGranted() when every requested
// permission is already granted, else onPermissionDenied(the missing ones).
// Under Robolectric grant with shadowOf(application).grantPermissions(...).
package com.gun0912.tedpermission;

import android.content.Context;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;

public class TedPermission {
    private final Context context;
    private PermissionListener listener;
    private String[] permissions = new String[0];

    public TedPermission(Context context) {
        this.context = context;
    }

    public TedPermission setPermissionListener(PermissionListener listener) {
        this.listener = listener;
        return this;
    }

    public TedPermission setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public void check() {
        ArrayList<String> denied = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                denied.add(p);
            }
        }
        // Unlike TedPermission, which throws, a missing listener returns quietly here, and an
        // empty permission list reports granted.
        if (listener == null) return;
        if (denied.isEmpty()) {
            listener.onPermissionGranted();
        } else {
            listener.onPermissionDenied(denied);
        }
    }
}

// Stand-in for TedPermission 1.x's com.gun0912.tedpermission.PermissionListener (not the library).
package com.gun0912.tedpermission;

import java.util.ArrayList;

public interface PermissionListener {
    void onPermissionGranted();

    void onPermissionDenied(ArrayList<String> deniedPermissions);
}

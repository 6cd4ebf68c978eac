package permission.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * Stand-in for the permission util library's PermissionsUtil: tells whether a permission is held
 * and, if not, asks for it; the answer reaches the activity's onRequestPermissionsResult.
 */
public class PermissionsUtil {

    private PermissionsUtil() {
    }

    public static boolean checkSelfPermission(Activity activity, String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        ActivityCompat.requestPermissions(activity, new String[] {permission}, requestCode);
        return false;
    }
}

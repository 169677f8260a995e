/*
 * Reports whether runtime permissions are granted, with one small helper per permission, each
 * delegating to `hasPermission`. When an activity can be found, a permission counts as held only
 * if it is granted and no rationale is pending. Without an activity, only the grant state of the
 * given context is checked.
 */
package galbedex.lib.utils

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.github.commons.base.ActivityHolder

object PermissionUtil {
    /** 权限检测 */
    fun hasPermission(context: Context, permission: String): Boolean {
        // A context that is not an activity falls back to the holder's current activity, which may
        // be null.
        val activity = if (context is Activity) context else ActivityHolder.getInstance().currentActivity
        // If the permission is granted but `shouldShowRequestPermissionRationale` returns true,
        // the result is false, so the rationale check can override a real grant.
        return if (activity != null) ContextCompat.checkSelfPermission(
            activity,
            permission
        ) == PackageManager.PERMISSION_GRANTED &&
                !ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)
        else ContextCompat.checkSelfPermission(
            context,
            permission
        ) == PackageManager.PERMISSION_GRANTED
    }

    /** 是否有粗地理位置权限 */
    fun hasCoarseLocationPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION)
    }

    /** 是否有细地理位置权限 */
    fun hasFineLocationPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
    }

    /** 是否有地理位置权限 */
    fun hasLocationPermission(context: Context): Boolean {
        // Either location permission is enough. Fine is checked only when coarse is missing.
        return hasCoarseLocationPermission(context) || hasFineLocationPermission(context)
    }

    /** 是否有读取手机信息权限 */
    fun hasReadPhoneStatePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.READ_PHONE_STATE)
    }

    /** 是否有存储权限 */
    fun hasStoragePermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    }

    /** 是否有相机权限 */
    fun hasCameraPermission(context: Context): Boolean {
        return hasPermission(context, Manifest.permission.CAMERA)
    }
}

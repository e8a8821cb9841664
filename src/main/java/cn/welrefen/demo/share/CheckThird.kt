/*
 * Reports whether an app with the given package name is installed on the device.
 */
package cn.welrefen.demo.share

import android.content.Context
import android.content.pm.PackageManager

object CheckThird {


    fun isPackageExisted(c: Context, targetPackage: String): Boolean {
        val pm: PackageManager = c.packageManager
        try {
            // Only whether this lookup throws matters; the returned info is discarded.
            pm.getPackageInfo(targetPackage, PackageManager.GET_META_DATA)
        } catch (e: PackageManager.NameNotFoundException) {
            return false
        }
        return true
    }
}

/*
 * Process-wide holder for the base settings and for the update APK info. ServiceVersion reads the
 * APK info each time it is started, so what is stored here decides whether a download begins.
 */
package cn.welrefen.demo

import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.bean.cloud.SettingsBean

/**
 * Data kept in memory for the whole run.
 */
object StaticData {
    /**
     * Base settings from settings/base. Starts empty so readers never meet null before the first
     * response.
     */
    var settingsBaseBean: SettingsBaseBean = SettingsBaseBean()

    /**
     * The APK the update service downloads.
     */
    private var newVersionApkInfo: SettingsBean.AppAndroidBean? = null

    /**
     * Passing null clears the info, after which ServiceVersion returns at once without
     * downloading.
     */
    fun setNewVersionApkInfo(info: SettingsBean.AppAndroidBean?) {
        newVersionApkInfo = info
    }

    fun getNewVersionApkInfo(): SettingsBean.AppAndroidBean? = newVersionApkInfo
}

/*
 * Holds build-wide switches: debug mirrors the AppDebug build flag, and international is fixed at
 * Global.DOMESTIC.
 */
package cn.welrefen.demo

import cn.welrefen.demo.enums.Global

object AppConfig {
    /**
     * Debug aids: ids before names in lists and the HTTP logger.
     */
    val debug: Boolean = BuildConfig.AppDebug

    val international: Global = Global.DOMESTIC
}

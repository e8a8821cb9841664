/*
 * A centered dialog shows the latest version and its change notes, one note per line. Pressing
 * update asks for storage write permission. Only when it is granted does the dialog start
 * ServiceVersion, close itself and post an UpdateVersion event on RxBus. A denial leaves the
 * dialog open and does nothing else.
 */
package cn.welrefen.demo.widget.dialog

import android.annotation.SuppressLint
import android.content.Intent
import android.widget.Button
import android.widget.TextView

import cn.welrefen.demo.R
import cn.welrefen.demo.ServiceVersion
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

import com.tbruyelle.rxpermissions2.RxPermissions

/***
 *
 * @Description : 版本信息更新
 */
class VersionDialog(
    val activity: AbstractActivity,
    val versionInfo: SettingsBean.AppAndroidBean,
) : AbstractCenterDialog(activity) {

    override fun setContentLayout(): Int = R.layout.dialog_version

    /**
     * The permission subscription is not kept, so the unused-result warning is suppressed.
     */
    @SuppressLint("CheckResult")
    override fun initData() {
        findViewById<TextView>(R.id.tv_version_name).text = "发现新版本  （${versionInfo.latest_version}）"
        findViewById<TextView>(R.id.tv_version).text = versionInfo.latest_comment.joinToString("\n")
        findViewById<Button>(R.id.btn_update).setOnClickListener {
            RxPermissions(activity).request("android.permission.WRITE_EXTERNAL_STORAGE").subscribe {
                if (it) {
                    context.startService(Intent(context, ServiceVersion::class.java))
                    dismiss()
                    RxBus.post(RxEvents.UpdateVersion())
                }
            }
        }
    }
}

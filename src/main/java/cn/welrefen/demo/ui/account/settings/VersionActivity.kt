/*
 * Shows the installed app version and checks the server for a newer one, with a progress bar
 * visible while a check or APK download runs. initListener starts one check as soon as the screen
 * is set up, and another on each tap of the version row. The tap also sets isDialog, so a "no
 * update" message is shown only after the user has asked. initUIData listens on RxBus for download
 * progress to rewrite the version label. It also observes the view model's version LiveData to
 * hide the spinner, load the download-page image and choose which dialog to show.
 */
package cn.welrefen.demo.ui.account.settings

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.lifecycle.Observer

import cn.welrefen.demo.R
import cn.welrefen.demo.ServiceVersion
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.personal.vm.SettingsViewModel
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.DescriptionDialog
import cn.welrefen.demo.widget.dialog.VersionDialog
import cn.welrefen.demo.widget.loadImage

class VersionActivity : ArchActivity<SettingsViewModel>() {
    /**
     * False for the automatic check started in initListener and true after the first tap. It is
     * never reset, so every later result with no new version shows the dialog.
     */
    var isDialog = false

    override fun setContentLayout() = R.layout.activity_version

    override fun initView() {
        showToolbar()
        immersiveStyle()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("当前版本")
        // The label is "v" plus versionName; if the safe calls yield null, the text becomes
        // "vnull".
        findViewById<TextView>(R.id.tv_version).text = "v${packageManager?.getPackageInfo(packageName, 0)?.versionName}"
    }

    override fun initListener() {
        viewModel.checkVersion()
        findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
        findViewById<LinearLayout>(R.id.fl_item_version).setOnClickListener {
            isDialog = true
            viewModel.checkVersion()
            findViewById<ProgressBar>(R.id.pb_loading).visibility = View.VISIBLE
        }
    }

    override fun initUIData() {
        // Each event is applied on the UI thread through runOnUiThread. While loading, the label
        // shows the percentage, so process 42 gives "正在更新（42%）". Once loading is false, the
        // spinner hides and the label returns to the version name.
        val disposable = RxBus.receive(RxEvents.UpdateApkDownload::class.java).subscribe {
            if (it.loading) {
                runOnUiThread {
                    val pbLoading = findViewById<ProgressBar>(R.id.pb_loading)
                    pbLoading.visibility = View.VISIBLE

                    val process = "正在更新（${it.process}%）"
                    findViewById<TextView>(R.id.tv_version).text = process
                }
            } else {
                runOnUiThread {
                    val pbLoading = findViewById<ProgressBar>(R.id.pb_loading)
                    pbLoading.visibility = View.GONE

                    findViewById<TextView>(R.id.tv_version).text =
                        "v${packageManager?.getPackageInfo(packageName, 0)?.versionName}"
                }
            }
        }
        subscribeEvent(disposable)

        viewModel.versionDate.observe(this, Observer<SettingsBean> {
            findViewById<ProgressBar>(R.id.pb_loading).visibility = View.GONE
            // Only HttpCode.SUCCESS is handled; any other errorCode just hides the spinner and
            // shows nothing.
            when (it.errorCode) {
                HttpCode.SUCCESS.code -> {
                    findViewById<ImageView>(R.id.iv_code)
                        .loadImage(it.download_page_code)
                    if (it.isHas_new_version) {
                        // A new version opens VersionDialog unless ServiceVersion.isLoading()
                        // reports a download in progress, so a check made during a download does
                        // not open a second dialog.
                        if (!ServiceVersion.isLoading()) {
                            VersionDialog(this, it.app_android).showDialog()
                        }
                    } else {
                        if (isDialog) {
                            DescriptionDialog(this, "提示", "陛下，当前的版本已是最新的，无需更新～").showDialog()
                        }
                    }
                }
            }
        })
    }
}

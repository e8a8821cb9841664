/*
 * Base activity that gets its ViewModel from the subclass's generic type argument and registers
 * itself as an observer of its own lifecycle. viewModel is lateinit, so reading it before
 * initActivity runs throws. On start it subscribes to two RxBus events: an app update shows a
 * confirm dialog that cannot be dismissed, and a login request opens LoginCodeActivity with
 * request code 401. When that activity returns RESULT_OK, onActivityResult rebuilds the views of
 * any activity except MainActivity. The show helpers empty a frame inside the TitleToolbar,
 * inflate a layout into it and bind its click handlers.
 */
package cn.welrefen.demo.arch

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.ViewModelProviders
import cn.welrefen.demo.R
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.ui.account.settings.VersionActivity
import cn.welrefen.demo.ui.main.MainActivity
import cn.welrefen.demo.widget.TitleToolbar
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.interfaces.OnCancelListener
import io.reactivex.disposables.Disposable
import java.lang.reflect.ParameterizedType

/**
 * VM must be a concrete BaseViewModel subclass, because initActivity builds it from the type
 * argument.
 */
abstract class ArchActivity <VM : BaseViewModel>: AbstractActivity(), IArchLifecycle {
    lateinit var viewModel: VM
    @JvmName("getViewModelFun") fun getViewModel(): VM = viewModel
    override fun initActivity() {
        // Reads the type argument from the direct superclass. This works only when the concrete
        // activity directly extends ArchActivity with a real type, as in FooActivity :
        // ArchActivity<FooViewModel>(). An intermediate generic subclass would not give a Class
        // here, and the cast would fail.
        @Suppress("UNCHECKED_CAST")
        val cls =
            (this.javaClass.genericSuperclass as ParameterizedType).actualTypeArguments[0] as Class<VM>
        // The provider keeps one instance per activity scope, so a recreated activity gets the
        // same ViewModel back.
        viewModel = ViewModelProviders.of(this).get(cls)
        // After this call the lifecycle owner sends its events to the onStart, onStop and other
        // callbacks below.
        lifecycle.addObserver(this)
    }

    override fun onStart(owner: LifecycleOwner) {
        // 监听升级事件
        val appUpgradeEvent: Disposable = RxBus.receive(RxEvents.AppUpdate::class.java)
            .subscribe {
                // A 426 means the server takes no request from this version, so the update
                // cannot be declined: back, outside taps and the cancel button are off, and
                // confirm opens VersionActivity.
                XPopup.Builder(this)
                    .dismissOnBackPressed(false)
                    .dismissOnTouchOutside(false)
                    .asConfirm(
                        getString(R.string.find_new_version),
                        getString(R.string.goto_update),
                        getString(R.string.cancel),
                        getString(R.string.ok),
                        { this.launchActivity(VersionActivity::class.java) },
                        OnCancelListener { },
                        true
                    ).show()
            }
        // Hands the Disposable to subscribeEvent, which AbstractActivity defines.
        subscribeEvent(appUpgradeEvent)

        // 监听登陆事件
        val loginEvent: Disposable = RxBus.receive(RxEvents.Login::class.java).subscribe {
            val intent = Intent(this, LoginCodeActivity::class.java)
            // If a LoginCodeActivity already exists in the task, it is brought to the front
            // instead of a second one being created.
            intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
            // The value 401 must match the check in onActivityResult.
            this.startActivityForResult(intent, 401)
        }
        subscribeEvent(loginEvent)
    }

    /**
     * These lifecycle callbacks are empty here, and subclasses can override them.
     */
    override fun onResume(owner: LifecycleOwner) {
    }

    override fun onPause(owner: LifecycleOwner) {
    }

    override fun onStop(owner: LifecycleOwner) {
    }

    override fun onCreate(owner: LifecycleOwner) {
    }

    override fun onDestroy(owner: LifecycleOwner) {
    }

    override fun onLifecycleChanged(owner: LifecycleOwner, event: Lifecycle.Event) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful return from the login started by the login event gets here. A
        // cancelled login leaves the screen as it was.
        if (requestCode == 401 && resultCode == Activity.RESULT_OK) {
            if (this !is MainActivity) initView()
        }
    }

    /**
     * 显示消息菜单
     */
    fun showMessageContent() {
        // 1.0:移除所有子View
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).findViewById<FrameLayout>(R.id.fl_menu_content).removeAllViews()
        // 2.0:生成布局资源文件实例等待挂载
        LayoutInflater.from(this).inflate(R.layout.layout_toolbar_menu_massage, findViewById<TitleToolbar>(R.id.abstract_tool_bar).findViewById<FrameLayout>(R.id.fl_menu_content))
        // 3.0:绑定事件
        findViewById<ImageView>(R.id.iv_menu_message).setOnClickListener {
        }
    }

    /**
     * 显示查询内容
     */
    fun showSearchContent(text: String, clickSearch: () -> Unit){
        // 1.0:移除所有子View
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).findViewById<FrameLayout>(R.id.fl_title_content).removeAllViews()
        // 2.0:生成布局资源文件实例等待挂载
        LayoutInflater.from(this).inflate(R.layout.layout_toolbar_title_content_search, findViewById<TitleToolbar>(R.id.abstract_tool_bar).findViewById<FrameLayout>(R.id.fl_title_content))
        // 3.0:绑定事件
        findViewById<TextView>(R.id.tv_title_search).text = text
        // findViewById searches the whole activity, not only the toolbar, so tv_title_search must
        // be unique in the content view.
        findViewById<TextView>(R.id.tv_title_search).setOnClickListener {
            // The callback runs on every tap, and nothing here limits it to one.
            clickSearch.invoke()
        }
    }

    /**
     * 显示分享内容
     */
    fun showShareContent(clickShare: () -> Unit){
        // 1.0:移除所有子View
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).findViewById<FrameLayout>(R.id.fl_menu_content).removeAllViews()
        // 2.0:生成布局资源文件实例等待挂载
        LayoutInflater.from(this).inflate(R.layout.layout_toolbar_menu_share, findViewById<TitleToolbar>(R.id.abstract_tool_bar).findViewById<FrameLayout>(R.id.fl_menu_content))
        // 3.0:绑定事件
        findViewById<ImageView>(R.id.iv_menu_share).setOnClickListener { clickShare.invoke() }
    }
}

/*
 * Base fragment that gives subclasses a fixed setup order: onCreateView inflates the layout id
 * from setContentLayout, onViewCreated calls initFragment, and onActivityCreated then calls
 * initView, initListener and initLiveData in that order. Rx subscriptions registered through
 * subscribeEvent are held together and disposed in onDetach. One loading dialog is created lazily
 * and reused across show and dismiss calls. Changes to the user-visible hint are routed to
 * setLazyData or setOnPause, and helpers cover the soft keyboard and launching activities with
 * optional extras and request codes.
 */
package cn.welrefen.demo.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import androidx.fragment.app.Fragment
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.widget.dialog.LoadingDialog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

abstract class AbstractFragment : Fragment() {
    private var loadingDialog: LoadingDialog? = null
    /**
     * Filled by subscribeEvent; once disposed in onDetach, RxJava disposes any Disposable added
     * later straight away instead of keeping it.
     */
    private val rxEvents = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(setContentLayout(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initFragment()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Running these here rather than in onViewCreated means they run after initFragment and
        // after the host activity has finished its own creation.
        initView()
        initListener()
        initLiveData()
    }

    protected abstract fun setContentLayout(): Int

    fun subscribeEvent(event: Disposable) {
        rxEvents.add(event)
    }

    protected open fun initFragment() {}

    protected abstract fun initView()

    open fun initListener() {}

    open fun initLiveData() {}

    open fun isLogin(): Boolean = AppPreferences.instance.getIsLogin()

    fun showLoadingDialog() {
        // Reusing the existing instance and returning when it is already showing keeps repeated
        // calls from stacking dialogs.
        if (loadingDialog != null) {
            if (loadingDialog!!.isShowing) return
            loadingDialog?.show()
        } else {
            loadingDialog = LoadingDialog(context!!)
            loadingDialog?.show()
        }
    }

    fun dismissLoadingDialog() {
        if (loadingDialog != null) {
            if (!loadingDialog!!.isShowing) return
            loadingDialog?.dismiss()
        } else {
            loadingDialog = LoadingDialog(context!!)
            loadingDialog?.dismiss()
        }
    }

    /**
     * 隐藏软键盘
     */
    protected fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The token comes from the activity window's decor view, so the keyboard is hidden for
        // whichever view in that window holds input focus.
        imm.hideSoftInputFromWindow(this.activity?.window?.peekDecorView()?.windowToken, 0)
    }

    /**
     * 弹出软键盘
     */
    protected fun showKeyboard() {
        (activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).toggleSoftInput(
            InputMethodManager.SHOW_FORCED,
            0
        )
    }

    fun launchActivity(targetActivity: Class<*>) {
        val intent = Intent(activity, targetActivity)
        startActivity(intent)
    }

    fun launchActivity(targetActivity: Class<*>, bundle: Bundle) {
        val intent = Intent(activity, targetActivity)
        intent.putExtras(bundle)
        startActivity(intent)
    }

    fun launchActivityForResult(targetActivity: Class<*>, requestCode: Int) {
        val intent = Intent(activity, targetActivity)
        startActivityForResult(intent, requestCode)
    }

    fun launchActivityForResult(targetActivity: Class<*>, bundle: Bundle, requestCode: Int) {
        val intent = Intent(activity, targetActivity)
        intent.putExtras(bundle)
        startActivityForResult(intent, requestCode)
    }

    override fun onDetach() {
        // Subscriptions are disposed before the framework detaches the fragment, so their
        // callbacks stop before the fragment loses its activity.
        rxEvents.dispose()
        super.onDetach()
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // true runs setLazyData and false runs setOnPause, so each change of the hint toggles
        // between the two hooks.
        if (isVisibleToUser) setLazyData()
        else setOnPause()
    }

    open fun setLazyData() {}

    open fun setOnPause() {}

}

/*
 * Template for XPopup bottom sheets. XPopup reads the layout through getImplLayoutId, and
 * showDialog puts this same view in a new XPopup builder on each call.
 */
package cn.welrefen.demo.widget.dialog.base

import android.content.Context
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BottomPopupView

/**
 * Popup sliding up from the bottom. The layout comes from setContentLayout(); once it is in place,
 * initData(), initListener() and initLiveData() run in that order.
 */
abstract class AbstractBottomDialog(context: Context) : BottomPopupView(context) {

    override fun getImplLayoutId(): Int = setContentLayout()

    override fun onCreate() {
        super.onCreate()
        initData()
        initListener()
        initLiveData()
    }

    protected abstract fun setContentLayout(): Int

    protected open fun initData() {}

    protected open fun initListener() {}

    protected open fun initLiveData() {}

    fun showDialog() {
        // Each call builds fresh popup options around this same view, so state set on the view
        // beforehand stays.
        XPopup.Builder(context).asCustom(this).show()
    }
}

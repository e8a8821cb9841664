/*
 * Bottom sheet for a product's bargain. setData stores a BargainBean and the moment its countdown
 * ends. showData fills the price, the button texts and the enabled state from that bean and the
 * helped flag, then restarts the countdown. Changes made before the sheet is shown only store
 * state, and initData draws them once the views exist. Changes made later redraw at once. Taps go
 * to listeners set from outside, and a tap before its listener is set does nothing.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.os.CountDownTimer
import android.os.SystemClock
import android.widget.TextView
import cn.welrefen.demo.R
import cn.welrefen.demo.bean.cloud.productdetail.BargainBean
import cn.welrefen.demo.utils.TimeUtil
import cn.welrefen.demo.widget.dialog.base.AbstractBottomDialog

/**
 * Bargain sheet of a product: join a bargain, start one (or open its order), buy at the bargain
 * price, share the bargain link.
 */
class BargainDialog(context: Context) : AbstractBottomDialog(context) {

    private var bargainBean: BargainBean? = null
    private var helped = false
    private var onBargain: ((BargainBean) -> Unit)? = null
    private var onHelp: (() -> Unit)? = null
    private var onBuy: (() -> Unit)? = null
    private var onShare: ((BargainBean) -> Unit)? = null
    private var endsAt = 0L
    private var timer: CountDownTimer? = null

    override fun setContentLayout(): Int = R.layout.dialog_bargain

    override fun initData() {
        showData()
    }

    override fun initListener() {
        findViewById<TextView>(R.id.tv_bargain).setOnClickListener { bargainBean?.let { onBargain?.invoke(it) } }
        findViewById<TextView>(R.id.tv_help).setOnClickListener { onHelp?.invoke() }
        findViewById<TextView>(R.id.tv_buy).setOnClickListener { onBuy?.invoke() }
        findViewById<TextView>(R.id.tv_share).setOnClickListener { bargainBean?.let { onShare?.invoke(it) } }
        findViewById<TextView>(R.id.tv_close).setOnClickListener { dismiss() }
    }

    fun setData(bean: BargainBean) {
        bargainBean = bean
        // The end is fixed on the elapsedRealtime clock, so a timer restarted later still ends at
        // the same moment and wall-clock changes do not move it. The product is taken as a Long.
        endsAt = SystemClock.elapsedRealtime() + bean.seconds * 1000L
        // Views exist only once the sheet has been shown
        if (isShow()) showData()
    }

    private fun showData() {
        val bean = bargainBean ?: return
        findViewById<TextView>(R.id.tv_price).text = bean.price_format
        // Own bargain: its order once placed; otherwise the user can start one
        findViewById<TextView>(R.id.tv_help).text = if (bean.isBargain_self) "我的砍价订单" else "发起砍价"
        // The join button works only for someone else's bargain that has not yet been helped.
        findViewById<TextView>(R.id.tv_bargain).isEnabled = !helped && !bean.isBargain_self
        findViewById<TextView>(R.id.tv_bargain).text = if (helped) "已帮砍" else "帮TA砍一刀"
        startTimer()
    }

    /** After helping, the join button is spent. */
    fun setHelpBtn() {
        helped = true
        if (isShow()) showData()
    }

    /** Counts down to the bargain's end while the sheet shows; the page stops it when paused. */
    fun startTimer() {
        // Cancelling first keeps a redraw from running a second timer alongside the first.
        timer?.cancel()
        if (bargainBean == null || !isShow()) return
        // A deadline already passed gives a non-positive time, and CountDownTimer then calls
        // onFinish at once. Otherwise each tick shows whole seconds left: 3600000 ms reads
        // 01:00:00, and 3599000 ms reads 00:59:59.
        timer = object : CountDownTimer(endsAt - SystemClock.elapsedRealtime(), 1000L) {
            override fun onTick(millisUntilFinished: Long) {
                findViewById<TextView>(R.id.tv_time)?.text = TimeUtil.getTimeFormMillis(millisUntilFinished)
            }

            override fun onFinish() {
                findViewById<TextView>(R.id.tv_time)?.text = TimeUtil.getTimeFormMillis(0L)
            }
        }.start()
    }

    fun finishTimer() {
        timer?.cancel()
    }

    fun setOnBargaintListener(listener: (BargainBean) -> Unit) {
        onBargain = listener
    }

    fun setOnHelpeBargaintListener(listener: () -> Unit) {
        onHelp = listener
    }

    fun setOnBuyBargaintListener(listener: () -> Unit) {
        onBuy = listener
    }

    fun setOnShareListener(listener: (BargainBean) -> Unit) {
        onShare = listener
    }
}

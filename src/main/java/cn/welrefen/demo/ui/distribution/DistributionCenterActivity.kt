/*
 * Shows a distribution center screen. It has a four-column grid of eight function tiles, a header
 * with the message count, a masked phone number, the account name with its ID, and an avatar that
 * grows as the refresh header is pulled. When the stored login flag is set, it asks the view model
 * for distribution info and observes the reply. A success fills the header through handleData and
 * unlocks navigation. A check error stores the server message and shows it in a dialog, and any
 * other error shows placeholders and a toast. The tile listener and the message-count listener
 * both read enableClick and clickMessage, which only the observer writes.
 */
package cn.welrefen.demo.ui.distribution

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.DistributionBean
import cn.welrefen.demo.bean.local.TextImageResBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.distribution.adapter.DistributionFunctionAdapter
import cn.welrefen.demo.ui.distribution.vm.DistributionViewModel
import cn.welrefen.demo.ui.personal.ChangeInfoActivity
import cn.welrefen.demo.utils.FormatUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.GridDecoration
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.pedaily.yc.ycdialoglib.fragment.CustomDialogFragment
import com.scwang.smartrefresh.layout.SmartRefreshLayout
import com.scwang.smartrefresh.layout.api.RefreshHeader
import com.scwang.smartrefresh.layout.listener.SimpleMultiPurposeListener
import de.hdodenhof.circleimageview.CircleImageView

/**
 * @description: 分销中心
 */
class DistributionCenterActivity : ArchActivity<DistributionViewModel>() {

    /**
     * Set to true only by a successful reply. While it is false, taps on tiles and on the message
     * count show clickMessage, if any, instead of navigating.
     */
    private var enableClick = false
    /**
     * Copied from referrer_url in handleData and sent to MyQRCodeActivity under the extra key
     * "customerId". The QR tile does nothing while this is null or blank.
     */
    private var referrerUrl: String? = null
    /**
     * Written only by the CHECK_ERROR branch, so it stays null when the user is logged out or for
     * other error codes.
     */
    private var clickMessage: String? = null

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle(R.string.distribution_center)
        val functionsList = mutableListOf<TextImageResBean>().apply {
            add(TextImageResBean(getString(R.string.my_commission), R.drawable.commission))
            add(TextImageResBean(getString(R.string.members), R.drawable.member))
            add(TextImageResBean(getString(R.string.my_team), R.drawable.team))
            add(TextImageResBean(getString(R.string.hero_list), R.drawable.hero))
            add(TextImageResBean(getString(R.string.distribution_orders), R.drawable.zixun))
            add(TextImageResBean(getString(R.string.my_qr_code), R.drawable.qrcode))
            add(TextImageResBean(getString(R.string.distribution_products), R.drawable.share))
            add(TextImageResBean(getString(R.string.distribution_topics), R.drawable.article))
        }
        val functionAdapter = DistributionFunctionAdapter(functionsList)
        // The positions follow the order of functionsList above, so reordering the list also means
        // changing the when branches below.
        functionAdapter.setOnItemClickListener { _, _, position ->
            // Logged out, not loaded yet or failed otherwise: no message, so the tap does nothing.
            if (!enableClick) {
               clickMessage?.let { showDialog(it) }
               return@setOnItemClickListener
            }
            when (position) {
                0 -> launchActivity(MyCommissionActivity::class.java)
                // The members tile and the team tile open the same screen, told apart by the
                // "type" extra: 1 for members, 2 for team.
                1 -> launchActivity(MemberOrTeamActivity::class.java, Bundle().apply {
                    putInt("type", 1)
                })
                2 -> launchActivity(MemberOrTeamActivity::class.java, Bundle().apply {
                    putInt("type", 2)
                })
                3 -> launchActivity(HeroListActivity::class.java)
                4 -> launchActivity(DistributionOrderActivity::class.java)
                5 -> {
                    // A blank URL is treated like a missing one, so the tap is ignored rather than
                    // opening the QR screen with nothing.
                    if (!referrerUrl.isNullOrBlank()) {
                        launchActivity(MyQRCodeActivity::class.java, Bundle().apply {
                            putString("customerId", referrerUrl)
                        })
                    }
                }
                6 -> launchActivity(DistributionProductsActivity::class.java)
                7 -> launchActivity(DistributionTopicsActivity::class.java)
            }
        }
        findViewById<RecyclerView>(R.id.distribution_function_rv).apply {
            layoutManager =
                GridLayoutManager(this@DistributionCenterActivity, 4).apply {
                    orientation = GridLayoutManager.VERTICAL
                }
            adapter = functionAdapter
            // The divider width is half a dp, converted to pixels for the current screen density.
            addItemDecoration(GridDecoration(DimensionCompat.dp2px(this@DistributionCenterActivity, 0.5f)))
        }
        findViewById<SmartRefreshLayout>(R.id.distribution_refresh).setOnMultiPurposeListener(object : SimpleMultiPurposeListener(){
            override fun onHeaderMoving(
                header: RefreshHeader?,
                isDragging: Boolean,
                percent: Float,
                offset: Int,
                headerHeight: Int,
                maxDragHeight: Int
            ) {
                // The scale grows linearly with the pull: percent 0 gives 1.0, percent 1 gives
                // 1.5, and a larger percent scales further.
                val scale = 1 + percent * 0.5F
                findViewById<ImageView>(R.id.f_personal_img_head).scaleX = scale
                findViewById<ImageView>(R.id.f_personal_img_head).scaleY = scale
            }
        })
        findViewById<TextView>(R.id.member_btn).setOnClickListener {
            finish()
        }
        findViewById<TextView>(R.id.account_btn).setOnClickListener {
            launchActivity(ChangeInfoActivity::class.java)
        }
        // A logged-out user gets no request and no observer, so enableClick stays false and
        // clickMessage stays null. Only the launcher icon is set as the avatar.
        if (AppPreferences.instance.getIsLogin()) {
            viewModel.getDistributionInfo()
            viewModel.distributionData.observe(this, Observer {
                // The non-null assertion throws if the view model ever posts a null value.
                if (it!!.errorCode == HttpCode.SUCCESS.code) {
                    handleData(it)
                    enableClick = true
                } else if (it.errorCode == HttpCode.CHECK_ERROR.code) {
                    enableClick = false
                    clickMessage = it.message
                    // On a check error, the header is reset to a count of zero and dashes. The
                    // server message is kept so that later taps show it again.
                    findViewById<TextView>(R.id.distribution_msg).text = getString(R.string.your_message) + "(0)"
                    findViewById<TextView>(R.id.my_phone).text = "——"
                    findViewById<TextView>(R.id.my_account).text = "——"
                    showDialog(it.message)
                } else {
                    // This branch leaves enableClick and clickMessage as they were, and only
                    // reports the message as a toast.
                    findViewById<TextView>(R.id.distribution_msg).text = getString(R.string.your_message) + "(0)"
                    findViewById<TextView>(R.id.my_phone).text = "——"
                    findViewById<TextView>(R.id.my_account).text = "——"
                    toastShort(this@DistributionCenterActivity, it.message)
                }
            })
        } else {
            findViewById<CircleImageView>(R.id.distribution_img_avatar).setImageResource(R.mipmap.ic_launcher)
        }
        // Uses the same gate as the tiles: while locked, a tap shows the stored message; once
        // unlocked, it opens the message list.
        findViewById<TextView>(R.id.distribution_msg).setOnClickListener {
            if (!enableClick) {
                clickMessage?.let { showDialog(it) }
            } else {
                launchActivity(MessageListActivity::class.java)
            }
        }
    }

    /**
     * A null bean clears the stored login flag and falls back to the launcher icon, leaving the
     * other views as they are. Otherwise the count is put in brackets, so msg_count 3 shows as
     * your_message(3). Phone and name overwrite their views only when they are not blank.
     */
    private fun handleData(it: DistributionBean?) {
        if (it == null) {
            AppPreferences.instance.setIsLogin(false)
            findViewById<CircleImageView>(R.id.distribution_img_avatar)
                .setImageResource(R.mipmap.ic_launcher)
        } else {
            referrerUrl = it.referrer_url
            findViewById<TextView>(R.id.distribution_msg).text = getString(R.string.your_message) + "(" + it.msg_count + ")"
            val phone = it.telephone
            if (!phone.isBlank()) {
                findViewById<TextView>(R.id.my_phone).text = FormatUtil.hidePhoneNumber(phone)
            }
            val account = it.firstname
            if (!account.isBlank()) {
                findViewById<TextView>(R.id.my_account).text = it.firstname + " (ID: " + it.customer_id + ")"
            }
            // The avatar skips the disk cache, so it is fetched anew each time, with the
            // placeholder shown while loading and on failure.
            Glide.with(this@DistributionCenterActivity)
                .load(it.avatar)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .placeholder(R.drawable.img_place_holder)
                .error(R.drawable.img_place_holder)
                .into(findViewById<CircleImageView>(R.id.distribution_img_avatar))
        }
    }

    /**
     * Serves both the check-error reply and the locked taps. The OK listener is empty, so the
     * dialog carries no action beyond its own dismissal.
     */
    private fun showDialog(content: String) {
        CustomDialogFragment.create(supportFragmentManager)
            .setTitle(getString(R.string.dialog_tips))
            .setContent(content)
            .setDimAmount(0.2f)
            .setTag("dialog")
            .setOkContent(getString(R.string.ok))
            .setCancelOutside(true)
            .setOkListener { }
            .show()
    }

    override fun setContentLayout(): Int = R.layout.activity_distribution_center
}

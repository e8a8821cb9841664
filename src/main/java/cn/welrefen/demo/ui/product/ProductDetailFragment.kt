/*
 * Shows one product's detail screen. initView reads the product id and flags from the fragment
 * arguments, binds the list adapters and asks the view model for the detail. The observer in
 * initLiveData then hands the returned bean to setData, which fills every section and starts the
 * flash-sale and group-buying countdowns. The adapters stay bound to long-lived lists that setData
 * clears and refills on each response, so a reload after the login event updates the same views.
 * The lifecycle hooks stop the countdowns on pause and rebuild them on resume from stored end
 * times. Buy-now and add-to-cart results update the stored cart count, and buy-now opens checkout
 * with a bundle chosen from the product's group-buying or bargain data.
 */
package cn.welrefen.demo.ui.product

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.os.Bundle
import android.os.CountDownTimer
import android.os.SystemClock
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import cn.welrefen.demo.AppConfig
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.MarketingDiscountsBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.bean.cloud.productdetail.Related
import cn.welrefen.demo.bean.cloud.productdetail.Reviews
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.ui.cart.CheckOutNewActivity
import cn.welrefen.demo.ui.product.adapter.FragmentAdapter
import cn.welrefen.demo.ui.product.adapter.GiftPromotionAdapter
import cn.welrefen.demo.ui.product.adapter.GiveawayItemAdapter
import cn.welrefen.demo.ui.product.adapter.GroupBuyingAdapter
import cn.welrefen.demo.ui.product.adapter.ProductReviewAdapter
import cn.welrefen.demo.ui.product.adapter.PromotionItemAdapter
import cn.welrefen.demo.ui.product.adapter.RelatedProductAdapter
import cn.welrefen.demo.ui.product.fragment.ProductBannerFragment
import cn.welrefen.demo.ui.product.fragment.ProductVideoFragment
import cn.welrefen.demo.ui.reminder.ProductReminderActivity
import cn.welrefen.demo.ui.suit.SuitActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.TimeUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.PriceTextView
import cn.welrefen.demo.widget.decoration.Decoration
import cn.welrefen.demo.widget.decoration.GridDecoration
import cn.welrefen.demo.widget.dialog.PromotionDialog
import cn.welrefen.demo.widget.dialog.ShareDialog
import cn.welrefen.demo.widget.dialog.TierPricesDialog

import com.google.gson.Gson
import com.just.agentweb.AgentWeb

/**
 * Implements both fragment callbacks so the banner and video pages in the top pager can ask this
 * fragment, through callBack, to switch the visible page.
 */
class ProductDetailFragment : ArchFragment<ProductDetailViewModel>(), ProductBannerFragment.CallBack, ProductVideoFragment.CallBack {

    private var agentWeb: AgentWeb? = null
    /**
     * Built in setData with view-writing callbacks; the lifecycle hooks cancel it on pause and, on
     * resume, replace it with a timer that forwards to it.
     */
    private var flashTimer: CountDownTimer? = null
    private var groupTimer: CountDownTimer? = null
    // When the two countdowns end, on the elapsedRealtime clock; onResume counts on to them.
    private var flashEnd = 0L
    private var groupEnd = 0L
    /**
     * Assigned just before setData runs on each successful detail response; the buy-now observer
     * and the promotion dialog read it from here.
     */
    var productBean: ProductDetailBean? = null
    var productId: Int = 0//商品id

    /**
     * When true, the share dialog opens after every successful detail response, including the
     * reload that follows a login.
     */
    private var isShow = false
    /**
     * Read from the arguments, sent with every detail request and forwarded to checkout when the
     * product has group-buying data.
     */
    private var groupBuying: String? = null
    private lateinit var productBannerFragment: ProductBannerFragment
    /**
     * The lists from here on are handed to their adapters once in initView; setData changes them
     * in place and then notifies the adapter.
     */
    private val reviewList = ArrayList<Reviews>()
    private val groupList = ArrayList<ProductDetailBean.GroupBuying.MembersBean>()
    private lateinit var reviewAdapter: ProductReviewAdapter
    private lateinit var groupBuyingAdapter: GroupBuyingAdapter
    private lateinit var promotionAdapter: PromotionItemAdapter
    private lateinit var giveawayItemAdapter: GiveawayItemAdapter
    private lateinit var giftPromotionAdapter: GiftPromotionAdapter
    private lateinit var relatedAdapter: RelatedProductAdapter

    private lateinit var shareDialog: ShareDialog
    private val markList = ArrayList<MarketingDiscountsBean>()
    private val giftList = ArrayList<String>()
    private val giftPromotionList = ArrayList<String>()
    private val relatedList = ArrayList<Related>()

    private lateinit var productVideoFragment: ProductVideoFragment
    private var tracking = ""
     /**
      * Read from the "bargain_id" argument and sent with every detail request, including the
      * reload after login.
      */
     var bargainId: Int = 0

    companion object {
        /**
         * Gives an empty Bundle rather than none, because initView reads arguments with !!; with
         * no keys the id is 0, isShow is false and groupBuying is null.
         */
        fun newInstance(): ProductDetailFragment = ProductDetailFragment().apply {
            arguments = Bundle()
        }

        /**
         * Copies the given Bundle, so later changes to the caller's Bundle do not reach this
         * fragment.
         */
        fun newInstance(args: Bundle): ProductDetailFragment = ProductDetailFragment().apply {
            arguments = Bundle(args)
        }
    }


    override fun setContentLayout(): Int = R.layout.fragment_product_detail_new

    /**
     * Stays null until the first successful setData, so a tap on a promotion row before then does
     * nothing.
     */
    private var promotionDialog: PromotionDialog? = null

    override fun onResume() {
        super.onResume()
        agentWeb?.webLifeCycle?.onResume()

    }

    override fun onPause() {
        super.onPause()
        agentWeb?.webLifeCycle?.onPause()
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun initView() {
        // Throws if the fragment has no arguments; both newInstance functions set a Bundle, so a
        // fragment built through them passes this line.
        productId = arguments!!.getInt("productId")
        isShow = arguments!!.getBoolean("isShow")
        groupBuying = arguments!!.getString("groupBuying")
        bargainId = arguments!!.getInt("bargain_id")
        Log.i("打印", "商品id: $productId")
        // lateinit and created here; the detail observer calls setShareParams on it, so it has to
        // exist before the first response arrives.
        shareDialog = ShareDialog(context!!)
        shareDialog.setOnShareListener(object : ShareDialog.OnShareListener {
            override fun onShareSuccess(msg: String) {
                toastShort(context, msg)
            }

            override fun onShareFailed(msg: String) {
                toastShort(context, msg)

            }

            override fun onShareCancel(msg: String) {
                toastShort(context, msg)

            }
        })
        // Opens the full review list for the same product id that the detail request uses.
        requireView().findViewById<TextView>(R.id.product_detail_ll_review).setOnClickListener {
            gotoAllReviews(productId)
        }



        //评论列表
        reviewAdapter = ProductReviewAdapter(reviewList)
        requireView().findViewById<RecyclerView>(R.id.product_detail_recycler_review).layoutManager = LinearLayoutManager(activity)
        requireView().findViewById<RecyclerView>(R.id.product_detail_recycler_review).adapter = reviewAdapter
        // Shown by the adapter in place of rows while reviewList is empty, as an 80 dp centred
        // line of text.
        reviewAdapter.setEmptyView(TextView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionCompat.dp2px(activity!!, 80F))
            gravity = Gravity.CENTER
            text = getString(R.string.no_review)
        })


        //拼团
        groupBuyingAdapter = GroupBuyingAdapter(groupList)
        requireView().findViewById<RecyclerView>(R.id.group_buying_rc).layoutManager = LinearLayoutManager(activity)
        // Adds 5 dp of spacing between group-buying member rows.
        requireView().findViewById<RecyclerView>(R.id.group_buying_rc).addItemDecoration(Decoration(0, DimensionCompat.dp2px(context!!, 5F), true, false))
        requireView().findViewById<RecyclerView>(R.id.group_buying_rc).adapter = groupBuyingAdapter

        //价格区间列表


        requireView().findViewById<TextView>(R.id.tv_tier_prices).setOnClickListener {
            // The dialog is created only when a response carries tier prices, so before that a tap
            // on this label does nothing.
            tierPricesDialog?.showDialog()
        }


        //促销
        promotionAdapter = PromotionItemAdapter(markList)
        requireView().findViewById<RecyclerView>(R.id.promotion_rc).adapter = promotionAdapter
        //赠品
        giveawayItemAdapter = GiveawayItemAdapter(giftList)
        requireView().findViewById<RecyclerView>(R.id.giveaway_rc).adapter = giveawayItemAdapter
        //赠品促销
        giftPromotionAdapter = GiftPromotionAdapter(giftPromotionList)
        requireView().findViewById<RecyclerView>(R.id.gift_promotion).adapter = giftPromotionAdapter


        //价格提醒
        requireView().findViewById<TextView>(R.id.price_reminder).setOnClickListener {
            // A logged-in user opens the reminder screen for this product with type false; anyone
            // else is sent to sign-in first.
            if (AppPreferences.getInstance().getIsLogin()){
                val bundle=Bundle()
                bundle.putInt("id",productId)
                bundle.putBoolean("type",false)
                launchActivity(ProductReminderActivity::class.java,bundle)
            }else{
                launchActivity(SignInActivity::class.java)
            }
        }

        //相关商品列表
        relatedAdapter = RelatedProductAdapter(relatedList)
        // Related products scroll horizontally, and the grid decoration spaces the items by 5 dp.
        requireView().findViewById<RecyclerView>(R.id.product_detail_rv_related).layoutManager = LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false)
        requireView().findViewById<RecyclerView>(R.id.product_detail_rv_related).addItemDecoration(GridDecoration(DimensionCompat.dp2px(context!!, 5F)))
        requireView().findViewById<RecyclerView>(R.id.product_detail_rv_related).adapter = relatedAdapter
        relatedAdapter.setEmptyView(TextView(activity).apply {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DimensionCompat.dp2px(activity!!, 80F))
            gravity = Gravity.CENTER
            text = getString(R.string.no_related_products)
        })
        // Opens another detail screen for the tapped product with isShow false, so that screen
        // does not pop the share dialog.
        relatedAdapter.setOnItemClickListener { adapter, _, position ->
            val related = adapter.getItem(position) as Related
            val bundle = Bundle()
            bundle.putInt("productId", related.product_id)
            bundle.putBoolean("isShow", false)
            launchActivity(ProductDetailActivity::class.java, bundle)
        }

        // Runs last, after every adapter and dialog the response handler touches has been created.
        requestData(productId, bargainId)
    }

    /**
     * Uses promotionAdapter and the other lateinit adapters, so it has to run after initView;
     * reading a lateinit property before it is set throws UninitializedPropertyAccessException.
     */
    override fun initListener() {
        // Acts only for a logged-out user, who is sent to code login; a tap while logged in does
        // nothing.
        requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_price).setOnClickListener {
            if (!isLogin()) launchActivity(LoginCodeActivity::class.java)
        }
        requireView().findViewById<LinearLayout>(R.id.ll_coupon_receive).setOnClickListener(CouponReceiveClickListener(this))

        // The three promotion lists ignore the tapped position and all open the same dialog, which
        // setData builds from the whole product.
        promotionAdapter.setOnItemClickListener { _, _, _ ->
            promotionDialog?.showDialog()
        }
        giveawayItemAdapter.setOnItemClickListener { _, _, _ ->
            promotionDialog?.showDialog()

        }
        giftPromotionAdapter.setOnItemClickListener { _, _, _ ->
            promotionDialog?.showDialog()

        }
    }


    /**
     * These hooks pause the countdowns while the screen is not resumed, so no ticks write to the
     * views in that time. start() would count the full time again, so onResume starts timers with
     * the same ticks that count what is left until flashEnd and groupEnd, the paused time included.
     */
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        // The wrapper forwards onTick and onFinish to the timer built in setData, so the same
        // views are updated. Example: flashEnd is T+3,600,050 ms and the screen resumes at
        // T+600,000, so the new timer runs for 3,000,050 ms. If the end has already passed, the
        // length is zero or negative and CountDownTimer.start calls onFinish at once.
        flashTimer = flashTimer?.let { timer -> object : CountDownTimer(flashEnd - SystemClock.elapsedRealtime(), 1000L) {
            override fun onTick(millisUntilFinished: Long) = timer.onTick(millisUntilFinished)
            override fun onFinish() = timer.onFinish()
        } }
        // Same rebuild for the group countdown; a null groupTimer stays null, so no group timer
        // appears on resume.
        groupTimer = groupTimer?.let { timer -> object : CountDownTimer(groupEnd - SystemClock.elapsedRealtime(), 1000L) {
            override fun onTick(millisUntilFinished: Long) = timer.onTick(millisUntilFinished)
            override fun onFinish() = timer.onFinish()
        } }
        // Started only after both replacements exist; the ?. skips a countdown that setData never
        // created.
        flashTimer?.start()
        groupTimer?.start()
    }

    /**
     * Cancelling keeps flashEnd and groupEnd unchanged, which lets the resume hook compute what is
     * left.
     */
    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        flashTimer?.cancel()
        groupTimer?.cancel()
    }

    private fun gotoAllReviews(productId: Int) {
        val bundle = Bundle()
        bundle.putInt("productId", productId)
        launchActivity(AllReviewActivity::class.java, bundle)
    }

    /**
     * The group-buying value comes from the field set in initView, not from a parameter; the
     * loading dialog opened here is dismissed by the detail observer on success and on failure.
     */
    fun requestData(productId: Int, bargain_id: Int) {
        viewModel.getProductDetail(productId, groupBuying,bargain_id)
        showLoadingDialog()
    }

    override fun initLiveData() {
        // A login changes what setData shows (price, coupon, inventory), so the detail is
        // requested again with the same ids.
        subscribeEvent(RxBus.receive(RxEvents.LoginSuccess::class.java).subscribe {
            //重新请求详情接口
            requestData(productId, bargainId)
        })
        viewModel.productDetailData.observe(this) {
            // On success the bean is stored before setData so that PromotionDialog, built inside
            // setData, receives this response.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                dismissLoadingDialog()
                productBean = it
                setData(it)
                // Name, image and tracking URL of the product are handed to the share dialog after
                // every load, so a later showShare call shares the latest data.
                shareDialog.setShareParams(ShareParams(it.name, it.name, it.image, it.tracking_url))
                if (isShow) {
                    shareDialog.showDialog()
                }
            } else {
                dismissLoadingDialog()
                // On failure the earlier screen contents stay as they are, and only the server
                // message is shown.
                toastShort(context!!, it.message)
            }

        }

        // A successful add-to-cart stores the cart total returned by the server and posts
        // UpdateCart so other screens can refresh their counts.
        viewModel.addCartData.observe(this) {
            if (it.errorCode == HttpCode.SUCCESS.code) {
                dismissLoadingDialog()
                toastShort(context!!, R.string.add_cart_success)
                AppPreferences.getInstance().setCartNum(it.total_quantity)
                RxBus.post(RxEvents.UpdateCart())
            } else {
                dismissLoadingDialog()
                toastShort(context!!, it.message)
            }
        }


        //立即购买
        viewModel.buyNowData.observe(this) {
            // A buy-now success has already put the item in the cart, so the cart count is updated
            // here before checkout opens.
            if (it.errorCode == HttpCode.SUCCESS.code) {
                dismissLoadingDialog()
                //商品已加入购物车
                AppPreferences.getInstance().setCartNum(it.total_quantity)
                RxBus.post(RxEvents.UpdateCart())
                // Chooses the checkout bundle. A group-buying product sends the groupBuying value
                // from the arguments, or "0" when that is null or blank; a bargain product sends
                // its bargain_id; any other product sends a null groupBuying. productBean!! throws
                // if this result arrives before any detail response.
                if (productBean!!.group_buying != null) {
                    if (groupBuying.isNullOrBlank()) {
                        Bundle().apply {
                            putString("groupBuying", "0")
                            launchActivity(CheckOutNewActivity::class.java, this)
                        }
                    } else {
                        Bundle().apply {
                            putString("groupBuying", groupBuying)
                            launchActivity(CheckOutNewActivity::class.java, this)
                        }
                    }
                } else if (productBean!!.bargainBean != null) {
                    Bundle().apply {
                        putInt("bargain_id", productBean!!.bargainBean.bargain_id)
                        launchActivity(CheckOutNewActivity::class.java, this)
                    }
                } else {
                    Bundle().apply {
                        putString("groupBuying", null)
                        launchActivity(CheckOutNewActivity::class.java, this)
                    }
                }
            } else {
                dismissLoadingDialog()
                toastShort(context!!, it.message)
            }
        }

    }

    /**
     * Rebuilt by setFragment on every load together with fragmentList, so the top pager always
     * shows the latest images and video.
     */
    private lateinit var fragmentAdapter: FragmentAdapter
    private val fragmentList = ArrayList<Fragment>()
    private var tierPricesDialog: TierPricesDialog? = null
    /**
     * Fills every section of the screen from one detail bean and runs on each successful response.
     * Sections whose data is missing are hidden. A logged-out user sees everything up to the
     * product parameters; the function then returns before the coupon and inventory sections.
     */
    private fun setData(product: ProductDetailBean) {
        // Stops the countdowns of an earlier load so that two timers do not write to the same text
        // views after a reload.
        flashTimer?.cancel()
        groupTimer?.cancel()

        // Logs the whole bean as JSON under the "productDetail" tag.
        LogUtil.json("productDetail",Gson().toJson(product))
        //商品轮播图
        requireView().findViewById<LinearLayout>(R.id.product_detail_ll_sv_content).visibility = View.VISIBLE
        // Builds the banner image list with the main image first. Example: image "a" and gallery
        // images "b", "c" give [a, b, c]; an empty main image gives [b, c].
        val detailTopImgS = ArrayList<String>()

        product.images.forEach {
            detailTopImgS.add(it.image)
        }
        if (!product.image.isNullOrEmpty())
            detailTopImgS.add(0, product.image)

        setFragment(detailTopImgS,product)


        // In debug builds the id is shown before the name, so id 42 and name "Pen" display as
        // "[42]Pen".
        val productName = if (AppConfig.debug)"[${product.product_id}]${product.name}" else product.name
        requireView().findViewById<TextView>(R.id.product_detail_tv_name).text = productName
        //商品简述
        if (product.summary.isNotBlank()) {
            // A blank summary hides its text view instead of showing empty text.
            requireView().findViewById<TextView>(R.id.product_detail_tv_summary).text = product.summary
        } else {
            requireView().findViewById<TextView>(R.id.product_detail_tv_summary).visibility = View.GONE
        }

        //促销价格与计时器
        if (product.flash_sale != null) {
            // A flash sale replaces the normal price block with the flash block, which shows the
            // sale price, the sales count and the original price.
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_flash).visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_price).visibility = View.GONE
            //促销价格
            requireView().findViewById<TextView>(R.id.product_detail_tv_flash).text = product.flash_sale.price_format
            //已售多少件
            requireView().findViewById<TextView>(R.id.sales_tip_tv).text = getString(R.string.sales_tip) + product.sales
            //原价
            requireView().findViewById<TextView>(R.id.product_detail_tv_flash_old).text = product.origin_price_format
            //是否开始和距离结束时间
            if (product.flash_sale.isBegin) {
                // isBegin only chooses the label text. The same countdown runs in both cases,
                // showing time remaining or time until start.
                requireView().findViewById<TextView>(R.id.label_tv).text = getString(R.string.label_remaining)
            } else {
                requireView().findViewById<TextView>(R.id.label_tv).text = getString(R.string.label_start)
            }


            // Counts down second × 1000 + 50 ms with one tick per second. Example: second = 90
            // gives 90,050 ms. Each tick writes the remaining time formatted by TimeUtil, and
            // onFinish writes all zeros.
            flashTimer = object : CountDownTimer(product.flash_sale.second * 1000L + 50L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    requireView().findViewById<TextView>(R.id.product_detail_tv_timer).text = TimeUtil.getTimeFormMillis(millisUntilFinished)
                }

                override fun onFinish() {
                    requireView().findViewById<TextView>(R.id.product_detail_tv_timer).text = "00:00:00:00"
                }
            }

            // Uses the same length as the timer started on the next line, so the rebuild in the
            // resume hook counts toward the same moment.
            flashEnd = SystemClock.elapsedRealtime() + product.flash_sale.second * 1000L + 50L
            flashTimer?.start()
        } else {
            // Without a flash sale the normal price block is shown with the current and original
            // prices.
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_price).visibility = View.VISIBLE
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_flash).visibility = View.GONE
            requireView().findViewById<TextView>(R.id.product_detail_tv_new_price).text = product.price_format
            requireView().findViewById<PriceTextView>(R.id.product_detail_tv_old_price).text=product.origin_price_format
        }


        //奖励点
        if (product.points > 0) {
            // Fills the reward-points format string with the point count; zero or fewer points
            // hide the view.
            requireView().findViewById<TextView>(R.id.product_detail_tv_change_reward).text = String.format(getString(R.string.label_reward_points), product.points)
        } else {
            requireView().findViewById<TextView>(R.id.product_detail_tv_change_reward).visibility = View.GONE
        }
        //套件
        if (product.suites.isEmpty()) {
            // With no suites the section is hidden; otherwise it shows the suite count and opens
            // the suite screen with the whole bean.
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_suits).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_suits).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.product_detail_tv_suits).text = String.format(getString(R.string.suit_tv), product.suites.size.toString())
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_suits).setOnClickListener {
                Bundle().apply {
                    // putSerializable only accepts a Serializable, so the detail bean has to stay
                    // Serializable for this call to compile.
                    putSerializable("product", product)
                    launchActivity(SuitActivity::class.java, this)
                }
            }
        }

        // A product with group-buying data but a null member list hides the group section the same
        // way as a product without group buying.
        if (product.group_buying != null) {
            val groupBuyingInfo = product.group_buying

            if (groupBuyingInfo.members == null) {
                requireView().findViewById<LinearLayoutCompat>(R.id.group_buying_ll).visibility = View.GONE

            } else {
                requireView().findViewById<LinearLayoutCompat>(R.id.group_buying_ll).visibility = View.VISIBLE
                groupList.clear()
                groupList.addAll(groupBuyingInfo.members)
                groupBuyingAdapter.notifyDataSetChanged()
                // Shows the places still open. Example: a group quantity of 5 with 2 members shows
                // "3".
                requireView().findViewById<TextView>(R.id.group_num_tv).text = (groupBuyingInfo.quantity - groupBuyingInfo.members.size).toString()
                // Same countdown pattern as the flash sale, here with time_left seconds plus 50
                // ms.
                groupTimer = object : CountDownTimer(groupBuyingInfo.time_left * 1000L + 50L, 1000L) {
                    override fun onTick(millisUntilFinished: Long) {
                        requireView().findViewById<TextView>(R.id.group_timetv).text = TimeUtil.getTimeFormMillis(millisUntilFinished)
                    }

                    override fun onFinish() {
                        requireView().findViewById<TextView>(R.id.group_timetv).text = "00:00:00:00"
                    }
                }
                // Stored end time read by the rebuild in the resume hook.
                groupEnd = SystemClock.elapsedRealtime() + groupBuyingInfo.time_left * 1000L + 50L
                groupTimer?.start()
            }
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.group_buying_ll).visibility = View.GONE
        }

        //价格区间
        requireView().findViewById<TextView>(R.id.tv_tier_prices).visibility = if (product.tier_prices.isNullOrEmpty()) View.GONE else {
            if (tierPricesDialog == null) {
                tierPricesDialog = context?.let { TierPricesDialog(it) }
            }
            tierPricesDialog?.setData(product.tier_prices)

            View.VISIBLE
        }

        //赠品活动
        product.gifts?.let {
            // Only the first gift's name is listed; the promotion dialog covers the full product.
            if (it.isNotEmpty()) {
                giftList.clear()
                giftList.add(it[0].name)
                giveawayItemAdapter.notifyDataSetChanged()
                // The arrow is made visible when gifts or marketing discounts exist; no branch
                // here hides it again.
                requireView().findViewById<ImageView>(R.id.promotion_next).visibility = View.VISIBLE
            }
        }

        //促销数据
        product.marketing_discounts?.let {
            // Unlike gifts, every marketing discount is listed.
            if (it.isNotEmpty()) {
                markList.clear()
                markList.addAll(it)
                promotionAdapter.notifyDataSetChanged()
                requireView().findViewById<ImageView>(R.id.promotion_next).visibility = View.VISIBLE
            }
        }

        //赠品促销
        product.gift_promotion?.let {
            if (it.isNotEmpty()) {
                // Only the first gift promotion's product name is listed.
                val giftPromotion = it.firstOrNull()
                if (giftPromotion != null) {
                    giftPromotionList.clear()
                    giftPromotionList.add(giftPromotion.gift_product_name)
                    giftPromotionAdapter.notifyDataSetChanged()
                }

            }
        }


        // Rebuilt on every load. productBean was assigned to this same bean just before setData
        // ran, so the dialog shows this response.
        promotionDialog = PromotionDialog(productBean, context!!)

        //积分
        if (product.product_reward > 0) {
            // The integral award label is followed by the reward number; zero or less hides the
            // view.
            requireView().findViewById<TextView>(R.id.product_detail_tv_reward).text = getString(R.string.integral_award) + product.product_reward

        } else {
            requireView().findViewById<TextView>(R.id.product_detail_tv_reward).visibility = View.GONE
        }
        //折扣
        if (!product.discounts.isNullOrEmpty()) {
            // Each discount tier becomes one line of quantity, label and price, with a newline
            // between tiers but none after the last. Example: tiers of 10 and 20 give two lines.
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_discount).apply {
                visibility = View.VISIBLE
            }
            val discountDesc = StringBuilder()
            product.discounts.forEachIndexed { index, discounts ->
                discountDesc.append(discounts.quantity)
                discountDesc.append(getString(R.string.discounts))
                discountDesc.append(discounts.price_format)

                if (index != product.discounts.size - 1) {
                    discountDesc.append("\n")
                }
            }
            requireView().findViewById<TextView>(R.id.product_detail_tv_discount).text = discountDesc.toString()
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_discount).visibility = View.GONE
        }

        // With a manufacturer name, a tap opens the product list filtered by the manufacturer id,
        // sent as a string, with the name as title.
        if (!product.manufacturer_name.isNullOrBlank()) {
            requireView().findViewById<TextView>(R.id.product_detail_tv_brand).text = product.manufacturer_name

            requireView().findViewById<TextView>(R.id.product_detail_tv_brand).setOnClickListener {
                Bundle().apply {
                    putString("manufacturer", product.manufacturer_id.toString())
                    putString("title", product.manufacturer_name)
                    launchActivity(ProductListActivity::class.java, this)
                }
            }
        } else {
            // Without a name the view shows a placeholder string and gets a separate listener.
            requireView().findViewById<TextView>(R.id.product_detail_tv_brand).setText(R.string.no_have)
            requireView().findViewById<TextView>(R.id.product_detail_tv_brand).setOnClickListener(BrandEmptyClickListener)
        }


        //评论
        reviewList.clear()
        // Reviews are replaced on every load, so the empty view appears when a product has none.
        reviewList.addAll(product.reviews)
        reviewAdapter.notifyDataSetChanged()

        //相关商品
        try {
            // Any exception thrown while refilling the related list is dropped, and setData goes
            // on to the web section.
            relatedList.clear()
            relatedList.addAll(product.relateds)
            relatedAdapter.notifyDataSetChanged()
            requireView().findViewById<RecyclerView>(R.id.product_detail_rv_related).computeScroll()
        } catch (e: Exception) {
        }
        // The description page address is the base URL from ServerUrl followed by the product id.
        val detailUrl = ServerUrl.productDetailWeb + product.product_id
        LogUtil.i("detailUrl", "详情地址:$detailUrl")

        // JavaScript is turned on for the description page, and NARROW_COLUMNS fits the text to
        // the width of the WebView.
        requireView().findViewById<WebView>(R.id.product_detail_fl_web).settings.javaScriptEnabled = true
        requireView().findViewById<WebView>(R.id.product_detail_fl_web).settings.layoutAlgorithm = WebSettings.LayoutAlgorithm.NARROW_COLUMNS
        requireView().findViewById<WebView>(R.id.product_detail_fl_web).loadUrl(detailUrl)
        requireView().findViewById<WebView>(R.id.product_detail_fl_web).webChromeClient = ProductWebChromeClient()
        // ProductWebViewClient makes links open inside this same WebView.
        requireView().findViewById<WebView>(R.id.product_detail_fl_web).webViewClient = ProductWebViewClient()

        //商品参数
        requireView().findViewById<TextView>(R.id.product_detail_tv_mode).text = product.model
        requireView().findViewById<TextView>(R.id.product_detail_tv_item).text = product.sku
        requireView().findViewById<TextView>(R.id.product_detail_tv_number).text = product.code
        // The minimum quantity is followed by its unit name, so 10 and "box" show "10box".
        requireView().findViewById<TextView>(R.id.product_detail_tv_min_num).text = "${product.minimum}${product.uom_name}"
        // A blank packaging value hides the whole packaging row.
        if (product.packaging.isNullOrBlank()) {
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_packaging).visibility = View.GONE
        } else {
            requireView().findViewById<LinearLayoutCompat>(R.id.ll_packaging).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.product_detail_tv_packaging).text = "${product.packaging}"
        }
        // For a logged-out user the price shows a login prompt and the inventory label is set
        // before returning, so the coupon and inventory sections are skipped.
        if (!isLogin()) {
            requireView().findViewById<TextView>(R.id.product_detail_tv_new_price).text = "登录后查看"
            requireView().findViewById<TextView>(R.id.tv_inventory_msg).text = "库存："
            return
        }
        //在线状态
        requireView().findViewById<TextView>(R.id.tv_inventory_msg).text = "现货："
        //优惠券
        if (product.coupons.isNotEmpty() && product.flash_sale == null) {
            //取第一个优惠券显示
            val coupon = product.coupons[0]
            // The coupon block replaces the normal price block only when there is no flash sale;
            // only the first coupon is shown, beside the current and original prices.
            requireView().findViewById<LinearLayoutCompat>(R.id.product_detail_ll_price).visibility = View.GONE
            requireView().findViewById<ConstraintLayout>(R.id.cl_coupon).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_coupon_name).text = coupon.name
            requireView().findViewById<TextView>(R.id.tv_coupon_price).text = product.price_format
            requireView().findViewById<PriceTextView>(R.id.tv_coupon_ori_price).text =product.origin_price_format
        } else {
            // Hidden for products without coupons and for every flash-sale product.
            requireView().findViewById<ConstraintLayout>(R.id.cl_coupon).visibility = View.GONE
        }
        //库存
        val inventory = product.inventory

        // A null inventory leaves the labels as set just above.
        if (inventory != null) {
            // Chooses the stock line: local stock above zero shows in green; otherwise stock en
            // route above zero shows in blue; otherwise national stock or an out-of-stock text
            // shows in yellow. An unavailable inventory shows a grey notice that no provider
            // serves this area. Example: quantity 0 and enroute 12 show the en-route label, 12 and
            // the en-route date.
            if (inventory.isAvailable) {
                if (inventory.quantity > 0) {
                    //有现货
                    requireView().findViewById<TextView>(R.id.tv_inventory_msg).text = "现货："
                    requireView().findViewById<TextView>(R.id.tv_inventory).text = inventory.quantity.toString()
                    requireView().findViewById<TextView>(R.id.tv_inventory).setTextColor(resources.getColor(R.color.green))
                    requireView().findViewById<TextView>(R.id.tv_inventory_status).text = inventory.quantity_date
                    requireView().findViewById<TextView>(R.id.tv_inventory_status).setBackgroundResource(R.drawable.shape_bg_inventory_green)
                } else if (inventory.enroute_quantity > 0) {
                    //在途

                    requireView().findViewById<TextView>(R.id.tv_inventory_msg).text = "在途："
                    requireView().findViewById<TextView>(R.id.tv_inventory).text = inventory.enroute_quantity.toString()
                    requireView().findViewById<TextView>(R.id.tv_inventory).setTextColor(resources.getColor(R.color.themeColor))
                    requireView().findViewById<TextView>(R.id.tv_inventory_status).text = inventory.enroute_date
                    requireView().findViewById<TextView>(R.id.tv_inventory_status).setBackgroundResource(R.drawable.shape_bg_inventory_blue)
                } else {
                    //全国库存
                    requireView().findViewById<TextView>(R.id.tv_inventory).text = if (inventory.country_quantity > 0) {
                        // The branch sets the label as a side effect, and the value of the
                        // if-expression becomes the stock text.
                        requireView().findViewById<TextView>(R.id.tv_inventory_msg).text = "全国库存："
                        inventory.country_quantity.toString()
                    } else {
                        requireView().findViewById<TextView>(R.id.tv_inventory_msg).text = ""
                        "缺货"
                    }

                    requireView().findViewById<TextView>(R.id.tv_inventory).setTextColor(resources.getColor(R.color.text_666))
                    // The national stock date is shown in both sub-cases, including when the stock
                    // text says out of stock.
                    requireView().findViewById<TextView>(R.id.tv_inventory_status).text = inventory.country_quantity_date
                    requireView().findViewById<TextView>(R.id.tv_inventory_status).setBackgroundResource(R.drawable.shape_bg_inventory_yellow)
                }
            } else {
                //本区域无服务商
                requireView().findViewById<TextView>(R.id.tv_inventory_msg).text = "库存："
                // Stock text is cleared, and the status text carries the notice instead.
                requireView().findViewById<TextView>(R.id.tv_inventory).text = ""
                requireView().findViewById<TextView>(R.id.tv_inventory_status).setBackgroundResource(R.drawable.shape_bg_inventory_gray)
                requireView().findViewById<TextView>(R.id.tv_inventory_status).text = "本区域无服务商"
            }
        }
    }

    /**
     * Rebuilds the top pager. A video page comes first when the product has a video, then the
     * banner page with all images; noVideo tells the banner page which case applies.
     */
    private fun setFragment(imageList: ArrayList<String>,product: ProductDetailBean) {


           // noVideo is true when product.video is blank, and it is passed to the banner fragment
           // unchanged.
           val noVideo=product.video.isBlank()
        fragmentList.clear()
        if (!product.video.isNullOrBlank()){
            productVideoFragment = ProductVideoFragment.newInstance(product.video)
            fragmentList.add(productVideoFragment)
            productVideoFragment.setCallBack(this)
        }
         productBannerFragment = ProductBannerFragment.newInstance(imageList,noVideo)
        fragmentList.add(productBannerFragment)
        fragmentAdapter = FragmentAdapter(childFragmentManager, fragmentList)
        requireView().findViewById<ViewPager>(R.id.top_vp).adapter = fragmentAdapter
        if (!product.video.isNullOrBlank()) {
            // With a video, page 1 is the banner, so the pager opens on the images rather than the
            // video.
            requireView().findViewById<ViewPager>(R.id.top_vp).currentItem = 1
        } else {
            requireView().findViewById<ViewPager>(R.id.top_vp).currentItem = 0
        }

        // Both pages report through callBack, which switches the pager page.
        productBannerFragment.setCallBack(this)

    }


    /**
     * Can be called from outside; shareDialog is lateinit, so it only works after initView has
     * run.
     */
    fun showShare() {
        shareDialog.showDialog()
    }

    override fun onDestroy() {
        agentWeb?.webLifeCycle?.onDestroy()

        super.onDestroy()
    }
    /**
     * Switches the pager to the page index reported by the banner or video page. Index 0 is the
     * video page when a video exists, and that page then gets setType(true).
     */
    override fun callBack(info: Int) {
        requireView().findViewById<ViewPager>(R.id.top_vp).currentItem = info
        if (info == 0) {
            productVideoFragment.setType(true)
        }
    }

    /**
     * Only calls the base class; nothing from this fragment is saved, and the state is rebuilt
     * from the arguments and a new request.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
    }
}

/**
 * 商品详情web viewClient
 */
class ProductWebViewClient : WebViewClient() {

    /**
     * Loads every link in the same WebView and returns true, so the system does not hand the URL
     * to another app; a null view throws at the !!.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view!!.loadUrl(url)
        return true
    }

    /**
     * Only calls the base class, as onPageStarted below does.
     */
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)

    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)

    }
}

/**
 * 商品详情web chromeClient
 */
class ProductWebChromeClient : WebChromeClient() {

    /**
     * Title and progress callbacks are passed to the base class without extra handling.
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)

    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)

    }
}

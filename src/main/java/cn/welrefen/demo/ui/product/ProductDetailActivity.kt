/*
 * Shows one product. A detail fragment fills detail_content and gets the ids read from the launch
 * extras. The activity runs the bottom bar: add to cart, buy, favourite, cart, service, and the
 * option and bargain dialogs. Taps become viewModel calls such as addCart, addWishList,
 * deleteWishList, createBargain and helpeBargain. Their LiveData results come back to observers in
 * initUIData, which update the buttons, dialogs and local state. productBean, isAddedWishList and
 * bargainId are shared across these callbacks. initView must run before initListener and
 * initUIData, because those use the lateinit dialogs that initView creates.
 */
package cn.welrefen.demo.ui.product

import android.os.Bundle
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.LifecycleOwner
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.cloud.productdetail.BargainBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.ui.account.SignInActivity
import cn.welrefen.demo.ui.account.login.codeLogin.LoginCodeActivity
import cn.welrefen.demo.ui.account.login.pwd.LoginPwdBackHelpDialog
import cn.welrefen.demo.ui.cart.CartActivity
import cn.welrefen.demo.ui.order.OrderDetailActivity
import cn.welrefen.demo.ui.reminder.ProductReminderActivity
import cn.welrefen.demo.utils.LogUtil
import cn.welrefen.demo.utils.preferences.AppPreferences
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.videoUtils.Jzvd
import cn.welrefen.demo.videoUtils.JzvdStd
import cn.welrefen.demo.widget.dialog.BargainDialog
import cn.welrefen.demo.widget.dialog.OptionDialog
import cn.welrefen.demo.widget.dialog.ShareDialog
import kotlinx.android.synthetic.main.activity_product_detail.*

class ProductDetailActivity: ArchActivity<ProductDetailViewModel>() {

    // Group-buy id from the extra "group_buying", passed to the fragment under the key
    // "groupBuying". A group-buy purchase sends it to addCart, and null there becomes "0".
    private var groupBuying: String ?= null
    // Bargain id from the extras; 0 means none. It is passed with every requestData reload and set
    // back to 0 after a successful bargainData result, so later reloads send 0.
    private var bargainId: Int = 0
    private var cartNum: Int ?= null
    private var detailFragment: ProductDetailFragment?=null
    // Local copy of the server's favourite flag. The collect button uses it to pick the add or
    // delete call, and it is flipped only after that call succeeds.
    var isAddedWishList  = false
    // Product id; Bundle.getInt gives 0 when the extra is absent.
    var id: Int? = 0// 商品id
    // Last successful detail result. Click handlers read it with !!, so they depend on a
    // successful result having arrived first.
    var productBean: ProductDetailBean?= null
    // Created in initView and filled with data by each successful detail result.
    lateinit var optionDialog: OptionDialog
    lateinit var bargainDialog: BargainDialog

    override fun setContentLayout(): Int {
        return R.layout.activity_product_detail
    }

    override fun initView() {
        immersiveStatus()
        // Without extras nothing below runs, so no fragment is attached and neither dialog is
        // created.
        if (intent.extras==null)return
        id  = intent.extras!!.getInt("productId")//商品id
        val referrerId  = intent.extras!!.getInt("referrerId")//推荐人id
        val isShow  = intent.extras!!.getBoolean("isShow")
        groupBuying  = intent.extras!!.getString("group_buying")//商品详情拼购Id
        bargainId  = intent.extras!!.getInt("bargain_id")//砍价Id

        //将当前推荐人id保存到本地
        if (referrerId!=0){
            // The referrer is saved only when nonzero, so a launch without one keeps any referrer
            // already stored.
            AppPreferences.getInstance().referrerId=referrerId
        }
        LogUtil.i("groupBuying","商品详情地址数据："+groupBuying)

        //跳转商品详情页时 当前产品
        val bundle = Bundle()
        // The fragment reads these keys. The group-buy id is renamed here from "group_buying" to
        // "groupBuying".
        bundle.putInt("productId",id!!)
        bundle.putBoolean("isShow",isShow)
        bundle.putString("groupBuying",groupBuying)
        bundle.putInt("bargain_id",bargainId)
        detailFragment = ProductDetailFragment.newInstance(bundle)
        supportFragmentManager.beginTransaction().replace(
            R.id.detail_content,detailFragment!!
        ).commit()

        //选项弹框
        optionDialog = OptionDialog(this)

        //砍价商品弹框
        bargainDialog = BargainDialog(this)

        //返回键
        val backParams = product_detail_btn_back.layoutParams as ConstraintLayout.LayoutParams
        // Adds the status bar height to the existing top margin so the back button sits below the
        // status bar in the immersive layout.
        backParams.setMargins(backParams.marginStart, backParams.topMargin+getStatusBarHeight(), backParams.marginEnd,
            backParams.bottomMargin)
        product_detail_btn_back.layoutParams = backParams
    }

    override fun initListener() {
        //返回键
        product_detail_btn_back.setOnClickListener {
            finish()
        }
        //分享按钮
        product_detail_btn_share.setOnClickListener {
            // Sharing is done by the fragment, which holds the product data.
            detailFragment?.showShare()
        }
        //客服按钮
        product_detail_v_service.setOnClickListener {
            LoginPwdBackHelpDialog(this).showDialog()
        }
        //加入购物车
        product_detail_tv_add_cart.setOnClickListener {
            // false opens the option dialog in add-to-cart mode; the buy button passes true for
            // buy-now mode.
            showOptionDialog(false)
        }
        //购物车
        product_detail_v_cart.setOnClickListener {
            launchActivity(CartActivity::class.java)
        }
        tv_login.setOnClickListener {
            launchActivity(LoginCodeActivity::class.java)
        }
        //收藏按钮
        product_detail_v_collect.setOnClickListener {
            // Favouriting needs a login; otherwise sign-in opens and no request is sent.
            if (!isLogin()) {
                launchActivity(SignInActivity::class.java)
                return@setOnClickListener
            }

            // The icon is not changed here. The add and delete observers flip the state on
            // success, so a failed request leaves the icon as it was.
            if (isAddedWishList) {//移除收藏商品
                viewModel.deleteWishList(productBean!!.product_id)
            } else {//添加收藏
                viewModel.addWishList(productBean!!.product_id)
            }
            // Dismissed by the add or delete wish-list observer.
            showLoadingDialog()
        }

        //选择属性弹框
        optionDialog.setOptionListener(object : OptionDialog.OptionListener {
            // The last addCart argument is 1 for buy now and 0 for add to cart. A buy-now group
            // purchase sends productBean's id and the launch group-buy id, or "0" when it was
            // launched without one. Add-to-cart does nothing while productBean is null, and for a
            // flash-sale product it needs a login.
            override fun addCart(productId: Int,group_buying: ProductDetailBean.GroupBuying?, quantity: Int, option: String?, buyNow: Boolean) {
                if (buyNow){//立即购买
                    if (group_buying!=null){//使用拼团，没有拼团id时传0
                        viewModel.addCart(productBean!!.product_id,quantity.toString(),groupBuying ?: "0",option,1)
                        showLoadingDialog()
                    }else{
                        viewModel.addCart(productId,quantity.toString(),null,option,1)
                        showLoadingDialog()
                    }
                }else if (productBean!=null){//加入购物车
                    if (productBean!!.flash_sale==null){
                        viewModel.addCart(productId,quantity.toString(),null,option,0)
                        showLoadingDialog()
                    }else{//闪购活动时加入购物车需要登录
                        if (isLogin()){
                            viewModel.addCart(productId,quantity.toString(),null,option,0)
                            showLoadingDialog()
                        }else{
                            launchActivity(SignInActivity::class.java)
                        }
                    }

                }
            }

            // Choosing another SKU reloads the detail for that product id with the current
            // bargainId.
            override fun onSkuListener(productId: Int) {
                detailFragment?.requestData(productId,bargainId)
            }
        })
    }

    override fun initUIData() {
        //接收商品详情事件，重新请求商品数据
        subscribeEvent(RxBus.receive(RxEvents.ProductDetals::class.java)
            .subscribe {
                LogUtil.d("ProductDetals","ProductDetals!!!")
                // A ProductDetals event reloads the original product id, not a SKU picked later.
                detailFragment?.requestData(id!!,bargainId)
            })

        //商品详情页面数据
        viewModel.productDetailData.observe(this, { it ->
            dismissLoadingDialog()

            // Any error code just toasts the server message.
            when(it.errorCode){
                HttpCode.SUCCESS.code ->{
                    // Kept for the click handlers and loaded into the option dialog before any
                    // button is configured.
                    productBean = it
                    optionDialog.setData(it)
                    isAddedWishList = it.isAdded_wishlist//是否收藏
                    ll_bottom_btn.visibility = View.VISIBLE
                    //未登录时只显示登录入口
                    if (!isLogin()){
                        tv_login.visibility = View.VISIBLE
                        product_detail_tv_buy_btn.visibility = View.GONE
                        product_detail_tv_add_cart.visibility = View.GONE
                        product_detail_v_cart.visibility = View.GONE
                        product_detail_v_collect.visibility = View.GONE
                        return@observe
                    }else{
                        product_detail_tv_add_cart.visibility = View.VISIBLE
                        product_detail_tv_buy_btn.visibility = View.VISIBLE
                        product_detail_v_cart.visibility = View.VISIBLE
                        product_detail_v_collect.visibility = View.VISIBLE
                        tv_login.visibility = View.GONE
                        toggleWishList(isAddedWishList)

                        /*-- 加入购物车和立即购买设置*/
                        if(it.quantity=="0"){//库存为0，只可以设置到货提醒
                            product_detail_tv_buy_now.setText(R.string.arrival_notice)//设置到货提醒
                            product_detail_tv_add_cart.setBackgroundResource(R.drawable.selector_cart_btn_add_white)
                            product_detail_tv_add_cart.isEnabled = false //加入购物车置灰
                            product_detail_tv_buy_price.visibility = View.GONE //拼购的组合价格
                            product_detail_tv_add_cart.text = "加入购物车"
                        }else{
                            // The first matching case wins: group buying, then a bargain product,
                            // then any other product carrying a bargainBean, then the plain
                            // product.
                            if (it.group_buying!=null){//是否为拼购
                                product_detail_tv_buy_now.setText(R.string.grop_buy_now)
                                product_detail_tv_add_cart.setBackgroundResource(R.drawable.selector_cart_btn_add_white)
                                product_detail_tv_buy_price.text = it.group_buying.price
                                product_detail_tv_buy_price.visibility = View.VISIBLE //拼购的组合价格
                                product_detail_tv_add_cart.isEnabled = true
                                product_detail_tv_add_cart.setText(R.string.original_price)//原价
                            }else if(it.bargainBean!=null && it.bargainBean.isIs_bargain_product){//砍价商品


                                // The bargain price is formatted into the buy-now label.
                                product_detail_tv_buy_now.text = String.format(getString(R.string.bargain_buy_now),it.bargainBean!!.price_format)

                                product_detail_tv_add_cart.setBackgroundResource(R.drawable.selector_cart_btn_add_white)
                                product_detail_tv_add_cart.isEnabled = true
                                product_detail_tv_buy_price.visibility = View.GONE //拼购的组合价格
                                product_detail_tv_add_cart.setText(R.string.original_price)//原价

                            }else if (it.bargainBean!=null){
                                // Flash-sale state is checked only when a bargainBean is present.
                                // A sale that has begun shows a normal add-to-cart button; one
                                // that has not begun shows the original-price label.
                                if (it.flash_sale!=null){//是否为秒杀商品
                                    if (it.flash_sale.isBegin){
                                        product_detail_tv_add_cart.setBackgroundResource(R.drawable.shape_bg_product_add_cart)
                                        product_detail_tv_add_cart.text = "加入购物车"
                                        product_detail_tv_add_cart.isEnabled = true
                                    }else{
                                        product_detail_tv_add_cart.setBackgroundResource(R.drawable.selector_cart_btn_add_white)
                                        product_detail_tv_add_cart.setText(R.string.original_price)
                                        product_detail_tv_add_cart.isEnabled = true
                                    }

                                }
                                    product_detail_tv_buy_now.setText(R.string.buy_now)
                                    product_detail_tv_buy_price.visibility = View.GONE //拼购的组合价格
                            }else{
                                product_detail_tv_buy_now.setText(R.string.buy_now)
                                product_detail_tv_add_cart.setBackgroundResource(R.drawable.shape_bg_product_add_cart)
                                product_detail_tv_add_cart.isEnabled = true
                                product_detail_tv_buy_price.visibility = View.GONE //拼购的组合价格
                                product_detail_tv_add_cart.text = "加入购物车"
                            }
                        }
                        //是否有优惠券
                        if(it.coupons.isNotEmpty()){//有优惠券，加入购物车和立即购买分别切换背景
                            product_detail_tv_add_cart.setBackgroundResource(R.drawable.shape_bg_product_add_cart_coupon)
                            product_detail_tv_buy_btn.setBackgroundResource(R.drawable.shape_bg_product_now_ship_conpon)
                        }else{
                            product_detail_tv_add_cart.setBackgroundResource(R.drawable.shape_bg_product_add_cart)
                            product_detail_tv_buy_btn.setBackgroundResource(R.drawable.shape_bg_product_now_ship)
                        }

                    }
                    //是否为砍价商品
                    if (productBean!!.bargainBean!=null){
                        showBragainDialog(productBean!!.bargainBean!!)
                    }

                    //立即购买按钮，以及到货提醒按钮
                    product_detail_tv_buy_btn.setOnClickListener {
                        if (AppPreferences.getInstance().getIsLogin()){
                            // Out of stock opens the reminder page with the product id and
                            // type=true.
                            if (productBean!!.quantity=="0"){//库存为0时跳转商品到货提醒页面
                                val bundle = Bundle()
                                bundle.putInt("id",productBean!!.product_id)
                                bundle.putBoolean("type",true)
                                launchActivity(ProductReminderActivity::class.java,bundle)
                            }else{
                                // A bargain product starts a bargain, which is answered through
                                // bargainData; other products open the option dialog in buy-now
                                // mode.
                                if (productBean!!.bargainBean!=null && productBean!!.bargainBean.isIs_bargain_product){//是否是砍价商品，创建砍价
                                    viewModel.createBargain(id!!)
                                }else{
                                    showOptionDialog(true)
                                }

                            }
                        }else{
                            launchActivity(SignInActivity::class.java)
                        }
                    }
                    //参与砍价
                    bargainDialog.setOnBargaintListener {
                        if (AppPreferences.getInstance().getIsLogin()){
                            // Helps the bargain identified by the id the dialog passes back, for
                            // this product.
                            viewModel.helpeBargain(id!!,it.bargain_id)
                        }else{
                            launchActivity(SignInActivity::class.java)
                        }
                    }
                    //帮忙砍价、发起砍价
                    bargainDialog.setOnHelpeBargaintListener {
                        if (AppPreferences.getInstance().getIsLogin()){
                            // For the user's own bargain it goes to the order detail only when an
                            // order exists (order_id nonzero); otherwise the tap does nothing.
                            if (productBean!!.bargainBean.isBargain_self){
                                if (productBean!!.bargainBean.order_id!=0){//跳转订单详情
                                    val bundle = Bundle()
                                    bundle.putInt("id",productBean!!.bargainBean.order_id)
                                    launchActivity(OrderDetailActivity::class.java,bundle)
                                }
                            }else{//发起砍价
                                viewModel.createBargain(id!!)
                            }
                        }else{
                            launchActivity(SignInActivity::class.java)
                        }
                    }
                    //购买砍价商品
                    bargainDialog.setOnBuyBargaintListener {
                        if (AppPreferences.getInstance().getIsLogin()){
                            // A bargain purchase is always one unit, group id "0", buy-now flag 1,
                            // with no option.
                            viewModel.addCart(productBean!!.product_id,"1","0",null,1)
                        }else{
                            launchActivity(SignInActivity::class.java)
                        }
                    }
                    //分享给好友
                    bargainDialog.setOnShareListener {
                        if (AppPreferences.getInstance().getIsLogin()){
                            // Success, failure and cancel all toast the message given by the share
                            // dialog.
                            ShareDialog(this).apply {
                                setOnShareListener(object : ShareDialog.OnShareListener {
                                    override fun onShareSuccess(msg: String) {
                                        toastShort(this@ProductDetailActivity,msg)
                                    }
                                    override fun onShareFailed(msg: String) {
                                        toastShort(this@ProductDetailActivity,msg)
                                    }
                                    override fun onShareCancel(msg: String) {
                                        toastShort(this@ProductDetailActivity,msg)
                                    }
                                })
                            } .apply {
                                // The product name serves as both title and text, with the product
                                // image and this bargain's link.
                                setShareParams(ShareParams(productBean!!.name,productBean!!.name,productBean!!.image,it.bargain_link))
                            } .showDialog()
                        }else{
                            launchActivity(SignInActivity::class.java)
                        }
                    }

                    // Inventory availability runs last and overrides button visibility. A null
                    // inventory leaves the buttons as set above.
                    val inventory = it.inventory
                    if(inventory!=null){
                        if (inventory.isAvailable){
                            product_detail_tv_provider.visibility = View.GONE
                            product_detail_tv_add_cart.visibility = View.VISIBLE
                            product_detail_tv_buy_btn.visibility = View.VISIBLE
                        }else{
                            product_detail_tv_buy_btn.visibility = View.GONE
                            product_detail_tv_add_cart.visibility = View.GONE
                            product_detail_tv_provider.visibility = View.VISIBLE
                        }
                    }

                }
                else->{
                    toastShort(this,it.message)
                }
            }
        })
        //取消收藏
        viewModel.deleteWishListData.observe(this,{
            dismissLoadingDialog()
            when(it.errorCode){
                HttpCode.SUCCESS.code ->{
                    // Flipped locally rather than read back from the server; the add observer does
                    // the same.
                    isAddedWishList = !isAddedWishList
                    toggleWishList(isAddedWishList)
                }
                else->toastShort(this,it.message)
            }
        })
        //添加收藏
        viewModel.addWishListData.observe(this,{
            dismissLoadingDialog()
            when(it.errorCode){
                HttpCode.SUCCESS.code ->{
                    isAddedWishList = !isAddedWishList
                    toggleWishList(isAddedWishList)
                }
                else->toastShort(this,it.message)
            }
        })

        //更新购物车数量
        subscribeEvent(RxBus.receive(RxEvents.UpdateCart::class.java)
            .subscribe {
                // A stored count of 0 hides the badge, and "3" shows 3. A non-numeric value throws
                // on toInt and also hides the badge.
                try {
                    if (AppPreferences.getInstance().cartNum.toInt()==0){
                        product_detail_v_cart.setNofity(null)
                    }else{
                        product_detail_v_cart.setNofity(AppPreferences.getInstance().cartNum.toInt())
                    }
                } catch (e: Exception) {
                    product_detail_v_cart.setNofity(null)
                }
            })

        //砍价弹框数据
        viewModel.bargainData.observe(this,{
            when(it.errorCode){
                HttpCode.SUCCESS.code ->{
                    // The dialog is shown before bargainId is cleared. Later reloads then request
                    // the detail without the bargain id the page was opened with.
                    showBragainDialog(it.bargain)
                    bargainId=0
                }
                else->toastShort(this,it.message)
            }
        })
        //再次砍价、分享砍价返回信息
        viewModel.helpeBargainData.observe(this,{
            when(it.errorCode){
                HttpCode.SUCCESS.code ->{
                    // On success the dialog's help button is switched first and the new bargain
                    // shown. The message is toasted on success and failure alike.
                    bargainDialog.setHelpBtn()
                    showBragainDialog(it.bargain)
                }
            }
            toastShort(this,it.message)
        })
        //加入购物车
        viewModel.addCartData.observe(this,{
            dismissLoadingDialog()
            when(it.errorCode){
                HttpCode.SUCCESS.code->{
                    // A successful add resets the option dialog's quantity. A failure only
                    // dismisses the loading dialog, and the same holds for buyNowData below.
                    optionDialog.quantityReset()
                }
            }
        })
        //立即购买
        viewModel.buyNowData.observe(this,{
            dismissLoadingDialog()
            when(it.errorCode){
                HttpCode.SUCCESS.code->{
                    optionDialog.quantityReset()
                }
            }
        })
    }

     // Only bargain products get here. The two checks differ only in the bargainId test and do the
     // same thing, so any bargain with a nonzero bargain_id loads into the dialog and opens it if
     // hidden. For example, bargain_id 12 opens it whatever bargainId is; bargain_id 0 shows
     // nothing.
     fun showBragainDialog(barginBean: BargainBean) {
         //是否为砍价商品
         if (productBean!!.bargainBean.isIs_bargain_product){
             if ((barginBean.bargain_id!=0&&bargainId==0)){
                 bargainDialog.setData(barginBean)
                 if (!bargainDialog.isShow()){
                     bargainDialog.showDialog()
                 }
             }
             if (barginBean.bargain_id!=0&&bargainId!=0){
                 bargainDialog.setData(barginBean)
                 if (!bargainDialog.isShow()){
                     bargainDialog.showDialog()
                 }
             }
         }

    }

    // The lifecycle-observer resume refreshes the cart badge with the same rules as the UpdateCart
    // handler.
    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        try {
            if (AppPreferences.getInstance().cartNum.toInt()==0){
                product_detail_v_cart.setNofity(null)
            }else{
                product_detail_v_cart.setNofity(AppPreferences.getInstance().cartNum.toInt())
            }
        } catch (e: Exception) {
            product_detail_v_cart.setNofity(null)
        }
    }

    // true means buy now, false means add to cart; OptionListener.addCart gets this flag as
    // buyNow.
    fun showOptionDialog(buyNow:Boolean){
        optionDialog.showOption(buyNow)
    }

    // Only changes the icon; callers keep isAddedWishList in step.
    fun toggleWishList(isAdded: Boolean) {
        if (isAdded) {
            product_detail_v_collect.setImageResource(R.drawable.heart_selected)
        } else {
            product_detail_v_collect.setImageResource(R.drawable.ic_unselected_heart)
        }
    }

    override fun onBackPressed() {
        //视频控件处理了返回键时不退出此页面
        if (Jzvd.backPress()) {
            return
        }
        // Reached only when the video player did not use the back press.
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
        //销毁视频播放控件资源
        Jzvd.releaseAllVideos()
    }

    // The activity's own onResume, separate from the LifecycleOwner onResume above. It resumes
    // video and restarts the bargain dialog's timer; onPause(owner) pauses the video and stops the
    // timer.
    override fun onResume() {
        super.onResume()
        JzvdStd.goOnPlayOnResume()
        bargainDialog.startTimer()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        JzvdStd.goOnPlayOnPause()
        bargainDialog.finishTimer()
    }

    // super is not called, so neither view nor fragment state is saved, and a recreated activity
    // rebuilds everything from the intent in initView.
    override fun onSaveInstanceState(outState: Bundle) {
        //不保存页面状态
    }
}

/*
 * Declares the backend's HTTP endpoints as a Retrofit service interface, with one method per
 * request, covering accounts and login, catalogue and reviews, cart and checkout, orders and
 * returns, credit bills, referral statistics, uploads and payment callbacks. Each method returns
 * an RxJava Observable that carries either the decoded bean or the failure. No state is kept
 * between calls, so any required call order is up to the callers. Relative paths resolve against
 * the base URL given to the Retrofit builder, while methods with a @Url parameter send to whatever
 * absolute address the caller passes. Some paths are bound more than once with different result
 * types, for example carts, files and account/me/password.
 */
package cn.welrefen.demo.network.config

import cn.welrefen.demo.bean.cloud.AddWishListBean
import cn.welrefen.demo.bean.cloud.AddressBean
import cn.welrefen.demo.bean.cloud.BargainListBean
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.BlanceBean
import cn.welrefen.demo.bean.cloud.BrandBean
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.bean.cloud.CategoryBean
import cn.welrefen.demo.bean.cloud.CharBrandBean
import cn.welrefen.demo.bean.cloud.CharTotalBean
import cn.welrefen.demo.bean.cloud.ChartBrandTotalBean
import cn.welrefen.demo.bean.cloud.CheckinBean
import cn.welrefen.demo.bean.cloud.CheckoutBean
import cn.welrefen.demo.bean.cloud.CommissionBean
import cn.welrefen.demo.bean.cloud.CouponBean
import cn.welrefen.demo.bean.cloud.CouponsAllBean
import cn.welrefen.demo.bean.cloud.CreditContentBean
import cn.welrefen.demo.bean.cloud.CreditListBean
import cn.welrefen.demo.bean.cloud.CreditListPaidBean
import cn.welrefen.demo.bean.cloud.CreditPaidDetailBean
import cn.welrefen.demo.bean.cloud.DeleteAddress
import cn.welrefen.demo.bean.cloud.DistributionBean
import cn.welrefen.demo.bean.cloud.DistributionOrderBean
import cn.welrefen.demo.bean.cloud.DistributionTopicsBean
import cn.welrefen.demo.bean.cloud.HeroListBankBean
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.bean.cloud.ManufacturerBean
import cn.welrefen.demo.bean.cloud.MemberOrTeamBean
import cn.welrefen.demo.bean.cloud.MessageListBean
import cn.welrefen.demo.bean.cloud.MyMessageListBean
import cn.welrefen.demo.bean.cloud.OrderBean
import cn.welrefen.demo.bean.cloud.OrderDetailBean
import cn.welrefen.demo.bean.cloud.OrderPackageBean
import cn.welrefen.demo.bean.cloud.OrderReturnBean
import cn.welrefen.demo.bean.cloud.OrderReturnDetailBean
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.bean.cloud.PriceReminderBean
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.bean.cloud.QuotationCreateBean
import cn.welrefen.demo.bean.cloud.QuotationDeleteBean
import cn.welrefen.demo.bean.cloud.QuotationDetailedBean
import cn.welrefen.demo.bean.cloud.QuotationListBean
import cn.welrefen.demo.bean.cloud.RechargeListBean
import cn.welrefen.demo.bean.cloud.RegionBean
import cn.welrefen.demo.bean.cloud.RegionSearchBean
import cn.welrefen.demo.bean.cloud.RemoveWishBean
import cn.welrefen.demo.bean.cloud.ReturnReasonBean
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.bean.cloud.RewardBean
import cn.welrefen.demo.bean.cloud.RmaContentBean
import cn.welrefen.demo.bean.cloud.RmaListBean
import cn.welrefen.demo.bean.cloud.SaveReturnBean
import cn.welrefen.demo.bean.cloud.SellerDetalsBean
import cn.welrefen.demo.bean.cloud.SettingsBaseBean
import cn.welrefen.demo.bean.cloud.SettingsBean
import cn.welrefen.demo.bean.cloud.StripeBean
import cn.welrefen.demo.bean.cloud.TakeCouponBean
import cn.welrefen.demo.bean.cloud.TokenBean
import cn.welrefen.demo.bean.cloud.TrackBean
import cn.welrefen.demo.bean.cloud.UnreviewedProductBean
import cn.welrefen.demo.bean.cloud.UploadBean
import cn.welrefen.demo.bean.cloud.WeiboBean
import cn.welrefen.demo.bean.cloud.WishListBean
import cn.welrefen.demo.bean.cloud.WithDrawBean
import cn.welrefen.demo.bean.cloud.WithdrawsBean
import cn.welrefen.demo.bean.cloud.productdetail.BargainDataBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.bean.cloud.wechat.UploadBusinessLicenseBean
import cn.welrefen.demo.bean.cloud.wechat.WechatTokenBean
import cn.welrefen.demo.bean.cloud.wechat.WechatUserInfo

import io.reactivex.Observable

import okhttp3.RequestBody
import okhttp3.ResponseBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url

interface ServerApi {
    /**
     * Posts to account/token with no fields or query values, and Retrofit sends an empty body
     * because POST requires one. The returned Observable is cold, so each subscription runs a new
     * request: subscribing twice gives two token calls and two TokenBean emissions. A non-2xx
     * reply reaches onError as an HttpException rather than being parsed into a bean. Kotlin
     * default arguments elsewhere in the interface, such as per_page = 20 or back_to_cart = 1, are
     * filled in at the call site, so Retrofit sees them as ordinary values.
     */
    @POST("account/token")
    fun getToken(): Observable<TokenBean>

    /**
     * 查询用户基本信息
     */
    @GET("account/me")
    fun getUserInfo(): Observable<LoginBean>

    /*
    首页分类列表
     */
    @GET("categories")
    fun getAllCategory(
        @Query("code") type: String,
        @Query("width") width: Int?,
        @Query("height") height: Int?
    ): Observable<CategoryBean>

    /**
     * 获取分类商品
     */
    @GET("products")
    fun getProductList(
        @Query("category_id") categoryId: String?,
        @Query("seller_id") sellerId: String?,
        @Query("min_price") minPrice: Double?,
        @Query("max_price") maxPrice: Double?,
        @Query("inventory") stockStatus: String?,
        @Query("manufacturer") manufacturer: String?,
        @Query("manufacturers") manufacturers: String?,
        @Query("attribute") attribute: String?,
        @Query("option") option: String?,
        @Query("variant") variant: String?,
        @Query("sort") sort: String?,
        @Query("order") order: String?,
        @Query("page") page: Int,
        @Query("marketing_discount_id") marketing_discount_id: Int?,
        @Query("per_page") limit: Int,
        @Query("width") width: Int,
        @Query("is_referrer") is_referrer: Boolean?,
        @Query("keyword") keyword: String?,
        @Query("height") height: Int
    ): Observable<ProductListBean>


    /**
     * 关键词搜索商品
     */
    @GET("products/search")
    fun getProductListKeyword(
        @Query("keyword") keyword: String,
        @Query("sort") sort: String?,
        @Query("order") order: String?,
        @Query("page") page: Int,
        @Query("per_page") limit: Int,
        @Query("width") width: Int,
        @Query("height") height: Int
    ): Observable<ProductListBean>

    /**
     * 商品详情数据获取
     */
    @GET("products/{id}")
    fun getProductForId(
        @Path("id") id: Int,
        @Query("group_buying") group_buying: String?,
        @Query("bargain_id") bargain_id: Int,
        @Query("width") width: Int,
        @Query("height") height: Int
    ): Observable<ProductDetailBean>

    /**
     * 获取结算信息
     */
    @GET("checkout")
    fun checkout(
        @Query("group_buying") group_buying: String?,
        @Query("bargain_id") bargain_id: Int?
    ): Observable<CheckoutBean>

    /**
     * 更新结算信息
     */
    @FormUrlEncoded
    @PUT("checkout")
    fun updateCheckout(
        @Field("type") type: String,
        @Query("group_buying") group_buying: String?,
        @Query("bargain_id") bargain_id: Int?,
        @Field("value") checkoutArrayToString: String
    ): Observable<CheckoutBean>

    /**
     * 创建砍价
     */
    @FormUrlEncoded
    @POST("products/{product_id}/bargain")
    fun createBargain(
        @Path("product_id") productId: Int,
        @Field("any") any: String
    ): Observable<BargainDataBean>

    /**
     * 帮帮砍价
     */
    @FormUrlEncoded
    @POST("products/bargain_action")
    fun helpeBargain(
        @Field("product_id") productId: Int,
        @Field("bargain_id") bargain_id: Int
    ): Observable<BargainDataBean>

    /**
     *支付paypal
     */
    @FormUrlEncoded
    @POST("callbacks/braintree")
    fun payPaypal(
        @Field("order_id") orderId: String,
        @Field("nonce") nonce: String
    ): Observable<BaseBean>

    /**
     * 更新多商户结算信息
     */
    @PUT("checkout_multi")
    fun updateCheckoutMulti(@Body data: RequestBody): Observable<CheckoutBean>

    /**
     * 上传图片
     */
    @Multipart
    @POST("files")
    fun uploadImage(@Part("file\"; filename=\"image.png") image: RequestBody): Observable<UploadBean>

    /**
     * 上传视频
     */
    @Multipart
    @POST("files")
    fun uploadVideo(@Part("file\"; filename=\"video.mp4") image: RequestBody): Observable<UploadBean>

    // 添加心愿单
    @FormUrlEncoded
    @POST("wishlist")
    fun addWishList(@Field("product_id") productId: Int): Observable<AddWishListBean>

    // 添加心愿单-批量加入
    @FormUrlEncoded
    @POST("wishlist")
    fun addWishListBatch(@Field("product_id") productId: String): Observable<AddWishListBean>

    // 删除心愿单的单个商品
    @DELETE("wishlist/{product_id}")
    fun deleteWishList(@Path("product_id") productId: Int): Observable<RemoveWishBean>

    // 心愿单批量删除
    @FormUrlEncoded
    @POST("wishlist/batch_destroy")
    fun deleteWishMore(@Field("product_ids") productId: String): Observable<RemoveWishBean>

    // 获取地址列表
    @GET("addresses")
    fun getAddress(): Observable<AddressBean>



    // 注册
    @FormUrlEncoded
    @POST("account/register")
    fun register(
        @Field("firstname") firstName: String?,
        @Field("lastname") lastName: String?,
        @Field("type") type: String,
        @Field("account") account: String,
        @Field("calling_code") regionCode: String?,
        @Field("sms_code") verifyCode: String?,
        @Field("password") password: String,
        @Field("confirm_password") confirmPassword: String,
        @Field("newsletter") subscribeNews: Boolean,
        @Field("social_provider") socialProvider: String?,
        @Field("referrer_id") referrerId: Int?,
        @Field("social_uid") socialUid: String?
    ): Observable<LoginBean>

    // 检查验证码
    @FormUrlEncoded
    @POST("account/reset_password")
    fun checkCode(
        @Field("type") type: String,
        @Field("account") account: String,
        @Field("calling_code") callCode: String?,
        @Field("sms_code") smsCode: String?
    ): Observable<BaseBean>

    // 提交新密码
    @FormUrlEncoded
    @POST("account/submit_new_password")
    fun submitNewPwd(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("confirm_password") confirm_password: String,
        @Field("calling_code") calling_code: String?
    ): Observable<BaseBean>

    // 第三方登录回调保存
    @FormUrlEncoded
    @POST("callbacks/social/{provider}")
    fun socialLoginCallback(
        @Path("provider") provider: String,
        @Field("uid") uid: String,
        @Field("unionId") unionId: String?,
        @Field("firstname") firstName: String,
        @Field("lastname") lastName: String?,
        @Field("access_token") token: String,
        @Field("token_secret") tokenSecret: String?,
        @Field("avatar") avatar: String
    ): Observable<LoginBean>

    // 账号登录
    @FormUrlEncoded
    @POST("account/login")
    fun login(
        @Field("account") account: String,
        @Field("password") password: String,
        @Field("calling_code") calling_code: String?,
        @Field("social_provider") social_provider: String?,
        @Field("social_uid") social_uid: String?
    ): Observable<LoginBean>

    // 短信登录
    @FormUrlEncoded
    @POST("account/login_sms")
    fun smsLogin(
        @Field("telephone") telephone: String,
        @Field("calling_code") calling_code: String?,
        @Field("referrer_id") referrerId: Int?,
        @Field("sms_code") sms_code: String?
    ): Observable<LoginBean>

    // 发送短信验证码
    @FormUrlEncoded
    @POST("account/send_sms")
    fun sendSMS(
        @Field("telephone") telephone: String,
        @Field("calling_code") regionCode: String?,
        @Field("type") type: String? = ""
    ): Observable<BaseBean>

    // 下载文件
    @GET
    @Streaming
    fun downloadFile(@Url url: String): Observable<ResponseBody>

    // 微信登录获取 access_token
    @GET
    fun getWechatToken(
        @Url wechatUrl: String,
        @Query("appid") appId: String,
        @Query("secret") appSecret: String,
        @Query("code") code: String,
        @Query("grant_type") grant_type: String
    ): Observable<WechatTokenBean>

    // 微博登录获取用户信息
    @GET
    fun getWeiboUserInfo(
        @Url weiboUrl: String,
        @Query("access_token") accessToken: String,
        @Query("uid") uid: String
    ): Observable<WeiboBean>

    @GET
    fun getWechatUserInfo(
        @Url wechatUrl: String,
        @Query("access_token") token: String,
        @Query("openid") openId: String
    ): Observable<WechatUserInfo>

    // 修改基本信息
    @FormUrlEncoded
    @PUT("account/me")
    fun changeUserInfo(
        @Field("firstname") firstName: String?,
        @Field("lastname") lastName: String?,
        @Field("email") email: String?,
        @Field("telephone") telephone: String?,
        @Field("calling_code") callingCode: String?,
        @Field("gender") gender: String?,
        @Field("birthday") birthday: String?,
        @Field("newsletter") newsLetter: Int?
    ): Observable<LoginBean>

    // 编辑购物车商品数量
    @FormUrlEncoded
    @PUT("carts/{id}")
    fun editCartQuantity(
        @Path("id") id: Int,
        @Field("quantity") quantity: Int
    ): Observable<CartMultiBean>


    /**
     * Sends the three names as zone, city and county query parameters, and Retrofit URL-encodes
     * each value. All three are non-null, so the server always receives all three keys. This
     * differs from getProductList, where null filters are dropped from the query. The reply is a
     * RegionSearchBean, separate from the full region set that getAllRegions returns.
     */
    @GET("regions/search")
    fun regions_search(
        @Query("zone") zone_name: String,
        @Query("city") city_name: String,
        @Query("county") county_name: String
    ): Observable<RegionSearchBean>


    /**
     * Takes no parameters, so each subscription fetches the whole region set as one RegionBean.
     * This interface keeps no copy of the result, so every call repeats the request. Narrower
     * lookups by zone, city and county names go through regions_search instead.
     */
    @GET("regions")
    fun getAllRegions(): Observable<RegionBean>

    // 获取验证码,绑定邮箱
    @FormUrlEncoded
    @POST("account/code_email")
    fun sendEmailCode(@Field("email") email: String): Observable<BaseBean>

    // 绑定邮箱
    @FormUrlEncoded
    @POST("account/bind_email")
    fun bindEmail(
        @Field("email") email: String,
        @Field("code") code: String
    ): Observable<BaseBean>

    // 新增地址
    @FormUrlEncoded
    @POST("addresses")
    fun createAddress(
        @Field("type") address_type: String,
        @Field("firstname") firstname: String,
        @Field("lastname") lastname: String?,
        @Field("telephone") telephone: String?,
        @Field("calling_code") calling_code: String?,
        @Field("address_1") address_1: String,
        @Field("address_2") address_2: String?,
        @Field("postcode") postcode: String?,
        @Field("city") city: String?,
        @Field("zone_id") zone_id: Int?,
        @Field("country_id") country_id: Int?,
        @Field("city_id") city_id: Int?,
        @Field("county_id") coun_id: Int?,
        @Field("custom_field") custom_field: String?,
        @Field("default") default: Int,
        @Field("label") label: String?
    ): Observable<AddressBean.AddressesBean>

    // 首页获取品牌
    @GET("manufacturers")
    fun getBrand(): Observable<BrandBean>

    // 分页获取品牌
    @GET("manufacturers")
    fun getManufacturers(
        @Query("page") page: Int,
        @Query("per_page") limit: Int
    ): Observable<ManufacturerBean>

    // 获取所有评论
    @GET("products/{product_id}/reviews")
    fun getAllReviews(
        @Path("product_id") productId: Int,
        @Query("page") page: Int,
        @Query("filter_rating_level") filter_rating_level: String?,
        @Query("filter_has_image") filter_has_image: String?,
        @Query("per_page") limit: Int
    ): Observable<ReviewBean>

    // 获取个人所有评论
    @GET("products/{product_id}/customer_reviews")
    fun getPersonReviews(
        @Path("product_id") productId: Int,
        @Query("page") page: Int,
        @Query("order_product_id") order_product_id: Int?,
        @Query("filter_rating_level") filter_rating_level: String?,
        @Query("filter_has_image") filter_has_image: String?,
        @Query("per_page") limit: Int
    ): Observable<ReviewBean>

    //获取心愿单
    @GET("wishlist")
    fun getWishList(
        @Query("page") page: Int,
        @Query("per_page") limit: Int,
        @Query("keyword") keyword: String?
    ): Observable<WishListBean>

    //获取优惠券
    @GET("coupons")
    fun getAllCoupons(
        @Query("page") page: Int,
        @Query("per_page") limit: Int
    ): Observable<TakeCouponBean>

    // 获取商户信息
    @GET("sellers/{id}")
    fun getSeller(@Path("id") id: Int): Observable<SellerDetalsBean>

    // 我的待使用的优惠券
    @GET("account/me/coupons")
    fun getMyCoupons(): Observable<CouponBean>

    // 我的全部使用的优惠券
    @GET("account/me/coupons_all")
    fun getMyCouponsAll(): Observable<CouponsAllBean>

    // 领取优惠券
    @POST("coupons/{coupon_id}/take")
    fun takeCoupon(@Path("coupon_id") id: Int): Observable<BaseBean>

    // 删除地址
    @DELETE("addresses/{id}")
    fun deleteAddress(@Path("id") id: Int): Observable<DeleteAddress>

    // 我的积分
    @GET("account/me/rewards")
    fun getMyReward(): Observable<RewardBean>

    //获取快递跟踪信息
    @GET("orders/{id}/tracks")
    fun getOrderTracks(@Path("id") id: Int): Observable<TrackBean>

    // 获取流水
    @GET("account/transaction")
    fun getBlance(
        @Query("width") width: Int,
        @Query("height") height: Int
    ): Observable<BlanceBean>

    // 退货原因
    @GET("settings/return_reasons")
    fun getReturnReasons(): Observable<ReturnReasonBean>

    /**
     * Lists the account's saved Stripe cards, filtered by the mode query value. Because mode is
     * non-null, it is always sent. The same mode key appears as a form field in payStripe, which
     * also takes card and source values along with the order id.
     */
    @GET("account/me/stripe_cards")
    fun getStripeList(@Query("mode") mode: String): Observable<StripeBean>

    // 修改地址
    @FormUrlEncoded
    @PUT("addresses/{id}")
    fun updateAddress(
        @Field("type") address_type: String,
        @Path("id") address_id: Int,
        @Field("firstname") firstname: String,
        @Field("lastname") lastname: String?,
        @Field("telephone") telephone: String?,
        @Field("calling_code") calling_code: String?,
        @Field("address_1") address_1: String,
        @Field("address_2") address_2: String?,
        @Field("postcode") postcode: String?,
        @Field("city") city: String?,
        @Field("zone_id") zone_id: Int?,
        @Field("country_id") country_id: Int?,
        @Field("city_id") city_id: Int?,
        @Field("county_id") coun_id: Int?,
        @Field("custom_field") custom_field: String?,
        @Field("default") default: Int,
        @Field("label") label: String?
    ): Observable<AddressBean.AddressesBean>

    // 设置默认地址
    @POST("addresses/{id}/set_default")
    fun setDefaultAddress(@Path("id") id: Int): Observable<AddressBean.AddressesBean>

    //加入购物车
    @FormUrlEncoded
    @POST("carts")
    fun addCart(
        @Field("product_id") productId: Int,
        @Field("quantity") quantity: String,
        @Field("group_buying") group_buying: String?,
        @Field("option") option: String?,
        @Field("buy_now") buyNow: Int
    ): Observable<CartBean>

    //获取购物车列表
    @GET("carts")
    fun getCartList(): Observable<CartMultiBean>

    //获取多商户购物车列表
    @GET("carts")
    fun getCartMultiList(): Observable<CartMultiBean>

    //图表  - 汇总统计
    @GET("stats/summary")
    fun getCharTotal(): Observable<CharTotalBean>

    //图表  - 总销售和产品统计
    @GET("stats/manufacturers")
    fun getCharBrandList(
        @Query("date_start") date_start: String?,
        @Query("date_end") date_end: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int? = 20
    ): Observable<CharBrandBean>

    //图表  - 商品统计
    @GET("stats/products")
    fun getCharProductsList(
        @Query("manufacturer_id") manufacturer_id: Int?,
        @Query("date_start") date_start: String?,
        @Query("date_end") date_end: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int? = 20
    ): Observable<CharBrandBean>

    //图表  - 单个品牌统计
    @GET("stats/manufacturers/{id}")
    fun getChartBrandTotal(
        @Path("id") brandId: Int?
    ): Observable<ChartBrandTotalBean>

    //删除购物车商品
    @DELETE("carts/{id}")
    fun deleteCart(@Path("id") id: Int): Observable<CartMultiBean>

    //多个删除
    @FormUrlEncoded
    @POST("carts/batch_destroy")
    fun batchDeleteCart(
        @Field("cart_ids") cartIds: String
    ): Observable<CartMultiBean>

    //取消选中购物车商品
    @PUT("carts/unselect")
    @FormUrlEncoded
    fun cartUnselected(@Field("cart_ids") cartIds: String): Observable<CartMultiBean>

    //选中购物车商品
    @PUT("carts/select")
    @FormUrlEncoded
    fun cartSelect(@Field("cart_ids") cartIds: String): Observable<CartMultiBean>

    //更改密码
    @FormUrlEncoded
    @PUT("account/me/password")
    fun changePassword(
        @Field("old_password") oldPassword: String,
        @Field("password") newPassword: String,
        @Field("confirm_password") confirmPassword: String
    ): Observable<LoginBean>

    //更改密码
    @FormUrlEncoded
    @PUT("account/me/password")
    fun changeLoginPwd(
        @Field("old_password") old_password: String,
        @Field("password") password: String,
        @Field("confirm_password") confirm_password: String
    ): Observable<BaseBean>

    //通过手机验证码重置密码
    @FormUrlEncoded
    @PUT("account/reset_input_password")
    fun changeLoginPwdForTelephone(
        @Field("telephone") telephone: String,
        @Field("sms_code") sms_code: String?,
        @Field("password") password: String,
        @Field("confirm_password") password_confirm: String
    ): Observable<BaseBean>

    //获取下期对账明细
    @GET("credit_bills_next")
    fun getCreditBillsNext(): Observable<CreditListBean>

    //获取本期对账明细
    @GET("credit_bills_now")
    fun getCreditBillsNow(): Observable<CreditListBean>

    //获取已出账对账明细
    @GET("credit_bills_paid")
    fun getCreditBillsPaid(): Observable<CreditListPaidBean>

    //获取账单订单详情
    @GET("credit_bills_order/{id}")
    fun getCreditContent(@Path("id") id: String?): Observable<CreditContentBean>

    //获取已出账详情
    @GET("credit_bills/{credit_bill_id}/detail")
    fun getCreditPaidContent(@Path("credit_bill_id") id: String?): Observable<CreditPaidDetailBean>

    //获取RMA售后单列表
    @GET("rmas")
    fun getRmaList(
        @Query("type") type: String?,
        @Query("keyword") keyword: String?,
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?
    ): Observable<RmaListBean>


    //获取RMA 售后单 详情
    @GET("rmas/{id}")
    fun getRmaContent(@Path("id") id: String?): Observable<RmaContentBean>

    //获取订单商品列表
    @GET("account/me/order_products")
    fun getOrderProducts(
        @Query("type") type: String,
        @Query("page") page: Int,
        @Query("per_page") limit: Int
    ): Observable<UnreviewedProductBean>

    //发表评价
    @FormUrlEncoded
    @POST("products/{product_id}/reviews")
    fun addReviews(
        @Path("product_id") id: Int,
        @Field("order_product_id") orderId: Int,
        @Field("text") text: String,
        @Field("rating") rating: Int,
        @Field("images[]") images: List<String>
    ): Observable<ResponseBody>

    //申请退货
    @FormUrlEncoded
    @POST("order_returns")
    fun createReturn(
        @Field("order_product_id") orderProductId: Int,
        @Field("telephone") telephone: String,
        @Field("opened") opened: Int,
        @Field("quantity") quantity: Int,
        @Field("return_reason_id") returnReasonId: Int,
        @Field("comment") comment: String
    ): Observable<SaveReturnBean>

    //获取留言列表
    @GET("referrer/messages")
    fun getMessageList(
        @Query("page") page: Int,
        @Query("to_customer_id") to_customer_id: Int,
        @Query("per_page") per_page: Int
    ): Observable<MessageListBean>

    //received_messages 接收到消息
    @GET("referrer/received_messages")
    fun getReceiveMessage(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<MessageListBean>

    //referrer/messages 创建一个留言
    @FormUrlEncoded
    @POST("referrer/messages")
    fun sendMessage(
        @Field("to_customer_id") to_customer_id: Int,
        @Field("text") text: String
    ): Observable<BaseBean>

    //提交反馈
    @POST("feedbacks")
    fun postFeedback(@Body value: RequestBody): Observable<BaseBean>

    //提交企业认证信息
    @FormUrlEncoded
    @POST("account/entity")
    fun entity(
        @Field("entity_name") input_name: String,
        @Field("entity_registry_code") input_credit_num: String,
        @Field("entity_contact") contact: String,
        @Field("entity_address") input_register_address_edit: String,
        @Field("entity_phone") input_register_phone: String,
        @Field("entity_bank_name") input_open_account_bank: String,
        @Field("entity_bank_account") input_account_bank: String,
        @Field("entity_zone_id") entity_zone_id: Int,
        @Field("entity_city_id") entity_city_id: Int,
        @Field("entity_county_id") entity_county_id: Int,
        @Field("entity_certificate") uploadBusinessLicenseUrl: String
    ): Observable<BaseBean>

    //获取订单列表
    @GET("orders")
    fun getOrders(
        @Query("status") status: String?,
        @Query("filter_type") filter_type: String?,
        @Query("page") page: Int,
        @Query("per_page") limit: Int,
        @Query("keyword") keyword: String?
    ): Observable<OrderBean>

    // 设置降价提醒
    @FormUrlEncoded
    @POST("products/{id}/reminder_price")
    fun createReminder(
        @Path("id") productId: Int,
        @Field("target_price") target_price: Int,
        @Field("telephone") telephone: String,
        @Field("email") email: String
    ): Observable<PriceReminderBean>

    // 到货通知
    @FormUrlEncoded
    @POST("products/{id}/reminder_restock")
    fun arrivalNotice(
        @Path("id") productId: Int,
        @Field("telephone") telephone: String,
        @Field("email") email: String
    ): Observable<PriceReminderBean>

    //提交订单
    @FormUrlEncoded
    @POST("checkout/confirm")
    fun commitOrder(
        @Query("group_buying") group_buying: String?,
        @Query("bargain_id") bargain_id: Int?,
        @Field("payment_password") payment_password: String?
    ): Observable<PaymentInfo>

    //确认银行转账
    @POST("orders/{id}/back_transfer_confirm")
    fun bankTransferConfirm(@Path("id") id: Int): Observable<BaseBean>

    //查询订单的package
    @GET("packages/{id}")
    fun getPackage(@Path("id") id: Int?): Observable<OrderPackageBean>

    //获取设置
    @GET("settings")
    fun getSettings(): Observable<SettingsBean>

    /**
     * Fetches settings/base and decodes it into SettingsBaseBean. Like getSettings, it takes no
     * arguments, so the two calls differ only in their path and in the bean the response body is
     * parsed into.
     */
    @GET("settings/base")
    fun getSettingsBase(): Observable<SettingsBaseBean>

    // stripe
    @FormUrlEncoded
    @POST("callbacks/stripe")
    fun payStripe(
        @Field("order_id") orderId: String,
        @Field("source") source: String?,
        @Field("card") card: String,
        @Field("mode") mode: String
    ): Observable<BaseBean>

    //退货列表
    @GET("order_returns")
    fun getReturnList(): Observable<OrderReturnBean>

    //支付订单
    @POST("orders/{id}/pay")
    fun payOrder(@Path("id") id: Int): Observable<PaymentInfo>

    //再次购买
    @FormUrlEncoded
    @POST("orders/{id}/reorder")
    fun reorder(
        @Path("id") id: Int?,
        @Field("order_product_id") orderProductId: Int?
    ): Observable<BaseBean>

    //完成订单
    @POST("orders/{id}/complete")
    fun completeOrder(@Path("id") id: Int): Observable<BaseBean>

    //退货详情
    @GET("order_returns/{id}")
    fun getReturnDetail(@Path("id") id: Int): Observable<OrderReturnDetailBean>

    //取消订单
    @FormUrlEncoded
    @POST("orders/{id}/cancel")
    fun cancelOrder(
        @Path("id") id: Int?,
        @Field("reason") reason: String?,
        @Field("back_to_cart") back_to_cart: Int = 1
    ): Observable<BaseBean>

    //消息列表
    @GET("messages")
    fun getMyMessageList(
        @Query("page") page: Int?,
        @Query("per_page") per_page: Int?
    ): Observable<MyMessageListBean>

    //删除消息
    @DELETE("messages/{id}")
    fun myMessageDelete(@Path("id") id: Int?): Observable<BaseBean>

    //订单详情
    @GET("orders/{id}")
    fun getOrderDetail(@Path("id") id: Int?): Observable<OrderDetailBean>

    //领取余额-申请提现
    @FormUrlEncoded
    @POST("withdraws")
    fun getWithdraws(
        @Field("amount") amount: String,
        @Field("bank_account") bank_account: String,
        @Field("bank") bank: String,
        @Field("account_name") account_name: String,
        @Field("message") message: String
    ): Observable<WithdrawsBean>

    //领取余额-提现列表
    @GET("withdraws")
    fun withdraws(@Query("page") page: Int): Observable<WithDrawBean>

    //我的砍价列表
    @GET("account/me/bargains")
    fun getBargain(): Observable<BargainListBean>

    // 添加签到记录
    @FormUrlEncoded
    @POST("account/checkin")
    fun addCheckin(@Field("telephone") telephone: String): Observable<BaseBean>

    //获取签到记录
    @GET("account/checkin")
    fun getCheckin(): Observable<CheckinBean>

    //账户模块-获取收益数
    @GET("referrer/account")
    fun getDistributionInfo(): Observable<DistributionBean>

    //账户模块-获取邀请的团队成员（直属、非直属）
    @GET("referrer/team")
    fun getDistributionTeam(
        @Query("page") page: Int,
        @Query("level") level: Int
    ): Observable<MemberOrTeamBean>

    //账户模块-获取邀请的客人（直属、非直属）
    @GET("referrer/member")
    fun getDistributionMember(
        @Query("page") page: Int,
        @Query("level") level: Int
    ): Observable<MemberOrTeamBean>

    //账户模块-获取推广订单
    @GET("referrer/orders")
    fun getDistributionOrder(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int
    ): Observable<DistributionOrderBean>

    //账户模块-获取我的佣金表
    @GET("referrer/profit")
    fun getDistributionProfit(): Observable<CommissionBean>

    //账户模块-获取我的英雄榜
    @GET("referrer/top_ten_hero")
    fun getDistributionHeroList(): Observable<HeroListBankBean>

    //账户模块-获取推广文章
    @GET("referrer/articles")
    fun getDistributionArticles(): Observable<DistributionTopicsBean>

    //创建清单
    @FormUrlEncoded
    @POST("quotations/cart")
    fun createQuotation(
        @Field("quotation_name") name: String,
        @Field("cart_ids") cart_ids: String
    ): Observable<QuotationCreateBean>

    //获取清单列表
    @GET("quotations")
    fun getQuotationList(
        @Query("page") page: Int,
        @Query("per_page") per_page: Int,
        @Query("keyword") keyword: String
    ): Observable<QuotationListBean>

    //获取清单详情
    @GET("quotations/{id}")
    fun getQuotationDetailed(@Path("id") id: String): Observable<QuotationDetailedBean>

    //订单快照 - 创建订单
    @POST("quotations/{id}/checkout")
    fun createOrderQuotation(@Path("id") id: String): Observable<BaseBean>

    //删除清单
    @DELETE("quotations/{id}")
    fun deleteQuotation(@Path("id") id: String): Observable<QuotationDeleteBean>

    //设置登录密码
    @FormUrlEncoded
    @POST("account/set_login_password")
    fun setLoginPwd(
        @Field("referrer_user_id") referrer_user_id: String?,
        @Field("password") password: String,
        @Field("confirm_password") confirm_password: String
    ): Observable<BaseBean>

    //检查是否有登录密码
    @FormUrlEncoded
    @POST("account/check_account")
    fun checkAccount(
        @Field("account") account: String,
        @Field("calling_code") calling_code: String?,
        @Field("language") language: String?
    ): Observable<BaseBean>

    //用于设置支付密码
    @FormUrlEncoded
    @POST("account/payment_password")
    fun confirmPayPwd(
        @Field("password") pwd: String
    ): Observable<BaseBean>

    //recharge获取充值方式
    @GET("recharge")
    fun getRecharge(): Observable<RechargeListBean>

    //recharge充值
    @FormUrlEncoded
    @POST("recharge")
    fun putRecharge(
        @Field("payment_method_code") payment_method_code: String,
        @Field("amount") amount: String
    ): Observable<PaymentInfo>

    //账期申请
    @FormUrlEncoded
    @POST("credit_bills/apply")
    fun periodApply(
        @Field("type") type: String,
        @Field("comment") comment: String
    ): Observable<BaseBean>

    //上传文件 组合
    @Multipart
    @POST("files")
    fun uploadBusinessLicense(@Part("file\"; filename=\"image.png") image: RequestBody): Observable<UploadBusinessLicenseBean>

    //上传头像
    @Multipart
    @POST("account/me/avatar")
    fun uploadAvatar(@Part("avatar\"; filename=\"avatar.png") image: RequestBody): Observable<LoginBean>

    //下载图片
    @GET
    fun downloadImage(@Url imgUrl: String): Observable<ResponseBody>
}

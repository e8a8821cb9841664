package cn.welrefen.demo.network.config

object ServerUrl {


    const val sendSMS = "account/send_sms"
    const val sendEmail = "account/code_email"
    const val checkCode = "account/reset_password"
    const val checkAccount = "account/check_account"
    const val submitNewPwd = "account/submit_new_password"
    const val bindEmail = "account/bind_email"

    /**
     * Same path as changeLoginPwd further down.
     */
    const val changePassword = "account/me/password"
    const val confirmPayPwd = "account/payment_password"
    /**
     * Names in braces follow Retrofit's path-placeholder syntax and must be filled in before the
     * path is a usable address; here {provider} is that slot.
     */
    const val callbackSocial = "callbacks/social/{provider}"
    /**
     * Absolute addresses, so they do not depend on serverIP.
     */
    const val wechatToken = "https://api.weixin.qq.com/sns/oauth2/access_token"
    const val wechatUserInfo = "https://api.weixin.qq.com/sns/userinfo"
    const val weiboUserInfo = "https://api.weibo.com/2/users/show.json"


    /**
     * Root for every page URL below except officialUrl; reassigning it alone leaves those URLs on
     * the old root until reset() runs.
     */
    var webUrl = "https://www.shop.example/"
    /**
     * Renamed for the JVM because the generated getter of the webUrl property already has the
     * signature getWebUrl(); Java callers see this one as getWebUrlFun().
     */
    @JvmName("getWebUrlFun") fun getWebUrl() = webUrl

    /**
     * Keep the trailing slash: Retrofit's builder rejects a base URL whose path does not end in
     * one, and relative paths append after v1/.
     */
    var serverIP = "https://api.shop.example/v1/"

    //账户
    const val register = "account/register"

    const val smsLogin = "account/login_sms"

    const val setPwdLogin = "account/set_login_password"

    const val accountLogin = "account/login"

    const val accountToken = "account/token"

    /**
     * Same path as me just below.
     */
    const val accountMe = "account/me"

    const val me = "account/me"

    /**
     * Same path as changePassword above.
     */
    const val changeLoginPwd = "account/me/password"

    const val changeLoginPwdForTelephone = "account/reset_input_password"

    const val recharge = "recharge"

    /**
     * Same path as getChechin further down.
     */
    const val chechin = "account/checkin"

    const val blance = "account/transaction"

    const val entity = "account/entity"

    const val coupons = "coupons"

    const val takeCoupons = "coupons/{coupon_id}/take"

    const val myCoupons = "account/me/coupons"

    const val myCouponsAdd = "account/me/coupons_all"

    const val rewards = "account/me/rewards"

    const val orderProducts = "account/me/order_products"

    //地区

    const val regions = "regions"

    const val regions_search = "regions/search"

    //收货地址
    const val address = "addresses"

    const val addressEdit = "addresses/{id}"

    const val addressDefault = "addresses/{id}/set_default"

    //商品

    const val products = "products"

    const val productsSearch = "products/search"

    const val category = "categories"

    const val avatar = "account/me/avatar"

    const val productId = "products/{id}"

    const val customerReviews = "products/{product_id}/customer_reviews"

    const val reviews = "products/{product_id}/reviews"

    const val createReminder = "products/{id}/reminder_price"

    const val arrivalNotice = "products/{id}/reminder_restock"

    const val seller = "sellers/{id}"

    //品牌信息
    const val brand = "manufacturers"

    //购物车

    const val carts = "carts"

    const val cartsUnselect = "carts/unselect"

    const val cartsNumber = "carts/number"

    const val cartsSelect = "carts/select"

    const val cartsQuantity = "carts/{id}"

    const val cartsBatchCreate = "carts/batch_create"

    const val cartsBatchDestroy = "carts/batch_destroy"

    //结账
    const val checkout = "checkout"

    const val checkoutConfirm = "checkout/confirm"

    const val checkoutMulti = "checkout_multi"

    //paypal
    const val callbacksPaypal = "callbacks/braintree"

    //stripe
    const val callbacksStripe = "callbacks/stripe"


    //信息
    const val settings = "settings"

    const val settingsBase = "settings/base"

    //wischlist

    const val wishList = "wishlist"

    const val deleteWishList = "wishlist/{product_id}"

    const val deleteWishMore = "wishlist/batch_destroy"

    //物流
    const val packagesList = "packages"

    const val orderPackage = "packages/{id}"

    //订单

    const val orders = "orders"

    const val orderDetail = "orders/{id}"

    const val orderCancel = "orders/{id}/cancel"

    const val orderReorder = "orders/{id}/reorder"

    const val orderPay = "orders/{id}/pay"

    const val orderTracks = "orders/{id}/tracks"

    const val orderComplete = "orders/{id}/complete"

    const val createQuotation = "quotations/cart"


    const val deleteQueryQuotation = "quotations/{id}"

    const val upload = "files"

    const val orderReturns = "order_returns"

    const val returnReasons = "settings/return_reasons"

    const val orderReturnDeatil = "order_returns/{id}"

    /**
     * Same path as brand above.
     */
    const val manufacturers = "manufacturers"

    const val rmaContent = "rmas/{id}"

    const val stripeCards = "account/me/stripe_cards"

    const val charBrandList = "stats/manufacturers"

    const val charBrandTotal = "stats/manufacturers/{id}"

    const val charProductList = "stats/products"

    const val charCharTotal = "stats/summary"

    const val credit_bills_next = "credit_bills_next"

    const val credit_bills_now = "credit_bills_now"

    const val credit_bills_paid = "credit_bills_paid"

    const val periodApply = "credit_bills/apply"

    const val getCreditPaidDetail = "credit_bills/{credit_bill_id}/detail"

    const val getCreditContent = "credit_bills_order/{id}"

    const val orderBank = "orders/{id}/back_transfer_confirm"

    const val productsList = "marketing_discount"

    const val getQuotationList = "quotations"


    /**
     * Same path as chechin above.
     */
    const val getChechin = "account/checkin"

    const val createOrderQuotation = "quotations/{id}/checkout"

    //Bargain

    const val bargainList = "account/me/bargains"

    const val helpeBargain = "products/bargain_action"

    const val bargain = "products/{product_id}/bargain"

    //referrer

    const val referrerTopTenHero = "referrer/top_ten_hero"

    const val referrerMember = "referrer/member"

    const val referrerAccount = "referrer/account"

    const val referrerTeam = "referrer/team"

    const val referrerArticles = "referrer/articles"

    const val sendMessage = "referrer/messages"

    const val messageList = "referrer/received_messages"

    const val referrerOrder = "referrer/orders"

    const val referrerProfit = "referrer/profit"

    const val myMessageList = "messages"

    const val rmas = "rmas"

    const val withdraws = "withdraws"

    const val feedback = "feedbacks"

    const val myMessageDelete = "messages/{id}"


    /***
     *  以下为url
     */

    var homeUrl = webUrl + "index.php?route=app/home"

    var productDetailWeb =
        webUrl + "?route=app/product/description&app=1&product_id="

    var shareUrl =
        webUrl + "index.php?route=product/product&app=1&product_id="

    /**
     * Takes the plural product_ids= parameter, unlike shareUrl's product_id=.
     */
    var shareProducts =
        webUrl + "index.php?route=product/quotation&app=1&product_ids="

    /**
     * A fixed address that does not depend on webUrl, so reset() assigns the same value again.
     */
    var officialUrl =
        "https://www.vendor.example"

    /**
     * Ends in access-token= so the caller appends the token value as the last query parameter; the
     * next several entries share this shape.
     */
    var invoice =
        webUrl + "index.php?route=account/invoice&app=1&access-token="

    var contract =
        webUrl + "index.php?route=account/contract&app=1&access-token="

    var permissions =
        webUrl + "index.php?route=account/permissions&app=1&access-token="

    var help =
        webUrl + "index.php?route=information/faq&app=1&access-token="

    /**
     * Also omits index.php and ends with id= for the caller to append.
     */
    var webRma =
        webUrl + "?route=account/refund/info_list&app=1&id="

    var messageContent =
        webUrl + "index.php?route=account/message/info&app=1&id="

    var account =
        webUrl + "index.php?route=information/company/account&app=1&access-token="

    var about =
        webUrl + "index.php?route=information/company/about&app=1&access-token="

    var homeFlashSale =
        webUrl + "index.php?route=product/flash_sale&app=1&access-token="

    /**
     * A complete URL with nothing to append.
     */
    var privacy =
        webUrl + "index.php?route=information/information&information_id=3&app=1"

    var service =
        webUrl + "index.php?route=information/information&information_id=5&app=1"

    var introduction =
        webUrl + "index.php?route=information/company/caigou&app=1"


    fun reset() {

        homeUrl = webUrl + "index.php?route=app/home"

        productDetailWeb =
            webUrl + "?route=app/product/description&app=1&product_id="

        shareUrl =
            webUrl + "index.php?route=product/product&app=1&product_id="

        shareProducts =
            webUrl + "index.php?route=product/quotation&app=1&product_ids="

        officialUrl =
            "https://www.vendor.example"

        invoice =
            webUrl + "index.php?route=account/invoice&app=1&access-token="

        contract =
            webUrl + "index.php?route=account/contract&app=1&access-token="

        permissions =
            webUrl + "index.php?route=account/permissions&app=1&access-token="

        help =
            webUrl + "index.php?route=information/faq&app=1&access-token="

        webRma =
            webUrl + "?route=account/refund/info_list&app=1&id="

        messageContent =
            webUrl + "index.php?route=account/message/info&app=1&id="

        account =
            webUrl + "index.php?route=information/company/account&app=1&access-token="

        about =
            webUrl + "index.php?route=information/company/about&app=1&access-token="

        homeFlashSale =
            webUrl + "index.php?route=product/flash_sale&app=1&access-token="

        privacy =
            webUrl + "index.php?route=information/information&app=1&information_id=3"

        service =
            webUrl + "index.php?route=information/information&app=1&information_id=5"

        introduction =
            webUrl + "index.php?route=information/company/caigou&app=1"
    }

}

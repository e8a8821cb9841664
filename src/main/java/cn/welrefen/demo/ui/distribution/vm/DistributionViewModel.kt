/*
 * Loads every screen of the distribution centre from the server API. Each public method starts one
 * request through rxHttpSubscribe and posts into its own LiveData. On success it posts the
 * response; on failure it posts an error bean of the same type made by getErrorBean. An observer
 * therefore always receives a value of its expected class. The paged lists of members, orders,
 * products and messages all take their page number from one shared counter, so refreshing one list
 * and paging another in between moves the same counter.
 */
package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.CommissionBean
import cn.welrefen.demo.bean.cloud.DistributionBean
import cn.welrefen.demo.bean.cloud.DistributionOrderBean
import cn.welrefen.demo.bean.cloud.DistributionTopicsBean
import cn.welrefen.demo.bean.cloud.HeroListBankBean
import cn.welrefen.demo.bean.cloud.MemberOrTeamBean
import cn.welrefen.demo.bean.cloud.MessageListBean
import cn.welrefen.demo.bean.cloud.ProductListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

/**
 * 分销中心. A 403 on referrer/account means the user is no distributor; its
 * message says why.
 */
class DistributionViewModel : BaseViewModel() {

    val distributionData = MutableLiveData<DistributionBean>()
    val commissionData = MutableLiveData<CommissionBean>()
    val memberData = MutableLiveData<MemberOrTeamBean>()
    val heroData = MutableLiveData<HeroListBankBean>()
    val orderData = MutableLiveData<DistributionOrderBean>()
    val productData = MutableLiveData<ProductListBean>()
    val topicsData = MutableLiveData<DistributionTopicsBean>()
    val messageData = MutableLiveData<MessageListBean>()
    val sendData = MutableLiveData<BaseBean>()

    // 分页: page 1 on a refresh, the next page on load-more
    private var page = 1

    /**
     * Returns the page to request and remembers it: a refresh resets it to 1 and each load-more
     * adds one, so refresh, more, more asks for 1, 2, 3. Call it exactly once per request, because
     * every call moves the counter.
     */
    private fun page(isFirst: Boolean): Int {
        if (isFirst) page = 1 else page++
        return page
    }

    fun getDistributionInfo() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getDistributionInfo(),
            Consumer { distributionData.postValue(it) },
            Consumer { distributionData.postValue(getErrorBean(it, DistributionBean::class.java)) })
    }

    // 我的佣金
    fun getCommission() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getDistributionProfit(),
            Consumer { commissionData.postValue(it) },
            Consumer { commissionData.postValue(getErrorBean(it, CommissionBean::class.java)) })
    }

    /**
     * 会员(type 1)或团队(type 2); level 1 直属, 2 非直属
     */
    fun getMemberOrTeam(isFirst: Boolean, type: Int, level: Int) {
        val api = RetrofitClient.getServerApi()
        val p = page(isFirst)
        // Type 2 selects the team endpoint and any other value the member endpoint. Both answers
        // go to memberData, so the observer cannot tell them apart except by what it asked for.
        rxHttpSubscribe(this, if (type == 2) api.getDistributionTeam(p, level) else api.getDistributionMember(p, level),
            Consumer { memberData.postValue(it) },
            Consumer { memberData.postValue(getErrorBean(it, MemberOrTeamBean::class.java)) })
    }

    // 英雄榜
    fun getHeroList() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getDistributionHeroList(),
            Consumer { heroData.postValue(it) },
            Consumer { heroData.postValue(getErrorBean(it, HeroListBankBean::class.java)) })
    }

    // 推广订单
    fun getOrders(isFirst: Boolean) {
        // Orders come 20 per page. page(isFirst) is evaluated as a call argument, so the counter
        // moves before the request starts.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getDistributionOrder(page(isFirst), 20),
            Consumer { orderData.postValue(it) },
            Consumer { orderData.postValue(getErrorBean(it, DistributionOrderBean::class.java)) })
    }

    // 分销商品: the products that pay a commission
    fun getProducts(isFirst: Boolean, keyword: String?) {
        // Only the page, the page size of 20 and the search keyword vary here. Every other filter
        // of the product list is left null, and the remaining fixed arguments are passed
        // unchanged.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getProductList(null, null, null, null, null, null, null,
            null, null, null, null, null, page(isFirst), null, 20, 300, true, keyword, 300),
            Consumer { productData.postValue(it) },
            Consumer { productData.postValue(getErrorBean(it, ProductListBean::class.java)) })
    }

    // 推广文章
    fun getTopics() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getDistributionArticles(),
            Consumer { topicsData.postValue(it) },
            Consumer { topicsData.postValue(getErrorBean(it, DistributionTopicsBean::class.java)) })
    }

    // 收到的留言
    fun getMessages(isFirst: Boolean) {
        // Received messages come 20 per page and use the same shared counter.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getReceiveMessage(page(isFirst), 20),
            Consumer { messageData.postValue(it) },
            Consumer { messageData.postValue(getErrorBean(it, MessageListBean::class.java)) })
    }

    // 给团队成员留言
    fun sendMessage(toCustomerId: Int, text: String) {
        // The outcome, success or error, arrives in sendData as a plain BaseBean.
        rxHttpSubscribe(this, RetrofitClient.getServerApi().sendMessage(toCustomerId, text),
            Consumer { sendData.postValue(it) },
            Consumer { sendData.postValue(getErrorBean(it, BaseBean::class.java)) })
    }
}

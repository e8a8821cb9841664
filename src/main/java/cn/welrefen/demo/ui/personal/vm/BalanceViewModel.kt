/*
 * Makes three balance requests, and each posts to its own LiveData. Success posts the response
 * bean. Failure posts getErrorBean built from the throwable and the bean class. Because both paths
 * post the same type, observers tell them apart by errorCode. postValue hands the value to the
 * main thread, so these callbacks may run on any thread.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BlanceBean
import cn.welrefen.demo.bean.cloud.PaymentInfo
import cn.welrefen.demo.bean.cloud.RechargeListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

/**
 * 余额: the balance with its history, and recharges.
 */
class BalanceViewModel : BaseViewModel() {
    val blanceData = MutableLiveData<BlanceBean>()
    val rechargeListData = MutableLiveData<RechargeListBean>()
    val rechargeData = MutableLiveData<PaymentInfo>()

    fun getBlance() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getBlance(100, 100),
            Consumer { blanceData.postValue(it) },
            Consumer { blanceData.postValue(getErrorBean(it, BlanceBean::class.java)) })
    }

    fun getRecharge() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getRecharge(),
            Consumer { rechargeListData.postValue(it) },
            Consumer { rechargeListData.postValue(getErrorBean(it, RechargeListBean::class.java)) })
    }

    /**
     * The payment method code and amount are passed on as strings, unchanged and unchecked here.
     */
    fun recharge(paymentMethodCode: String, amount: String) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().putRecharge(paymentMethodCode, amount),
            Consumer { rechargeData.postValue(it) },
            Consumer { rechargeData.postValue(getErrorBean(it, PaymentInfo::class.java)) })
    }
}

/*
 * Exposes the credit-period screens' data as LiveData and fills it from server calls. Each fetch
 * method hands one serverApi request to rxSubscribe with a success consumer and a failure
 * consumer. Both consumers post into the same LiveData, the failure side through getErrorBean with
 * a bean class. Observers therefore read results and errors from one stream, and a later call
 * replaces whatever an earlier one posted.
 */
package cn.welrefen.demo.ui.period.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.CreditContentBean
import cn.welrefen.demo.bean.cloud.CreditListBean
import cn.welrefen.demo.bean.cloud.CreditListPaidBean
import cn.welrefen.demo.bean.cloud.CreditPaidDetailBean
import cn.welrefen.demo.bean.cloud.PackageListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxSubscribe

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class PeriodVM : BaseViewModel() {
    val creditContentData = MutableLiveData<CreditContentBean>()
    /**
     * Kotlin already generates a JVM getter named getCreditContentData for the property, so this
     * function needs another JVM name to avoid a signature clash; it returns the same LiveData.
     */
    @JvmName("getCreditContentDataFun") fun getCreditContentData() = creditContentData
    val creditPaidContentData = MutableLiveData<CreditPaidDetailBean>()
    val creditApplyData = MutableLiveData<BaseBean>()
    val creditListNow = MutableLiveData<CreditListBean>() // 本期账期
    val creditListNext = MutableLiveData<CreditListBean>() // 下期账期
    /**
     * Renamed on the JVM for the same clash with the generated getter of creditListNext.
     */
    @JvmName("getCreditListNextFun") fun getCreditListNext() = creditListNext
    val creditListPaid = MutableLiveData<CreditListPaidBean>() // 已结算账期

    /**
     * 获取本期账期
     */
    fun getCreditBillsNow() {
        // postValue is used rather than setValue so the consumers may run off the main thread; if
        // several posts arrive before the main thread runs, observers see only the last one.
        rxSubscribe(
            RetrofitClient.serverApi.getCreditBillsNow(),
            Consumer {
                // A new Gson is built for each response only to serialize it for this log line.
                Log.i("打印", "获取本期 : ${Gson().toJson(it)}")
                creditListNow.postValue(it)
            },
            Consumer {
                Log.i("打印", "本期账期 Err: ${it}")
                // On failure, observers still receive a CreditListBean, built by getErrorBean from
                // the throwable, instead of getting no update.
                creditListNow.postValue(getErrorBean(it, CreditListBean::class.java))
            })
    }

    /**
     * 获取下期账期列表
     */
    fun getCreditBillsNext() {
        rxSubscribe(RetrofitClient.serverApi.getCreditBillsNext(),
            Consumer {
                Log.i("打印", "下期账期 : ${Gson().toJson(it)}")
                creditListNext.postValue(it)
            },
            Consumer {
                Log.i("打印", "下期账期 Err: ${it}")
                creditListNext.postValue(getErrorBean(it, CreditListBean::class.java))
            })
    }

    /**
     * 获取已结算的账期列表
     */
    fun getCreditBillsPaid() {
        rxSubscribe(RetrofitClient.serverApi.getCreditBillsPaid(),
            Consumer {
                Log.i("打印", "已结算账期数据 : ${Gson().toJson(it)}")
                creditListPaid.postValue(it)
            },
            Consumer {
                // Unlike the other fetches, a failure here is posted without a log line.
                creditListPaid.postValue(getErrorBean(it, CreditListPaidBean::class.java))
            })
    }

    // 获取账期明细
    fun getCreditContent(id: String?) {
        rxSubscribe(RetrofitClient.serverApi.getCreditContent(id),
            Consumer {
                Log.i("打印", "账期明细 : ${Gson().toJson(it)}")
                creditContentData.postValue(it)
            },
            Consumer {
                Log.i("打印", "账期明细 Err: ${it}")
                creditContentData.postValue(getErrorBean(it, CreditContentBean::class.java))
            })
    }

    // 获取已结算账期明细
    fun getCreditPaidContent(id: String?) {
        rxSubscribe(RetrofitClient.serverApi.getCreditPaidContent(id),
            Consumer {
                Log.i("打印", "账期明细 : ${Gson().toJson(it)}")
                creditPaidContentData.postValue(it)
            },
            Consumer {
                Log.i("打印", "账期明细 Err: ${it}")
                creditPaidContentData.postValue(getErrorBean(it, CreditPaidDetailBean::class.java))
            })
    }

    // 提交延期提额申请
    fun postApply(type: String, comment: String) {
        rxSubscribe(RetrofitClient.serverApi.periodApply(type, comment),
            Consumer {
                Log.i("打印", "延期提额申请 getEntityInfo: ${Gson().toJson(it)}")
                creditApplyData.postValue(it)
            },
            Consumer {
                creditApplyData.postValue(getErrorBean(it, PackageListBean::class.java))
            })
    }


}

package cn.welrefen.demo.ui.distribution.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.DistributionBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

/**
 * 分销中心. A 403 on referrer/account means the user is no distributor; its
 * message says why.
 */
class DistributionViewModel : BaseViewModel() {

    val distributionData = MutableLiveData<DistributionBean>()

    fun getDistributionData_2() {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getDistributionInfo(),
            Consumer { distributionData.postValue(it) },
            Consumer { distributionData.postValue(getErrorBean(it, DistributionBean::class.java)) })
    }
}

/*
 * Loads the message list in pages of 20 and deletes single messages, posting each server result or
 * error bean to a LiveData. The page counter is the only state kept between calls.
 */
package cn.welrefen.demo.ui.personal.vm

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.MyMessageListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe

import io.reactivex.functions.Consumer

class MessageViewModel : BaseViewModel() {

    val messageListData = MutableLiveData<MyMessageListBean>()
    @JvmName("getMessageListDataFun") fun getMessageListData() = messageListData
    val messageDeleteData = MutableLiveData<BaseBean>()
    @JvmName("getMessageDeleteDataFun") fun getMessageDeleteData() = messageDeleteData

    //获取消息列表
    private var page = 1

    /**
     * Passing true resets to page 1, and false advances first. For example, two false calls after
     * a reset request page 2 and then page 3.
     */
    fun getMessageList(isFirst: Boolean) {
        if (isFirst) {
            page = 1
        } else {
            page++
        }
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getMyMessageList(page, 20),
            Consumer { m: MyMessageListBean ->
                messageListData.postValue(m)
            }, Consumer {
                messageListData.postValue(getErrorBean(it, MyMessageListBean::class.java))
            })
    }

    //删除消息
    fun deleteMessage(id: Int?) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().myMessageDelete(id),
            Consumer { m: BaseBean ->
                messageDeleteData.postValue(m)
            }, Consumer {
                messageDeleteData.postValue(getErrorBean(it, BaseBean::class.java))
            })
    }
}

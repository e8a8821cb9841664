/*
 * Sends either a price reminder or an arrival notice. Both post to the one reminderData LiveData
 * as a PriceReminderBean, and failures are turned into that same type by getErrorBean, so the
 * observer checks errorCode either way.
 */
package cn.welrefen.demo.ui.reminder

import androidx.lifecycle.MutableLiveData
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.PriceReminderBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import io.reactivex.functions.Consumer

class ProductReminderViewModel : BaseViewModel() {

    /**
     * Both calls share this LiveData, so a result does not show which call made it.
     * ProductReminderActivity makes only one kind per page.
     */
    val reminderData = MutableLiveData<PriceReminderBean>()

    /**
     * 降价提醒
     */
    fun createReminder(productId: Int, targetPrice: Int, telephone: String, email: String) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().createReminder(productId, targetPrice, telephone, email),
            Consumer { reminderData.postValue(it) },
            Consumer { reminderData.postValue(getErrorBean(it, PriceReminderBean::class.java)) })
    }

    /**
     * 到货提醒
     */
    fun arrivalNotice(productId: Int, telephone: String, email: String) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().arrivalNotice(productId, telephone, email),
            Consumer { reminderData.postValue(it) },
            Consumer { reminderData.postValue(getErrorBean(it, PriceReminderBean::class.java)) })
    }
}

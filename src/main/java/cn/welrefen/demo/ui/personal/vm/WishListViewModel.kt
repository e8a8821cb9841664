/*
 * Loads the wish list page by page and runs delete and add-to-cart requests for it, posting each
 * outcome to its own LiveData. Every method hands one server call to rxHttpSubscribe with a
 * success Consumer and an error Consumer. On error, getErrorBean turns the failure into the same
 * bean type, so an observer reads one type for both outcomes. The page counter is the only state
 * kept between calls, and only getWishList touches it.
 */
package cn.welrefen.demo.ui.personal.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.bean.cloud.RemoveWishBean
import cn.welrefen.demo.bean.cloud.WishListBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.RxBus
import cn.welrefen.demo.rx.RxEvents
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.preferences.AppPreferences

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class WishListViewModel : BaseViewModel() {

    val wishListData = MutableLiveData<WishListBean>()
    @JvmName("getWishListDataFun") fun getWishListData() = wishListData
    val deleteWishListData = MutableLiveData<RemoveWishBean>()
    //加入购物车
    val addCartData = MutableLiveData<CartBean>()

    val deleteWishMoreData = MutableLiveData<BaseBean>()


    private var page = 1
    /**
     * Pass isFirst true to reload from page 1, false to fetch the next page of 20. Example:
     * getWishList(true, k) asks for page 1, then getWishList(false, k) asks for page 2. If page 2
     * fails, page drops back to 1, so the next false call asks for page 2 again.
     */
    fun getWishList(isFirst: Boolean, keyword: String?) {
        if (isFirst) {
            page = 1
        } else {
            page++
        }
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getWishList(
            page,
            20,
            keyword
        ),
            Consumer {
                wishListData.postValue(it)
            }
            , Consumer {
                if (page > 1) {
                    page--
                }
                wishListData.postValue(it.getErrorBean(WishListBean::class.java))
            })
    }

    fun deleteWishList(productId: Int, position: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().deleteWishList(
            productId
        ),
            Consumer {
                // Stores the caller's position on the reply so the observer can match it to the
                // row it was for.
                it.position = position
                deleteWishListData.postValue(it)
            },
            Consumer {
                deleteWishListData.postValue(it.getErrorBean(RemoveWishBean::class.java))
            })
    }

    fun deleteWishMore(ids: String) {
        Log.i("打印", "删除收藏 deleteWishMore: " + ids);
        rxHttpSubscribe(this, RetrofitClient.getServerApi().deleteWishMore(
            ids
        ),
            Consumer {
                deleteWishMoreData.postValue(it)
                Log.i("打印","删除收藏 成功: " + Gson().toJson(it));
            },
            Consumer {
                deleteWishMoreData.postValue(it.getErrorBean(BaseBean::class.java))
                Log.i("打印","删除收藏 err: " + Gson().toJson(it));
            })
    }

    fun addCart(productId: Int, quantity: String, group_buying: String?, options: String?) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().addCart(
            productId, quantity, group_buying, options, 0
        ),
            Consumer {
                addCartData.postValue(it)
                if (AppPreferences.getInstance().getIsLogin()) {
                    // Saves the server's total_quantity as the cart count before UpdateCart is
                    // posted on RxBus, so listeners read the new number.
                    AppPreferences.getInstance().cartNum =  it.total_quantity
                }else{
                    AppPreferences.getInstance().cartNum =  it.total_quantity
                }
                RxBus.post(RxEvents.UpdateCart())
            },
            Consumer {
                addCartData.postValue(it.getErrorBean(CartBean::class.java))
            })
    }
}

/*
 * Drives the shopping cart screen: each action calls the server API through rxHttpSubscribe and
 * posts the outcome to LiveData for observers. Loading, changing quantity, deleting, selecting and
 * unselecting all post to cartData, so any of them refreshes the same cart view. Adding favorites
 * posts to addFavoritesData instead. On failure each call posts whatever getErrorBean builds for
 * the matching bean class, so observers receive a bean in both cases. User info is delegated to an
 * internally created PersonalViewModel whose LiveData is exposed directly and whose subscriptions
 * this model disposes when cleared.
 */
package cn.welrefen.demo.ui.cart.vm

import android.util.Log

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.AddWishListBean
import cn.welrefen.demo.bean.cloud.CartMultiBean
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.ui.personal.vm.PersonalViewModel

import com.google.gson.Gson

import io.reactivex.functions.Consumer

class CartViewModel : BaseViewModel() {

    /**
     * Created with its constructor rather than through a ViewModelProvider, so the framework does
     * not clear it; onCleared below handles its disposal.
     */
    private val userInfoVM = PersonalViewModel()
    /**
     * This is the same LiveData instance as the inner model's, so results of getServiceUserInfo
     * reach observers of this field.
     */
    val userInfoData: MutableLiveData<LoginBean> = userInfoVM.userEntityData
    val cartData = MutableLiveData<CartMultiBean>()
    val addFavoritesData = MutableLiveData<AddWishListBean>()

    fun getCartList() {
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().getCartList(),
            Consumer {
                Log.i("打印", "获取购物车数据: ${Gson().toJson(it)}")
                cartData.postValue(it)
            },
            Consumer { err ->
                cartData.postValue(getErrorBean(err, CartMultiBean::class.java))
            }
        )
    }

    //修改购物车数量
    fun editCartQuantity(id: Int, quantity: Int) {
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().editCartQuantity(id, quantity),
            Consumer {
                cartData.postValue(it)
            },
            Consumer { err ->
                cartData.postValue(getErrorBean(err, CartMultiBean::class.java))
            }
        )
    }

    //批量删除购物车
    fun batchDeleteCart(selectedList: List<CartMultiBean.ProductGroupsBean.ProductsBean>) {
        // Collects cart ids, which the API receives in the list's toString form: ids 5 and 9
        // become "[5, 9]", and an empty selection becomes "[]".
        val list = arrayListOf<Int>()
        selectedList.forEach {
            list.add(it.cart_id)
        }
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().batchDeleteCart(list.toString()),
            Consumer {
                cartData.postValue(it)
            },
            Consumer { err ->
                cartData.postValue(getErrorBean(err, CartMultiBean::class.java))
            }
        )
    }

    //选中购物车中某项
    fun cartSelect(idList: List<Int>) {
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().cartSelect(idList.toString()),
            Consumer {
                cartData.postValue(it)
            },
            Consumer { err ->
                cartData.postValue(getErrorBean(err, CartMultiBean::class.java))
            }
        )
    }

    //取消选中购物车中某项
    fun cartUnselected(idList: List<Int>) {
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().cartUnselected(idList.toString()),
            Consumer {
                cartData.postValue(it)
            },
            Consumer { err ->
                cartData.postValue(getErrorBean(err, CartMultiBean::class.java))
            }
        )
    }

    //喜欢商品
    fun addFavorites(selectedList: List<CartMultiBean.ProductGroupsBean.ProductsBean>) {
        val list = arrayListOf<Int>()
        selectedList.forEach {
            // Favorites are keyed by product_id, unlike batch deletion, which uses cart_id.
            list.add(it.product_id)
        }
        rxHttpSubscribe(this,
            RetrofitClient.getServerApi().addWishListBatch(list.toString()),
            Consumer {
                addFavoritesData.postValue(it)
            },
            Consumer { err ->
                addFavoritesData.postValue(getErrorBean(err, AddWishListBean::class.java))
            }
        )
    }

    fun getServiceUserInfo() {
        userInfoVM.getServiceUserInfo()
    }

    /**
     * Disposes the inner model's subscriptions before this model's own cleanup, because the
     * framework does not invoke the inner model's onCleared.
     */
    override fun onCleared() {
        userInfoVM.disposable.dispose()
        super.onCleared()
    }


}

/*
 * Issues the product page's server calls and exposes each result as LiveData; the calls cover
 * product detail, reviews, cart, wish list and bargain actions. Every method passes one request to
 * rxHttpSubscribe with a success Consumer and an error Consumer. The error path converts the
 * failure with getErrorBean into the same bean type, so an observer gets either outcome from one
 * LiveData. Results are sent with postValue, which LiveData allows from any thread. The
 * all-reviews screen is typed with this view model as well.
 */
package cn.welrefen.demo.ui.product

import androidx.lifecycle.MutableLiveData

import cn.welrefen.demo.App
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.BaseViewModel
import cn.welrefen.demo.bean.cloud.AddWishListBean
import cn.welrefen.demo.bean.cloud.BaseBean
import cn.welrefen.demo.bean.cloud.CartBean
import cn.welrefen.demo.bean.cloud.RemoveWishBean
import cn.welrefen.demo.bean.cloud.ReviewBean
import cn.welrefen.demo.bean.cloud.productdetail.BargainDataBean
import cn.welrefen.demo.bean.cloud.productdetail.ProductDetailBean
import cn.welrefen.demo.network.client.RetrofitClient
import cn.welrefen.demo.rx.rxHttpSubscribe
import cn.welrefen.demo.utils.toastShort

import io.reactivex.functions.Consumer

class ProductDetailViewModel : BaseViewModel() {


    val productDetailData = MutableLiveData<ProductDetailBean>()
    //加入购物车
    val addCartData = MutableLiveData<CartBean>()
    //立即购买
    val buyNowData = MutableLiveData<CartBean>()
    //添加收藏
    val addWishListData = MutableLiveData<AddWishListBean>()
    //移除收藏
    val deleteWishListData = MutableLiveData<BaseBean>()

    //获取所有评论
    val reviewData = MutableLiveData<ReviewBean>()

    //砍价
    val bargainData = MutableLiveData<BargainDataBean>()
    /**
     * Kept apart from bargainData, so a help response and a newly created bargain reach different
     * observers.
     */
    val helpeBargainData = MutableLiveData<BargainDataBean>()

    fun getProductDetail(id: Int, group_buying: String?, bargain_id: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getProductForId(
            id, group_buying, bargain_id, 600, 600
        ),
            Consumer {
                productDetailData.postValue(it)
            },
            Consumer {
                productDetailData.postValue(it.getErrorBean(ProductDetailBean::class.java))
            })
    }

    /**
     * buyNow is sent to the server and also picks the target LiveData. A value of 1 posts to
     * buyNowData, and any other value, such as 0, posts to addCartData. This holds on success and
     * on error alike.
     */
    fun addCart(productId: Int, quantity: String, group_buying: String?, options: String?, buyNow: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().addCart(
            productId, quantity, group_buying, options, buyNow
        ),
            Consumer {
                if (buyNow == 1) {
                    buyNowData.postValue(it)
                } else {
                    addCartData.postValue(it)
                }
            },
            Consumer {
                if (buyNow == 1) {
                    buyNowData.postValue(it.getErrorBean(CartBean::class.java))
                } else {
                    addCartData.postValue(it.getErrorBean(CartBean::class.java))
                }
            })
    }

    fun addWishList(productId: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().addWishList(
            productId
        ),
            Consumer {
                addWishListData.postValue(it)
                // The toast shows only on success and uses the application instance as its
                // context.
                toastShort(App.getInstance(), R.string.collection_success)
            },
            Consumer {
                addWishListData.postValue(it.getErrorBean(AddWishListBean::class.java))
            })
    }

    /**
     * Posts to a BaseBean LiveData. This differs from the wish-list screen, whose delete call is
     * read as RemoveWishBean.
     */
    fun deleteWishList(productId: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().deleteWishList(
            productId
        ),
            Consumer {
                deleteWishListData.postValue(it)
                toastShort(App.getInstance(), R.string.cancel_collection)
            },
            Consumer {
                deleteWishListData.postValue(it.getErrorBean(BaseBean::class.java))
            })
    }

    /**
     * Unlike the wish list, the caller tracks the page number here. Each call asks for 20 reviews,
     * with both filters passed through as given, including null.
     */
    fun getAllReviews(
        productId: Int,
        page: Int,
        filter_rating_level: String?,
        filter_has_image: String?
    ) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().getAllReviews(
            productId, page, filter_rating_level, filter_has_image, 20
        ),
            Consumer {
                reviewData.postValue(it)
            },
            Consumer {
                reviewData.postValue(it.getErrorBean(ReviewBean::class.java))
            })
    }

    fun createBargain(product_id: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().createBargain(
            product_id, "any"
        ),
            Consumer {
                bargainData.postValue(it)
            },
            Consumer {
                bargainData.postValue(it.getErrorBean(BargainDataBean::class.java))
            })
    }

    fun helpeBargain(product_id: Int, bargain_id: Int) {
        rxHttpSubscribe(this, RetrofitClient.getServerApi().helpeBargain(
            product_id, bargain_id
        ),
            Consumer {
                helpeBargainData.postValue(it)
            },
            Consumer {
                helpeBargainData.postValue(it.getErrorBean(BargainDataBean::class.java))
            })
    }

}

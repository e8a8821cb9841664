package cn.welrefen.demo.ui.personal.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.UnreviewedProductBean
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.RatingActivity
import cn.welrefen.demo.ui.personal.ReviewDetalsActivity
import cn.welrefen.demo.ui.personal.adapter.UnverviewedAdapter
import cn.welrefen.demo.ui.personal.vm.ReviewViewModel
import cn.welrefen.demo.ui.product.ProductDetailActivity
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.decoration.Decoration
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.scwang.smartrefresh.header.MaterialHeader
import com.scwang.smartrefresh.layout.api.RefreshLayout
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener
import kotlinx.android.synthetic.main.common_activity_recycler.*

class ReviewFragment : ArchFragment<ReviewViewModel>(), OnRefreshLoadMoreListener {
    companion object {

        fun newInstance(type: String): Fragment {
            val bundle = Bundle()
            bundle.putString("type", type)
            return ReviewFragment().apply { arguments = bundle }
        }
    }


    private var type: String? = null

    private var page = 0
    private var isRefresh = true
    private val dataList=ArrayList<UnreviewedProductBean.DataBean>()
    private lateinit var adapter: UnverviewedAdapter

    override fun initView() {
        arguments ?: return
        type = arguments!!.getString("type")

        adapter= UnverviewedAdapter(dataList,type=="reviewed")

        common_rv.layoutManager= LinearLayoutManager(context)
        common_rv.adapter=adapter
        common_rv.addItemDecoration(Decoration(0, DimensionCompat.dp2px(context!!,10f),true,false))


        adapter.setOnItemChildClickListener{
                adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            val bean=adapter.getItem(position) as UnreviewedProductBean.DataBean
            when (view.id) {
                R.id.item_unreviewed_btn -> {
                    if (type=="reviewed"){
                        launchActivityForResult(ReviewDetalsActivity::class.java,Bundle().apply {
                            putInt("productId",bean.product_id)
                            putInt("order_product_id",bean.order_product_id)

                        },100)
                    }else{
                        launchActivityForResult(RatingActivity::class.java,Bundle().apply {
                            putInt("id",bean.product_id)
                            putInt("orderId",bean.order_product_id)
                        },100)
                    }
                }
                else -> {

                }
            }

        }
        adapter.setOnItemClickListener{
                adapter: BaseQuickAdapter<Any, BaseViewHolder>, view: View, position: Int ->
            val bean=adapter.data[position] as UnreviewedProductBean.DataBean
            launchActivity(ProductDetailActivity::class.java, Bundle().apply {
                putInt("productId",bean.product_id)
                putBoolean("isShow",false)
            })
        }
        common_refresh.setRefreshHeader(MaterialHeader(context))
        common_refresh.setEnableRefresh(true)
        common_refresh.setEnableLoadMore(true)
        common_refresh.setOnRefreshLoadMoreListener(this)
        viewModel.unreviewdData.observe(this, Observer<UnreviewedProductBean> {
            if (type!="unreviewed") return@Observer
            when {
                it != null -> when {
                    it.errorCode == HttpCode.SUCCESS.code -> {
                        handleData(it)
                    }
                    else -> {
                        context.toastShort(it.message)
                    }
                }
                else -> throw NullPointerException()
            }
        })
        viewModel.reviewedData.observe(this, Observer<UnreviewedProductBean> {
            if (type!="reviewed") return@Observer
            when {
                it != null -> when {
                    it.errorCode == HttpCode.SUCCESS.code -> {
                        handleData(it)
                    }
                    else -> {
                        context.toastShort(it.message)
                    }
                }
                else -> throw NullPointerException()
            }
        })
        if (common_refresh!=null) common_refresh.autoRefresh()
    }
    /**
     * 上拉加载
     */
    override fun onLoadMore(refreshLayout: RefreshLayout) {
        isRefresh = false
        page++
        viewModel.getReviewProduct(type!!, page)
    }

    /**
     * 下啦刷新
     */
    override fun onRefresh(refreshLayout: RefreshLayout) {
        isRefresh = true
        page = 1
        viewModel.getReviewProduct(type!!, page)
    }
    private fun handleData(it: UnreviewedProductBean) {
        if (isRefresh) {
            if (it.data == null) {
                common_refresh.finishRefresh(false)
                return
            }
            common_refresh.finishRefresh()
            dataList.clear()
            if (it.data.isEmpty()){
                common_v_empty.show()
            }else {
                common_v_empty.hide()
                dataList.addAll(it.data)
            }
            adapter.notifyDataSetChanged()
        } else {
            when {
                it.data == null -> {
                    common_refresh.finishLoadMore(false)
                }
                it.data.isEmpty() -> {
                    common_refresh.finishLoadMoreWithNoMoreData()//将不会再次触发加载更多事件
                }
                else -> {
                    common_refresh.finishLoadMore()
                    dataList.addAll(it.data)
                    adapter.notifyDataSetChanged()
                }
            }
        }
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode==100&&resultCode== Activity.RESULT_OK){
            common_refresh.autoRefresh()
        }
    }
    override fun setContentLayout()=R.layout.common_activity_recycler
}

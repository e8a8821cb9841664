/*
 * Shows products passed in by the caller, lets the user tick some or all of them, and opens a
 * share dialog for the ticked ones. start puts the list into the launch bundle under "products",
 * and initUIData copies it from the intent into mData, which the adapter displays. Selection lives
 * in each entity's isSelected flag, which the select-all box and the share button both read and
 * write through adapter.data.
 */
package cn.welrefen.demo.ui.product

import android.os.Bundle
import android.widget.Button
import android.widget.CheckBox

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.bean.local.ShareParams
import cn.welrefen.demo.bean.local.ShareProductEntity
import cn.welrefen.demo.compat.DimensionCompat
import cn.welrefen.demo.network.config.ServerUrl
import cn.welrefen.demo.ui.AbstractActivity
import cn.welrefen.demo.ui.quotation.adapter.QuotationShareAdapter
import cn.welrefen.demo.ui.quotation.vm.QuotationViewModel
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.decoration.Decoration
import cn.welrefen.demo.widget.dialog.ShareDialog

import java.util.ArrayList

import org.jetbrains.anko.toast

class ShareProductActivity : ArchActivity<QuotationViewModel>() {

    companion object {
        fun start(activity: AbstractActivity, products: ArrayList<ShareProductEntity>) {
            val bundle = Bundle()
            // This key must match the one read back in initUIData.
            bundle.putParcelableArrayList("products", products)
            activity.launchActivity(ShareProductActivity::class.java, bundle)
        }
    }

    /**
     * Backing list handed to the adapter at construction. Items added later appear only after
     * notifyDataSetChanged.
     */
    private val mData = ArrayList<ShareProductEntity>()
    private val adapter = QuotationShareAdapter(mData)

    override fun setContentLayout(): Int = R.layout.activity_quotation_share

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("分享商品详细")

        findViewById<RecyclerView>(R.id.rv_content).addItemDecoration(
            Decoration(
                ContextCompat.getColor(this, R.color.bg_color),
                DimensionCompat.dp2px(this, 1.0f)
            )
        )

        findViewById<RecyclerView>(R.id.rv_content).adapter = adapter

    }

    override fun initUIData() {
        // If the intent has no extras or no list under the key, the screen stays empty without
        // error.
        intent?.extras?.let {
            it.getParcelableArrayList<ShareProductEntity>("products")?.let { p ->
                mData.addAll(p)
                adapter.notifyDataSetChanged()
            }
        }
    }


    override fun initListener() {
        adapter.setOnItemClickListener { _, _, _ ->

        }

        // The box's checked state after the click decides the direction. Checked selects every
        // item and relabels the box, and unchecked clears every item and restores the select-all
        // label.
        findViewById<CheckBox>(R.id.cb_select_all).setOnClickListener {
            if (findViewById<CheckBox>(R.id.cb_select_all).isChecked) {
                findViewById<CheckBox>(R.id.cb_select_all).text = "取消"
                adapter.data.forEach {
                    it.isSelected = true
                }
                adapter.notifyDataSetChanged()
            } else {
                findViewById<CheckBox>(R.id.cb_select_all).text = "全选"
                adapter.data.forEach {
                    it.isSelected = false
                }
                adapter.notifyDataSetChanged()
            }
        }

        findViewById<Button>(R.id.btn_share).setOnClickListener {
            val list = adapter.data.filter { it.isSelected }
            // With nothing ticked, a toast is shown and no dialog is built, which also keeps
            // list[0] below from failing on an empty list.
            if (list.isEmpty()) {
                toast("请选择要分享的商品！")
                return@setOnClickListener
            }

            ShareDialog(this).let {
                // Example: of three items, only the first and third are ticked. The text joins
                // their two names with a comma, the image is the first ticked item's, and the link
                // appends their ids as "id1,id3".
                it.shareParams = ShareParams(
                    "示例商城分享商品",
                    adapter.data.filter { it.isSelected }.map { it.name }.joinToString(","),
                    list[0].productImg,
                    ServerUrl.shareProducts + adapter.data.filter { it.isSelected }.map { it.productId }
                        .joinToString(",")
                )
                it.showDialog()
            }
        }
    }

    override fun initActivity() {
    }
}

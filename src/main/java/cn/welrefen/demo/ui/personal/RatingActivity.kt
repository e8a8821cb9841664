/*
 * Collects a star rating, a text and optional pictures for one order product and sends them as a
 * review. Each picture picked in SelectedImageDialog goes to viewModel.uploadImage, and only a
 * successful uploadData result adds its local path to images and maps it to the returned code in
 * urls. Submit checks the rating and text, then sends the codes of the listed pictures in display
 * order. A successful ratingData result sets RESULT_OK and finishes. Every request shows the
 * loading dialog and its observer dismisses it, so each request is expected to post exactly one
 * result.
 */
package cn.welrefen.demo.ui.personal

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchActivity
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.adapter.ImageAdapter
import cn.welrefen.demo.ui.personal.vm.RatingViewModel
import cn.welrefen.demo.utils.toastShort
import cn.welrefen.demo.widget.TitleToolbar
import cn.welrefen.demo.widget.dialog.SelectedImageDialog

/**
 * describe:发表评价. Extras: "id" the product, "orderId" the order product.
 */
class RatingActivity : ArchActivity<RatingViewModel>() {
    /**
     * Stays 0 when the extra is missing, and 0 is then sent as the id.
     */
    private var productId = 0
    private var orderProductId = 0
    /**
     * Shared with imageAdapter, which reads it directly; its order is both the display order and
     * the order of the codes sent on submit.
     */
    private val images = ArrayList<String>()
    // local path -> uploaded file code (sent with the review)
    private val urls = HashMap<String, String>()
    /**
     * Assigned in initView and used by initListener, so initView has to run first.
     */
    private lateinit var imageAdapter: ImageAdapter

    override fun setContentLayout(): Int = R.layout.activity_rating

    override fun initView() {
        immersiveStyle()
        showToolbar()
        findViewById<TitleToolbar>(R.id.abstract_tool_bar).setTitle("发表评价")
        productId = intent.getIntExtra("id", 0)
        orderProductId = intent.getIntExtra("orderId", 0)

        imageAdapter = ImageAdapter(this, images)
        findViewById<RecyclerView>(R.id.rating_rv_image).layoutManager = GridLayoutManager(this, 4)
        findViewById<RecyclerView>(R.id.rating_rv_image).adapter = imageAdapter
    }

    override fun initListener() {
        imageAdapter.setAddListener {
            SelectedImageDialog(this) {
                showLoadingDialog()
                viewModel.uploadImage(it)
            }.showDialog()
        }
        // The urls entry is removed before removeAt, because its key is read from images at that
        // same index.
        imageAdapter.setRemoveListenner {
            urls.remove(images[it])
            images.removeAt(it)
            imageAdapter.notifyDataSetChanged()
        }
        findViewById<Button>(R.id.rating_btn_submit).setOnClickListener {
            // toInt truncates, so 3.5 stars becomes 3 and anything under one full star is rejected
            // below.
            val rating = findViewById<RatingBar>(R.id.rating_bar).rating.toInt()
            val text = findViewById<EditText>(R.id.rating_et_text).text.toString().trim()
            if (rating < 1) {
                toastShort("请选择评分")
                return@setOnClickListener
            }
            if (text.isEmpty()) {
                toastShort("请填写评价内容")
                return@setOnClickListener
            }
            showLoadingDialog()
            // mapNotNull drops any listed path that has no uploaded code, so only pictures with a
            // code reach the server.
            viewModel.addReviews(productId, orderProductId, text, rating, images.mapNotNull { urls[it] })
        }
    }

    override fun initUIData() {
        viewModel.uploadData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                urls[it.path] = it.code
                images.add(it.path)
                imageAdapter.notifyDataSetChanged()
            } else {
                toastShort(it.message)
            }
        })
        viewModel.ratingData.observe(this, Observer {
            dismissLoadingDialog()
            if (it.errorCode == HttpCode.SUCCESS.code) {
                toastShort("评价成功")
                setResult(Activity.RESULT_OK)
                finish()
            } else {
                toastShort(it.message)
            }
        })
    }
}

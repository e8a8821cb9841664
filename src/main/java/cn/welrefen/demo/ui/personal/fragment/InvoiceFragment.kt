package cn.welrefen.demo.ui.personal.fragment

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.lifecycle.Observer
import cn.welrefen.demo.R
import cn.welrefen.demo.arch.ArchFragment
import cn.welrefen.demo.bean.cloud.LoginBean
import cn.welrefen.demo.network.config.HttpCode
import cn.welrefen.demo.ui.personal.vm.InvoiceViewModel
import cn.welrefen.demo.utils.linkText
import cn.welrefen.demo.utils.toastLong
import kotlinx.android.synthetic.main.fragment_invoice.*

class InvoiceFragment : ArchFragment<InvoiceViewModel>() {

    override fun initView() {
        ll_content.visibility=View.GONE
        date_null.visibility=View.GONE
        smart_refresh.autoRefresh()
    }

    override fun initListener() {
        smart_refresh.setOnRefreshListener {
            viewModel.getServiceUserInfo()
        }
        linkText(tv_msg,arrayOf("注："),resources.getColor(R.color.text_money))
    }

    private var invoiceBean :LoginBean?=null


    private fun setItem(item: View, title: String, content: String="--") {
        item.findViewById<TextView>(R.id.tv_required).visibility=View.GONE
        item.findViewById<TextView>(R.id.tv_title).text=title
        item.findViewById<EditText>(R.id.et_content).setText(content)
        item.findViewById<EditText>(R.id.et_content).isEnabled=false
        item.findViewById<TextView>(R.id.tv_required).visibility=View.GONE
    }
    override fun initLiveData() {
        viewModel.userEntityData.observe(this, Observer {
            smart_refresh.finishRefresh()
            if (it.errorCode== HttpCode.SUCCESS.code){
                if (it.entity!=null){
                    ll_content.visibility=View.VISIBLE
                    date_null.visibility=View.GONE
                    it.entity?.apply {
                        setItem(item_invoice_name,"发票抬头",name)
                        setItem(item_invoice_number,"税号",registry_code)
                        setItem(item_invoice_address,"注册地址","$zone_name$city_name$county_name")
                        setItem(item_invoice_telephone,"注册电话",phone)
                        setItem(item_invoice_bank,"开户行",bank_name)
                        setItem(item_invoice_bank_account,"账户银行",bank_account)
                    }
                }else{
                    ll_content.visibility=View.GONE
                    date_null.setText("您还没有认证~")
                    date_null.visibility=View.VISIBLE
                }
            }else{
                date_null.visibility=View.VISIBLE
                date_null.setText("网络链接出错了~")
                context!!.toastLong(it.message)
            }
        })
    }

    override fun setLazyData() {
        if (invoiceBean==null&&smart_refresh!=null){
            smart_refresh.finishRefresh()
        }
    }


    override fun setContentLayout() = R.layout.fragment_invoice
}

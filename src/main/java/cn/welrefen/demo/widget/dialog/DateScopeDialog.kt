/*
 * A centered dialog that inflates dialog_date_scope and holds start and end date strings and a
 * two-string callback; initData sets up no views or listeners.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import cn.welrefen.demo.R
import cn.welrefen.demo.widget.dialog.base.AbstractCenterDialog

class DateScopeDialog constructor(context: Context,
                                  val startDate: String?,
                                  val endDate: String?,
                                  val result : (String,String) -> Unit) :
        AbstractCenterDialog(context){

    override fun setContentLayout(): Int = R.layout.dialog_date_scope

    override fun initData() {

    }

}

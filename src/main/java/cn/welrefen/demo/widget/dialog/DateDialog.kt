/*
 * Opens a year-month-day picker as soon as the object is constructed. The date the user confirms
 * is formatted as "yyyy-MM-dd" and passed to result.
 */
package cn.welrefen.demo.widget.dialog

import android.content.Context
import android.util.Log
import cn.welrefen.demo.R
import com.bigkoo.pickerview.builder.TimePickerBuilder
import java.text.SimpleDateFormat

class DateDialog constructor(context: Context, val result : (String) -> Unit){

    init {
        TimePickerBuilder(context) { date, v ->
            val selectTime = SimpleDateFormat("yyyy-MM-dd").format(date)
            Log.i("打印", "选择日期: ${selectTime}")
            result(selectTime)
        }.apply {

            // Shows the year, month and day wheels and hides hour, minute and second.
            setType(booleanArrayOf(true, true, true, false, false, false))
            // Touching outside the picker does not dismiss it.
            setOutSideCancelable(false)
            setContentTextSize(20)
            setBgColor(context.resources.getColor(R.color.colorWhite))
        }.build().show()
    }

}

/*
 * Kotlin extensions that style fragments of a TextView's current text. linkText, with link as a
 * forwarding alias, makes the first occurrence of each string in ss clickable and coloured. The
 * string at position i calls the listener at the same position. textTextSie scales every
 * occurrence of the given strings by a relative size.
 */
package cn.welrefen.demo.utils

import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.RelativeSizeSpan
import android.view.View
import android.widget.TextView

fun TextView.linkText(ss: Array<String>, color:Int, vararg clickListener: OnViewListener) {
    val textBuffer = SpannableStringBuilder();
    textBuffer.append(this.text.toString())
    val text = textBuffer as CharSequence
    //设置span
    if (text.isNotEmpty()) {
        // indexOf finds only the first occurrence of each string; strings missing from the text
        // are skipped.
        ss.forEachIndexed { index, s ->
            val start = text.indexOf(s)
            if (start > -1) {
                val span =
                    if (clickListener.isNotEmpty())
                        object :
                            ClickableSpan() {
                            override fun onClick(widget: View) {
                                // Strings beyond the number of listeners are still clickable but
                                // do nothing when tapped.
                                if (index < clickListener.size)
                                    clickListener[index].onListener()
                            }

                            override fun updateDrawState(ds: TextPaint) {
                                // Removes the underline that ClickableSpan draws by default.
                                ds.isUnderlineText = false
                            }
                        }
                    else null;
                textBuffer.setSpan(span, start, text.indexOf(s) + s.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        this.text = text
        for (s in ss){
            val redSpan = ForegroundColorSpan(color)
            var start = this.text.indexOf(s)
            if(start>-1)
                textBuffer.setSpan(
                redSpan, start, this.text.indexOf(s) + s.length,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
        // ClickableSpan only receives taps when the TextView uses LinkMovementMethod.
        this.movementMethod = LinkMovementMethod.getInstance()
        this.text = text
    }
}

fun TextView.link(ss:Array<String>,color:Int,vararg clickListener: OnViewListener){
    // The spread operator passes the listeners on as a vararg again.
    linkText(ss,color, *clickListener)
}
/**
 * 改变TextView 内容中指定文字的字体大小
 */
fun textTextSie(view: TextView, proportion: Float, vararg unit: String) {
    if (view.text.isNotEmpty()) {
        val builder = SpannableString(view.text)
        for (i in unit.indices) {
            var start = view.text.indexOf(unit[i])
            // Each search resumes after the previous match, so every non-overlapping occurrence is
            // scaled: "元" in "10元/20元" gets two spans.
            while (start != -1) {
                // Sizes are relative to the view's text size, so 1.0 leaves a fragment unchanged.
                val span = RelativeSizeSpan(proportion) //相对大小，1.0为正常大小
                builder.setSpan(
                    span,
                    start,
                    start + unit[i].length,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE
                )
                start = view.text.indexOf(unit[i], start + unit[i].length)
            }
        }
        view.text = ""
        view.append(builder)
    }
}

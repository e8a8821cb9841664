/*
 * A RecyclerView whose height can be capped by a layout attribute read once at construction and
 * applied on every measure pass.
 */
package cn.welrefen.demo.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet

import androidx.recyclerview.widget.RecyclerView

import cn.welrefen.demo.R

class MaxHeightRecyclerView : RecyclerView {

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initialize(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initialize(context, attrs)
    }

    @SuppressLint("CustomViewStyleable")
    private fun initialize(context: Context, attrs: AttributeSet) {
        // Index 0 is the first attribute of the styleable; a negative wrap or match value read
        // there leaves the cap off.
        val ta = context.obtainStyledAttributes(
            attrs, R.styleable.MaxHeightRecyclerView
        )

        // Get max height
        mMaxHeight = ta.getLayoutDimension(
            0, mMaxHeight
        )

        // Cleanup
        ta.recycle()
    }

    // Current max height
    private var mMaxHeight = 0

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        var heightMeasureSpec = heightSpec
        // Replaces the parent's height spec, e.g. a 300px cap turns an exact 500px spec into at
        // most 300px; the one-argument constructor keeps the cap at 0.
        if (mMaxHeight > 0) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(
                mMaxHeight, MeasureSpec.AT_MOST
            )
        }

        // Done, call base
        super.onMeasure(widthSpec, heightMeasureSpec)
    }
}

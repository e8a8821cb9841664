/*
 * Item decoration that reserves a gap below items in getItemOffsets and paints the same gaps in
 * onDraw. The two must agree on which positions get a line. Each secondary constructor sets either
 * the first and last flags or the side insets, so one instance cannot have both.
 */
package cn.welrefen.demo.widget.decoration

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * Line of the given colour and height between the items of a vertical list (colour 0 leaves a
 * gap). first/last also put it before the first and after the last item; left/right inset the line.
 */
class Decoration(private val color: Int, private val height: Int) : RecyclerView.ItemDecoration() {

    private var first = false
    private var last = false
    private var left = 0
    private var right = 0
    private val paint = Paint().also { it.color = color }

    constructor(color: Int, height: Int, first: Boolean, last: Boolean) : this(color, height) {
        this.first = first
        this.last = last
    }

    constructor(color: Int, height: Int, left: Int, right: Int) : this(color, height) {
        this.left = left
        this.right = right
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        val count = parent.adapter?.itemCount ?: 0
        if (position == 0 && first) outRect.top = height
        // With 3 items, positions 0 and 1 always get a bottom gap, and position 2 gets one only
        // when last is set.
        if (position < count - 1 || last) outRect.bottom = height
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Colour 0 is fully transparent, so drawing is skipped and only the gaps remain.
        if (color == 0) return
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            val position = parent.getChildAdapterPosition(child)
            val count = parent.adapter?.itemCount ?: 0
            val l = (parent.paddingLeft + left).toFloat()
            // The line runs between the parent's padding and is narrowed further by the left and
            // right insets.
            val r = (parent.width - parent.paddingRight - right).toFloat()
            if (position == 0 && first) c.drawRect(l, (child.top - height).toFloat(), r, child.top.toFloat(), paint)
            // The rectangles sit just outside the child's top and bottom edges, in the space that
            // getItemOffsets reserved.
            if (position < count - 1 || last) c.drawRect(l, child.bottom.toFloat(), r, (child.bottom + height).toFloat(), paint)
        }
    }
}

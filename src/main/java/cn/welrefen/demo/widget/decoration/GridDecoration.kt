/*
 * Item decoration that splits a fixed gap between neighbouring grid cells, so that every cell
 * gives up the same width.
 */
package cn.welrefen.demo.widget.decoration

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Even gaps of the given size between the cells of a grid.
 */
class GridDecoration(private val space: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val position = parent.getChildAdapterPosition(view)
        // A negative position, such as NO_POSITION during removal, leaves all offsets at zero.
        if (position < 0) return
        val column = position % spanCount
        outRect.left = column * space / spanCount
        // Each cell gives up space*(spanCount-1)/spanCount in total. With 3 columns and a space of
        // 30, the left/right offsets are 0/20, 10/10 and 20/0, so every gap between cells is 30.
        outRect.right = space - (column + 1) * space / spanCount
        if (position >= spanCount) outRect.top = space
    }
}

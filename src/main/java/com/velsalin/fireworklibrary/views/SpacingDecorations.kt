package com.velsalin.fireworklibrary.views

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Half the spacing on each side of a cell, so cells lie a spacing apart; rows too. */
class GridSpacingItemDecoration(private val columns: Int, private val spacing: Int) :
    RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        // The first row (positions 0 until columns) gets no top offset; later rows get the full
        // spacing. For example, with spacing 16 and 3 columns, position 2 gets (8,0,8,0) and
        // position 3 gets (8,16,8,0).
        outRect.set(spacing / 2, if (position in 0 until columns) 0 else spacing, spacing / 2, 0)
    }
}

/** A spacing after each item but the last. */
class HorizontalSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // state.itemCount is the count at this layout pass. A view with no adapter position (-1)
        // is never counted as last.
        val last = parent.getChildAdapterPosition(view) == state.itemCount - 1
        outRect.set(0, 0, if (last) 0 else spacing, 0)
    }
}

/** Half the spacing above and below each item. */
class VerticalSpacingDecoration(private val spacing: Int) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Integer halves: neighbours end up 2 × (spacing / 2) apart. For example, 15 gives 7 + 7 =
        // 14.
        outRect.set(0, spacing / 2, 0, spacing / 2)
    }
}

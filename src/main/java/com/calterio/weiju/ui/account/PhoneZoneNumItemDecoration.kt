/*
 * Draws letter headers for a list backed by PhoneZoneNumAdapter. getItemOffsets reserves a 20dp
 * gap above each row that isSplitLine marks. onDraw fills that gap with a light grey band and the
 * row's first prefix letter in upper case. Both call isSplitLine with the default reverse=false,
 * so the painted band matches the reserved space. Lists with any other adapter get no gap and no
 * header.
 */
package com.calterio.weiju.ui.account

import android.content.Context
import android.content.res.Configuration
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.support.v7.widget.RecyclerView
import android.view.View
import com.cynonex.weiju.R
import com.calterio.weiju.utils.ScreenUtil
import java.util.Locale

class PhoneZoneNumItemDecoration(val ctx: Context) : RecyclerView.ItemDecoration() {
    private var paint:Paint = Paint()
    /**
     * dy moves a vertically centred point down to the text baseline. It is computed once in init.
     */
    private var fontHeight: Int = 0
    private var dy:Int = 0

    init {
        // A default Configuration has font scale 1, so the header letter ignores the user's font
        // size setting.
        val config = Configuration()
        config.setToDefaults()
        val defaultRes = ctx.createConfigurationContext(config).resources
        paint.textSize = defaultRes.getDimension(R.dimen.general_text_twelve)
        paint.color = Color.BLACK
        paint.isAntiAlias = true
        val fontMetrics = paint.fontMetricsInt
        // Example: top -14 and bottom 4 give fontHeight 18 and dy 9 - 4 = 5. Drawing at centre y +
        // 5 then spans y - 9 to y + 9.
        fontHeight = fontMetrics.bottom - fontMetrics.top
        val baseline = fontMetrics.bottom
        dy = fontHeight/2 - baseline
    }
    
    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        if(parent.adapter is PhoneZoneNumAdapter) {
            val adapter = parent.adapter as PhoneZoneNumAdapter
            val childCount = parent.childCount
            // Only attached children are visited, each mapped back to its adapter position.
            for (i in 0..(childCount -1)) {
                val child = parent.getChildAt(i)
                val pos = parent.getChildAdapterPosition(child)
                if (adapter.isSplitLine(pos)){
                    val paint = Paint()
                    paint.color = Color.parseColor("#e3e3e3")
                    // The band covers exactly the 20dp gap that getItemOffsets reserved above the
                    // child.
                    c.drawRect(child.left.toFloat(), child.top.toFloat() - ScreenUtil.dpToPx(ctx, 20f), child.right.toFloat(), child.top.toFloat
                        (), paint)
                    val prefix = if (adapter.isChinese) adapter.data[pos].pinyin else adapter.data[pos].en
                    // A null prefix draws "?".
                    val pre_char = prefix?:"?"
                    // The centre is child.top minus half of 21dp (integer division), near the
                    // middle of the band, and adding dy turns it into a baseline. The text uses
                    // the member paint, not the grey local one.
                    c.drawText(pre_char.toUpperCase(Locale.getDefault())[0].toString(), (child.left + ScreenUtil.dpToPx(ctx, 35f)).toFloat(), (child.top - ScreenUtil.dpToPx(ctx, 21f)/2 + this.dy).toFloat(), this.paint)
                }
            }
        }
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDrawOver(c, parent, state)
    }

    override fun onDrawOver(c: Canvas, parent: RecyclerView) {
        super.onDrawOver(c, parent)
    }

    /**
     * These overloads without state only delegate to the superclass. The state-taking
     * getItemOffsets below sets the gap.
     */
    override fun getItemOffsets(outRect: Rect, itemPosition: Int, parent: RecyclerView) {
        super.getItemOffsets(outRect, itemPosition, parent)
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val pos = parent.getChildAdapterPosition(view)
        if(parent.adapter is PhoneZoneNumAdapter) {
            val adapter = parent.adapter as PhoneZoneNumAdapter
            if (adapter.isSplitLine(pos)) {
                outRect.top = ScreenUtil.dpToPx(ctx, 20f)
            } else {
                outRect.top = ScreenUtil.dpToPx(ctx, 0f)
            }
        } else {
            outRect.top = ScreenUtil.dpToPx(ctx, 0f)
        }
    }

    /**
     * Only delegates. Headers are drawn by the onDraw overload that takes state.
     */
    override fun onDraw(c: Canvas, parent: RecyclerView) {
        super.onDraw(c, parent)
    }
}

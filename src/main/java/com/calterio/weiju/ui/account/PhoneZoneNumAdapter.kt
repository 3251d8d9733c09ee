/*
 * Shows a list of Country entries, building each row from item_phone_zone with the country name
 * and passing taps on the row background to an OnItemSelectListener. isSplitLine uses isChinese to
 * pick the pinyin or en field. It then compares first letters to decide whether a row starts a new
 * letter group, which is how the item decoration places its headers.
 */
package com.calterio.weiju.ui.account

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.BaseViewHolder
import com.cynonex.weiju.R
import com.cynonex.weiju.evapi.resp.xzj.resp.Country
import java.util.ArrayList

class PhoneZoneNumAdapter(res:Int, data:ArrayList<Country>, var isChinese:Boolean) : BaseQuickAdapter<Country, BaseViewHolder>(res, data) {
    private var selectedNum:String?=null
    private var listener:OnItemSelectListener?=null

    /**
     * Recycled holders still hold the row added on an earlier bind, so the container is cleared
     * before the fresh view is added.
     */
    override fun convert(helper: BaseViewHolder, item: Country?) {
        var container = helper.itemView.findViewById<LinearLayout>(R.id.container)
        container.removeAllViews()
        container.addView(buildItemView(item), ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams
                .MATCH_PARENT))
    }

    /**
     * Returns null for a null item. Otherwise it inflates without a parent, so the row's layout
     * params come from the addView call in convert.
     */
    private fun buildItemView(item: Country?) : View? {
        if(item == null) {
            return null
        }
        val inflater = LayoutInflater.from(mContext)
        val itemView = inflater.inflate(R.layout.item_phone_zone, null)
        val name = itemView.findViewById<TextView>(R.id.name)
        name.text = item?.name
        val background = itemView.findViewById<View>(R.id.background)
        // Taps are caught on the background view, not the row root, and do nothing until
        // setListener has been called.
        background.setOnClickListener {
            listener?.onItemSelect(item)
        }
        return itemView
    }

    fun getListener(): OnItemSelectListener? {
        return listener
    }

    fun setListener(listener: OnItemSelectListener?) {
        this.listener = listener
    }

    fun getSelectedNum():String? {
        return this.selectedNum
    }

    fun setSelectedNum(selectedNum:String?) {
        this.selectedNum = selectedNum
    }

    interface OnItemSelectListener{
        fun onItemSelect(data: Country)
    }

    /**
     * True when a header belongs above the row at pos. That is the first and last rows, any row
     * where a compared prefix is null, and otherwise a row whose first character differs from the
     * row above. With reverse, a row is false only when its first character matches both
     * neighbours. E.g. "Ai","Ba","Be" at pos 1 gives true either way, while "Ba","Be","Bi" gives
     * false.
     */
    fun isSplitLine(pos:Int, reverse:Boolean=false) : Boolean{
        if (pos==0) {
            return true
        }
        // Returning here also keeps the data[pos+1] reads below inside the list.
        if(pos == data.size-1) {
            return true
        }
        if(isChinese) {
            val current_pinyin_prefix = data[pos].pinyin
            val last_pinyin_prefix = data[pos-1].pinyin
            val next_pinyin_prefix = data[pos+1].pinyin
            // All three neighbours must be non-null even when reverse is false and only the row
            // above is compared.
            if(current_pinyin_prefix==null || last_pinyin_prefix==null || next_pinyin_prefix==null) {
                return true
            }

            if (reverse) { //与前一行或后一行的前缀不同
                // toCharArray()[0] requires each prefix to be non-empty.
                return !(current_pinyin_prefix.toCharArray()[0] == last_pinyin_prefix.toCharArray()[0] && current_pinyin_prefix
                        .toCharArray()[0] == next_pinyin_prefix.toCharArray()[0])
            } else {//不是第一行,与前1行获取前缀不同,即是不同的拼音开头
                return !(current_pinyin_prefix.toCharArray()[0] == last_pinyin_prefix.toCharArray()[0])
            }
        } else {
            // Same rule as the pinyin branch, applied to the en field.
            val current_en_prefix = data[pos].en
            val last_en_prefix = data[pos-1].en
            val next_en_prefix = data[pos+1].en
            if(current_en_prefix==null || last_en_prefix==null || next_en_prefix==null) {
                return true
            }

            if (reverse) { //与前一行或后一行的前缀不同
                return !(current_en_prefix.toCharArray()[0] == last_en_prefix.toCharArray()[0] && current_en_prefix.toCharArray()[0]==next_en_prefix.toCharArray()[0])
            } else {//不是第一行,与前1行获取前缀不同
                return !(current_en_prefix.toCharArray()[0] == last_en_prefix.toCharArray()[0])
            }
        }
    }
}

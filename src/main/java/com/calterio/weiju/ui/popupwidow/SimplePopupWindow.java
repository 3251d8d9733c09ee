/*
 * Popup window that shows a list of strings and passes each row click to a listener given at
 * construction. Rows use the simple_popwindow_item layout, with the text placed in its
 * titleTextView. The click wiring is done in initViews, and initEvents is left empty.
 */
package com.calterio.weiju.ui.popupwidow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.cynonex.weiju.R;

import java.util.List;

/**
 * Popupwindow的具体实现差别就在于 1. Datas 的数据泛型不同 2. 显示不同的layout
 * 3. 对时间监听的内容不同
 * 
 */
public class SimplePopupWindow extends BasePopupWindowForListView<String> {

    private ListView mListView;

    // 点击的接口
    private AdapterView.OnItemClickListener mItemClickListener;

    public SimplePopupWindow(int width, int height, List<String> mDatas, View convertView, // 传入 view
            AdapterView.OnItemClickListener itemClickListener) {
        super(convertView, width, height, true, mDatas);
        // Assigned after super returns. The wrapper in initViews reads this field only when a
        // click happens, so it sees this value.
        mItemClickListener = itemClickListener;
    }

    @Override
    public void initViews() {
        mListView = (ListView) findViewById(R.id.listview);
        // ArrayAdapter writes each string into the view with this id inside the row layout. The id
        // comes from the com.zxinglib resource class.
        mListView.setAdapter(new ArrayAdapter<String>(context, R.layout.simple_popwindow_item,
                com.zxinglib.R.id.titleTextView, mDatas));
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A null listener leaves taps with no effect.
                if (mItemClickListener != null) {
                    mItemClickListener.onItemClick(parent, view, position, id);
                }
            }
        });
    }

    @Override
    public void initEvents() {

    }

    @Override
    public void init() {

    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {

    }

}

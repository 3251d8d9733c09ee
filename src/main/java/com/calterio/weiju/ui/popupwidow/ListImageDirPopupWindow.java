/*
 * Popup window that lists album folders in a grid and reports a tapped folder through a callback.
 * The grid adapter and the click handler both index the same mDatas list, so a position maps to
 * the folder drawn there. A callback set through setOnImageDirSelected is read at click time, so
 * it may be set after construction.
 */
package com.calterio.weiju.ui.popupwidow;

import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.cynonex.weiju.R;
import com.calterio.weiju.ui.localalbum.AlbumFolder;
import com.calterio.weiju.ui.localalbum.AlbumFolderAdapter;

import java.util.List;

/**
 * Popupwindow的具体实现差别就在于 
 * 1. Datas 的数据泛型不同 
 * 2. 显示不同的layout 3. 对时间监听的内容不同
 */
public class ListImageDirPopupWindow extends
        BasePopupWindowForListView<AlbumFolder> {

    private GridView mGridView;

    private OnImageDirSelected mImageDirSelected;

    public ListImageDirPopupWindow(int width, int height,
            List<AlbumFolder> mDatas, View convertView) {
        super(convertView, width, height, true, mDatas);
    }

    /**
     * 回调接口 选择文件夹之后的回调
     */
    public interface OnImageDirSelected {
        void selected(AlbumFolder folder);
    }

    @Override
    public void initViews() {
        mGridView = (GridView) findViewById(R.id.floderGridView);
        // The adapter shares the mDatas list with the click handler below, which keeps positions
        // in step.
        mGridView.setAdapter(new AlbumFolderAdapter(context, mDatas));
    }

    @Override
    public void initEvents() {
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                // Until a callback is set, taps do nothing.
                if (mImageDirSelected != null) {
                    // Position indexes mDatas directly. This holds because the adapter shows that
                    // same list.
                    mImageDirSelected.selected(mDatas.get(position));
                }
            }
        });
    }

    @Override
    public void init() {

    }

    @Override
    protected void beforeInitWeNeedSomeParams(Object... params) {

    }

    public void setOnImageDirSelected(OnImageDirSelected imageDirSelected) {
        this.mImageDirSelected = imageDirSelected;
    }
}

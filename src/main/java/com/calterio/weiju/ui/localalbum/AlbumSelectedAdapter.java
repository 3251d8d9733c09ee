/*
 * Binds a list of files to rows that each show a thumbnail and a selection toggle. A row's
 * selected state comes from a map keyed by absolute path that the caller owns. The adapter only
 * reads that map, so a change appears once rows are bound again. Each toggle carries its File as a
 * tag, which lets one shared click listener tell which file was tapped. An entry with an empty
 * path is drawn as a camera tile and is always shown unselected.
 */
package com.calterio.weiju.ui.localalbum;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynonex.weiju.R;
import com.calterio.weiju.loader.ImageLoaderManager;

import java.io.File;
import java.util.List;
import java.util.Map;

/**
 * 添加已选中的图片 通过选中 点击图标 区分
 */
public class AlbumSelectedAdapter extends BaseAdapter {

    private List<File> mList;

    private Context mContext;

    /**
     * Only the keys (absolute paths) are read here; the Long values are not used in this adapter.
     */
    private Map<String, Long> mSelectedList;

    private View.OnClickListener mOnClickListener;

    public AlbumSelectedAdapter(Context context, List<File> list, Map<String, Long> selectedList,
            View.OnClickListener l) {
        this.mContext = context;
        this.mList = list;
        this.mSelectedList = selectedList;
        this.mOnClickListener = l;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
        return mList == null ? 0 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList == null ? null : mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 判断convertView是否为空
        // 如果不为空可复用convertView
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.album_selected_listitem, null);

            viewHolder = new ViewHolder();
            viewHolder.iconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);
            // Keeps the scale type from the layout so that a recycled row, after showing the
            // camera tile with CENTER_INSIDE, can go back to it on the next binding.
            viewHolder.iconScaleType = viewHolder.iconImageView.getScaleType();
            viewHolder.selectedImageView = (ImageView) convertView.findViewById(R.id.selectedImageView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        File file = mList.get(position);
        // The shared click listener reads this tag to find the file behind the tapped toggle.
        viewHolder.selectedImageView.setTag(file);

        // The match is on the absolute path, so the map must be keyed the same way for a row to
        // show as selected.
        if (mSelectedList.containsKey(file.getAbsolutePath())) {
            viewHolder.selectedImageView.setSelected(true);
        } else {
            viewHolder.selectedImageView.setSelected(false);
        }

        viewHolder.selectedImageView.setOnClickListener(mOnClickListener);

        String path = file.getPath();
        if (TextUtils.isEmpty(path)) {
            // 空路径 显示相机图标
            viewHolder.iconImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            viewHolder.iconImageView.setImageResource(R.drawable.ic_album_camera);
            viewHolder.iconImageView.setBackgroundColor(Color.parseColor("#55000000"));
            // Forces the camera tile unselected, whatever the map holds.
            viewHolder.selectedImageView.setSelected(false);
        } else {
            viewHolder.iconImageView.setScaleType(viewHolder.iconScaleType);
            // Clears any picture left on a recycled row before the loader sets the new thumbnail.
            viewHolder.iconImageView.setImageResource(R.drawable.bg_transparent);
            String url = "file://" + file.getAbsolutePath();
            ImageLoaderManager.displayImage(url, viewHolder.iconImageView,
                    ImageLoaderManager.ImageCategory.LOCAL_ALBUM);
            // Replaces the translucent background that the camera tile may have left on a recycled
            // row.
            viewHolder.iconImageView.setBackgroundResource(R.drawable.bg_transparent);
        }
        return convertView;
    }

    static class ViewHolder {

        // 图片
        ImageView iconImageView;

        // 布局中定义的图片缩放方式
        ImageView.ScaleType iconScaleType;

        // 是否被选中
        ImageView selectedImageView;
    }
}

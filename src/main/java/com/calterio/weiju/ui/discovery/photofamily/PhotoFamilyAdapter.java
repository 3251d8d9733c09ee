/*
 * Adapts a list of family photo records into list rows. Even positions use the left layout and odd
 * positions the right one, and the only difference between them is the height of the icon image.
 * Each row shows the submit date and time, the uploader, a multi-photo marker and an upload status
 * drawn on a vertical progress bar. The click listeners and the progress of the current upload
 * task are static, so they are shared by every adapter instance and every row. setProgerss updates
 * the progress state, and the next bind uses it.
 */
package com.calterio.weiju.ui.discovery.photofamily;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;
import com.calterio.weiju.db.base.PhotoFamilyRecord;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.ui.widget.VerticalProgressBar;
import com.calterio.weiju.utils.ColorUtility;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.QiniuUtil;

import java.util.List;

public class PhotoFamilyAdapter extends BaseAdapter
{
    /** 左边的item */
    protected final static int TYPE_LEFT = 0;
    /** 右边的item */
    protected final static int TYPE_RIGHT = 1;
    
    /**
     * Static, so the newest adapter's constructor replaces the listeners for every existing
     * instance as well.
     */
    private static View.OnClickListener mRefreshListener;
    private static View.OnClickListener mAlbumListener;
    /**
     * Progress is shown only on the row whose record ID and privacy flag, joined with an
     * underscore, equal this value.
     */
    private static String mTaskID = "";
    private static int mProgress;
    
    private Context mContext;
    private List<PhotoFamilyRecord> mList;
    
    public PhotoFamilyAdapter(Context context, List<PhotoFamilyRecord> list, View.OnClickListener refreshListener,
            View.OnClickListener albumListener)
    {
        this.mContext = context;
        this.mList = list;
        mRefreshListener = refreshListener;
        mAlbumListener = albumListener;
    }
    
    @Override
    public int getCount()
    {
        return mList == null ? 0 : mList.size();
    }
    
    @Override
    public Object getItem(int position)
    {
        return mList == null ? null : mList.get(position);
    }
    
    @Override
    public long getItemId(int position)
    {
        // Returns the position itself, not a record ID.
        return position;
    }
    
    @Override
    public int getItemViewType(int position)
    {
        // Position 3 gives 3 % 2 = 1, which is TYPE_RIGHT, so its icon gets the second item
        // height.
        return position % 2 == 0 ? TYPE_LEFT : TYPE_RIGHT;
    }
    
    @Override
    public int getViewTypeCount()
    {
        return 2;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        int type = getItemViewType(position);
        
        // holder is stored under a separate tag key per view type
        ViewHolder holder = null;
        // A recycled view is reused only if it carries a holder under this type's key; otherwise a
        // new row is inflated.
        if (convertView != null && convertView.getTag(2131165728 + type) != null)
        {
            holder = (ViewHolder) convertView.getTag(2131165728 + type);
            holder.setValue(position, type, (PhotoFamilyRecord) mList.get(position));
            return convertView;
        }
        
        View view = LayoutInflater.from(mContext).inflate(R.layout.album_upload_listitem, null);
        holder = new ViewHolder(view);
        view.setTag(2131165728 + type, holder);
        holder.setValue(position, type, (PhotoFamilyRecord) mList.get(position));
        
        return view;
    }
    
    static class ViewHolder
    {
        TextView dateTextView;
        TextView timeTextView;
        ImageView accountImageView;
        TextView accountTextView;
        ImageView iconImageView;
        ImageView groupIconImageView;
        VerticalProgressBar progressBar;
        View refreshView;
        ImageView refreshImageView;
        
        public ViewHolder(View v)
        {
            dateTextView = (TextView) v.findViewById(R.id.dateTextView);
            timeTextView = (TextView) v.findViewById(R.id.timeTextView);
            accountImageView = (ImageView) v.findViewById(R.id.accountCircleView);
            accountTextView = (TextView) v.findViewById(R.id.accountTextView);
            iconImageView = (ImageView) v.findViewById(R.id.iconImageView);
            groupIconImageView = (ImageView) v.findViewById(R.id.groupIcomImageView);
            progressBar = (VerticalProgressBar) v.findViewById(R.id.progressbar);
            refreshView = v.findViewById(R.id.refreshView);
            refreshImageView = (ImageView) v.findViewById(R.id.refreshImageView);
        }
        
        public void setValue(int position, int type, PhotoFamilyRecord album)
        {
            // Only statuses 1, 4, 5 and 6 set the progress bar and refresh button; for any other
            // status, a recycled row keeps what its previous record left.
            int status = album.getStatus();
            switch (status)
            {
                case 1:
                {
                    progressBar.setTextIsDisplayable(false);
                    progressBar.setProgress(-1);
                    refreshView.setVisibility(View.INVISIBLE);
                    break;
                }
                case 4:
                {
                    // For example, a record with ID 42 and privacy flag 0 matches the task ID
                    // "42_0" and shows the stored progress with text; other rows in this status
                    // show 0 with no text.
                    if (mTaskID.equals(album.getRecordId() + "_" + album.getIsPrivate()))
                    {
                        progressBar.setTextIsDisplayable(true);
                        progressBar.setProgress(mProgress);
                    }
                    else
                    {
                        progressBar.setTextIsDisplayable(false);
                        progressBar.setProgress(0);
                    }
                    refreshView.setVisibility(View.INVISIBLE);
                    break;
                }
                case 5:
                {
                    progressBar.setTextIsDisplayable(false);
                    progressBar.setProgress(-1);
                    // Statuses 5 and 6 are the only ones that make the refresh button visible.
                    refreshView.setVisibility(View.VISIBLE);
                    break;
                }
                case 6:
                {
                    progressBar.setTextIsDisplayable(false);
                    progressBar.setProgress(0);
                    refreshView.setVisibility(View.VISIBLE);
                    break;
                }
            }
            progressBar.invalidate();
            
            // icon
            String iconUrl = FileStorageUtility.resolvePhotoUrlWithQiniu(album.getResListResp().get(0));
            dateTextView.setText(DateUtility.formatDate(album.getSubmitTime()));
            timeTextView.setText(DateUtility.formatTime(album.getSubmitTime()));
            if (album.getAccountResp() != null)
            {
                accountTextView.setVisibility(View.VISIBLE);
                accountImageView.setVisibility(View.VISIBLE);
                accountTextView.setText(album.getAccountResp().getAccountNickname());
                ImageLoaderManager.displayImage(QiniuUtil.largeThumbnailUrl(album.getAccountResp().getAccountPortrait()),
                        accountImageView, ImageLoaderManager.ImageCategory.USER);
            }
            else
            {
                accountTextView.setVisibility(View.INVISIBLE);
                accountImageView.setVisibility(View.INVISIBLE);
            }
            // The group marker appears only when the record holds more than one resource.
            if (album.getResCount() > 1)
            {
                groupIconImageView.setVisibility(View.VISIBLE);
            }
            else
            {
                groupIconImageView.setVisibility(View.INVISIBLE);
            }
            
            iconImageView.setTag(iconUrl);
            // The record on the refresh button lets the shared refresh listener tell which record
            // was tapped.
            refreshView.setTag(album);
            refreshView.setOnClickListener(mRefreshListener);
            
            // The record is stored under a separate tag key, so it does not overwrite the URL kept
            // in the plain tag.
            iconImageView.setTag(R.id.tag_first, album);
            // A position-based background fills the image until displayImage loads the picture.
            iconImageView.setImageResource(ColorUtility.getPhotoRecordBackground(position));
            iconImageView.setOnClickListener(mAlbumListener);
            
            ViewGroup.LayoutParams params = iconImageView.getLayoutParams();
            // The height depends on the view type, so left and right rows get different image
            // heights.
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            if (type == 0)
            {
                params.height = iconImageView.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.photo_family_item_height1);
            }
            else
            {
                params.height = iconImageView.getContext().getResources()
                        .getDimensionPixelSize(R.dimen.photo_family_item_height2);
            }
            iconImageView.invalidate();
            accountTextView.invalidate();
            refreshView.invalidate();
            refreshImageView.invalidate();
            ImageLoaderManager.displayImage(iconUrl, iconImageView, ImageLoaderManager.ImageCategory.ALBUM, true);
        }
    }
    
    /**
     * Stores the task ID and progress for every adapter instance, but rows show the new values
     * only after they are bound again.
     */
    public void setProgerss(String taskID, int progress)
    {
        mTaskID = taskID;
        mProgress = progress;
    }
    
}

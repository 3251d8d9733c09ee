/*
 * Binds a list of PhotoSquareRecord rows, choosing one of four layouts by how many resources a
 * record has. getView inflates a layout or reuses the given one, keeping a ViewHolder on it as a
 * tag keyed by view type, then calls setValue to fill in account, time, description, likes, upload
 * status and image cells. setProgerss stores the current upload task and its progress, which only
 * status 4 rows read the next time they are bound. The three click listeners are set on the like
 * icon, the refresh view and the image cells, with the record stored on each view so the listener
 * can find it.
 */
package com.calterio.weiju.ui.discovery.photosquare;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.loader.ImageLoaderManager.ImageCategory;
import com.calterio.weiju.ui.adapter.DataListAdapter;
import com.calterio.weiju.ui.widget.VerticalProgressBar;
import com.calterio.weiju.utils.ColorUtility;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.FileStorageUtility;
import com.calterio.weiju.utils.QiniuUtil;
import com.calterio.weiju.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class PhotoSquareAdapter extends DataListAdapter<PhotoSquareRecord> {
	/**
	 * These four values are the only ones getItemViewType returns, which is why getViewTypeCount
	 * reports 4.
	 */
	protected final int TYPE_SINGLE = 0;
	protected final int TYPE_DOUBLE = 1;
	protected final int TYPE_TRIPLE = 2;
	protected final int TYPE_MULTIPLE = 3;
	/**
	 * These fields belong to each adapter instance, so each adapter's width and listeners apply
	 * only to its own rows.
	 */
	protected int mListViewWidth;
	/**
	 * Stores the upload key last passed to setProgerss, and setValue compares it with recordId +
	 * "_" + isPrivate.
	 */
	private String mTaskID = "";
	private int mProgress;
	private OnClickListener mRefreshListener;
	private OnClickListener mOnClickListener;
	private OnClickListener mLikeListener;

	public PhotoSquareAdapter(Context context, List<PhotoSquareRecord> depositList, int listViewWidth, OnClickListener refreshListener, OnClickListener onClickListener, OnClickListener likeListener) {
        super(context, depositList);
        mListViewWidth = listViewWidth;
        mOnClickListener = onClickListener;
        mRefreshListener = refreshListener;
        mLikeListener = likeListener;
	}
	
	@Override
	public int getViewTypeCount() {
		return 4;
	}
	
	@Override
	public int getItemViewType(int position) {
		PhotoSquareRecord depositRecord = (PhotoSquareRecord) mList.get(position);
		// A count of 1, 2 or 3 picks a fixed layout, and any other count, such as 0 or 7, falls
		// through to TYPE_MULTIPLE.
		if (depositRecord.getResCount() == 1) {
			return TYPE_SINGLE; 
		} else if (depositRecord.getResCount() == 2) {
			return TYPE_DOUBLE; 
		} else if (depositRecord.getResCount() == 3) {
			return TYPE_TRIPLE; 
		} else {
			return TYPE_MULTIPLE;
		}
	}
	
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int itemType = getItemViewType(position);
        // The holder is stored under R.id.tag_first + itemType, so a recycled row inflated for
        // another type lacks this key and is replaced. For example, a TYPE_TRIPLE row looks up
        // tag_first + 2.
        if (convertView == null || convertView.getTag(R.id.tag_first + itemType) == null) {
        	convertView = null;
            
           	switch (itemType) {
           		case TYPE_SINGLE:
           			convertView = LayoutInflater.from(mContext).inflate(R.layout.photosquare_item_single, null);
           			break;
           		case TYPE_DOUBLE:
           			convertView = LayoutInflater.from(mContext).inflate(R.layout.photosquare_item_double, null);
           			break;
           		case TYPE_TRIPLE:
           			convertView = LayoutInflater.from(mContext).inflate(R.layout.photosquare_item_triple, null);
           			break;
           		case TYPE_MULTIPLE:
           			convertView = LayoutInflater.from(mContext).inflate(R.layout.photosquare_item_mutiple, null);
           			break;
			}
        	
        	convertView.setTag(R.id.tag_first + itemType, new ViewHolder(mContext, convertView));
        }
        
        ViewHolder vh = (ViewHolder) convertView.getTag(R.id.tag_first + itemType);
        // Each call rebinds the holder, because a reused view still shows the previous record.
        vh.setValue(position, mList.get(position));
        
        return convertView;
    }
    
    class ViewHolder {
    	ImageView accountImageView;
    	TextView accountTextView;
    	TextView timeTextView;
    	ImageView likeImageView;
    	TextView likeTextView;
    	TextView describeTextView;
    	VerticalProgressBar progressBar;
    	View refreshView;
    	Context context;
    	HorizontalScrollView horizontalScrollView;
    	List<ImageView> imageViews;
    	
        /**
         * The layouts contain different subsets of the nine image ids, and findViewById gives null
         * for those absent. Only the present ones are collected, each tagged under tag_second with
         * an index from 0 to 8.
         */
        public ViewHolder(Context context, View view) {
        	this.context = context;
        	accountImageView = (ImageView) view.findViewById(R.id.accountCircleView);
        	accountTextView = (TextView) view.findViewById(R.id.accountTextView);
        	timeTextView = (TextView) view.findViewById(R.id.timeTextView);
        	likeImageView = (ImageView) view.findViewById(R.id.likeImageView);
        	likeTextView = (TextView) view.findViewById(R.id.likeTextView);
        	describeTextView = (TextView) view.findViewById(R.id.describeTextView);
        	progressBar = (VerticalProgressBar) view.findViewById(R.id.progressbar);
        	refreshView = view.findViewById(R.id.refreshView);
        	horizontalScrollView = (HorizontalScrollView) view.findViewById(R.id.scrollview);
        	imageViews = new ArrayList<ImageView>();
        	ImageView image1 = (ImageView) view.findViewById(R.id.imageView1);
        	ImageView image2 = (ImageView) view.findViewById(R.id.imageView2);
        	ImageView image3 = (ImageView) view.findViewById(R.id.imageView3);
        	ImageView image4 = (ImageView) view.findViewById(R.id.imageView4);
        	ImageView image5 = (ImageView) view.findViewById(R.id.imageView5);
        	ImageView image6 = (ImageView) view.findViewById(R.id.imageView6);
        	ImageView image7 = (ImageView) view.findViewById(R.id.imageView7);
        	ImageView image8 = (ImageView) view.findViewById(R.id.imageView8);
        	ImageView image9 = (ImageView) view.findViewById(R.id.imageView9);
        	
        	if (image1 != null) {
        		image1.setTag(R.id.tag_second, 0);
        		imageViews.add(image1);
			}
        	if (image2 != null) {
        		image2.setTag(R.id.tag_second, 1);
        		imageViews.add(image2);
			}
        	if (image3 != null) {
        		image3.setTag(R.id.tag_second, 2);
        		imageViews.add(image3);
			}
        	if (image4 != null) {
        		image4.setTag(R.id.tag_second, 3);
        		imageViews.add(image4);
			}
        	if (image5 != null) {
        		image5.setTag(R.id.tag_second, 4);
        		imageViews.add(image5);
			}
        	if (image6 != null) {
        		image6.setTag(R.id.tag_second, 5);
        		imageViews.add(image6);
			}
        	if (image7 != null) {
        		image7.setTag(R.id.tag_second, 6);
        		imageViews.add(image7);
			}
        	if (image8 != null) {
        		image8.setTag(R.id.tag_second, 7);
        		imageViews.add(image8);
			}
        	if (image9 != null) {
        		image9.setTag(R.id.tag_second, 8);
        		imageViews.add(image9);
			}
        	
        	int size = imageViews.size();
        	// Layouts with more than three image cells get square cells one third of the list
        	// width minus 30dp. For example, a 1080px list where 30dp is 90px gives (1080 - 90) /
        	// 3 = 330px.
        	if (size > 3) {
        		int width = (mListViewWidth - Utility.dpToPx(30)) / 3;
        		for (ImageView imageView : imageViews) {
					imageView.setLayoutParams(new LinearLayout.LayoutParams(width, width));
				}
        	}
        }
        
		public void setValue(final int position, final PhotoSquareRecord record) {
			// Records that are null are not bound, so the row keeps what it last showed.
			if (record != null) {
				if (horizontalScrollView != null) {
					// The scroll view's plain tag holds the position it was last bound to, or -1
					// if it has none. It is scrolled back to the start only when the row now shows
					// a different position, so rebinding the same row keeps its scroll offset.
					int tag = horizontalScrollView.getTag() != null ? (Integer) horizontalScrollView.getTag() : -1;
					if (tag != position) {
						horizontalScrollView.scrollTo(0, 0);
					}
					horizontalScrollView.setTag(position);
				}
				
				if (record.getAccountResp() != null) {
					accountTextView.setVisibility(View.VISIBLE);
					accountImageView.setVisibility(View.VISIBLE);
			    	accountTextView.setText(record.getAccountResp().getAccountNickname());
			    	ImageLoaderManager.displayImage(QiniuUtil.largeThumbnailUrl(record.getAccountResp().getAccountPortrait()), accountImageView, ImageCategory.USER);
				} else {
					accountTextView.setVisibility(View.INVISIBLE);
					accountImageView.setVisibility(View.INVISIBLE);
				}
				
		    	timeTextView.setText(DateUtility.formatTime(record.getSubmitTime()));
		    	describeTextView.setText(record.getDescription());
		    	if (TextUtils.isEmpty(record.getDescription())) {
		    		describeTextView.setVisibility(View.GONE);
				} else {
					describeTextView.setVisibility(View.VISIBLE);
				}
		    	// The like count is followed by a localized unit string, for example 12 plus the
		    	// unit.
		    	likeTextView.setText(String.valueOf(record.getSupports()) + context.getString(R.string.discovery_photo_square_like_unit));
		    	
		    	// This changes the record itself, so a record with zero supports is never shown as
		    	// liked.
		    	if (record.getSupports() == 0) {
					record.setLike(false);
				}
		    	if (record.isLike()) {
		    		likeImageView.setImageResource(R.drawable.ic_like_small_h);
				} else {
					likeImageView.setImageResource(R.drawable.ic_like_small);
				}
		    	// The record is attached so the like listener can tell which record was tapped.
		    	likeImageView.setTag(R.id.tag_first, record);
		    	likeImageView.setOnClickListener(mLikeListener);
		    	
		    	// Status 1 and status 5 both set progress -1, and they differ only in whether the
		    	// refresh view is visible. Status 6 sets progress 0 and shows the refresh view.
		    	// Any other status leaves the bar and the refresh view as this row last had them.
		    	switch (record.getStatus()) {
				case 1:
					progressBar.setTextIsDisplayable(false);
					progressBar.setProgress(-1);
					refreshView.setVisibility(View.INVISIBLE);
					break;
				case 6:
					progressBar.setTextIsDisplayable(false);
					progressBar.setProgress(0);
					refreshView.setVisibility(View.VISIBLE);
					break;
				case 5:
					progressBar.setTextIsDisplayable(false);
					progressBar.setProgress(-1);
					refreshView.setVisibility(View.VISIBLE);
					break;
				// The key is recordId + "_" + isPrivate; for example, record 42 with isPrivate 1
				// matches the task ID "42_1".
				case 4:
					// only the task currently uploading shows its progress
					if (mTaskID.equals(record.getRecordId() + "_" + record.getIsPrivate())) {
						progressBar.setTextIsDisplayable(true);
						progressBar.setProgress(mProgress);
					} else {
						progressBar.setTextIsDisplayable(false);
						progressBar.setProgress(0);
					}
					refreshView.setVisibility(View.INVISIBLE);
					break;
				}
		    	// Invalidating forces both views to redraw with the values just set.
		    	progressBar.invalidate();
		    	refreshView.invalidate();
		    	refreshView.setTag(R.id.tag_first, record);
		    	refreshView.setOnClickListener(mRefreshListener);
		    	
		    	int size = imageViews.size();
		    	// A null resource list counts as empty, so every image cell is hidden.
		    	List<PhotoRecordResListItem> list = record.getResListResp();
		    	int listSize = list != null ? list.size() : 0;
		    			
		    	// Cells up to the resource count are shown and the rest are hidden. For example,
		    	// nine cells and four resources show cells 0 to 3 and hide 4 to 8, with the
		    	// listener cleared on the hidden cells so they stay inert.
		    	for (int i = 0; i < size; i++) {
		    		ImageView view = imageViews.get(i);
		    		
		    		if (i < listSize) {
		    			String url = FileStorageUtility.resolvePhotoUrlWithQiniu(list.get(i));
		    			view.setVisibility(View.VISIBLE);
		    			view.setOnClickListener(mOnClickListener);
		    			// The click listener reads the plain tag, the record under tag_first, and
		    			// the cell index under tag_second that the constructor set.
		    			view.setTag(275);
		    			view.setTag(R.id.tag_first, record);
		    			// The background comes from position + i, so neighbouring cells and rows
		    			// use different placeholders; for example, row 2 cell 1 passes 3.
		    			view.setBackgroundResource(ColorUtility.getPhotoRecordBackground((position + i)));
		    			// Clearing to a transparent image keeps a recycled cell from showing the
		    			// old picture while the new one loads.
		    			view.setImageResource(R.drawable.bg_transparent);
		    			ImageLoaderManager.displayImage(url, view, ImageCategory.ALBUM, true);
					} else {
						view.setVisibility(View.GONE);
						view.setOnClickListener(null);
					}
				}
			}
		}
	}
	
	/**
	 * Only the stored values change here, and rows show the new progress only when they are bound
	 * again.
	 */
	public void setProgerss(String taskID, int progress) {
		mTaskID = taskID; 
		mProgress = progress;
	}
}

/*
 * Lays out photo square records two per row, so each row's left and right halves show the records
 * at indexes 2·row and 2·row+1 of the shared list. A ViewHolder kept as the row view's tag finds
 * both halves once. It fills each half with the date, the resource count and a first-photo
 * thumbnail. Thumbnails carry their record as a tag and report taps to the listener passed in.
 */
package com.calterio.weiju.ui.discovery.photosquare;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.cynonex.weiju.evapi.resp.photo.PhotoRecordResListItem;
import com.calterio.weiju.db.base.PhotoSquareRecord;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.utils.ColorUtility;
import com.calterio.weiju.utils.DateUtility;
import com.calterio.weiju.utils.FileStorageUtility;

import java.util.List;

public class PhotoSquareHomepageAdapter extends BaseAdapter {


    class ViewHolder {
        public ViewHolder(View convertView){
            leftView = convertView.findViewById(R.id.leftContainer);
            rightView = convertView.findViewById(R.id.rightContainer);
        }

        /**
         * Each half receives its absolute list index, which picks its background colour; for
         * example, row 3 fills indexes 6 and 7.
         */
        public void setValue(PhotoSquareRecord left, PhotoSquareRecord right, int position) {
            setValue(leftView, left, position * 2);
            setValue(rightView, right, position * 2 + 1);
        }

        private void setValue(View parent, PhotoSquareRecord photoSquareRecord, int position) {
            // A null record hides its half with INVISIBLE rather than GONE, so the empty half
            // still takes its space.
            if ( photoSquareRecord == null ) {
                parent.setVisibility(View.INVISIBLE);
                return;
            } else {
                parent.setVisibility(View.VISIBLE);
            }


            ImageView iconImageView = (ImageView)parent.findViewById(R.id.iconImageView);
            TextView dateTextView = (TextView)parent.findViewById(R.id.dateTextView);
            TextView groupTextView = (TextView)parent.findViewById(R.id.groupTextView);
            ImageView groupIconView = (ImageView)parent.findViewById(R.id.groupIconView);

            dateTextView.setText(DateUtility.formatDate(photoSquareRecord.getSubmitTime()));
            groupTextView.setText(photoSquareRecord.getResCount() + "");
            // The count badge and its icon show only when the record has more than one resource.
            if ( photoSquareRecord.getResCount() <= 1 ) {
                groupTextView.setVisibility(View.INVISIBLE);
                groupIconView.setVisibility(View.INVISIBLE);
            } else {
                groupTextView.setVisibility(View.VISIBLE);
                groupIconView.setVisibility(View.VISIBLE);
            }

            // With no resources the URL stays empty and is passed to the image loader as such.
            String iconUrl = "";
            if (photoSquareRecord.getResListResp().size() > 0) {
                iconUrl = FileStorageUtility.resolvePhotoUrlWithQiniu(
                        (PhotoRecordResListItem) photoSquareRecord.getResListResp().get(0));
            }

            // The tag holds the record itself, and the click listener reads it back from the view.
            iconImageView.setTag(photoSquareRecord);
            iconImageView.setBackgroundResource(ColorUtility.getPhotoRecordBackground(position));
            // Resetting to a transparent image first keeps a recycled view from showing the
            // previous record's photo while the new one loads.
            iconImageView.setImageResource(R.drawable.bg_transparent);
            iconImageView.setOnClickListener(mOnClickListener);
            ImageLoaderManager.displayImage(iconUrl, iconImageView,
                    ImageLoaderManager.ImageCategory.ALBUM, true);
        }

        View leftView;
        View rightView;
    }

    protected Context mContext;

    protected List<PhotoSquareRecord> mList;

    /**
     * Each adapter instance uses the listener given to its own constructor.
     */
    protected View.OnClickListener mOnClickListener;

    public PhotoSquareHomepageAdapter(Context context, List<PhotoSquareRecord> list, View.OnClickListener onClickListener) {
        this.mContext = context;
        this.mList = list;
        mOnClickListener = onClickListener;
    }

    @Override
    public int getCount() {
        // Rows round up: 5 records make (5+1)/2 = 3 rows and 0 records make none. Integer division
        // already floors, so Math.floor changes nothing.
        return (int)Math.floor((mList.size() + 1) / 2);
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled views without a holder tag are re-inflated, so the cast below always finds a
        // ViewHolder.
        if (convertView == null || convertView.getTag() == null ) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.photosquare_homepage_listitem, null);
            convertView.setTag(new ViewHolder(convertView));
        }
        ViewHolder holder = (ViewHolder) convertView.getTag();
        PhotoSquareRecord leftRecord = mList.get(2 * position);
        PhotoSquareRecord rightRecord = null;
        // The right half is filled only when its index exists; for 5 records, row 2 gets index 4
        // on the left and null on the right.
        if ( 2 * position + 1 < mList.size() ) {
            rightRecord = mList.get(2 * position + 1);
        }

        holder.setValue(leftRecord, rightRecord, position);
        return convertView;
    }
}

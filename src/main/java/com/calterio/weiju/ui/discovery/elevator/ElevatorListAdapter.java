/*
 * Binds a list of elevators to grid cells. Each cell shows the elevator's label and either a call
 * layout or a status layout with the model text and a direction arrow. Cells are recycled through
 * a ViewHolder kept in the view's tag. Tapping a cell's icon reports that elevator's id through
 * the Callback given to the constructor, which is how the hosting fragment learns which elevator
 * was picked.
 */
package com.calterio.weiju.ui.discovery.elevator;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Elevator;

import java.util.List;

public class ElevatorListAdapter extends BaseAdapter {
    /* Data */
    private Context mContext;
    private Callback mCallback;
    /**
     * The caller's list is held by reference, so changes the caller makes appear after
     * notifyDataSetChanged.
     */
    private List<Elevator> mList;


    private static String ELEVATOR_STATUS_DOWN = "down";
    private static String ELEVATOR_STATUS_UP = "up";
    private static String ELEVATOR_STATUS_STOP = "stop";
    public ElevatorListAdapter(Context context, List<Elevator> list, Callback callback) {
        mContext = context;
        mList = list;
        mCallback = callback;

    }

    @Override
    public int getCount() {
        // A null list counts as zero items, which lets the grid show its empty view.
        if (mList == null) {
            return 0;
        }

        return mList.size();
    }

    @Override
    public Object getItem(int pos) {
        return mList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The position doubles as the item id, so ids follow positions rather than elevators.
        return pos;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            // Inflated with no parent; the grid supplies layout params when the cell is added.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.elevator_griditem, null, false);

            holder = new ViewHolder();
            holder.upIcon = (ImageView) convertView.findViewById(R.id.upImageView);
            holder.downIcon = (ImageView) convertView.findViewById(R.id.downImageView);
            holder.mNumberTextView = (TextView) convertView.findViewById(R.id.numberTextView);
            holder.mCallLayout = (RelativeLayout) convertView.findViewById(R.id.callLayout);

            holder.mStatusLayout = (RelativeLayout) convertView.findViewById(R.id.statusLayout);
            holder.mNameTextView = (TextView) convertView.findViewById(R.id.nameTextView);
            holder.mIconImageView = (ImageView) convertView.findViewById(R.id.iconImageView);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final Elevator elevator = mList.get(position);

        holder.mNameTextView.setText(elevator.getLabel());
        // A fresh listener is set on every bind, so a recycled cell always reports the elevator
        // now at its position, captured in the final local above.
        holder.mIconImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = elevator.getId();
                mCallback.click(id);
            }
        });

        // The status layout appears only when both model and location are non-empty. For example,
        // model "A1" with an empty location falls to the call layout.
        if (!TextUtils.isEmpty(elevator.getModel()) && !TextUtils.isEmpty(elevator.getLocation()) ) {

            holder.mCallLayout.setVisibility(View.GONE);
            holder.mStatusLayout.setVisibility(View.VISIBLE);

            holder.mNumberTextView.setText(elevator.getModel());
            // "up" and "down" show the matching arrow, and "stop" hides both arrows.
            if (elevator.getLocation().equals(ELEVATOR_STATUS_UP)) {
                holder.downIcon.setVisibility(View.GONE);
                holder.upIcon.setVisibility(View.VISIBLE);
            } else  if (elevator.getLocation().equals(ELEVATOR_STATUS_DOWN)){
                holder.downIcon.setVisibility(View.VISIBLE);
                holder.upIcon.setVisibility(View.GONE);
            } else if (elevator.getLocation().equals(ELEVATOR_STATUS_STOP)) {
                holder.downIcon.setVisibility(View.GONE);
                holder.upIcon.setVisibility(View.GONE);
            }

        } else {

            // Without status data, the call layout is shown and the status layout is hidden.
            holder.mCallLayout.setVisibility(View.VISIBLE);
            holder.mStatusLayout.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Implemented by the host to receive the id of the elevator whose icon was tapped.
     */
    public interface Callback {
        public void click(int id);
    }

    /**
     * Holds the views of the call layout (arrows and model text) and the status layout (icon and
     * name), so getView avoids repeated findViewById calls.
     */
    private class ViewHolder {

        RelativeLayout mCallLayout;
        ImageView downIcon;
        ImageView upIcon;
        TextView mNumberTextView;


        RelativeLayout mStatusLayout;
        ImageView mIconImageView;
        TextView mNameTextView;
    }
}

/*
 * Binds a list of ElevatorStateItem objects to list rows, each showing a name, an up and a down
 * arrow icon, and a floor number in a digital font. getCount and getItem treat a null list as
 * empty. getView reuses row views through a ViewHolder kept in the view's tag, so child lookups
 * and the typeface load run once per inflated row rather than on every bind. The list is stored by
 * reference, not copied, so the adapter always reads the caller's current contents.
 */
package com.calterio.weiju.ui.homepage.discovery;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.utils.FontManager;

import java.util.List;

public class ElevatorStateAdapter extends BaseAdapter
{

    public static final String TAG = ElevatorStateAdapter.class.getCanonicalName();

    /**
     * Caches the child views of one inflated row so a recycled row can be rebound without calling
     * findViewById again.
     */
    private static class ViewHolder
    {
        TextView mNameTextView;

        ImageView mDownImageView;

        ImageView mUpImageView;

        TextView mNumberLedView;
    }

    private List<ElevatorStateItem> mList;

    private Context mContext;

    public ElevatorStateAdapter(Context context, List<ElevatorStateItem> list)
    {
        mContext = context;
        mList = list;
    }

    @Override
    public int getCount()
    {
        if (mList == null)
        {
            return 0;
        }
        return mList.size();
    }

    @Override
    public Object getItem(int position)
    {
        if (mList == null)
        {
            return null;
        }
        return mList.get(position);
    }

    @Override
    public long getItemId(int position)
    {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        // A position past the end of the list binds nothing and returns whatever view was passed
        // in, which may be null.
        if (position >= mList.size())
        {
            return convertView;
        }
        ViewHolder viewHolder = null;
        View view = convertView;
        if (view == null)
        {
            view = LayoutInflater.from(mContext).inflate(R.layout.elevator_state_item, null, false);
            viewHolder = new ViewHolder();
            viewHolder.mNameTextView = (TextView) view.findViewById(R.id.elevatorNameTextView);
            viewHolder.mUpImageView = (ImageView) view.findViewById(R.id.elevatorUpImageView);
            viewHolder.mNumberLedView = (TextView) view.findViewById(R.id.floorNumLedView);
            // The digital typeface is applied only when a row is first inflated; recycled rows
            // keep it through the holder.
            viewHolder.mNumberLedView.setTypeface(FontManager.loadTypeface(FontManager.digitalFontPath));
            viewHolder.mDownImageView = (ImageView) view.findViewById(R.id.elevatorDownImageView);
            view.setTag(viewHolder);
        } else
        {
            viewHolder = (ViewHolder) view.getTag();
        }
        ElevatorStateItem elevatorStateItem = mList.get(position);
        viewHolder.mNameTextView.setText(elevatorStateItem.getName());
        // At most one arrow is highlighted: UP lights the up icon, DOWN lights the down icon, and
        // STAY or any other value leaves both normal. For example, direction 2 gives up_nor and
        // down_pre.
        viewHolder.mUpImageView.setImageResource(elevatorStateItem.getDirection() == ElevatorStateItem.ElevatorDirection.UP ?
                R.drawable.ic_elevator_up_pre : R.drawable.ic_elevator_up_nor);
        viewHolder.mDownImageView.setImageResource(elevatorStateItem.getDirection() == ElevatorStateItem.ElevatorDirection.DOWN ? R.drawable.ic_elevator_down_pre
                : R.drawable.ic_elevator_down_nor);
        // The floor number is a String, so this resolves to setText(CharSequence) and the text is
        // shown as given, not looked up as a resource id.
        viewHolder.mNumberLedView.setText(elevatorStateItem.getFloorNumber());
        return view;
    }
}

/*
 * Draws three grey rings and places avatars on them: the active account's portrait at the centre,
 * and up to ten other family members at fixed relative slots, each with its nickname below it.
 * Nothing is placed until the first layout gives the view a size. The layout listener then builds
 * the children once, from whatever list updateDatas stored earlier; after that, updateDatas
 * rebuilds them directly. All offsets, sizes and ring radii scale with mMinLength, the shorter
 * side less 30 pixels.
 */
package com.calterio.weiju.ui.apartment;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynonex.weiju.R;
import com.calterio.weiju.db.base.Account;
import com.calterio.weiju.db.base.ApartmentFamily;
import com.calterio.weiju.loader.ImageLoaderManager;
import com.calterio.weiju.settings.SettingsUtility;
import com.calterio.weiju.ui.widget.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ApartmentFamilyRing extends RelativeLayout {

    private Context mContext;
    private Paint cirPaint = new Paint();
    private List<ApartmentFamily> mFamilies;
    private Account mLocalAccount;
    /**
     * Set once the layout listener has built the children. After that the listener returns at once
     * and updateDatas rebuilds directly, so later size changes leave the children where they were
     * first placed.
     */
    private boolean isInitViews = false;

    public ApartmentFamilyRing(Context context) {
        super(context);
        this.mContext = context;
        initViews();
    }

    public ApartmentFamilyRing(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initViews();
    }

    public ApartmentFamilyRing(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initViews();
    }

    /**
     * Base length for avatar sizes, slot offsets and ring radii; zero until the first layout or
     * draw.
     */
    private float mMinLength = 0;

    private OnLayoutChangeListener mLayoutChangeListener = new OnLayoutChangeListener() {
        @Override
        public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft,
                                   int oldTop, int oldRight, int oldBottom) {
            if (isInitViews) {
                return;
            }
            // For a 430 by 330 view this gives 300, so the centre avatar is 74 pixels wide and
            // each other avatar 36.
            mMinLength = ((getWidth() > getHeight()) ? getHeight() : getWidth()) - 30;
            isInitViews = true;
            // Clears anything added before the view had a size, then adds the centre avatar first
            // so later avatars draw above it.
            removeAllViews();
            addLocalAccount();

            if (mFamilies != null) {
                for (int i =0; i <mFamilies.size(); i++) {
                    addOtherAccount(mFamilies.get(i), i);
                }
            }
            // Children added during a layout pass are neither measured nor placed by it, so one
            // more pass is asked for once this one ends.
            post(new Runnable() {
                @Override
                public void run() {
                    requestLayout();
                }
            });
        }
    }; //布局监听器



    private void initViews() {
        mLocalAccount = SettingsUtility.getActiveAccount(mContext);
        this.addOnLayoutChangeListener(mLayoutChangeListener);
    }

    /**
     * Relative slot positions, one pair per list index for the first ten entries; each value times
     * half of mMinLength is a pixel offset from the view's centre.
     */
    private static final float ITEMS_COOR[][] = {
            {0.27f, 0.37f},
            {0.39f, -0.44f},
            {-0.41f, 0.54f},
            {-0.73f, 0.12f},
            {-0.46f, -0.48f},
            {0.69f, 0.0f},
            {0.53f, 0.8f},
            {0.0f, -0.76f},
            {0.01f, 0.84f},
            {-0.9f, -0.38f}
    };

    private void addLocalAccount() {
        CircleImageView localImg = new CircleImageView(mContext);
        localImg.setImageResource(R.drawable.ic_user_default);
        localImg.setBorderColor(0xFFFFFFFF);
        localImg.setBorderWidth(5);
        // The diameter is a quarter of mMinLength and the margins centre it. With 300 in a 430 by
        // 330 view the radius is 37, giving margins of 128 top and 178 left.
        int imgRadius = (int)(mMinLength / 8);
        LayoutParams localParams = new LayoutParams(imgRadius * 2, imgRadius * 2);
        localParams.topMargin = getHeight() / 2 - imgRadius;
        localParams.leftMargin = getWidth() / 2 - imgRadius;
        addView(localImg, localParams);
        // The default icon stays when there is no active account or it has no portrait.
        if ((mLocalAccount != null) && (!TextUtils.isEmpty(mLocalAccount.getAccPortrait()))) {
            ImageLoaderManager.displayImage(mLocalAccount.getAccPortrait(), localImg, ImageLoaderManager.ImageCategory.USER);
        }
    }

    private void addOtherAccount(ApartmentFamily family, int index) {
        if (family == null) {
            return;
        }

        //本地用户不加
        if (mLocalAccount != null && mLocalAccount.getAccKey().equals(family.getAccKey())) {
            return;
        }

        // Slots follow list position, so a skipped entry such as the local account leaves its slot
        // empty, and entries from the eleventh on are dropped.
        if (index >= ITEMS_COOR.length) {
            return;
        }

        // The first value of a pair shifts the top margin and the second the left margin; index 0
        // with mMinLength 300 gives offsets of 40 and 55.
        int itemX = (int)((ITEMS_COOR[index][0] * mMinLength)/2);
        int itemY = (int)((ITEMS_COOR[index][1] * mMinLength)/2);

        CircleImageView itemImg = new CircleImageView(mContext);
        itemImg.setImageResource(R.drawable.ic_user_default);
        // Other avatars are half the centre's size. With 300 the radius is 18, so index 0 in a 430
        // by 330 view lands at top 187, left 252.
        int radius = (int)(mMinLength / 16);
        final LayoutParams amrParams = new LayoutParams(radius * 2, radius * 2);
        amrParams.topMargin = getHeight() / 2 + itemX - radius;
        amrParams.leftMargin = getWidth() / 2 + itemY - radius;
        addView(itemImg, amrParams);

        int nameSize = getResources().getDimensionPixelSize(R.dimen.data_list_title_text_size);
        TextView itemTxt = new TextView(mContext);
        itemTxt.setText(family.getAccNickname());
        itemTxt.setTextColor(0xFF000000);
        itemTxt.setTextSize(TypedValue.COMPLEX_UNIT_PX, nameSize);
        // Measures the nickname with a paint of the label's pixel size, so the label can be
        // centred under the avatar before it is laid out.
        final Paint namePaint = new Paint();
        namePaint.setTextSize(nameSize);
        float textLen = namePaint.measureText(family.getAccNickname());
        final LayoutParams textParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // The label's top sits at the avatar's bottom edge, and half the measured width is taken
        // off its left margin to centre it.
        textParams.topMargin = getHeight() / 2 + itemX + radius;
        textParams.leftMargin = getWidth() / 2 + itemY - (int)(textLen/2);
        addView(itemTxt, textParams);

        if (!TextUtils.isEmpty(family.getAccPortrait())) {
            ImageLoaderManager.displayImage(family.getAccPortrait(), itemImg, ImageLoaderManager.ImageCategory.USER);
        }
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Recomputed on every draw so the rings follow the current size. The radii are half, three
        // eighths and a quarter of mMinLength less 60, which is 120, 90 and 60 for 300. They are
        // drawn largest first, so each smaller, darker disc covers the middle of the one before.
        mMinLength = ((getWidth() > getHeight()) ? getHeight() : getWidth()) - 30;
        cirPaint.setColor(Color.rgb(244, 244, 244));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                (mMinLength - 60) * 4 / 8, cirPaint);
        cirPaint.setColor(Color.rgb(228, 228, 228));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                (mMinLength - 60) * 3 / 8, cirPaint);
        cirPaint.setColor(Color.rgb(198, 198, 198));
        canvas.drawCircle(getWidth() / 2, getHeight() / 2,
                (mMinLength - 60) * 2 / 8, cirPaint);
    }

    /**
     * Before the first layout this only copies the list for the listener to use; afterwards it
     * rebuilds all children at once. A null list empties the stored entries and, after layout,
     * leaves only the centre avatar.
     */
    public void updateDatas(List<ApartmentFamily> families) {
        if (mFamilies == null) {
            mFamilies = new ArrayList<ApartmentFamily>();
        } else {
            mFamilies.clear();
        }
        if (!isInitViews) {
            if (families == null) {
                return;
            }
            mFamilies.addAll(families);
            return;
        }
        removeAllViews();
        addLocalAccount();
        if (families == null) {
            return;
        }
        mFamilies.addAll(families);
        for (int i =0; i <families.size(); i++) {
            addOtherAccount(families.get(i), i);
        }
    }
}

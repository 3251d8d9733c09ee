/*
 * Row of up to four attachment thumbnails, each with a delete control, plus an add button.
 * setAttachmentShow lays out the slots from a list of local file paths and stores each path on its
 * thumbnail and its delete view under R.id.tag_first. Each clickable child also carries an untyped
 * integer tag that marks its role. onClick uses that tag to pick which ImagePickerListener
 * callback to fire, passing back the stored path for thumbnails and deletes. The list itself is
 * not kept here, so changes show only when setAttachmentShow is called again.
 */
package com.calterio.weiju.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cynonex.weiju.R;
import com.calterio.weiju.loader.ImageLoaderManager;

import java.util.ArrayList;

/**
 * 图片选择控件，最多显示四张图片
 */
public class ImagePicker extends LinearLayout implements View.OnClickListener {

    /**
     * Receives add, delete and thumbnail clicks; while it is null, clicks are ignored.
     */
    private ImagePickerListener mImagePickerListener;

    private View mAttachmentContainer0, mAttachmentContainer1, mAttachmentContainer2, mAttachmentContainer3;
    private ImageView mAttachmentImagView0, mAttachmentImagView1, mAttachmentImagView2, mAttachmentImagView3;
    private View mDeleteView0, mDeleteView1, mDeleteView2, mDeleteView3;
    private ImageView mAddImageView;

    public ImagePicker(Context context) {
        super(context);
        inflate(context, R.layout.general_image_picker, this);
        // Views built from XML get onFinishInflate from the framework after inflation. This
        // code-only constructor calls it itself so the child fields are bound.
        onFinishInflate();
    }

    public ImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.general_image_picker, this);
    }

    public ImagePicker(Context context, AttributeSet attrs, int defStyleRes) {
        super(context, attrs, defStyleRes);
        inflate(context, R.layout.general_image_picker, this);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        mAttachmentContainer0 = findViewById(R.id.attachmentContatiner0);
        mAttachmentContainer1 = findViewById(R.id.attachmentContatiner1);
        mAttachmentContainer2 = findViewById(R.id.attachmentContatiner2);
        mAttachmentContainer3 = findViewById(R.id.attachmentContatiner3);

        mAttachmentImagView0 = (ImageView) findViewById(R.id.attachmentImageView0);
        mAttachmentImagView1 = (ImageView) findViewById(R.id.attachmentImageView1);
        mAttachmentImagView2 = (ImageView) findViewById(R.id.attachmentImageView2);
        mAttachmentImagView3 = (ImageView) findViewById(R.id.attachmentImageView3);

        mDeleteView0 = findViewById(R.id.deleteImageView0);
        mDeleteView1 = findViewById(R.id.deleteImageView1);
        mDeleteView2 = findViewById(R.id.deleteImageView2);
        mDeleteView3 = findViewById(R.id.deleteImageView3);

        mAddImageView = (ImageView) findViewById(R.id.addImageView);

        // 图片view标记
        mAttachmentImagView0.setTag(275);
        mAttachmentImagView1.setTag(275);
        mAttachmentImagView2.setTag(275);
        mAttachmentImagView3.setTag(275);

        // 删除view标记
        mDeleteView0.setTag(260);
        mDeleteView1.setTag(260);
        mDeleteView2.setTag(260);
        mDeleteView3.setTag(260);

        // 添加view标记
        mAddImageView.setTag(258);

        mAttachmentImagView0.setOnClickListener(this);
        mAttachmentImagView1.setOnClickListener(this);
        mAttachmentImagView2.setOnClickListener(this);
        mAttachmentImagView3.setOnClickListener(this);
        mDeleteView0.setOnClickListener(this);
        mDeleteView1.setOnClickListener(this);
        mDeleteView2.setOnClickListener(this);
        mDeleteView3.setOnClickListener(this);
        mAddImageView.setOnClickListener(this);
        
        
    }

    public void setPickerListener(ImagePickerListener imagePickerListener) {
        mImagePickerListener = imagePickerListener;
    }

    /**
     * 显示选中的文件图片
     */
    public void setAttachmentShow(ArrayList<String> attachments) {
        // Starts from an empty state, with all four slots hidden and the add button shown; the
        // switch below then reveals the slots that are needed.
        mAddImageView.setVisibility(VISIBLE);
        mAttachmentContainer3.setVisibility(GONE);
        mAttachmentContainer2.setVisibility(GONE);
        mAttachmentContainer1.setVisibility(GONE);
        mAttachmentContainer0.setVisibility(GONE);
        String path = null;
        // The cases fall through, so a size of n fills slots n-1 down to 0; for example, 2 shows
        // slots 1 and 0. A size of 0, or above 4, matches no case and leaves every slot hidden.
        switch (attachments.size()){
            case 4:
                mAttachmentContainer3.setVisibility(VISIBLE);
                path = "file://" + attachments.get(3);
                mAttachmentImagView3.setTag(R.id.tag_first,attachments.get(3));
                mDeleteView3.setTag(R.id.tag_first,attachments.get(3));
                ImageLoaderManager.displayImage(path, mAttachmentImagView3, ImageLoaderManager.ImageCategory.ALBUM);
                // With all four slots in use there is no room left, so the add button is hidden.
                mAddImageView.setVisibility(GONE);
            case 3:
                mAttachmentContainer2.setVisibility(VISIBLE);
                path = "file://" + attachments.get(2);
                mAttachmentImagView2.setTag(R.id.tag_first,attachments.get(2));
                mDeleteView2.setTag(R.id.tag_first,attachments.get(2));
                ImageLoaderManager.displayImage(path, mAttachmentImagView2, ImageLoaderManager.ImageCategory.ALBUM);
            case 2:
                mAttachmentContainer1.setVisibility(VISIBLE);
                path = "file://" + attachments.get(1);
                mAttachmentImagView1.setTag(R.id.tag_first,attachments.get(1));
                mDeleteView1.setTag(R.id.tag_first,attachments.get(1));
                ImageLoaderManager.displayImage(path, mAttachmentImagView1, ImageLoaderManager.ImageCategory.ALBUM);
            case 1:
                mAttachmentContainer0.setVisibility(VISIBLE);
                path = "file://" + attachments.get(0);
                mAttachmentImagView0.setTag(R.id.tag_first,attachments.get(0));
                mDeleteView0.setTag(R.id.tag_first,attachments.get(0));
                ImageLoaderManager.displayImage(path, mAttachmentImagView0, ImageLoaderManager.ImageCategory.ALBUM);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // The untyped tag must be an Integer on every view wired to this listener, or the cast
        // fails.
        switch ((Integer)v.getTag()){
            case 258:
                if(mImagePickerListener != null){
                    mImagePickerListener.onAddClick();
                }
                break;
            case 260:
                if(mImagePickerListener != null){
                    // Passes the bare file path stored by setAttachmentShow, which identifies the
                    // attachment to remove.
                    mImagePickerListener.onDeleteClick((String)v.getTag(R.id.tag_first));
                }
                break;
            case 275:
                if(mImagePickerListener != null){
                    mImagePickerListener.onImageClick((String)v.getTag(R.id.tag_first));
                }
                break;
        }
    }

    public interface ImagePickerListener{
        public void onAddClick();
        public void onDeleteClick(String path);
        public void onImageClick(String path);
    }
}

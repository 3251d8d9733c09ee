/*
 * Holds one album folder entry as a mutable bucket id, file path and image count. Both the adapter
 * and the selection screen treat an empty bucket id as the all-images entry.
 */
package com.calterio.weiju.ui.localalbum;

public class AlbumFolder
{
    private String mBucketId;
    
    private String mPath;
    
    /**
     * Image count; the adapter shows values above 999 as "999+".
     */
    private int mCount;
    
    public AlbumFolder(String bucket_id, String path, int count)
    {
        mBucketId = bucket_id;
        mPath = path;
        mCount = count;
    }
    
    
    public String getBucketId()
    {
        return mBucketId;
    }
    
    public int getCount()
    {
        return mCount;
    }
    
    public String getPath()
    {
        return mPath;
    }
    
    public void setBucketId(String mBucketId)
    {
        this.mBucketId = mBucketId;
    }
    
    public void setCount(int mCount)
    {
        this.mCount = mCount;
    }
    
    public void setPath(String mPath)
    {
        this.mPath = mPath;
    }
}

/*
 * Displays images in ImageViews through three Universal Image Loader instances: two thumbnail
 * loaders kept here and the library's shared singleton. initLoaders gives each one its own
 * configuration and has to run before any display or cache call. displayImageWithOptions maps an
 * ImageCategory to one of the prebuilt DisplayImageOptions and sends the request to a thumbnail
 * loader picked by URI scheme. displayGeneral and displayByCategory use the shared singleton
 * instead. The cache and stop helpers act on all three loaders together.
 */
package com.calterio.weiju.loader;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.cynonex.weiju.R;
import com.calterio.weiju.WeijuSetting;
import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class ImageLoaderManager
{
    /**
     * Each constant carries an integer code returned by getValue. Categories with no branch in
     * displayImageWithOptions, such as DEFAULT and STARTUP_AD, fall back to defaultOptions there.
     */
    public static enum ImageCategory
    {
        BULLETIN(1), ARRIVED(2),INVITATION_USAGE(3),IMAGE(4),USER(5),ALBUM(6),MONITOR_SANP(7),CALL_SANP(8),SHOWWINDOW(9),QRCODE(10),APARTMENT(11),STARTUP_AD(12),LOCAL_ALBUM(13),DEFAULT(0);

        private int value;

        ImageCategory(int value)
        {
            this.value = value;
        }

        public int getValue()
        {
            return value;
        }
    }

    // universal-image-loader 1.9.5 gives one shared instance; the two thumbnail loaders are own instances
    private static final ImageLoader thumbnailInstance = new ImageLoader() {};
    private static final ImageLoader thumbnailLocalInstance = new ImageLoader() {};

    /**
     * Shows the thumbnail drawable while loading, for an empty URI and on failure. Caches in
     * memory and on disk and applies the EXIF orientation. A fade of 0 ms makes the bitmap appear
     * with no visible animation.
     */
    private static DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_thumbnail_default)
    .showImageForEmptyUri(R.drawable.ic_thumbnail_default)
    .showImageOnFail(R.drawable.ic_thumbnail_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    private static DisplayImageOptions bulletinCropOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_thumbnail_default)
    .showImageForEmptyUri(R.drawable.ic_thumbnail_default)
    .showImageOnFail(R.drawable.ic_thumbnail_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    private static DisplayImageOptions bulletinOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_thumbnail_default)
    .showImageForEmptyUri(R.drawable.ic_thumbnail_default)
    .showImageOnFail(R.drawable.ic_thumbnail_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    private static DisplayImageOptions arrivedCropOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_thumbnail_default)
    .showImageForEmptyUri(R.drawable.ic_thumbnail_default)
    .showImageOnFail(R.drawable.ic_thumbnail_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();


    private static DisplayImageOptions arrivedOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_thumbnail_default)
    .showImageForEmptyUri(R.drawable.ic_thumbnail_default)
    .showImageOnFail(R.drawable.ic_thumbnail_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    private static DisplayImageOptions invitationOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_thumbnail_default)
    .showImageForEmptyUri(R.drawable.ic_thumbnail_default)
    .showImageOnFail(R.drawable.ic_thumbnail_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    /**
     * Unlike the thumbnail sets, the loading drawable here differs from the empty and failure
     * drawable. displayGeneral and the fallback branch of displayByCategory also use these
     * options.
     */
    private static DisplayImageOptions imageOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_image_loading)
    .showImageForEmptyUri(R.drawable.ic_image_default)
    .showImageOnFail(R.drawable.ic_image_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    private static DisplayImageOptions fitImageOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_thumbnail_default)
    .showImageForEmptyUri(R.drawable.ic_thumbnail_default)
    .showImageOnFail(R.drawable.ic_thumbnail_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    /**
     * Has no loading placeholder, so only an empty URI or a failed load sets a user drawable.
     */
    private static DisplayImageOptions userOptions = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.ic_user_default_bak)
    .showImageOnFail(R.drawable.ic_user_default_bak)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();
    
    /**
     * An empty URI shows the launcher icon from the zxinglib resources, while a failure shows the
     * user default drawable.
     */
    private static DisplayImageOptions apartmentOptions = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(com.zxinglib.R.drawable.ic_launcher)
    .showImageOnFail(R.drawable.ic_user_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();
    
    
    /**
     * Only displayByCategory uses these options, for USER. displayImageWithOptions uses
     * userOptions, whose drawable differs.
     */
    private static DisplayImageOptions userFitOptions = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.ic_user_default)
    .showImageOnFail(R.drawable.ic_user_default)
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    /**
     * Has no placeholders at all. NONE_SAFE keeps the decoded size and scales down only when the
     * bitmap would exceed the maximum texture size.
     */
    private static DisplayImageOptions albumOptions = new DisplayImageOptions.Builder()
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .imageScaleType(ImageScaleType.NONE_SAFE)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();
    
    private static DisplayImageOptions localAlbumOptions = new DisplayImageOptions.Builder()
    .cacheInMemory(true)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .imageScaleType(ImageScaleType.NONE_SAFE)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

   /**
    * Snapshots stay in memory only and are never written to the disk cache.
    */
   private static DisplayImageOptions monitorSnapOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_thumbnail_monitor)
    .showImageForEmptyUri(R.drawable.ic_thumbnail_monitor)
    .showImageOnFail(R.drawable.ic_thumbnail_monitor)
    .cacheInMemory(true)
    .cacheOnDisk(false)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    private static DisplayImageOptions callSnapOptions = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.ic_call_default_portrait)
    .showImageOnFail(R.drawable.ic_call_default_portrait)
    .cacheInMemory(true)
    .cacheOnDisk(false)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    /**
     * Kept on disk but not in memory, so each display decodes the file from the disk cache again.
     */
    private static DisplayImageOptions showWindowOptions = new DisplayImageOptions.Builder()
    .showImageOnLoading(R.drawable.ic_life_default)
    .showImageForEmptyUri(R.drawable.ic_life_default)
    .showImageOnFail(R.drawable.ic_life_default)
    .cacheInMemory(false)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

    /**
     * Nothing is cached and EXIF is ignored, so every display loads the image from its source.
     */
    private static DisplayImageOptions qrCodeOptions = new DisplayImageOptions.Builder()
    .cacheInMemory(false)
    .cacheOnDisk(false)
    .considerExifParams(false)
    .displayer(new FadeInBitmapDisplayer(0))
    .build();

     /**
      * This is the only public options field. displayByCategory uses it for STARTUP_AD, and
      * displayImageWithOptions never selects it.
      */
     public static DisplayImageOptions startupAdOptions = new DisplayImageOptions.Builder()
    .showImageForEmptyUri(R.drawable.bg_call)
    .showImageOnFail(R.drawable.bg_call)
    .cacheInMemory(false)
    .cacheOnDisk(true)
    .considerExifParams(true)
    .displayer(new FadeInBitmapDisplayer(0))
    .build(); 


    /**
     * The thumbnail loaders run at priority NORM_PRIORITY - 2 = 3, against 5 for the main loader.
     * Each disk cache is 500 * 1024 * 1024 = 524,288,000 bytes, and each memory cache takes 10% of
     * available app memory. Bitmaps in memory are limited to 720x720. LIFO order serves the newest
     * request first.
     */
    public static void initLoaders(Context context)
    {
        ImageLoaderConfiguration.Builder thumbnailBuilder = new ImageLoaderConfiguration.Builder(context);
        thumbnailBuilder.threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .diskCacheSize(500 * 1024 * 1024)
        .memoryCacheExtraOptions(720, 720)
        .memoryCacheSizePercentage(10)
        .tasksProcessingOrder(QueueProcessingType.LIFO);

        
        ImageLoaderConfiguration.Builder localThumbBuilder = new ImageLoaderConfiguration.Builder(context);
        // Differs from thumbnailBuilder only by diskCacheExtraOptions. Local files are resized to
        // at most 720x720 before they are saved to the disk cache, with no post-processor.
        localThumbBuilder.threadPriority(Thread.NORM_PRIORITY - 2)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheFileNameGenerator(new Md5FileNameGenerator())
        .diskCacheSize(500 * 1024 * 1024)
        .diskCacheExtraOptions(720, 720, null)
        .memoryCacheExtraOptions(720, 720)
        .memoryCacheSizePercentage(10)
        .tasksProcessingOrder(QueueProcessingType.LIFO);

        // Library debug logging is enabled only when WeijuSetting.isLogEnabled() returns true.
        if (WeijuSetting.isLogEnabled())
        {
            thumbnailBuilder.writeDebugLogs();
            localThumbBuilder.writeDebugLogs();
        }

        // Each custom instance gets its own configuration, so its memory cache, thread pool and
        // file naming are separate from the others.
        thumbnailInstance.init(thumbnailBuilder.build());
        thumbnailLocalInstance.init(localThumbBuilder.build());


        // Differs from the thumbnail loaders by running at normal priority, naming disk files by
        // hash code instead of MD5, and not resizing before writing to disk.
        ImageLoaderConfiguration.Builder mainBuilder = new ImageLoaderConfiguration.Builder(context);
        mainBuilder.threadPriority(Thread.NORM_PRIORITY)
        .denyCacheImageMultipleSizesInMemory()
        .diskCacheFileNameGenerator(new HashCodeFileNameGenerator())
        .diskCacheSize(500 * 1024 * 1024)
        .memoryCacheExtraOptions(720, 720)
        .memoryCacheSizePercentage(10)
        .tasksProcessingOrder(QueueProcessingType.LIFO);

        if (WeijuSetting.isLogEnabled())
        {
            mainBuilder.writeDebugLogs();
        }
        ImageLoader.getInstance().init(mainBuilder.build());
    }

    /**
     * Frees the memory cache of all three loaders. Disk caches stay in place, so later loads can
     * read from disk.
     */
    public static void clearMemoryCaches()
    {
        thumbnailInstance.clearMemoryCache();
        thumbnailLocalInstance.clearMemoryCache();
        ImageLoader.getInstance().clearMemoryCache();
    }

    /**
     * Stops the task engine of every loader. The library starts it again on the next display call.
     */
    public static void stopLoaders()
    {
        thumbnailInstance.stop();
        thumbnailLocalInstance.stop();
        ImageLoader.getInstance().stop();
    }

    /**
     * Empties all three disk caches. Memory caches are left as they are.
     */
    public static void clearDiskCaches()
    {
        thumbnailInstance.clearDiskCache();
        thumbnailLocalInstance.clearDiskCache();
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Same as the crop overload with crop false and no listener.
     */
    public static void displayImage(String imageUri, ImageView imageView,
                                     ImageCategory category)
    {
        displayImageWithOptions(imageUri, imageView, category, null, false);
    }

    public static void displayImage(String imageUri, ImageView imageView,
                                     ImageCategory category, boolean crop)
    {
        displayImageWithOptions(imageUri, imageView, category, null, crop);

    }

    /**
     * A null URI or view returns without touching the view. An empty string goes on to the
     * library, which shows the options' empty-URI drawable. For example, ("", view, USER, null,
     * false) shows the user default drawable through thumbnailInstance.
     */
    public static void displayImageWithOptions(String imageUri,
                                               ImageView imageView, ImageCategory category,
                                               ImageLoadingListener listener, boolean crop)
    {
        if (imageUri == null || imageView == null)
        {
            return;
        }

        // This value stays for DEFAULT, STARTUP_AD, a null category and any other category without
        // a branch below.
        DisplayImageOptions options = defaultOptions;

        if (category == ImageCategory.BULLETIN)
        {
            // The crop flag affects only BULLETIN and ARRIVED. Other categories ignore it.
            options = crop ? bulletinCropOptions : bulletinOptions;
        }
        else if (category == ImageCategory.ARRIVED)
        {
            options = crop ? arrivedCropOptions : arrivedOptions;
        }
        else if (category == ImageCategory.INVITATION_USAGE)
        {
            options = invitationOptions;
        }
        else if (category == ImageCategory.IMAGE)
        {
            options = imageOptions;
        }
        else if (category == ImageCategory.USER)
        {
            options = userOptions;
        }
        else if (category == ImageCategory.ALBUM)
        {
            options = albumOptions;
        }
        else if (category == ImageCategory.MONITOR_SANP)
        {
            options = monitorSnapOptions;
        }
        else if (category == ImageCategory.CALL_SANP)
        {
            options = callSnapOptions;
        }
        else if (category == ImageCategory.SHOWWINDOW)
        {
            options = showWindowOptions;
        }
        else if (category == ImageCategory.QRCODE)
        {
            options = qrCodeOptions;
        }
        else if (category == ImageCategory.APARTMENT)
        {
            options = apartmentOptions;
        }
        else if (category == ImageCategory.LOCAL_ALBUM)
        {
            options = localAlbumOptions;
        }


        // Requests from this path always go to one of the two thumbnail loaders and never to the
        // main singleton.
        getLoader(imageUri).displayImage(imageUri, imageView, options,
                                         listener, null);
    }

    private static ImageLoader getLoader(String imageUri)
    {
        if (!TextUtils.isEmpty(imageUri) && imageUri.startsWith("file://"))
        {
            return thumbnailLocalInstance;
        }

        return thumbnailInstance;
    }

    /**
     * Uses the main singleton with imageOptions and does no null check of its own, so null
     * arguments are left to the library.
     */
    public static void displayGeneral(String imageUri, ImageView imageView,
                                      ImageLoadingListener listener)
    {
        ImageLoader.getInstance().displayImage(imageUri, imageView, imageOptions, listener, null);
    }

    public static void displayGeneral(String imageUri, ImageView imageView)
    {
        displayGeneral(imageUri, imageView, null);
    }

    /**
     * Uses the main singleton, not the thumbnail loaders. USER gets userFitOptions here rather
     * than userOptions, and every category other than USER, SHOWWINDOW and STARTUP_AD gets
     * imageOptions.
     */
    public static void displayByCategory(ImageCategory category, String itemMain, ImageView image)
    {
        if (category == ImageCategory.USER)
        {
            ImageLoader.getInstance().displayImage(itemMain, image,
                                                   userFitOptions, null, null);
        }
        else if (category == ImageCategory.SHOWWINDOW)
        {
            ImageLoader.getInstance().displayImage(itemMain, image,
                                                   showWindowOptions, null, null);
        }
        else if (category == ImageCategory.STARTUP_AD)
        {
            ImageLoader.getInstance().displayImage(itemMain, image,
                                                   startupAdOptions, null, null);
        }
        else
        {
            ImageLoader.getInstance().displayImage(itemMain, image,
                                                   imageOptions, null, null);
        }
    }
}

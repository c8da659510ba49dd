/*
 * Configures Fresco's image pipeline and measures or clears its disk cache folders.
 * getPipelineConfig builds one config lazily, with the shared OkHttp client, a bitmap memory cache
 * capped at a quarter of the heap and an external-storage disk cache, and loads the placeholder
 * and failure drawables that ImageDisplay reads. The two path fields name the same
 * imagepipeline_cache folders as the disk cache configs, so getCacheSize and clearCache walk what
 * the pipeline wrote.
 */
package com.sysalio.library.util.image;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Environment;

import com.sysalio.library.Drawables;
import com.sysalio.library.TAApplication;
import com.sysalio.library.util.http.HttpClientManager;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.imagepipeline.backends.okhttp.OkHttpImagePipelineConfigFactory;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipelineConfig;

import java.io.File;
import java.math.BigDecimal;

public class ImageCacheManager {

    private static final int maxMemory = (int) Runtime.getRuntime().maxMemory();

    // 内存缓存设为最大内存的1/4大小，磁盘缓存设为50M
    public static final int memoryCacheSize = maxMemory / 4;
    /**
     * Evaluated at class load, so this class must not be used before
     * TAApplication.getApplication() returns the application.
     */
    public static String internalCachePath = TAApplication.getApplication().getCacheDir() + "/"
            + "imagepipeline_cache";
    public static String externalCachePath = Environment.getExternalStorageDirectory().getAbsoluteFile() + "/"
            + "imagepipeline_cache";
    public static Drawable placeholderDrawable, failureDrawable;

    private static ImagePipelineConfig pipelineConfig;

    /**
     * Sums file lengths recursively. When listFiles returns null, as for a missing path or a plain
     * file, the exception is caught and that call returns what it had summed so far, which is 0 at
     * the top.
     */
    public static long getFolderSize(File file) {
        long size = 0;
        try {
            File[] fileList = file.listFiles();
            for (int i = 0; i < fileList.length; i++) {
                if (fileList[i].isDirectory()) {
                    size = size + getFolderSize(fileList[i]);

                } else {
                    size = size + fileList[i].length();

                }
            }
        } catch (Exception e) {
            e.printStackTrace();

        }
        return size;
    }

    /**
     * Builds the config only on the first call and returns that same instance afterwards, so the
     * first context passed in decides the drawables and cache paths.
     */
    public static ImagePipelineConfig getPipelineConfig(final Context context) {
        HttpClientManager.getOkHttpClient();
        if (pipelineConfig == null) {
            pipelineConfig = createPipelineConfig(context);
        }
        return pipelineConfig;
    }

    /**
     * Divides by 1024 until the value fits KB, MB, GB or TB, then rounds half-up to two decimals:
     * 1,572,864 bytes gives 1536 KB, then 1.5, printed as "1.50MB"; anything under 1024 bytes
     * returns "0K".
     */
    public static String formatSize(double size) {
        String suffix;
        size = size / 1024;
        if (size < 1) {
            return "0K";
        }
        suffix = "KB";
        if (size >= 1024) {
            suffix = "MB";
            size /= 1024;
            if (size >= 1024) {
                suffix = "GB";
                size /= 1024;
                if (size >= 1024) {
                    suffix = "TB";
                    size /= 1024;
                }
            }
        }
        // TB直接使用double值构造
        BigDecimal bigDecimal = "TB".equals(suffix) ? new BigDecimal(size) : new BigDecimal(Double.toString(size));
        bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        return bigDecimal.toPlainString() + suffix;
    }

    /**
     * Loads each drawable only while it is still null, so the first Resources passed in win and
     * later calls change nothing.
     */
    public static void initDrawables(Resources resources) {
        if (placeholderDrawable == null)
            placeholderDrawable = resources.getDrawable(Drawables.classify);

        if (failureDrawable == null)
            failureDrawable = resources.getDrawable(Drawables.ic_aladdin);
    }

    public static String getCacheSize(Context context) {
        return formatSize(getFolderSize(new File(internalCachePath)) + getFolderSize(new File(externalCachePath)));
    }

    /**
     * Deletes children before their directory, since File.delete fails on a non-empty directory;
     * returns false at the first child that fails, leaving later siblings in place.
     */
    private static boolean deleteFile(File dir) {
        if (dir != null && dir.isDirectory()) {
            String[] children = dir.list();
            for (int i = 0; i < children.length; i++) {
                boolean success = deleteFile(new File(dir, children[i]));
                if (!success) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static void clearCache(Context context) {
        if (internalCachePath != null)
            deleteFile(new File(internalCachePath));
        if (externalCachePath != null)
            deleteFile(new File(externalCachePath));
    }

    private static ImagePipelineConfig createPipelineConfig(final Context context) {

        initDrawables(context.getResources());

        // In Fresco's parameter order, cache bytes and eviction-queue bytes are capped at
        // memoryCacheSize, while entry counts and single-entry size are left unbounded.
        MemoryCacheParams bitmapCacheParams = new MemoryCacheParams(memoryCacheSize, Integer.MAX_VALUE, memoryCacheSize,
                Integer.MAX_VALUE, Integer.MAX_VALUE);

        Supplier<MemoryCacheParams> memoryCacheParamsSupplier = new MemoryCacheParamsSupplier(bitmapCacheParams);

        DiskCacheConfig diskCacheConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(context.getApplicationContext().getCacheDir())//缓存图片基路径
                .setBaseDirectoryName("imagepipeline_cache")//文件夹名
                .setMaxCacheSize(10 * 5 * 1024 * 1024)//默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(5 * 2 * 1024 * 1024)//缓存的最大大小,使用设备时低磁盘空间。
                .setMaxCacheSizeOnVeryLowDiskSpace(5 * 1024 * 1024)//缓存的最大大小,当设备自带的磁盘空间严重不足
                .build();

        DiskCacheConfig diskCacheExternalConfig = DiskCacheConfig
                .newBuilder(context)
                .setBaseDirectoryPath(Environment.getExternalStorageDirectory().getAbsoluteFile())//缓存图片基路径
                .setBaseDirectoryName("imagepipeline_cache")//文件夹名
                .setMaxCacheSize(10 * 5 * 1024 * 1024)//默认缓存的最大大小。
                .setMaxCacheSizeOnLowDiskSpace(15 * 2 * 1024 * 1024)
                .setMaxCacheSizeOnVeryLowDiskSpace(10 * 1024 * 1024)
                .build();

        // Only the external-storage config becomes the main disk cache; its limits are 50 MB
        // normally, 30 MB on low disk space and 10 MB on very low.
        return OkHttpImagePipelineConfigFactory
                .newBuilder(context, HttpClientManager.getOkHttpClient())
                .setBitmapMemoryCacheParamsSupplier(memoryCacheParamsSupplier)
                .setMainDiskCacheConfig(diskCacheExternalConfig)
                .build();
    }

}

/*
 * Returns the path of a cache subdirectory, using the external cache when storage is mounted and
 * the internal cache otherwise.
 */
package zhx.application.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class SDCardUtil {

    /**
     * 缓存目录下的子目录（不存在则创建），外部存储可用时用外部缓存目录。返回的路径以分隔符结尾，
     * 直接拼文件名或再加 File.separator 都得到同一个文件。
     */
    public static String getCachePath(Context context, String dirName) {
        File cacheDir = null;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            cacheDir = context.getExternalCacheDir();
        }
        // getExternalCacheDir can return null even when storage is mounted, so the internal cache
        // is the fallback.
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        File dir = new File(cacheDir, dirName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        // Example: dirName img gives <cache>/img/ with the trailing separator.
        return dir.getAbsolutePath() + File.separator;
    }
}

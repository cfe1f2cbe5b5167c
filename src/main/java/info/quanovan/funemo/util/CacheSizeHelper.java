/*
 * Reports how much space the app's cache directory uses, as readable text. getCacheSize walks the
 * directory recursively and sums the file lengths in bytes, then formatSize scales the total by
 * 1024 into B, KB, MB, GB or TB.
 */
package info.quanovan.funemo.util;

import com.jess.arms.utils.LogUtils;

import java.io.File;
import java.math.BigDecimal;

public class CacheSizeHelper {
  /**
   * Created lazily by getInstance, which does not synchronize.
   */
  private static CacheSizeHelper instance;

  /**
   * 获取文件夹大小
   *
   * @param file File实例
   *
   * @return long 单位为字节
   */
  private long getFolderSize(File file) throws Exception {
    LogUtils.debugInfo("cacheFile:" + file.getAbsolutePath());
    long size = 0;
    try {
      // If listFiles returns null, as it does for a path that can't be listed, the loop throws,
      // the catch logs the exception and the sum so far (0 here) is returned.
      File[] fileList = file.listFiles();
      for (File aFileList : fileList) {
        if (aFileList.isDirectory()) {
          size = size + getFolderSize(aFileList);
        } else {
          size = size + aFileList.length();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

    return size;
  }

  /**
   * 格式化单位
   */
  public static String formatSize(double size) {
    // Each step divides by 1024 and stops at the first unit whose next value would be below 1. For
    // 1536, kiloByte is 1.5, which gives "1.50KB". Below 1024 the raw double is printed, so 500
    // gives "500.0B".
    double kiloByte = size / 1024;
    if (kiloByte < 1) {
      return size + "B";
    }

    double megaByte = kiloByte / 1024;
    if (megaByte < 1) {
      BigDecimal result1 = new BigDecimal(Double.toString(kiloByte));
      return result1.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
    }

    double gigaByte = megaByte / 1024;
    if (gigaByte < 1) {
      BigDecimal result2 = new BigDecimal(Double.toString(megaByte));
      return result2.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
    }

    double teraBytes = gigaByte / 1024;
    if (teraBytes < 1) {
      BigDecimal result3 = new BigDecimal(Double.toString(gigaByte));
      return result3.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
    }
    BigDecimal result4 = new BigDecimal(teraBytes);
    return result4.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "TB";
  }

  public static CacheSizeHelper getInstance() {
    if(instance == null) instance = new CacheSizeHelper();
    return instance;
  }

  public String getCacheSize() {
    try {
      return formatSize(getFolderSize(Utils.getCacheDir()));
    } catch (Exception e) {
      e.printStackTrace();
      // On failure the method returns this fixed text instead of throwing.
      return "获取失败";
    }
  }
}

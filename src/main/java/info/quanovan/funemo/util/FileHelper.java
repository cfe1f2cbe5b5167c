package info.quanovan.funemo.util;

import java.io.File;

public class FileHelper {

    /**
     * Deletes the file, or the directory with everything in it.
     */
    public static boolean deleteFile(String path) {
        File file = getFileByPath(path);
        return file != null && deleteFile(file);
    }

    private static boolean deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        return file.delete();
    }

    public static File getFileByPath(String path) {
        return StringUtils.isBlank(path) ? null : new File(path);
    }

    public static boolean isFileExists(File file) {
        return file != null && file.exists();
    }

    /**
     * Size in bytes, 0 when there is no such file.
     */
    public static long getFileSize(String path) {
        File file = getFileByPath(path);
        return isFileExists(file) ? file.length() : 0;
    }
}

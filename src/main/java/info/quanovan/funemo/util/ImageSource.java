/*
 * Lists the images the app has saved. It queries the media store for entries whose file path
 * starts with IMAGE_SAVE_PATH, newest first, and maps each row to a local ImageEntity with its id,
 * file path and size. A file not yet scanned into the media store is not listed. Returns an empty
 * list when nothing matches or the query yields no cursor.
 */
package info.quanovan.funemo.util;

import android.database.Cursor;
import android.provider.MediaStore;

import info.quanovan.funemo.mvp.model.entity.ImageEntity;
import info.quanovan.funemo.mvp.model.url.ApiConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * The saved images: media store entries under IMAGE_SAVE_PATH (the preview saves there and has
 * the file scanned), newest first, as local ImageEntity items.
 */
public class ImageSource {

    public static List<ImageEntity> getImages() {
        List<ImageEntity> images = new ArrayList<>();
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.WIDTH, MediaStore.Images.Media.HEIGHT};
        // The LIKE pattern is the save path followed by %, so it also matches files in subfolders.
        try (Cursor cursor = Utils.getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                projection, MediaStore.Images.Media.DATA + " like ?", new String[]{ApiConstants.IMAGE_SAVE_PATH + "%"},
                MediaStore.Images.Media.DATE_ADDED + " desc")) {
            while (cursor != null && cursor.moveToNext()) {
                ImageEntity image = new ImageEntity();
                image.setId(cursor.getInt(0));
                image.setFilePath(cursor.getString(1));
                image.setWidth(cursor.getInt(2));
                image.setHeight(cursor.getInt(3));
                image.setLocal(true);
                images.add(image);
            }
        }
        return images;
    }
}

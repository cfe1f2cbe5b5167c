/*
 * Derives every server and storage location from one base. SERVER is read from the funemo.server
 * system property, or a loopback default, when the class loads, and prefixes the api, image and
 * text roots. The save paths sit under a funemo folder in external storage.
 */
package info.quanovan.funemo.mvp.model.url;

import android.os.Environment;

import java.io.File;

public class ApiConstants {

    /** The one server setting: system property funemo.server, loopback by default. */
    public static final String SERVER = System.getProperty("funemo.server", "http://127.0.0.1:8180");

    public static final String BASE_URL = SERVER + "/api/";

    public static final String IMAGE_BASE_URL = SERVER + "/image/";

    public static final String IMAGE_URL = IMAGE_BASE_URL + "small/";

    public static final String TEXT_URL = SERVER + "/text/";

    public static final String APP_SAVE_PATH = Environment.getExternalStorageDirectory().getPath() + File.separator + "funemo";

    public static final String SAVE_DIR = APP_SAVE_PATH + File.separator + "download";

    /**
     * Ends with a separator, so a file name can be appended directly; ImageSource finds saved
     * images by this prefix.
     */
    public static final String IMAGE_SAVE_PATH = APP_SAVE_PATH + File.separator + "image" + File.separator;
}

package info.quanovan.funemo.util;

/**
 * Hands the address to cast from the player to the casting screen.
 */
public class ScreeningHelper {

    public static class UrlHolder {
        /**
         * This is one static value for the whole process. The last write wins, and it is lost when
         * the process dies.
         */
        public static String url;
    }
}

/*
 * Current time in milliseconds since the Unix epoch, boxed as a Long.
 */
package info.quanovan.funemo.util.time;

public class Clock {
    public static Long now() {
        return System.currentTimeMillis();
    }
}

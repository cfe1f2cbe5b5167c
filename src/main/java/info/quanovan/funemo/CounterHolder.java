/*
 * Holds one shared static integer counter, which starts at zero.
 */
package info.quanovan.funemo;

public class CounterHolder {

    public static int count;
}

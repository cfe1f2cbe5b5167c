/*
 * Provides a handler that accepts a PayCallback and a string and does nothing with either.
 */
package info.quanovan.funemo.util;

/**
 * No-Op的具体实现(不会处理任何事件)
 */
public final class NoOpHandler {

  public static void handle(PayCallback callback, String p) {}

}

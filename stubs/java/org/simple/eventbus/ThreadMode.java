// Stand-in for AndroidEventBus (org.simple.eventbus.ThreadMode): the thread a subscriber method runs on.
package org.simple.eventbus;

public enum ThreadMode {
    /** Posted to the main looper. */
    MAIN,
    /** Run on the posting thread. */
    POST,
    /** Run on a background thread. */
    ASYNC
}

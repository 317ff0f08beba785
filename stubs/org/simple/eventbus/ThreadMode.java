package org.simple.eventbus;

/**
 * Stand-in for AndroidEventBus's ThreadMode (not served by Maven): the thread a subscriber runs
 * on. MAIN is the main looper, POST the thread that posted, ASYNC a background thread.
 */
public enum ThreadMode {
    MAIN,
    POST,
    ASYNC
}

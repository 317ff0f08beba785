package org.simple.eventbus;

/**
 * Stand-in for AndroidEventBus's ThreadMode (not served by Maven): the thread a subscriber runs
 * on. MAIN, the main looper, is the one mode the code uses.
 */
public enum ThreadMode {
    MAIN
}

/*
 * Sits in ButterKnife's package and sets DebouncingOnClickListener's static enabled flag directly;
 * that one flag is shared by every listener.
 */
package butterknife.internal;

/**
 * ButterKnife takes one click a frame: DebouncingOnClickListener turns itself off on a click and
 * posts its turning on again to the main looper. Robolectric drops what a test leaves posted, so a
 * test that starts after another's last click begins with this, as a new frame would.
 */
public final class Frames {
    private Frames() {
    }

    public static void next() {
        DebouncingOnClickListener.enabled = true;
    }
}

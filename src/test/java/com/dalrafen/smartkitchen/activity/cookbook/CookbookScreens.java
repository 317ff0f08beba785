/*
 * Shared steps for the cookbook tests, all on Robolectric's paused main looper. Each helper that
 * taps or opens a screen idles the looper afterwards, so posted work has run before the test
 * looks. The editor is opened either through the page bridge or through the main screen's recipe
 * tab. Pictures are answered by faking the picker's result on the screen that asked, and rows are
 * read after a forced layout.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.PageBridge;
import com.dalrafen.smartkitchen.Screens;
import com.dalrafen.smartkitchen.activity.MainActivity;
import com.dalrafen.smartkitchen.openjs.JsApi;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;

/** What the cookbook tests do on the screens: open them, pick pictures, read rows. */
final class CookbookScreens {
    private CookbookScreens() {
    }

    /** The editor as the page's "create a cookbook" call opens it. */
    static AddCookBookActivity openFromPage() {
        AddCookBookActivity editor = Robolectric.buildActivity(AddCookBookActivity.class, PageBridge.startedBy(JsApi::goToCreateCookBook)).setup().get();
        // Runs what the lifecycle calls posted to the main looper before the editor is handed
        // back.
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /** The recipe tab's add button of the main screen, and the editor it opens. */
    static AddCookBookActivity openFromAddMenu() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ((RadioButton) main.findViewById(R.id.id_main_activity_recipe)).setChecked(true);
        main.findViewById(R.id.id_device_add).performClick();
        // Robolectric records the main screen's start instead of running it, so the editor is
        // built from the intent it asked for.
        AddCookBookActivity editor = Robolectric.buildActivity(AddCookBookActivity.class, Screens.started(AddCookBookActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return editor;
    }

    /**
     * Time of the last picker tap, shared by every test in the same JVM; it starts at 0, so the
     * first call never waits.
     */
    private static long lastPicker;

    /** Taps a view that opens the picture picker, which ignores an opening within 800 ms of the last. */
    static void openPicker(android.view.View view) throws InterruptedException {
        // Waits out the rest of the 800 ms. A last tap at 1000 with the clock now at 1300 gives a
        // sleep of 500; a gap of more than 800 gives 0.
        Thread.sleep(Math.max(0, lastPicker + 800 - System.currentTimeMillis()));
        view.performClick();
        lastPicker = System.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Answers the picture picker the screen opened last with one JPEG, as the picker hands it back. */
    static void pick(Activity screen) throws Exception {
        File file = File.createTempFile("pick", ".jpg");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 8 by 8 JPEG is written, so the path handed back points to a file that can
            // actually be read.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        LocalMedia media = new LocalMedia();
        media.setPath(file.getPath());
        media.setRealPath(file.getPath());
        media.setMimeType("image/jpeg");
        media.setSize(file.length());
        ArrayList<LocalMedia> picked = new ArrayList<>();
        picked.add(media);
        ShadowActivity.IntentForResult started;
        // Plain startActivity calls are recorded with request code -1, so they are skipped until
        // the first start that asked for a result, which is taken to be the picker.
        do started = shadowOf(screen).getNextStartedActivityForResult();
        while (started.requestCode < 0);
        // The result intent is built by the picker library itself, so the screen reads it the way
        // it reads a real pick.
        shadowOf(screen).callOnActivityResult(started.requestCode, Activity.RESULT_OK, PictureSelector.putIntentResult(picked));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last row of a list, laid out. */
    static RecyclerView.ViewHolder row(Activity screen, int list) {
        RecyclerView view = screen.findViewById(list);
        // RecyclerView binds holders only after measure and layout; without them
        // findViewHolderForAdapterPosition finds nothing.
        view.measure(0, 0);
        view.layout(0, 0, 1000, 3000);
        // On an empty list the position is -1 and no holder is found.
        return view.findViewHolderForAdapterPosition(view.getAdapter().getItemCount() - 1);
    }
}

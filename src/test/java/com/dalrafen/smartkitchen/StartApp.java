/*
 * Opens the app's launcher screen against a local KitchenServer and reports what it shows: the
 * visible view tree is printed with ids, texts, positions and sizes, and the decor view is drawn
 * into a PNG. server_url is written before the activity is built so the app talks to this server,
 * and the server is stopped in finally even if opening fails.
 */
package com.dalrafen.smartkitchen;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dalrafen.smartkitchen.standin.server.KitchenServer;
import com.dalrafen.smartkitchen.utils.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The app's start, not a test: `mvn -q -Pstart` runs it. The stand-in server runs on a local
 * port and the app is pointed at it; the launcher activity is opened the way a user opens the app,
 * its screen printed as a view tree and written to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "zh-w360dp-h640dp-xhdpi")
public class StartApp {

    /**
     * The qualifiers give a 360x640 dp screen at xhdpi, 720x1280 pixels; native graphics mode lets
     * draw produce real pixels.
     */
    @Test
    public void start() throws Exception {
        KitchenServer server = new KitchenServer(0);
        server.start();
        try {
            android.app.Application app = RuntimeEnvironment.getApplication();
            SpUtils.put(app, "server_url", "http://localhost:" + server.getPort() + "/");
            // The launcher activity named in the manifest, as an icon tap would open it; null when
            // the package has no launcher entry.
            Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
            Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
            // Runs work the screen posted while starting, so the tree and the picture show its
            // settled state.
            shadowOf(Looper.getMainLooper()).idle();
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + cls.getName() + " ==");
            print(root, "");
            // setup has laid the view out, so its size is real; a zero size would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File out = new File("target/screenshots/start.png");
            // mkdirs creates the folder on a first run.
            out.getParentFile().mkdirs();
            try (FileOutputStream stream = new FileOutputStream(out)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            }
            System.out.println("screenshot: " + out);
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // Skips INVISIBLE and GONE views together with their whole subtrees.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        if (view.getId() != View.NO_ID) {
            try {
                // Ids made at run time have no resource entry, and the lookup throws.
                line.append(" #").append(view.getResources().getResourceEntryName(view.getId()));
            } catch (RuntimeException ignored) {
                // an id with no name
            }
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line.append(" \"").append(((TextView) view).getText()).append('"');
        }
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // A line reads like: TextView #title "Hello" [32,120 200x48], position taken inside the
        // window.
        line.append(" [").append(at[0]).append(',').append(at[1]).append(' ')
                .append(view.getWidth()).append('x').append(view.getHeight()).append(']');
        System.out.println(line);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                // Two more spaces per level of depth.
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}

/*
 * Robolectric tests of how a shared link is picked up. Pictures carrying QR codes are written
 * under external storage. A MediaStoreProvider registered under the media authority answers the
 * home screen's queries for the newest picture in each folder, and the clipboard holds other
 * links. showHome builds MainActivity and advances the clock; a test then taps the dialog's jump
 * button and checks the next screen's address and flag. The last test drives QRCameraActivity's
 * album pick instead. Each test logs in to a fresh StandIn and closes it afterwards.
 */
package com.dalrafen.smartkitchen.activity;

import static com.dalrafen.smartkitchen.Screens.next;
import static com.dalrafen.smartkitchen.Screens.pass;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/**
 * A shared page's link picked up when the home screen shows: from the QR code in the newest
 * camera picture or screenshot, else from the clipboard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SharePickupTest {
    /**
     * The page base on the app's own host; shared links built from it have their token filled in.
     */
    private static final String PAGES = "https://oven.smartoven.example/static/list/index.html#/";

    /** The phone's media store: the newest picture of the folder asked for (by bucket_id). */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] bucket, String order) {
            // Columns follow the caller's projection, and each row fills them in order: path, then
            // time.
            MatrixCursor newest = new MatrixCursor(projection);
            File root = Environment.getExternalStorageDirectory();
            for (String folder : new String[]{"DCIM/Camera", "DCIM/Screenshots"}) {
                File[] pictures = new File(root, folder).listFiles();
                // A folder is answered only when it exists and the decimal hashCode of its
                // lowercased path equals the first selection argument; a query for the Screenshots
                // bucket, for example, skips DCIM/Camera.
                if (pictures == null || !String.valueOf(new File(root, folder).getPath().toLowerCase().hashCode()).equals(bucket[0])) {
                    continue;
                }
                File latest = null;
                for (File picture : pictures) {
                    // Only a strictly newer file replaces the current one, so among files with
                    // equal times the first one listed is kept.
                    if (latest == null || picture.lastModified() > latest.lastModified()) {
                        latest = picture;
                    }
                }
                if (latest != null) {
                    // lastModified is in milliseconds, and the row gives it in whole seconds.
                    newest.addRow(new Object[]{latest.getPath(), latest.lastModified() / 1000});
                }
            }
            return newest;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private StandIn standIn;
    private String token;

    @Before
    public void loggedInWithPictures() {
        standIn = new StandIn();
        token = standIn.login("13800000200");
        SpUtils.put(RuntimeEnvironment.getApplication(), "AGREEN_PRIVACY", true);
        // Queries on the media authority now reach MediaStoreProvider above.
        Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        standIn.close();
    }

    private static void picture(String name, String qrText) throws Exception {
        // A white 240 by 240 picture; when qrText is given, each set cell of the 240 by 240 code
        // matrix becomes a black pixel.
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFFFFFFFF);
        if (qrText != null) {
            BitMatrix code = new QRCodeWriter().encode(qrText, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    if (code.get(x, y)) {
                        bitmap.setPixel(x, y, 0xFF000000);
                    }
                }
            }
        }
        // name is relative to external storage, so its folder decides which bucket the picture
        // falls in.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /** The home screen, 2.5 s after it shows, when it looks for a shared link. */
    private static MainActivity showHome() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        pass(2500);
        return home;
    }

    @Test
    public void aScreenshotsQrCodeOpensTheSharedCookbook() throws Exception {
        // A share link with tmp_user where the token goes and action=share at its end.
        picture("DCIM/Screenshots/shot.png", PAGES + "cookbook_detail?cookbook_id=7&token=tmp_user&action=share");
        MainActivity home = showHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_acp_jump).performClick();
        FullWebActivity page = next(home, FullWebActivity.class);
        // tmp_user becomes the login token and action=share is cut, leaving a trailing &:
        // ...cookbook_id=7&token=tmp_user&action=share gives ...cookbook_id=7&token=<token>&.
        assertEquals(PAGES + "cookbook_detail?cookbook_id=7&token=" + token + "&", page.getIntent().getStringExtra("url"));
        // A cookbook link opens FullWebActivity with flag 7.
        assertEquals(7, page.getIntent().getIntExtra("flag", 0));

        ShadowDialog.reset();
        showHome();
        // Built again while the same picture is still the newest, the home screen shows no dialog.
        assertNull("the same picture offered again", ShadowDialog.getLatestDialog());
    }

    @Test
    public void withoutACodeTheClipboardsLinkOpensTheSharedProgram() throws Exception {
        // A camera picture with no code, so the clipboard's link is the one offered.
        picture("DCIM/Camera/dinner.png", null);
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", PAGES + "new_acp_detail?cook_id=3&token=tmp_user&action=share"));
        MainActivity home = showHome();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_dialog_acp_jump).performClick();
        assertEquals(PAGES + "new_acp_detail?cook_id=3&token=" + token + "&",
                next(home, DeviceControlActivity.class).getIntent().getStringExtra("url"));
        // Once the link is used, the clipboard's text is cleared.
        assertNull(clipboard.getPrimaryClip().getItemAt(0).getText());
    }

    @Test
    public void linksOfOtherSitesAreLeftAlone() throws Exception {
        picture("DCIM/Screenshots/other.png", "https://example.org/static/list/index.html#/cookbook_detail?cookbook_id=7");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("link", "https://example.org/new_acp_detail?cook_id=3"));
        showHome();
        // Neither the picture's link nor the clipboard's, both on another host, brings up a
        // dialog.
        assertNull(ShadowDialog.getLatestDialog());
    }

    /** On the scan screen, a picture's link of another site is opened as it is: no token, no binding. */
    @Test
    public void theScanScreenGivesTheTokenOnlyToTheAppsOwnLinks() throws Exception {
        for (String link : new String[]{"https://example.org/cookbook_detail?cookbook_id=7&token=tmp_user",
                "https://example.org/api/user/bind/device?bind_code=5"}) {
            // Both links are written to the same path, each replacing the picture before it.
            picture("DCIM/Camera/code.png", link);
            QRCameraActivity scan = Robolectric.buildActivity(QRCameraActivity.class).setup().get();
            scan.findViewById(R.id.tv_qr_album).performClick();
            // The first next started activity is the album pick; answering it with the file's URI
            // makes the scan screen decode the picture.
            shadowOf(scan).receiveResult(shadowOf(scan).getNextStartedActivity(), Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/code.png"))));
            // In handleCode, a link off the app's host skips bindDevice and the tmp_user swap, so
            // the address comes out unchanged, even for the bind path; the first link opens
            // FullWebActivity and the second opens DeviceControlActivity.
            assertEquals(link, shadowOf(scan).getNextStartedActivity().getStringExtra("url"));
        }
    }
}

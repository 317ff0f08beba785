/*
 * Calls KitchenApi's static methods against a KitchenServer started on port 0, with the server_url
 * preference pointed at the port it got, so the app's own request code reaches a local server.
 * Every call reports through an Answer, whose await keeps idling the main looper until result or
 * onError has run, for up to ten seconds. account wraps changeAccount for register and login.
 * Tests take the token from the register reply and also store it as device_token, because some
 * calls read it from preferences instead of taking it as an argument.
 */
package com.dalrafen.smartkitchen.network;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.dalrafen.smartkitchen.bean.CookbookBean;
import com.dalrafen.smartkitchen.bean.CookbookDraftBean;
import com.dalrafen.smartkitchen.bean.PictureBean;
import com.dalrafen.smartkitchen.bean.acpdetialssingle.AcpSingle;
import com.dalrafen.smartkitchen.standin.server.KitchenServer;
import com.dalrafen.smartkitchen.utils.SpUtils;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** KitchenApi against the stand-in server on a free local port, as the app's setting points it. */
@RunWith(RobolectricTestRunner.class)
public class KitchenApiTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private KitchenServer server;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and getPort reads back the one chosen, so tests
        // running side by side do not clash.
        server = new KitchenServer(0).start();
        // Set before any call, since KitchenApi builds its request URLs from this setting.
        SpUtils.put(context, "server_url", "http://localhost:" + server.getPort());
    }

    @After
    public void stopServer() {
        // Stopped after each test, so every test starts with a new server and no accounts from
        // earlier tests.
        server.stop();
    }

    @Test
    public void registeredAccountsTokenCreatesAProgramAndUploadsAPicture() throws Exception {
        String token = new JSONObject(account("register", "13800000000", "secret").value)
                .getJSONObject("data").getString("token");
        // Stored as well as passed, for the upload later in this test, which takes no token
        // argument.
        SpUtils.put(context, "device_token", token);

        Answer<String> created = new Answer<>();
        KitchenApi.createAcp(token, "Bread", "11", "3", "烤箱", "[{\"SetTime\":1800,\"SetTemp\":180,\"Model\":3}]",
                "[]", "flour", "500", "", "", "", "", "", "[]", created);
        // The create reply has the same shape as the detail reply, so the new program's id is read
        // through AcpSingle.
        int id = new Gson().fromJson(created.await().value, AcpSingle.class).getData().getId();
        Answer<String> detail = new Answer<>();
        KitchenApi.getAcpDetail(String.valueOf(id), token, detail);
        AcpSingle acp = new Gson().fromJson(detail.await().value, AcpSingle.class);
        assertEquals(0, acp.getCode());
        assertEquals("Bread", acp.getData().getName());
        // The command JSON string sent on create comes back parsed, and its first step's SetTemp
        // is 180.
        assertEquals(180, acp.getData().getCommand().get(0).getSetTemp());

        // uploadImage takes no token: the stored one must go with it.
        File picture = File.createTempFile("cover", ".jpg");
        Files.write(picture.toPath(), new byte[]{1, 2, 3, 4});
        Answer<PictureBean> upload = new Answer<>();
        KitchenApi.uploadImage(0, picture, upload);
        // The upload answers with a URL that the server serves the file from, and reading it back
        // must give the same four bytes.
        try (InputStream served = new URL(upload.await().value.getUrl()).openStream()) {
            assertArrayEquals(new byte[]{1, 2, 3, 4}, served.readAllBytes());
        }
    }

    @Test
    public void wrongPasswordAndMissingLoginAreReported() throws Exception {
        account("register", "13800000001", "secret");
        // A login with the wrong password still arrives through result, and its reply carries code
        // -3; it does not go through onError.
        assertEquals(-3, new JSONObject(account("login", "13800000001", "wrong").value).getInt("code"));

        // With no stored token the upload ends in onError instead of result.
        SpUtils.remove(context, "device_token");
        Answer<PictureBean> upload = new Answer<>();
        KitchenApi.uploadImage(0, File.createTempFile("cover", ".jpg"), upload);
        assertTrue(upload.await().error);
    }

    @Test
    public void savedDraftShowsInTheDraftsUntilDeleted() throws Exception {
        String token = new JSONObject(account("register", "13800000002", "secret").value)
                .getJSONObject("data").getString("token");
        SpUtils.put(context, "device_token", token);
        CookbookBean cookbook = new CookbookBean();
        cookbook.setTitle("Soup");
        // A new CookbookBean already holds one ingredient at index 0, and that one is named here.
        cookbook.getIngredients().get(0).setName("salt");
        Answer<String> saved = new Answer<>();
        KitchenApi.addDraft(saved, cookbook);
        saved.await();

        Answer<List<CookbookDraftBean>> drafts = new Answer<>();
        KitchenApi.getDraftList(drafts, 0);
        // The account was registered in this test on a new server, so its only draft is the one
        // just saved.
        CookbookDraftBean draft = drafts.await().value.get(0);
        assertEquals("Soup", draft.getTitle());
        assertEquals("salt", draft.getIngredients().get(0).getName());

        Answer<String> deleted = new Answer<>();
        KitchenApi.deleteDraft(deleted, draft);
        deleted.await();
        Answer<List<CookbookDraftBean>> after = new Answer<>();
        KitchenApi.getDraftList(after, 0);
        // After the delete the list comes back empty, not null, since isEmpty is called on it
        // directly.
        assertTrue(after.await().value.isEmpty());
    }

    private Answer<String> account(String action, String phone, String password) {
        Map<String, String> data = new HashMap<>();
        data.put("action", action);
        data.put("phone", phone);
        data.put("pwd", password);
        Answer<String> answer = new Answer<>();
        KitchenApi.changeAccount(data, answer);
        return answer.await();
    }

    /** A callback the test waits for, running the main looper the answers are posted to. */
    private static final class Answer<T> implements KitchenApi.ResultCallback<T> {
        /**
         * Written by the callbacks and read by await. done is set on both paths, so await ends on
         * an error just as on a result.
         */
        T value;
        boolean error;
        boolean done;

        @Override
        public void result(T t) {
            value = t;
            done = true;
        }

        @Override
        public void onError() {
            error = true;
            done = true;
        }

        Answer<T> await() {
            // The limit is ten seconds of wall-clock time. Answers are posted to the main looper,
            // so idling it inside the loop is what runs the callback.
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            // Fails the test on timeout instead of handing back an Answer with no value.
            assertTrue("no answer", done);
            return this;
        }
    }
}

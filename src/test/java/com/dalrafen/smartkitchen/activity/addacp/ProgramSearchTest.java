/*
 * Covers the two program searches, both with Chinese resources so the toasts and labels match. The
 * first is the full-screen search opened from the main screen: it lists results, offers hot
 * keywords, trims the typed query, hands the search off to the web list and keeps a history. The
 * second is the editor's picker: it shows recommendations, rejects an empty key, reports when
 * nothing matches, searches from a label and clears the history. History survives across activity
 * instances, so each test checks it by building a fresh activity from the same intent. `server` is
 * closed after each test.
 */
package com.dalrafen.smartkitchen.activity.addacp;

import static com.dalrafen.smartkitchen.Screens.click;
import static com.dalrafen.smartkitchen.Screens.started;
import static com.dalrafen.smartkitchen.Screens.text;
import static com.dalrafen.smartkitchen.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.Screens;
import com.dalrafen.smartkitchen.Toasts;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.StandInKt;
import com.dalrafen.smartkitchen.activity.DeviceControlActivity;
import com.dalrafen.smartkitchen.activity.FullActivity;
import com.dalrafen.smartkitchen.activity.MainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class ProgramSearchTest {
    private final StandIn server = new StandIn();

    @After
    public void stop() {
        server.close();
    }

    /**
     * Reads the label at `index` of a label container; every child must be a TextView or the cast
     * throws.
     */
    private static String label(View labels, int index) {
        return ((TextView) ((ViewGroup) labels).getChildAt(index)).getText().toString();
    }

    /**
     * Also checks that only the "推广 | " prefix of a promoted label is removed: a word typed by the
     * user goes out unchanged.
     */
    @Test
    public void searchBoxFindsProgramsAndKeepsTheKeyword() throws Exception {
        String token = server.login("13800000021");
        int duck = Screens.program(server, token, "Roast duck", "11", "烤箱", "6", "[{\"SetTime\":3000,\"SetTemp\":210,\"Model\":6}]", "1500");
        // Opening the program and then searching "duck" on the server makes "duck" the single hot
        // keyword asserted below.
        server.get("api/acp?token=" + token + "&id=" + duck);
        server.get("api/acp/search?token=" + token + "&key=duck");

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.id_device_acp_search_unfocus));
        Intent open = started(FullActivity.class);
        // The main screen reuses FullActivity for several pages, and the "type" extra picks the
        // search page.
        assertEquals(FullActivity.TYPE_ACP_SEARCH, open.getIntExtra("type", 0));
        FullActivity search = Robolectric.buildActivity(FullActivity.class, open).setup().get();
        View page = search.getWindow().getDecorView();
        StandInKt.awaitMain(() -> text(page, R.id.tv_acp_name).equals("Roast duck"));
        // The stored 3000 seconds appear as "50min", with the temperature given a ℃ suffix.
        assertEquals("烤箱 210℃ 50min", text(page, R.id.tv_acp_device) + " " + text(page, R.id.tv_acp_temp) + " " + text(page, R.id.tv_acp_time));
        StandInKt.awaitMain(() -> ((ViewGroup) search.findViewById(R.id.id_labels_hot)).getChildCount() == 1);
        assertEquals("duck", label(search.findViewById(R.id.id_labels_hot), 0));

        // The surrounding spaces are trimmed, as the "search_key=chicken" in the URL below shows.
        type(page, R.id.et_search, " chicken ");
        click(search.findViewById(R.id.tv_search));
        assertTrue(started(DeviceControlActivity.class).getStringExtra("url").endsWith("acp_list?token=" + token + "&search_key=chicken"));
        // The search page closes itself once it has handed the query to DeviceControlActivity.
        assertTrue(search.isFinishing());

        // A new instance built from the same intent reads the saved history, with the last search
        // in position 0.
        FullActivity again = Robolectric.buildActivity(FullActivity.class, open).setup().get();
        View history = again.findViewById(R.id.id_labels_history);
        assertEquals("chicken", label(history, 0));
        click(((ViewGroup) history).getChildAt(0));
        assertTrue(started(DeviceControlActivity.class).getStringExtra("url").endsWith("&search_key=chicken"));

        // Only a promoted label's "推广 | " prefix is cut; a typed word is searched as it is.
        FullActivity typed = Robolectric.buildActivity(FullActivity.class, open).setup().get();
        // Searching the bare word "推广" must keep it, so the prefix is cut only from a promoted
        // label, never from typed text.
        type(typed.getWindow().getDecorView(), R.id.et_search, "推广");
        click(typed.findViewById(R.id.tv_search));
        assertTrue(started(DeviceControlActivity.class).getStringExtra("url").endsWith("&search_key=推广"));
    }

    /** The editor's search: recommendations, typed and label searches, the history kept and cleared. */
    @Test
    public void pickerSearchShowsRecommendationsResultsAndHistory() throws Exception {
        String token = server.login("13800000022");
        // Both program names contain "鱼", so a search for that label should find exactly two
        // programs.
        Screens.program(server, token, "清蒸鱼", "20", "蒸箱", "1", "[{\"SetTime\":600,\"SetTemp\":100,\"Model\":1}]", "500");
        Screens.program(server, token, "鱼汤", "20", "蒸箱", "1", "[{\"SetTime\":1800,\"SetTemp\":100,\"Model\":1}]", "800");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), AcpSearchActivity.class);
        AcpSearchActivity picker = Robolectric.buildActivity(AcpSearchActivity.class, open).setup().get();
        RecyclerView recommended = picker.findViewById(R.id.acp_search_recommandrv);
        // The recommendations load asynchronously; the two programs just created are the expected
        // count.
        StandInKt.awaitMain(() -> recommended.getAdapter() != null && recommended.getAdapter().getItemCount() == 2);

        click(picker.findViewById(R.id.as_button_search));
        // An empty key is refused with a toast before any request is made.
        assertEquals("请输入关键字", Toasts.latest());
        type(picker.getWindow().getDecorView(), R.id.as_edit_key, "排骨");
        click(picker.findViewById(R.id.as_button_search));
        // The result toast comes after a server round trip, so it is awaited.
        Toasts.await("暂无相关程序");

        AcpSearchActivity next = Robolectric.buildActivity(AcpSearchActivity.class, open).setup().get();
        View history = next.findViewById(R.id.id_labels_history_reedit);
        // The unsuccessful "排骨" search was still saved, so the next instance shows the history
        // row.
        assertTrue(history.isShown());
        assertEquals("排骨", label(history, 0));
        ViewGroup hot = next.findViewById(R.id.id_labels_hot_reedit);
        // The hot label at index 3 is "鱼"; the test depends on this order coming from the server.
        assertEquals("鱼", label(hot, 3));
        click(hot.getChildAt(3));
        RecyclerView found = next.findViewById(R.id.as_recyclerview);
        StandInKt.awaitMain(() -> found.getAdapter() != null && found.getAdapter().getItemCount() == 2);
        assertTrue(found.isShown());
        // Showing results hides the history, so only one of the two panes is visible at a time.
        assertFalse(history.isShown());

        click(next.findViewById(R.id.acp_search_history_delete));
        // After deletion, a fresh instance has no history, so the history view stays hidden.
        assertFalse(Robolectric.buildActivity(AcpSearchActivity.class, open).setup().get()
                .findViewById(R.id.id_labels_history_reedit).isShown());
    }
}

/*
 * Checks the draft list. 21 drafts posted to the StandIn server are shown newest first in pages of
 * ten. One draft is deleted from its row, and tapping another opens the editor filled from that
 * draft. Each draft's ingredient amount is built from its number (i = 20 gives "2000g"), which
 * lets the test tell from the editor which draft it opened. loadMore drives the refresh layout's
 * load-more and waits until the adapter holds the expected count.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import static com.dalrafen.smartkitchen.StandInKt.awaitMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalrafen.smartkitchen.PageBridge;
import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.StandIn;
import com.dalrafen.smartkitchen.openjs.JsApi;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "zh")
public class CookBookDraftActivityTest {

    private static void loadMore(CookBookDraftActivity drafts, int expected) {
        ((RefreshLayout) drafts.findViewById(R.id.refresh_layout)).autoLoadMore();
        // On Robolectric's paused main looper, idling a second runs the work the load-more call
        // posted with a delay. The second idle, after the count matches, runs the rest before the
        // next page is asked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView grid = drafts.findViewById(R.id.rv);
        awaitMain(() -> grid.getAdapter().getItemCount() == expected);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void draftsArePagedDeletedAndOpened() throws Exception {
        try (StandIn standIn = new StandIn()) {
            String token = standIn.login("13800000002");
            // 21 drafts give pages of 10, 10 and 1, so the counts expected are 10, 20 and 21.
            for (int i = 1; i <= 21; i++) {
                Map<String, String> draft = new HashMap<>();
                draft.put("token", token);
                draft.put("title", "草稿" + i);
                draft.put("ingredients", "[{\"name\":\"面粉\",\"amount\":\"" + i + "00g\"}]");
                standIn.post("api/cookbook/draft", draft);
            }
            CookBookDraftActivity drafts = Robolectric.buildActivity(CookBookDraftActivity.class,
                    PageBridge.startedBy(JsApi::goToCookBookDraftActivity)).setup().get();
            RecyclerView grid = drafts.findViewById(R.id.rv);
            awaitMain(() -> grid.getAdapter().getItemCount() == 10);
            loadMore(drafts, 20);
            loadMore(drafts, 21);

            // The grid has no real size in a test, so it is measured and laid out to 1000 by 3000
            // pixels for its first rows to get view holders.
            grid.measure(0, 0);
            grid.layout(0, 0, 1000, 3000);
            RecyclerView.ViewHolder first = grid.findViewHolderForAdapterPosition(0);
            // Newest first: the last draft posted, number 21, is at position 0.
            assertEquals("草稿21", ((TextView) first.itemView.findViewById(R.id.cb_name)).getText().toString());
            first.itemView.findViewById(R.id.item_delete).performClick();
            // After the delete the list is expected to hold only a first page again, dropping from
            // 21 rows to 10 with draft 20 now first.
            awaitMain(() -> grid.getAdapter().getItemCount() == 10);
            grid.layout(0, 0, 1000, 3000);
            RecyclerView.ViewHolder newest = grid.findViewHolderForAdapterPosition(0);
            assertEquals("草稿20", ((TextView) newest.itemView.findViewById(R.id.cb_name)).getText().toString());

            newest.itemView.performClick();
            // Opening a draft closes the list and starts the editor, which is then built from that
            // recorded intent.
            assertTrue(drafts.isFinishing());
            Intent open = shadowOf(drafts).getNextStartedActivity();
            AddCookBookActivity editor = Robolectric.buildActivity(AddCookBookActivity.class, open).setup().get();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("草稿20", ((EditText) editor.findViewById(R.id.name)).getText().toString());
            RecyclerView ingredients = editor.findViewById(R.id.ingredients_listview);
            ingredients.measure(0, 0);
            ingredients.layout(0, 0, 1000, 3000);
            // Draft 20's amount was built as 20 followed by "00g".
            assertEquals("2000g", ((EditText) ingredients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.amount)).getText().toString());
        }
    }
}

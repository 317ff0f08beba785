/*
 * Robolectric tests of writing and sending a diary against the StandIn server. The home screen's
 * community page calls openPictures to start PublishActvity. The test then fills in its picture
 * grid and topics, and the send button hands the diary to UpDiaryService, which the test runs
 * itself with handleIntent. Results are read from the home screen's views through the shows helper
 * and from the server's diary and topics replies. Each server is closed when its use block ends.
 */
package com.dalrafen.smartkitchen.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.GridView
import android.widget.ListView
import android.widget.TextView
import com.dalrafen.smartkitchen.R
import com.dalrafen.smartkitchen.StandIn
import com.dalrafen.smartkitchen.awaitMain
import com.dalrafen.smartkitchen.bean.TopicBean
import com.dalrafen.smartkitchen.forgetEarlierScreens
import com.dalrafen.smartkitchen.fromPage
import com.dalrafen.smartkitchen.pictureFile
import com.dalrafen.smartkitchen.service.UpDiaryService
import com.dalrafen.smartkitchen.Screens.started
import com.dalrafen.smartkitchen.utils.SpUtils
import com.dalrafen.smartkitchen.view.CommunityWebView
import java.net.URL
import me.nereo.multi_image_selector.MultiImageSelectorActivity
import org.json.JSONObject
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A diary written on PublishActvity (PublishDiaryFragment) and sent by UpDiaryService to the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "zh")
class PublishActvityTest {
    private val app = RuntimeEnvironment.getApplication()

    @Before
    fun setUp() = forgetEarlierScreens()

    /**
     * True if this view or any view below it is a TextView whose text equals text exactly; &&
     * binds tighter than ||, so each type check guards only its own branch.
     */
    private fun View.shows(text: String): Boolean =
        this is TextView && this.text.toString() == text || this is ViewGroup && (0 until childCount).any { getChildAt(it).shows(text) }

    @Test
    fun diaryWithPictureAndTopicsIsUploadedAndPosted() {
        StandIn().use { standIn ->
            standIn.login("13800000030")
            // Posting a diary with #Soup# first gives the server the one hot topic waited for
            // below, and leaves the new diary at index 1 of the list.
            standIn.post("api/diary", mapOf("msg" to "Hot today #Soup#"))
            SpUtils.put(app, "AGREEN_PRIVACY", true)
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            // The page asks for the publish screen with a topic, and that topic prefills the text
            // as #Bread#.
            fromPage(home.findViewById<CommunityWebView>(R.id.id_cw_community_fragment_webview)) { openPictures("#Bread#") }
            val publish = Robolectric.buildActivity(PublishActvity::class.java, started(PublishActvity::class.java)).setup().get()
            val text = publish.findViewById<EditText>(R.id.id_et_capture_activity_content)
            assertEquals("#Bread#", text.text.toString())

            // The add cell opens the picture picker; the pictures picked join the grid.
            val grid = publish.findViewById<GridView>(R.id.id_gv_capture_activity_pictures)
            shadowOf(grid).populateItems()
            // On an empty grid the only cell, at index 0, is the add cell.
            grid.performItemClick(grid.getChildAt(0), 0, 0)
            val pick = started(MultiImageSelectorActivity::class.java)
            val picked = listOf(pictureFile().path, pictureFile().path)
            // Hands back the picker's result the way the activity would receive it, with the
            // chosen paths under select_result.
            shadowOf(publish).receiveResult(pick, Activity.RESULT_OK,
                Intent().putStringArrayListExtra("select_result", ArrayList(picked)))
            // The grid lists the picked paths followed by the add cell, whose item is -1; with two
            // pictures that is [path1, path2, -1].
            assertEquals(picked + "-1", (0 until grid.adapter.count).map { grid.adapter.getItem(it) })

            // Hot topics come from the server; a tap adds one to the text.
            publish.findViewById<View>(R.id.id_tv_capture_activity_connect).performClick()
            val topics = publish.findViewById<ListView>(R.id.id_lv_capture_activity_topics)
            // Topics load from the server, so the test waits until one arrives.
            awaitMain { topics.adapter?.count == 1 }
            shadowOf(topics).performItemClick(0)
            // A tapped topic is appended right after the existing text, with no separator between
            // them.
            assertEquals("#Bread##Soup#", text.text.toString())

            publish.findViewById<View>(R.id.tv_publish_send).performClick()
            assertTrue(publish.isFinishing)
            started(MainActivity::class.java)
            assertTrue(home.findViewById<View>(android.R.id.content).shows(app.getString(R.string.diary_publishing)))
            // The service runs on the test thread from the intent the publish screen started;
            // until it does, the home screen shows only diary_publishing.
            Robolectric.buildIntentService(UpDiaryService::class.java, shadowOf(publish).nextStartedService).handleIntent()
            awaitMain { home.findViewById<View>(android.R.id.content).shows(app.getString(R.string.send_success_tip)) }

            // The diary arrived with both pictures (uploaded, compressed to JPEGs), and its topics are now the user's last ones.
            val pictures = standIn.get("api/diary").getJSONArray("data").getJSONObject(1).getJSONArray("pictures")
            assertEquals(2, pictures.length())
            for (i in 0 until pictures.length()) {
                // Each picture is fetched from its URL, and only its first two bytes are compared,
                // against the JPEG start marker.
                assertArrayEquals(byteArrayOf(0xFF.toByte(), 0xD8.toByte()), URL(pictures.getString(i)).readBytes().copyOf(2))
            }
            // The topics endpoint is asked with an empty openid; its last list holds the topics in
            // the order they were added.
            val last = JSONObject(URL(standIn.url + "api/diary/topics?openid=").readText()).getJSONArray("last")
            assertEquals(listOf("#Bread#", "#Soup#"), (0 until last.length()).map { last.getJSONObject(it).getString("topic_content") })
        }
    }

    /** A second diary sent while the first one's pictures are still uploading: each posts its own pictures. */
    @Test
    fun diariesSentTogetherEachPostTheirOwnPictures() {
        StandIn().use { standIn ->
            standIn.login("13800000031")
            // Two runs back to back: Two with two pictures, then One with one, each with freshly
            // made picture files.
            for ((content, count) in listOf("Two" to 2, "One" to 1)) {
                Robolectric.buildIntentService(UpDiaryService::class.java, Intent(app, UpDiaryService::class.java)
                    .putExtra("content", content).putParcelableArrayListExtra("topic_list", arrayListOf<TopicBean>())
                    .putStringArrayListExtra("images", ArrayList(List(count) { pictureFile().path }))).handleIntent()
            }
            // Posting can finish after handleIntent returns, so the test waits until the server
            // holds both diaries.
            awaitMain { standIn.get("api/diary").getJSONArray("data").length() == 2 }
            val diaries = standIn.get("api/diary").getJSONArray("data")
            val pictures = (0 until 2).associate { i ->
                diaries.getJSONObject(i).let { it.getString("msg") to it.getJSONArray("pictures").let { p -> (0 until p.length()).map(p::getString) } }
            }
            assertEquals(listOf(2, 1), listOf(pictures["Two"]!!.size, pictures["One"]!!.size))
            // Three distinct URLs across both diaries, so no picture was posted twice or carried
            // into the other diary.
            assertEquals(3, pictures.values.flatten().toSet().size)
        }
    }

    @Test
    fun emptyDiaryIsRefusedAndARefusedUploadReported() {
        StandIn().use { _ ->
            SpUtils.put(app, "device_token", "not-a-login")
            SpUtils.put(app, "AGREEN_PRIVACY", true)
            shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE)
            val home = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            fromPage(home.findViewById<CommunityWebView>(R.id.id_cw_community_fragment_webview)) { openPictures() }
            val publish = Robolectric.buildActivity(PublishActvity::class.java, started(PublishActvity::class.java)).setup().get()
            // Sending with no text and no pictures shows public_content_tip and starts no service.
            publish.findViewById<View>(R.id.tv_publish_send).performClick()
            assertTrue(publish.findViewById<View>(android.R.id.content).shows(app.getString(R.string.public_content_tip)))
            assertEquals(null, shadowOf(publish).nextStartedService)

            val grid = publish.findViewById<GridView>(R.id.id_gv_capture_activity_pictures)
            shadowOf(grid).populateItems()
            grid.performItemClick(grid.getChildAt(0), 0, 0)
            shadowOf(publish).receiveResult(started(MultiImageSelectorActivity::class.java), Activity.RESULT_OK,
                Intent().putStringArrayListExtra("select_result", arrayListOf(pictureFile().path)))
            // The text is still empty, yet one picture is enough for this send to start
            // UpDiaryService.
            publish.findViewById<View>(R.id.tv_publish_send).performClick()
            Robolectric.buildIntentService(UpDiaryService::class.java, shadowOf(publish).nextStartedService).handleIntent()
            awaitMain { home.findViewById<View>(android.R.id.content).shows(app.getString(R.string.send_fail)) }
        }
    }
}

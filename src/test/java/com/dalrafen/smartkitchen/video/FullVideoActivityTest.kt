/*
 * Starts the full-screen video with a URL extra. Through the VideoView inside the player, it
 * checks that this URL was set and that playback began during setup with no tap, then that the
 * player's back button finishes the activity.
 */
package com.dalrafen.smartkitchen.video

import android.content.Intent
import android.widget.VideoView
import com.dalrafen.smartkitchen.R
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FullVideoActivityTest {
    @Test
    fun playsTheGivenVideoAtOnceAndBackCloses() {
        val url = "http://localhost/files/1.mp4"
        val intent = Intent(RuntimeEnvironment.getApplication(), FullVideoActivity::class.java).putExtra("url", url)
        val activity = Robolectric.buildActivity(FullVideoActivity::class.java, intent).setup().get()

        val player = activity.findViewById<StandardGSYVideoPlayer>(R.id.full_gsy_player)
        // single() fails if the player holds no VideoView or more than one, so the checks below
        // are made on the one view it plays through.
        val video = (0 until player.childCount).map { player.getChildAt(it) }.filterIsInstance<VideoView>().single()
        assertEquals(url, shadowOf(video).videoURIString)
        // The video is already playing right after setup, so starting playback needs no user
        // action.
        assertTrue(video.isPlaying)

        player.backButton.performClick()
        assertTrue(activity.isFinishing)
    }
}

/*
 * Cover picker built on one MediaMetadataRetriever, opened in initData and released in onDestroy.
 * Slider progress is a time in milliseconds, and every change decodes that frame into the field
 * frame, which the image view shows. Done hands frame to ImageSaver and returns the resulting
 * path; if no frame could be decoded, done shows a tip instead.
 */
package com.dalrafen.smartkitchen.activity.cookbook;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.Nullable;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.activity.BaseActivity;
import com.dalrafen.smartkitchen.utils.ImageSaver;
import com.dalrafen.smartkitchen.utils.ToastUtil;

/**
 * Picks a cookbook's cover from its video: the slider runs through the video ("videoPath") and
 * shows the frame at that time; done saves that frame as a picture and hands its path back, under
 * the same "videoPath" key.
 */
public class VideoCoverPickActivity extends BaseActivity {
    private final MediaMetadataRetriever retriever = new MediaMetadataRetriever();
    private ImageView frameView;
    private Bitmap frame;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_video_cover_pick;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        frameView = findViewById(R.id.iv_cover_frame);
        SeekBar timeBar = findViewById(R.id.sb_cover_time);
        // Stays 0 when the path fails or the duration is missing, giving a slider with max 0 where
        // only the frame at time 0 is tried.
        int durationMillis = 0;
        try {
            // A null or unreadable path makes setDataSource throw a RuntimeException, which the
            // catch below turns into a tip.
            retriever.setDataSource(getIntent().getStringExtra("videoPath"));
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // parseInt throws NumberFormatException, also a RuntimeException, for a value that is
            // not a whole number or exceeds Integer.MAX_VALUE milliseconds.
            durationMillis = TextUtils.isEmpty(duration) ? 0 : Integer.parseInt(duration);
        } catch (RuntimeException e) {
            // The screen stays open after the tip; the first showFrame call then fails too, and
            // frame stays null.
            ToastUtil.makeText(R.string.tips_please_select_cover_image).show();
        }
        timeBar.setMax(durationMillis);
        timeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Fires for every progress change, user or not, and decodes a frame on the main
                // thread each time.
                showFrame(progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // Loads the frame at time 0 at once, so done works even if the slider is never moved.
        showFrame(0);
        findViewById(R.id.iv_cover_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.tv_cover_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pickFrame();
            }
        });
    }

    private void showFrame(int millis) {
        try {
            // Milliseconds are turned into the microseconds the retriever expects: progress 2500
            // becomes 2,500,000. OPTION_CLOSEST_SYNC returns the nearest sync frame, which can be
            // earlier or later than that exact time.
            frame = retriever.getFrameAtTime(millis * 1000L, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
        } catch (RuntimeException e) {
            // A failed decode clears the picture and leaves frame null, so done refuses until a
            // later position decodes.
            frame = null;
        }
        frameView.setImageBitmap(frame);
    }

    private void pickFrame() {
        // frame is null when the video could not be opened or the last decode failed; it always
        // holds the frame currently shown.
        if (frame == null) {
            ToastUtil.makeText(R.string.tips_please_select_cover_image).show();
            return;
        }
        String coverPath = ImageSaver.saveBitmap(frame);
        // The cover path is returned under the "videoPath" key, so the caller must read that key
        // for the picture.
        setResult(Activity.RESULT_OK, new Intent().putExtra("videoPath", coverPath));
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            retriever.release();
        } catch (Exception e) {
            // Already released or never set: nothing to free.
        }
    }
}

/*
 * Hosts PublishDiaryFragment and wires the screen's own back and send buttons to it. Pictures
 * picked in the selector arrive through this activity's result and are handed to the fragment;
 * publishing itself is left to the fragment.
 */
package com.dalrafen.smartkitchen.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.fragment.PublishDiaryFragment;

/**
 * Writes a diary or a recipe post (PublishDiaryFragment, which reads this screen's extras). The
 * pictures the fragment's selector picks come back here and go to it; the send button publishes.
 */
public class PublishActvity extends BaseActivity {
    /** The request code PublishDiaryFragment starts its picture selector with. */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;
    private PublishDiaryFragment publishFragment;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_publish;
    }

    @Override
    protected void initData(@Nullable Bundle savedInstanceState) {
        // The fragment is created without arguments and replaces the container's contents on every
        // onCreate.
        publishFragment = new PublishDiaryFragment();
        getSupportFragmentManager().beginTransaction().replace(R.id.layout_publish_container, publishFragment).commit();
        findViewById(R.id.iv_publish_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back closes the screen at once, with no prompt about unsaved text or pictures.
                finish();
            }
        });
        findViewById(R.id.tv_publish_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap calls publishDiary again; nothing here blocks a second tap.
                publishFragment.publishDiary();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a missing intent is ignored, and the fragment
        // is not told.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK && data != null) {
            publishFragment.onImagesSelected(data);
        }
    }
}

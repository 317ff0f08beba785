/*
 * Gives every grid cell an equal inset of half the spacing on all four sides, so two neighbouring
 * cells end up a full spacing apart and edge cells get half of it from the border.
 */
package com.dalrafen.smartkitchen.activity.account;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** Leaves the same space (in pixels) between the cells of a grid: half of it on each side of a cell. */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {
    private final int spacing;

    public GridSpacingItemDecoration(int spacing) {
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // Integer division drops odd remainders: a spacing of 9 gives 4 per side, so neighbours
        // sit 8 pixels apart, not 9.
        int half = spacing / 2;
        outRect.set(half, half, half, half);
    }
}

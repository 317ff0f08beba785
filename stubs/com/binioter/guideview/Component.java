package com.binioter.guideview;

import android.view.LayoutInflater;
import android.view.View;

/**
 * Stand-in for GuideView's Component (com.binioter:guideview, not served by Maven): a view shown
 * on the guide's mask, placed beside the highlighted target by its anchor and fit position and
 * moved by its offsets (in dp).
 */
public interface Component {
    int ANCHOR_LEFT = 1;
    int ANCHOR_RIGHT = 2;
    int ANCHOR_BOTTOM = 3;
    int ANCHOR_TOP = 4;
    int ANCHOR_OVER = 5;
    int FIT_CENTER = 16;
    int FIT_START = 32;
    int FIT_END = 48;

    View getView(LayoutInflater inflater);

    int getAnchor();

    int getFitPosition();

    int getXOffset();

    int getYOffset();
}

/*
 * Inflates activity_full_video and finds its GSY video player once, keeping the root for getRoot;
 * only inflate builds it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.dalrafen.smartkitchen.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

/** The view binding of layout activity_full_video (the Maven build generates no bindings). */
public final class ActivityFullVideoBinding {
    private final LinearLayout rootView;
    public final StandardGSYVideoPlayer fullGsyPlayer;

    private ActivityFullVideoBinding(LinearLayout rootView) {
        this.rootView = rootView;
        fullGsyPlayer = rootView.findViewById(R.id.full_gsy_player);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityFullVideoBinding inflate(LayoutInflater inflater) {
        // Nothing is attached here, so the caller must place getRoot(); the cast needs the
        // layout's root to be a LinearLayout.
        View root = inflater.inflate(R.layout.activity_full_video, null, false);
        return new ActivityFullVideoBinding((LinearLayout) root);
    }
}

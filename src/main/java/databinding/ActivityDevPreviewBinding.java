/*
 * Inflates activity_dev_preview and looks each of its five controls up once by id, so a screen
 * reaches them through final fields. Construction goes only through inflate, since the constructor
 * is private.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dalrafen.smartkitchen.R;
import com.dalrafen.smartkitchen.ui.screen.devplat.devPage.ModelPicker;

/** The view binding of layout activity_dev_preview (the Maven build generates no bindings). */
public final class ActivityDevPreviewBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final ModelPicker modelPicker;
    public final LinearLayout btnGrid;
    public final Button cancelButton;
    public final Button submitButton;

    /**
     * A lookup that finds no view with that id leaves its field null.
     */
    private ActivityDevPreviewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        backButton = rootView.findViewById(R.id.back_button);
        modelPicker = rootView.findViewById(R.id.model_picker);
        btnGrid = rootView.findViewById(R.id.btn_grid);
        cancelButton = rootView.findViewById(R.id.cancel_button);
        submitButton = rootView.findViewById(R.id.submit_button);
    }

    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityDevPreviewBinding inflate(LayoutInflater inflater) {
        // With no parent and attachToRoot false, the root comes back unattached for the caller to
        // place; the cast fails unless that root is a LinearLayout.
        View root = inflater.inflate(R.layout.activity_dev_preview, null, false);
        return new ActivityDevPreviewBinding((LinearLayout) root);
    }
}

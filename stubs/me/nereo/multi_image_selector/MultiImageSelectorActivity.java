package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for MultiImageSelector's picker screen (not served by Maven): a plain list of the
 * device's pictures (the media store's images and the files in the public Pictures folder, with
 * the paths already chosen), where the user ticks up to the allowed count and taps Done. The
 * ticked paths go back in the result under {@link #EXTRA_RESULT}.
 */
public class MultiImageSelectorActivity extends Activity {
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_DEFAULT_SELECTED_LIST = "default_list";
    public static final String EXTRA_RESULT = "select_result";

    private final List<String> paths = new ArrayList<>();
    private ListView list;

    /**
     * Unlike MultiImageSelector's grid, which offers a camera cell and a folder list, this screen
     * is a single flat list of paths with no camera and no folders.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        List<String> chosen = getIntent().getStringArrayListExtra(EXTRA_DEFAULT_SELECTED_LIST);
        if (chosen != null) {
            addPaths(chosen);
        }
        addPaths(findPictures());

        list = new ListView(this);
        list.setChoiceMode(maxCount() == 1 ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, 0, paths) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                return row(position, convertView);
            }
        };
        list.setAdapter(adapter);
        for (int i = 0; chosen != null && i < chosen.size(); i++) {
            list.setItemChecked(paths.indexOf(chosen.get(i)), true);
        }
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (list.getCheckedItemCount() > maxCount()) {
                list.setItemChecked(position, false);
            }
            adapter.notifyDataSetChanged();
        });
        Button done = new Button(this);
        done.setText(android.R.string.ok);
        done.setOnClickListener(v -> finishWithSelection());

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(done, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
    }

    /** The intent extra that carries the result. */
    protected String resultExtra() {
        return EXTRA_RESULT;
    }

    /** How many pictures may be ticked. */
    protected int maxCount() {
        return getIntent().getIntExtra(EXTRA_SELECT_COUNT, 9);
    }

    /** Shows a picture's thumbnail; this screen lists paths only. */
    protected void showThumbnail(ImageView view, String path) {
        view.setVisibility(View.GONE);
    }

    private View row(int position, View convertView) {
        LinearLayout row = (LinearLayout) convertView;
        if (row == null) {
            row = new LinearLayout(this);
            row.setOrientation(LinearLayout.HORIZONTAL);
            int size = (int) (64 * getResources().getDisplayMetrics().density);
            row.addView(new ImageView(this), new LinearLayout.LayoutParams(size, size));
            CheckedTextView text = (CheckedTextView) getLayoutInflater().inflate(
                    android.R.layout.simple_list_item_multiple_choice, row, false);
            row.addView(text, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        String path = paths.get(position);
        showThumbnail((ImageView) row.getChildAt(0), path);
        CheckedTextView text = (CheckedTextView) row.getChildAt(1);
        text.setText(new File(path).getName());
        text.setChecked(list.isItemChecked(position));
        return row;
    }

    private void finishWithSelection() {
        ArrayList<String> selected = new ArrayList<>();
        SparseBooleanArray checked = list.getCheckedItemPositions();
        for (int i = 0; i < paths.size(); i++) {
            if (checked.get(i)) {
                selected.add(paths.get(i));
            }
        }
        if (selected.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(resultExtra(), selected));
        }
        finish();
    }

    private void addPaths(List<String> found) {
        for (String path : found) {
            if (path != null && !paths.contains(path)) {
                paths.add(path);
            }
        }
    }

    private List<String> findPictures() {
        List<String> found = new ArrayList<>();
        String[] column = {MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, column,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                found.add(cursor.getString(0));
            }
        } catch (RuntimeException e) {
            // No media store to read: the Pictures folder below is still listed.
        }
        File[] files = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            String name = files[i].getName().toLowerCase(Locale.ROOT);
            if (files[i].isFile() && (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png")
                    || name.endsWith(".webp"))) {
                found.add(files[i].getAbsolutePath());
            }
        }
        return found;
    }
}

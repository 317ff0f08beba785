package media.image.loader;

import android.content.Context;

import com.squareup.picasso.Picasso;

/**
 * Loads pictures into views with Picasso: PhotoLoader.with(context).load(file).into(view).
 */
public class PhotoLoader {
    public static Picasso with(Context context) {
        return Picasso.with(context);
    }
}

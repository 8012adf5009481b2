package com.el.empregoligadobr.Providers;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

/**
 * Loads remote images into views with Picasso, which caches them and cancels a view's earlier
 * request when the view is reused.
 */
public class ImageProvider {

    /**
     * A null or empty url clears the view instead of loading.
     */
    public static void loadImage(Context context, String url, ImageView imageView) {
        if (imageView == null) return;
        Picasso.get().load(url == null || url.isEmpty() ? null : url).into(imageView);
    }
}

package com.lordaren.template;

import android.widget.ImageView;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

public class DrawableLoader {
    // Loads the picture at url into the view, resized to the view's size when fit
    public static void load(String url, ImageView view, boolean fit, Callback callback) {
        RequestCreator request = Picasso.get().load(url);
        if (fit) {
            // fit() waits until the view has a size; centerInside keeps the whole picture visible
            // inside it.
            request.fit().centerInside();
        }
        request.into(view, callback);
    }
}

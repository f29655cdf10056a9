package com.lordaren.template;

import android.app.Activity;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

// Starts the app in Robolectric and saves a picture of its screen in each state, under target/screens
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start
{
    @Test
    public void start() throws IOException
    {
        // View animations move, and the window is drawn, frame by frame as on a screen
        ShadowView.setUseRealViewAnimations(true);
        ShadowView.setUseRealDrawTraversals(true);

        Activity activity = Screen.start();
        // 0 ms draws a single frame of the first state.
        save(Screen.run(activity, 0), "1-loading");
        save(Screen.run(activity, 3000), "2-main");
    }

    static void save(Bitmap screen, String name) throws IOException
    {
        // Relative to the directory the tests run in.
        File file = new File("target/screens", name + ".png");
        // The result is not checked: if the folder cannot be made, the stream below throws.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality of 100 is ignored.
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Saved " + file);
    }
}

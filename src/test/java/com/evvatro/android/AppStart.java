package com.evvatro.android;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evvatro.android.fragments.HomeFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start: mvn -q test -Dtest=AppStart. Runs the app on the sample feed until the home page
 * shows with its images, prints that page's visible text and saves a screenshot as
 * target/home.png.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        // The native graphics runtime sets itself up on first use, which must be this thread:
        // set up on one of the loader's threads, it aborts the process.
        BitmapFactory.decodeFile("stubs/feed/images/top1.png");
        AppHost host = new AppHost();
        System.out.println("Feed: " + host.server.url("feed.json"));
        MainActivity activity = host.launch().get();
        View root = activity.getWindow().getDecorView();
        // On a time out the run goes on and records whatever is showing.
        if (!host.runUntil(() -> AppHost.page(activity) instanceof HomeFragment && imagesShown(root)))
            System.out.println("(timed out waiting for the home page and its images)");
        System.out.println("Page shown: " + AppHost.page(activity).getClass().getSimpleName());
        printText(root);
        // At mdpi one dp is one pixel, so the shot matches the decor view's size under the 1280 ×
        // 800 dp config.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality argument has no effect.
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/home.png");
        host.server.stop();
    }

    /**
     * True when every shown ImageView in the tree has a drawable; hidden image views, other leaves
     * and empty groups count as done.
     */
    private static boolean imagesShown(View view) {
        if (view instanceof ImageView && view.isShown())
            return ((ImageView) view).getDrawable() != null;
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                if (!imagesShown(((ViewGroup) view).getChildAt(i)))
                    return false;
        return true;
    }

    private static void printText(View view) {
        // Depth-first, so lines print in view tree order; hidden and empty text is skipped.
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0)
            System.out.println("  " + ((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                printText(((ViewGroup) view).getChildAt(i));
    }
}

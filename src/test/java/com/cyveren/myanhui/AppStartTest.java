/*
 * Follows the launch path under Robolectric with native graphics. The launcher intent must resolve
 * to the splash screen. Tapping the consent dialog's button must finish splash and start the main
 * screen. The main pager must hold four pages that match the fragment manager's first four
 * fragments. The test then prints the text of each visible non-empty TextView and renders the
 * decor view to a PNG file under target/screenshots.
 */
package com.cyveren.myanhui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.cyveren.myanhui.ui.login.SplashActivity;
import com.cyveren.myanhui.ui.main.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start command: launcher, first-run consent, splash (no ad), main
 * screen. Prints what the main screen shows and writes target/screenshots/main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherLeadsThroughConsentToMainWithFourTabs() throws Exception {
        Server.get();
        // Asks the package manager, so the manifest's launcher entry is what gets checked.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.cyveren.myanhui");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();

        // The consent dialog is taken as the latest dialog shown while splash was set up.
        Dialog consent = ShadowDialog.getLatestDialog();
        consent.findViewById(R.id.now_update_tv).performClick();
        Server.await(() -> splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // Built from the intent splash started, so its extras carry over.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ViewPager pager = main.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // instantiateItem must return the fragment already added at each index, not a new
        // instance.
        for (int i = 0; i < 4; i++) assertEquals(main.getSupportFragmentManager().getFragments().get(i), pager.getAdapter().instantiateItem(pager, i));
        Server.await(() -> true);

        StringBuilder shown = new StringBuilder();
        texts(main.getWindow().getDecorView(), shown);
        System.out.println("Main screen shows:" + shown);
        View root = main.getWindow().getDecorView();
        // Sized from the laid-out decor view; native graphics mode makes draw produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File("target/screenshots/main.png");
        // Creates the folder when absent; the result of mkdirs is ignored when it already exists.
        out.getParentFile().mkdirs();
        try (FileOutputStream os = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        assertNotNull(main.findViewById(R.id.tab_mine));
    }

    /**
     * Depth-first in child order. A view that is not VISIBLE skips its whole subtree, and each
     * non-empty text is appended as " [text]".
     */
    private static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append(" [").append(((TextView) v).getText()).append(']');
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
        }
    }
}

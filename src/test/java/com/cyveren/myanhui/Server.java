package com.cyveren.myanhui;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LevelListDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.Looper;

import org.greenrobot.eventbus.EventBus;

import butterknife.internal.DebouncingOnClickListener;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import stubserver.AppServer;

import static org.robolectric.Shadows.shadowOf;

/** Tests' side of the replacement server: one per test JVM, which the settings of ApiClient and Config.HTTP_PRE_PIC point at. */
public final class Server {
    private static AppServer server;

    private Server() {
    }

    /**
     * The server, for a test starting on a fresh app: screens of earlier tests, never destroyed, leave the
     * bus, and a click whose re-enabling post an earlier test's reset looper dropped leaves ButterKnife off.
     */
    public static synchronized AppServer get() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field clicks = DebouncingOnClickListener.class.getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        if (server == null) {
            server = new AppServer();
            try {
                System.setProperty("myanhui.api.url", server.start());
                System.setProperty("myanhui.pic.url", server.picUrl);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return server;
    }

    /** Runs the main looper until the condition holds (replies come from a real socket), 10 s at most. */
    public static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * Whether the drawable a view or a span was given holds a loaded picture (the end of a cross-fade, the loaded
     * level of an inline image) of about that colour at its centre; needs real pixels (GraphicsMode NATIVE).
     */
    public static boolean shows(Drawable d, int color) {
        if (d instanceof TransitionDrawable) d = ((TransitionDrawable) d).getDrawable(1);
        if (d instanceof LevelListDrawable) d = d.getCurrent();
        if (!(d instanceof BitmapDrawable)) return false;
        Bitmap b = ((BitmapDrawable) d).getBitmap();
        int pixel = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs((pixel >> shift & 0xff) - (color >> shift & 0xff)) > 3) return false;
        }
        return true;
    }
}

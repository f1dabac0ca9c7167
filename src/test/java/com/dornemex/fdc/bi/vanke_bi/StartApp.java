package com.dornemex.fdc.bi.vanke_bi;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import java.io.FileOutputStream;
import java.io.OutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The README's start command: the manifest's Application, then its launcher activity, as Android
 * starts the app, with the stand-in servers up; prints what the screen shows and writes a screenshot to target/start-screen.png.
 */
@RunWith(AppTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        Launcher.servers();
        Activity screen = Launcher.launch(null);
        View root = screen.getWindow().getDecorView();
        System.out.println("== " + screen.getClass().getSimpleName() + " ==");
        System.out.print(Launcher.texts(root, new StringBuilder()));
        // createBitmap rejects a zero width or height, so a view that was never laid out still
        // gives a 1×1 image.
        Bitmap shot = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // The path is relative to the working directory, and FileOutputStream does not create the
        // target folder, so that folder must already exist.
        try (OutputStream out = new FileOutputStream("target/start-screen.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start-screen.png");
        String login = System.getProperty("login");
        if (login != null) { // -Dlogin=<customer number>/<user>/<password>: typed in, then the login button
            // The appended slashes and the -1 limit always give at least three parts: "123"
            // becomes ["123", "", ""], so a missing user or password is typed in as empty.
            String[] typed = (login + "//").split("/", -1);
            Launcher.login(screen, typed[0], typed[1], typed[2]);
            // A showing ProgressDialog does not end the wait; only a started activity or another
            // showing dialog does.
            Launcher.waitFor(() -> Shadows.shadowOf(screen).peekNextStartedActivity() != null
                    || (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog)));
            Intent next = Shadows.shadowOf(screen).peekNextStartedActivity();
            if (next != null) {
                System.out.println("== started: " + next + " ==");
            } else {
                System.out.println("== dialog ==");
                System.out.print(Launcher.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), new StringBuilder()));
            }
        }
    }
}

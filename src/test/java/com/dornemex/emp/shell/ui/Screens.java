/*
 * Helpers the shell tests share to read what Robolectric shows: the latest dialog and its texts,
 * the activity a screen started, and the last service the app started, built and run. Waiting goes
 * through Launcher.waitFor, and dialogWith relies on that method throwing AssertionError when its
 * condition never holds.
 */
package com.dornemex.emp.shell.ui;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import com.dornemex.fdc.bi.vanke_bi.Launcher;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** What the shell's tests read off the screen: dialogs, the home intent, started services. */
final class Screens {
    /**
     * Holds only static helpers.
     */
    private Screens() {
    }

    /** Waits until a shown dialog's texts contain the words; returns that dialog. */
    static Dialog dialogWith(String words) throws Exception {
        // The condition reads the latest dialog again on every check, so a dialog that replaces
        // another while waiting is tested too; contains matches any part of the joined texts.
        try {
            Launcher.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                    && texts(ShadowDialog.getLatestDialog()).contains(words));
        } catch (AssertionError e) {
            Dialog last = ShadowDialog.getLatestDialog();
            // Rethrows with the texts of whichever dialog was shown last, or null, so a failure
            // shows what appeared instead.
            throw new AssertionError("no dialog with " + words + "; last: " + (last == null ? null : texts(last)));
        }
        return ShadowDialog.getLatestDialog();
    }

    static String texts(Dialog dialog) {
        // Collects the texts of the window's whole view tree through Launcher.texts into a fresh
        // builder.
        return Launcher.texts(dialog.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    static String texts(Activity activity) {
        return Launcher.texts(activity.getWindow().getDecorView(), new StringBuilder()).toString();
    }

    /** The activity class that the intent `from` started last resolves to (waits for it). */
    static String nextActivityName(Activity from) throws Exception {
        // peek leaves the intent queued, and the get below removes it, so each call takes up one
        // started activity.
        Launcher.waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        ResolveInfo found = RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(shadowOf(from).getNextStartedActivity(), PackageManager.MATCH_DEFAULT_ONLY);
        return found.activityInfo.name;
    }

    /** The service the app started last, created and given its intent as Android would. */
    @SuppressWarnings("unchecked")
    static Service nextService() throws Exception {
        // Takes the next started service intent off the application's queue and loads its
        // component class by reflection.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        Class<? extends Service> type = (Class<? extends Service>) Class.forName(intent.getComponent().getClassName());
        // create and then startCommand with flags 0 and start id 1 run onCreate and onStartCommand
        // in the order Android uses.
        return Robolectric.buildService(type, intent).create().startCommand(0, 1).get();
    }
}

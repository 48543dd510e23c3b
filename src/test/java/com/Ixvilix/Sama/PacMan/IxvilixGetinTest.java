/*
 * Robolectric tests that start the app through its launcher intent and check the install screen:
 * blue description text, a visible banner, a "Loading..." dialog that closes within three seconds
 * of main-looper time, and a Download button. Clicking Download must copy an asset into the app's
 * external files directory and show a success dialog. Its positive button finishes the activity
 * and sends the copy by a read-granting view intent only while the copy still exists. Each test
 * builds its own activity.
 */
package com.Ixvilix.Sama.PacMan;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class IxvilixGetinTest {

    /** Starts the app as a launcher does: the package's launch intent, resolved from the manifest. */
    private ActivityController<? extends Activity> launch() throws ClassNotFoundException {
        Context app = RuntimeEnvironment.getApplication();
        // getLaunchIntentForPackage returns null when the manifest declares no launcher activity,
        // so a missing launcher fails here with a NullPointerException.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launch intent goes to the controller as well, so the activity sees the same intent a
        // launcher would send. asSubclass fails if the resolved class is not an Activity.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent);
    }

    /**
     * The expected copy's location: the root of the external files directory (null type) plus the
     * AssetName string. Tests reuse this name to open the matching asset.
     */
    private File copyIn(Activity activity) {
        return new File(activity.getExternalFilesDir(null), activity.getString(R.string.AssetName));
    }

    @Test
    public void startShowsDescriptionBannerLoadingAndButton() throws Exception {
        Activity activity = launch().setup().get();
        assertEquals(Color.BLUE, ((TextView) activity.findViewById(R.id.desTheInstall)).getCurrentTextColor());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.admobBanner).getVisibility());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertEquals("Loading...", shadowOf(loading).getTitle());
        assertTrue(loading.isShowing());
        // Advancing the paused main looper by 3000 ms runs the delayed tasks that should close the
        // dialog.
        shadowMainLooper().idleFor(Duration.ofMillis(3000));
        assertFalse(loading.isShowing());
        assertEquals("Download", ((TextView) activity.findViewById(R.id.startDownload)).getText().toString());
    }

    @Test
    public void downloadAfterTheAdThenLaunchSendsTheCopyToMinecraft() throws Exception {
        Activity activity = launch().setup().get();
        activity.findViewById(R.id.startDownload).performClick();
        File copy = copyIn(activity);
        // A byte-for-byte comparison, so a partial or altered copy fails.
        assertArrayEquals(activity.getAssets().open(copy.getName()).readAllBytes(), Files.readAllBytes(copy.toPath()));
        AlertDialog success = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("IxvilixGetin Success", shadowOf(success).getTitle());
        success.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper before checking its results.
        shadowMainLooper().idle();
        assertTrue(activity.isFinishing());
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sent.getAction());
        assertEquals("application/octet-stream", sent.getType());
        // assertEquals demands exactly this flag, so any extra flag also fails.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, sent.getFlags());
        // Reading the sent URI back proves it resolves to the copy's contents.
        assertArrayEquals(Files.readAllBytes(copy.toPath()), activity.getContentResolver().openInputStream(sent.getData()).readAllBytes());
    }

    @Test
    public void downloadBeforeTheAdLoadsCopiesAtOnce() throws Exception {
        // Only create runs, so the ad has not loaded and the click must copy at once.
        Activity activity = launch().create().get();
        activity.findViewById(R.id.startDownload).performClick();
        assertTrue(copyIn(activity).exists());
    }

    @Test
    public void launchSendsNothingWhenTheCopyIsGone() throws Exception {
        Activity activity = launch().setup().get();
        activity.findViewById(R.id.startDownload).performClick();
        // delete returning true proves the copy existed before it was removed.
        assertTrue(copyIn(activity).delete());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowMainLooper().idle();
        assertTrue(activity.isFinishing());
        // Finishing without a started activity is the expected outcome when the file is gone.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}

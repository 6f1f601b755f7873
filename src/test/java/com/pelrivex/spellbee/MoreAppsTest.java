/*
 * Tests the more apps screen end to end. A local HTTP file server supplies a JSON list and an
 * image, and the screen shows a non-cancelable wait dialog while Volley loads on its own threads.
 * The test polls the main looper until the results arrive. Further cases cover a failing request,
 * a missing network and the local bitmap of CustomNetworkImageView.
 */
package com.pelrivex.spellbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.toolbox.ImageLoader;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import soundserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class MoreAppsTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /** Runs the main looper until done holds, while Volley works on its own threads. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * The field is set before setup runs create, so the screen starts with that URL; null keeps
     * the activity's own value.
     */
    static ActivityMoreApps open(String url) {
        ActivityController<ActivityMoreApps> controller = Robolectric.buildActivity(ActivityMoreApps.class);
        if (url != null) {
            controller.get().encryptedUrl = url;
        }
        return controller.setup().get();
    }

    @Test
    public void listFillsOneCellPerEntryUntilOneLacksAKey() throws Exception {
        // Port 0 lets the system pick a free port, which is read back to build the base URL.
        HttpServer server = FileServer.start(folder.getRoot(), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        Files.copy(new File("src/main/res/drawable/bee.png").toPath(), folder.getRoot().toPath().resolve("bee.png"));
        // The second entry lacks playstore, and only one cell appears. So the list stops at that
        // entry, and the complete third entry is never shown.
        Files.writeString(folder.getRoot().toPath().resolve("apps.json"), "["
                + "{\"img\":\"" + base + "bee.png\",\"title\":\"Bee\",\"playstore\":\"market://details?id=bee\"},"
                + "{\"img\":\"" + base + "bee.png\",\"title\":\"No link\"},"
                + "{\"img\":\"" + base + "bee.png\",\"title\":\"Late\",\"playstore\":\"market://details?id=late\"}]");
        try {
            ActivityMoreApps screen = open(base + "apps.json");
            Dialog wait = ShadowDialog.getLatestDialog();
            assertTrue(wait.isShowing());
            assertFalse(shadowOf(wait).isCancelable());
            GridView grid = screen.findViewById(R.id.gridView);
            waitFor(() -> !wait.isShowing());
            // The count is checked once the wait dialog closes, that is, once the response has
            // been handled.
            assertEquals(1, grid.getAdapter().getCount());

            waitFor(() -> grid.getChildCount() == 1);
            View cell = grid.getChildAt(0);
            assertEquals("Bee", ((TextView) cell.findViewById(R.id.title)).getText().toString());
            ImageView image = cell.findViewById(R.id.image);
            // The image arrives through a separate request to the same server, so it is awaited on
            // its own.
            waitFor(() -> image.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) image.getDrawable()).getBitmap() != null);

            // Tapping the cell opens its playstore link with ACTION_VIEW.
            grid.performItemClick(cell, 0, 0);
            Intent store = shadowOf(screen).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=bee", store.getDataString());
        } finally {
            // Stops the server even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void failedRequestClosesTheDialogAndLeavesTheGrid() throws Exception {
        ActivityMoreApps screen = open(null);
        Dialog wait = ShadowDialog.getLatestDialog();
        // The test expects the request for the activity's own URL to fail here; the wait dialog
        // still closes and the adapter stays empty.
        waitFor(() -> !wait.isShowing());
        assertEquals(0, ((GridView) screen.findViewById(R.id.gridView)).getAdapter().getCount());
    }

    @Test
    public void noConnectionShowsNoInternetAndOkCloses() {
        Context context = RuntimeEnvironment.getApplication();
        // A null active network makes ActivityHelper.isConnected return false.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ActivityMoreApps screen = open(null);
        AlertDialog alert = (AlertDialog) ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog instanceof AlertDialog).findFirst().get();
        assertTrue(alert.isShowing());
        // A single shown dialog means the wait dialog was not shown alongside the alert.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        alert.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        // Idling the looper lets the click's effects run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void localBitmapIsAppliedAfterEachLayoutUntilAUrlIsSet() {
        CustomNetworkImageView view = new CustomNetworkImageView(RuntimeEnvironment.getApplication(), null);
        Bitmap local = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        view.setLocalImageBitmap(local);
        view.measure(10, 10);
        view.layout(0, 0, 10, 10);
        // Layout applies the local bitmap to the view.
        assertSame(local, ((BitmapDrawable) view.getDrawable()).getBitmap());

        view.setImageUrl("", new ImageLoader(null, null));
        view.requestLayout();
        view.measure(10, 10);
        view.layout(0, 0, 10, 10);
        // Once a URL is set, the next layout no longer applies the local bitmap, which leaves a
        // BitmapDrawable without a bitmap.
        assertNull(((BitmapDrawable) view.getDrawable()).getBitmap());
    }
}

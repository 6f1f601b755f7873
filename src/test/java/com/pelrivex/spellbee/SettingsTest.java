/*
 * Robolectric tests of the settings screen and of how word sounds are downloaded and played. setUp
 * starts FileServer on a free loopback port over a temporary folder and points the JVM's HTTP
 * proxy at it, so the app's plain HTTP requests read whatever serve() writes there. AsyncTask work
 * runs inline, so a download has finished by the time setupActivity or performClick returns, and
 * the asserts can check the files right away. tearDown stops the server and clears the proxy
 * properties so that later tests in the same JVM are not routed to a closed port.
 */
package com.pelrivex.spellbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.widget.CheckBox;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.util.DataSource;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;

import soundserver.FileServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /**
     * A fresh folder for each test, deleted afterwards; it is the server's root.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    HttpServer server;
    MainMyApplication app;
    SharedPreferences prefs;

    @Before
    public void setUp() throws Exception {
        // The cast only holds while Robolectric builds MainMyApplication as the application.
        app = (MainMyApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
        // The sound server's hosts reach the stand-in through the JVM's proxy settings.
        server = FileServer.start(folder.getRoot(), 0);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "" + server.getAddress().getPort());
        // Downloads run one by one on the calling thread.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // A delay of 0 stops the server without waiting for open exchanges.
        server.stop(0);
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    /**
     * FileServer maps only the request path onto its folder, so a request for path
     * /spellbee/mp3/cat.mp3 on any host gets the body "sound of cat.mp3".
     */
    void serve(String... names) throws Exception {
        File sounds = new File(folder.getRoot(), "spellbee/mp3");
        sounds.mkdirs();
        for (String name : names) {
            Files.writeString(new File(sounds, name).toPath(), "sound of " + name);
        }
    }

    /**
     * Throws if the app never wrote the file, which is why the tests check for absence with
     * exists().
     */
    String stored(String name) throws Exception {
        return Files.readString(new File(app.getFilesDir(), name).toPath());
    }

    /** Points the downloads at a server that sends the start of each body, then drops the connection. */
    void dropMidway() throws IOException {
        ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        System.setProperty("http.proxyPort", "" + socket.getLocalPort());
        new Thread(() -> {
            while (!socket.isClosed()) {
                try (Socket client = socket.accept()) {
                    BufferedReader request = new BufferedReader(new InputStreamReader(client.getInputStream()));
                    // Skips the request headers up to the blank line; if a client closes early,
                    // readLine gives null and the exception ends that connection in the catch.
                    while (!request.readLine().isEmpty()) {
                    }
                    // The chunk header 64 announces 0x64 = 100 bytes, but only the 4 bytes of
                    // "part" follow before the socket closes, so the client sees the body end
                    // early.
                    client.getOutputStream().write("HTTP/1.1 200 OK\r\nTransfer-Encoding: chunked\r\n\r\n64\r\npart".getBytes());
                } catch (Exception e) {
                    // this connection is done; the next one is served the same way
                }
            }
        }).start();
    }

    static boolean said(String word) {
        // Looks only at the most recently created TextToSpeech instance.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList().contains(word);
    }

    @Test
    public void soundSwitchIsKeptAndSilencesPlay() {
        settings screen = Robolectric.setupActivity(settings.class);
        CheckBox sound = screen.findViewById(R.id.cb_sound);
        assertEquals("SOUND ON", sound.getText().toString());
        sound.performClick();
        assertEquals("SOUND OFF", sound.getText().toString());
        // Unchecking stores SOUND as false; play_keys then reads it and speaks nothing.
        assertFalse(prefs.getBoolean("SOUND", true));

        Robolectric.setupActivity(play_keys.class);
        assertFalse(said("cat"));
    }

    @Test
    public void enhancedSoundDownloadsTheMissingWordSounds() throws Exception {
        serve("am.mp3", "an.mp3", "all.mp3");
        // An.mp3 already exists locally with other contents, so the asserts below show that a file
        // already present is not overwritten.
        Files.writeString(new File(app.getFilesDir(), "an.mp3").toPath(), "already here");

        settings screen = Robolectric.setupActivity(settings.class);
        CheckBox enhanced = screen.findViewById(R.id.cb_enhance_sound);
        assertFalse(enhanced.isChecked());
        enhanced.performClick();
        assertTrue(prefs.getBoolean("ENHSOUND", false));
        assertEquals("sound of am.mp3", stored("am.mp3"));
        assertEquals("already here", stored("an.mp3"));
        // And.mp3 is not served, so its 404 must leave no file.
        assertFalse(new File(app.getFilesDir(), "and.mp3").exists());
        assertEquals("sound of all.mp3", stored("all.mp3"));
    }

    @Test
    public void aDownloadCutOffMidwayLeavesNoFileBehind() throws Exception {
        dropMidway();
        settings screen = Robolectric.setupActivity(settings.class);
        screen.findViewById(R.id.cb_enhance_sound).performClick();
        // The cut-off body must not leave a partial am.mp3, and the download started by main_menu
        // must not leave a partial ache.mp3 either.
        assertFalse(new File(app.getFilesDir(), "am.mp3").exists());

        Robolectric.setupActivity(main_menu.class);
        assertFalse(new File(app.getFilesDir(), "ache.mp3").exists());
    }

    @Test
    public void menuDownloadsAndPlayPlaysTheDownloadedWord() throws Exception {
        serve("cat.mp3");
        // Gives every data source a 100 ms duration and no preparation delay; the shadow player
        // needs media info for each source it is given.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app.setEnhancedSound(true);

        Robolectric.setupActivity(main_menu.class);
        assertEquals("sound of cat.mp3", stored("cat.mp3"));

        play_keys play = Robolectric.setupActivity(play_keys.class);
        assertEquals(DataSource.toDataSource(new File(app.getFilesDir(), "cat.mp3").getAbsolutePath()),
                shadowOf(app.mediaPlayer).getDataSource());
        assertTrue(app.mediaPlayer.isPlaying());
        // The downloaded recording is played instead of speaking the word.
        assertFalse(said("cat"));

        MediaPlayer first = app.mediaPlayer;
        play.findViewById(R.id.ivlisten).performClick();
        // Listen replaces the player; END is the state a released player is in.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void aWordSoundThatCannotBeReadDoesNotStopPlay() throws Exception {
        File sound = new File(app.getFilesDir(), "cat.mp3");
        Files.writeString(sound.toPath(), "not a sound");
        // Makes setDataSource on this file throw an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource(sound.getAbsolutePath()), new IOException("unreadable"));
        // As on a device, a call in the wrong state throws.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        app.setEnhancedSound(true);

        Robolectric.setupActivity(play_keys.class);
        // Reaching this line shows that the failed load did not throw out of setup, and the player
        // was left idle.
        assertFalse(app.mediaPlayer.isPlaying());
    }

    @Test
    public void rateUsMoreAppsAndBack() {
        settings screen = Robolectric.setupActivity(settings.class);
        screen.findViewById(R.id.rate_us).performClick();
        Intent rate = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // The store page is addressed by the package id in the URL.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.spellbee", rate.getDataString());

        screen.findViewById(R.id.more_apps).performClick();
        assertEquals(ActivityMoreApps.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.findViewById(R.id.reset_game).performClick();
        // Reset only closes the settings screen here; no new activity is checked.
        assertTrue(screen.isFinishing());
    }
}

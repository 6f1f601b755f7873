/*
 * Plays the spelling screen through its views and key events, checking counters, saved progress,
 * dialogs, sound and text-to-speech. Each test starts from the first rank of the main menu's
 * default category, whose three words are cat, dog and sun, in that order. After each answer the
 * test advances the main looper 1500 ms so the feedback dialog can close. Preferences are read
 * back under the level prefix a1 to check what was saved.
 */
package com.pelrivex.spellbee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.time.Duration;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PlayKeysTest {

    /**
     * The running application, whose level, word and score methods some tests call directly.
     */
    MainMyApplication app;
    SharedPreferences prefs;

    @Before
    public void setUp() {
        // MediaPlayer.create only works for sounds the host knows.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(100, 0));
        app = (MainMyApplication) RuntimeEnvironment.getApplication();
        prefs = PreferenceManager.getDefaultSharedPreferences(app);
    }

    /** Opens the first larva rank the way the main menu does. */
    ActivityController<play_keys> open() {
        main_menu menu = Robolectric.setupActivity(main_menu.class);
        menu.findViewById(R.id.choise1).performClick();
        // The play screen is built from the intent the menu started, so it gets the same extras a
        // real tap would give it.
        return Robolectric.buildActivity(play_keys.class, shadowOf(menu).getNextStartedActivity()).setup();
    }

    static String text(play_keys play, int id) {
        return ((TextView) play.findViewById(id)).getText().toString();
    }

    static void type(play_keys play, String letters) {
        for (char c : letters.toCharArray()) {
            // Each letter is clicked through the key whose id is named after it, as Keypad assigns
            // them.
            play.findViewById(play.getResources().getIdentifier("" + c, "id", play.getPackageName())).performClick();
        }
    }

    static int imageOf(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    static List<String> spoken() {
        // Reads what the most recently created TextToSpeech instance was asked to speak.
        return shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getSpokenTextList();
    }

    static void answerShown() {
        // 1500 ms is enough for the feedback dialog's delayed close and the move to the next word.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
    }

    @Test
    public void spellingCountsAnswersSavesProgressAndWraps() {
        play_keys play = open().get();
        // There is one blank per letter of cat, and the word is spoken when the screen opens.
        assertEquals("The  _  _  _  drinks milk.", text(play, R.id.tvmeaning));
        assertEquals("Larvas - Novice", text(play, R.id.ivlevel));
        assertEquals("Right:0", text(play, R.id.ivwrong));
        assertEquals("Left:3", text(play, R.id.ivbarxtr));
        assertTrue(spoken().contains("cat"));

        type(play, "ca");
        assertEquals(R.drawable.c, imageOf(play.findViewById(R.id.spell1)));
        // Releasing a hardware key types a letter just like a tap, so this t completes cat and
        // brings up the feedback.
        play.onKeyUp(KeyEvent.KEYCODE_T, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_T));
        Dialog feedback = ShadowDialog.getLatestDialog();
        assertTrue(feedback.isShowing());
        // A right answer fills the sentence with the word in capitals, on a green box.
        assertEquals("The CAT drinks milk.", ((TextView) feedback.findViewById(R.id.iv_meaning)).getText().toString());
        assertEquals(R.drawable.ract_green_box, shadowOf(feedback.findViewById(R.id.li).getBackground()).getCreatedFromResId());
        answerShown();
        assertFalse(feedback.isShowing());
        assertEquals("Right:1", text(play, R.id.ivwrong));
        assertEquals("Total:1", text(play, R.id.ivtotal));
        assertEquals("Left:2", text(play, R.id.ivbarxtr));
        // Progress is saved right after the answer: one right answer as the high score, and
        // position 1 for the next word.
        assertEquals(1, prefs.getInt("a1-HighScore", 0));
        assertEquals(1, prefs.getInt("a1-CurrnetPos", 0));
        assertEquals("The  _  _  _  barks at night.", text(play, R.id.tvmeaning));

        // dig against dog: a wrong answer gets a red box, still shows the right word, and counts
        // both in Wrong and in the saved a1-Wrong.
        type(play, "dig");
        feedback = ShadowDialog.getLatestDialog();
        assertEquals(R.drawable.ract_red_box, shadowOf(feedback.findViewById(R.id.li).getBackground()).getCreatedFromResId());
        assertEquals("The DOG    barks at night.", ((TextView) feedback.findViewById(R.id.iv_meaning)).getText().toString());
        answerShown();
        assertEquals("Wrong:1", text(play, R.id.ivright));
        assertEquals(1, prefs.getInt("a1-Wrong", 0));
        assertEquals(1, prefs.getInt("a1-Correct", 0));

        type(play, "sun");
        answerShown();
        assertEquals("Left:0", text(play, R.id.ivbarxtr));
        // After the third word, Left reaches 0 and the list starts again at cat.
        assertEquals("The  _  _  _  drinks milk.", text(play, R.id.tvmeaning));
    }

    @Test
    public void aLetterAfterAnEarlyDismissIsNotCountedAgainAndSoundsAreReleased() {
        play_keys play = open().get();
        type(play, "cat");
        MediaPlayer first = play.m;
        // iv_helpme closes the feedback dialog before its timer runs out; the t typed next must
        // not be scored as another answer.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_helpme).performClick();
        type(play, "t");
        answerShown();
        assertEquals("Right:1", text(play, R.id.ivwrong));
        assertEquals("Total:1", text(play, R.id.ivtotal));

        type(play, "dog");
        // By the time dog is answered, the first player has been released, so its state is END.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
    }

    @Test
    public void typingAndBackspaceStepOverTheSpaceInAWord() {
        play_keys play = open().get();
        // Entries are comma-separated, with the word second and _ marking the blank; loadNextWord
        // shows the replaced entry.
        app.words = new String[]{"1,ice cream,We like _."};
        play.loadNextWord();
        // icec fills i, c and e, skips the space and puts c after it. The two backspaces remove
        // that c, then step back over the space and remove e. ecream then completes ice cream.
        type(play, "icec");
        play.findViewById(R.id.backspace).performClick();
        play.findViewById(R.id.backspace).performClick();
        type(play, "ecream");
        answerShown();
        assertEquals("Right:1", text(play, R.id.ivwrong));
    }

    @Test
    public void aLowerScoreNeverReplacesTheHighScore() {
        // loadLevel comes first, so the level's keys, here a1, are in place before the scores are
        // saved.
        app.loadLevel();
        app.saveHighScore(3);
        app.saveHighScore(2);
        assertEquals(3, prefs.getInt("a1-HighScore", 0));
    }

    @Test
    public void reopeningTheLevelKeepsTheCounters() {
        ActivityController<play_keys> first = open();
        type(first.get(), "cat");
        answerShown();
        // The activity is destroyed and a new one opened; the counters and the position come back
        // from saved progress.
        first.pause().stop().destroy();

        play_keys again = open().get();
        assertEquals("Right:1", text(again, R.id.ivwrong));
        assertEquals("Total:1", text(again, R.id.ivtotal));
        assertEquals("The  _  _  _  barks at night.", text(again, R.id.tvmeaning));
    }

    @Test
    public void backspaceSkipHelpAndListen() {
        play_keys play = open().get();
        // cx, then backspace, then a, then the DEL key leave only c, and at then completes cat.
        type(play, "cx");
        play.findViewById(R.id.backspace).performClick();
        type(play, "a");
        play.onKeyUp(KeyEvent.KEYCODE_DEL, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL));
        type(play, "at");
        assertEquals("The CAT drinks milk.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_meaning)).getText().toString());
        answerShown();

        // DPAD_RIGHT skips the current word, dog, without scoring it, so sun comes next and the
        // counters stay at 1.
        play.onKeyUp(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals("The  _  _  _  is hot.", text(play, R.id.tvmeaning));
        assertEquals("Right:1", text(play, R.id.ivwrong));
        assertEquals("Total:1", text(play, R.id.ivtotal));

        play.findViewById(R.id.ivhelp).performClick();
        Dialog help = ShadowDialog.getLatestDialog();
        assertTrue(help.isShowing());
        // The help dialog also closes with iv_helpme.
        help.findViewById(R.id.iv_helpme).performClick();
        assertFalse(help.isShowing());

        // The listen button and the tts button each speak the current word once.
        int before = spoken().size();
        play.findViewById(R.id.ivlisten).performClick();
        play.findViewById(R.id.ivtts).performClick();
        assertEquals(List.of("sun", "sun"), spoken().subList(before, spoken().size()));
    }

    @Test
    public void caseSwitchChangesKeysAndRestartsTheWord() {
        play_keys play = open().get();
        type(play, "c");
        // Switching case changes the key images and clears the typed letters, so the spelling
        // starts over.
        play.findViewById(R.id.ivcase).performClick();
        assertEquals(R.drawable.as, imageOf(play.findViewById(R.id.a)));
        // An empty tag on spell1 shows that its slot was cleared.
        assertEquals("", play.findViewById(R.id.spell1).getTag());
        type(play, "c");
        // Letters typed after the switch use the other image set, such as cs for c.
        assertEquals(R.drawable.cs, imageOf(play.findViewById(R.id.spell1)));

        play.findViewById(R.id.ivcase).performClick();
        assertEquals(R.drawable.a, imageOf(play.findViewById(R.id.a)));
    }

    @Test
    public void textSizeGrowsByFiveAndWrapsPastFifty() {
        play_keys play = open().get();
        TextView sentence = play.findViewById(R.id.tvmeaning);
        // Text size starts at 20, and each click adds 5 and saves the new size as FontSize.
        assertEquals(20, sentence.getTextSize(), 0.1);
        play.findViewById(R.id.ivfontsize).performClick();
        assertEquals(25, sentence.getTextSize(), 0.1);
        assertEquals(25, prefs.getInt("FontSize", 0));
        // The six clicks go to 30, 35, 40, 45 and 50, then past 50 the size goes back to 18.
        for (int i = 0; i < 6; i++) {
            play.findViewById(R.id.ivfontsize).performClick();
        }
        assertEquals(18, sentence.getTextSize(), 0.1);
    }

    @Test
    public void resetAsksFirstAndZeroesTheCounters() {
        // A preset Completed count checks that the reset zeroes it as well.
        prefs.edit().putInt("a1-Completed", 4).apply();
        play_keys play = open().get();
        type(play, "cat");
        answerShown();

        play.findViewById(R.id.ivclear).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        // Cancel closes the question without touching the counters.
        ask.findViewById(R.id.iv_cancel).performClick();
        assertFalse(ask.isShowing());
        assertEquals("Right:1", text(play, R.id.ivwrong));

        play.findViewById(R.id.ivclear).performClick();
        // OK zeroes the shown and saved counters and returns to the first word.
        ShadowDialog.getLatestDialog().findViewById(R.id.iv_ok).performClick();
        assertEquals("Right:0", text(play, R.id.ivwrong));
        assertEquals("Total:0", text(play, R.id.ivtotal));
        assertEquals(0, prefs.getInt("a1-Correct", -1));
        assertEquals("The  _  _  _  drinks milk.", text(play, R.id.tvmeaning));

        type(play, "cat");
        answerShown();
        // The answer after the reset is saved as usual, and Completed stays at 0.
        assertEquals(1, prefs.getInt("a1-HighScore", -1));
        assertEquals(0, prefs.getInt("a1-Completed", -1));
    }
}

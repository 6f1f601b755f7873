package com.pelrivex.spellbee;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.util.Locale;

public class MainMyApplication extends Application {

    // Variables for display
    int fontSize = 30;

    // Preferences of user
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    boolean soundEnabled = true;

    // Application level variables
    int highScore = 0;
    Drawable leftButtonDrawable;
    Drawable rightButtonDrawable;
    // Font used for words
    Typeface typeface;
    // Text to Speach object
    TextToSpeech tts;
    // MediaPlayer variable
    MediaPlayer mediaPlayer;
    /**
     * speak() stays silent and onCreate creates no TextToSpeech unless this is "en". stopAudio()
     * then needs tts to exist.
     */
    String language = "en";
    // Store word Status in an array
    int[] wordStatuses;
    // Category of words
    // 'a' means larva
    // 'b' means pupa
    // 'c' means bee

    String category = "a";
    String[] words;

    /**
     * Per-level preference keys are category plus level. Category "a", level 2 gives "a2", so the
     * high score is stored under "a2-HighScore".
     */
    String levelKey = "a1";
    /**
     * Null until loadLevel builds it, so loadPreferences and saveHighScore only reach per-level
     * values after a loadLevel call.
     */
    String highScoreKey;
    String completedKey;
    String correctKey;
    String wrongKey;
    String currentPosKey;
    int savedHighScore = 0;
    int savedCompleted = 0;
    int savedCorrect = 0;
    int savedWrong = 0;
    int savedCurrentPos = 0;

    String rankFirst;
    String rankSecond;
    String rankThird;

    // Level value
    int level = 1;
    // Mode and rank shown on the play screen, set by main_menu
    String label;

    int showIntro = 0;

    // Letters in keyboard order
    public String[] letters = {"q", "w", "e", "r", "t", "y", "u", "i", "o", "p", "a", "s", "d", "f", "g", "h", "j", "k", "l", "z", "x", "c", "v", "b", "n", "m"};

    // Letter image resources, in the same order as the letters
    public int[] letterImages = {R.drawable.q, R.drawable.w, R.drawable.e, R.drawable.r, R.drawable.t, R.drawable.y, R.drawable.u, R.drawable.i, R.drawable.o, R.drawable.p, R.drawable.a, R.drawable.s, R.drawable.d, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.j, R.drawable.k, R.drawable.l, R.drawable.z, R.drawable.x, R.drawable.c, R.drawable.v, R.drawable.b, R.drawable.n, R.drawable.m};

    // copy a bitmap object
    private Bitmap copyBitmap(Bitmap source) {
        // The drawing cache handed in by renderTextBitmap belongs to the TextView, so the pixels
        // go into a separate ARGB_8888 bitmap the caller can keep. A 200x50 source uses a
        // 10000-int buffer (40000 bytes).
        Bitmap copy =
                Bitmap.createBitmap(
                        source.getWidth(),
                        source.getHeight(),
                        Bitmap.Config.ARGB_8888);
        final int width = source.getWidth();
        final int height = source.getHeight();
        int[] pixels = new int[width * height];
        source.getPixels(pixels, 0, width, 0, 0, width, height);
        copy.setPixels(pixels, 0, width, 0, 0, width, height);
        return copy;
    }

    // Boolean value for enhanced sound
    private Boolean enhancedSound = false;

    /**
     * Reads the stored preference on every call. When it is true, mediaPlayer is released and
     * replaced with a new idle player, which is the state setDataSource in playAudioFile needs.
     */
    public boolean isEnhancedSound() {
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        enhancedSound = prefs.getBoolean("ENHSOUND", false);
        if (enhancedSound) {
            if (mediaPlayer != null) mediaPlayer.release();
            mediaPlayer = new MediaPlayer();
        }
        return enhancedSound;
    }

    public boolean setEnhancedSound(boolean es) {
        enhancedSound = es;
        // Save the user preference using prefs
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("ENHSOUND", enhancedSound);
        prefsEditor.apply();
        return enhancedSound;
    }

    /**
     * Both arrays must keep the 26-entry keyboard order of letters.
     */
    public void setLetterStyle(boolean baby) {
        if (baby) {
            letterImages = new int[]{
                    R.drawable.q, R.drawable.w, R.drawable.e, R.drawable.r, R.drawable.t, R.drawable.y, R.drawable.u, R.drawable.i, R.drawable.o, R.drawable.p,
                    R.drawable.a, R.drawable.s, R.drawable.d, R.drawable.f, R.drawable.g, R.drawable.h, R.drawable.j, R.drawable.k, R.drawable.l,
                    R.drawable.z, R.drawable.x, R.drawable.c, R.drawable.v, R.drawable.b, R.drawable.n, R.drawable.m
            };
        } else {
            letterImages = new int[]{
                    R.drawable.qs, R.drawable.ws, R.drawable.es, R.drawable.rs, R.drawable.ts, R.drawable.ys, R.drawable.us, R.drawable.is, R.drawable.os,
                    R.drawable.ps, R.drawable.as, R.drawable.ss, R.drawable.ds, R.drawable.fs, R.drawable.gs, R.drawable.hs, R.drawable.js, R.drawable.ks,
                    R.drawable.ls, R.drawable.zs, R.drawable.xs, R.drawable.cs, R.drawable.vs, R.drawable.bs, R.drawable.ns, R.drawable.ms
            };
        }
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    /**
     * Any category other than "a", "b" or "c" leaves the previous drawables in place.
     */
    public void loadButtonDrawables() {

        if (category.equals("a")) { // Larva
            leftButtonDrawable = getResources().getDrawable(R.drawable.ract_blue);
            rightButtonDrawable = getResources().getDrawable(R.drawable.ract_green);
        }
        if (category.equals("b")) { // Pupa
            leftButtonDrawable = getResources().getDrawable(R.drawable.ract_green);
            rightButtonDrawable = getResources().getDrawable(R.drawable.ract_grey);
        }
        if (category.equals("c")) { // Bee
            leftButtonDrawable = getResources().getDrawable(R.drawable.ract_grey);
            rightButtonDrawable = getResources().getDrawable(R.drawable.ract_seablue);
        }

    }

    public boolean hasAudioFile(String audioFile) {
        // Names are resolved inside the app's internal files directory, never as absolute paths.
        String folder = getFilesDir().getAbsolutePath() + "/";
        String fileLocation = folder + audioFile;

        File file = new File(fileLocation);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    public void playAudioFile(String audioFile) {
        String folder = getFilesDir().getAbsolutePath() + "/";
        String fileLocation = folder + audioFile;

        // Covers the case where isEnhancedSound has never created a player.
        if (mediaPlayer == null) mediaPlayer = new MediaPlayer();

        stopAudio();

        try {
            mediaPlayer.setDataSource(fileLocation);
            mediaPlayer.prepare();
            // Only a prepared player may start; a file that cannot be read plays nothing.
            mediaPlayer.start();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            System.out.println("Exception of type : " + ex.toString());
            ex.printStackTrace();
        }

    }

    public void loadPreferences(Context context) {
        // Load the user preference
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
        soundEnabled = prefs.getBoolean("SOUND", true);
        savedHighScore = prefs.getInt(highScoreKey, 0);
        savedCompleted = prefs.getInt(completedKey, 0);
        savedCorrect = prefs.getInt(correctKey, 0);
        savedWrong = prefs.getInt(wrongKey, 0);
        savedCurrentPos = prefs.getInt(currentPosKey, 0);

        fontSize = prefs.getInt("FontSize", 20);
        showIntro = prefs.getInt("showit", 0);
    }

    /**
     * Writes to the keys built by the last loadLevel call; reassigning levelKey here does not
     * rebuild them. prefs must already be loaded.
     */
    public void resetProgress() {
        levelKey = category + level;
        prefsEditor = prefs.edit();
        prefsEditor.putInt(highScoreKey, 0);
        prefsEditor.putInt(completedKey, 0);
        prefsEditor.putInt(correctKey, 0);
        prefsEditor.putInt(wrongKey, 0);
        prefsEditor.putInt(currentPosKey, 0);
        prefsEditor.apply();


        savedHighScore = 0;
        savedCompleted = 0;
        savedCorrect = 0;
        savedWrong = 0;
        savedCurrentPos = 0;
    }

    public void setFontSize(int size) {
        fontSize = size;

        // Save the user preference using prefs
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();

        prefsEditor.putInt("FontSize", size);
        prefsEditor.apply();

    }

    public void saveHighScore(int score) {
        //Append Level number with Category name, this will be our key to store preferences for each level
        levelKey = category + level;
        // Store the progress of this level using prefs
        prefsEditor = prefs.edit();

        // The high score is only written when it beats the best loaded or saved for this level. The
        // other counters are always written back.
        if (savedHighScore < score) {
            highScore = score;
            savedHighScore = score;
            prefsEditor.putInt(highScoreKey, score);
        }
        prefsEditor.putInt(completedKey, savedCompleted);
        prefsEditor.putInt(correctKey, savedCorrect);
        prefsEditor.putInt(wrongKey, savedWrong);
        prefsEditor.putInt(currentPosKey, savedCurrentPos);
        prefsEditor.apply();
    }

    public void setSoundEnabled(boolean soundOption) {
        soundEnabled = soundOption;
        // Save the user preference using prefs
        prefsEditor = prefs.edit();
        prefsEditor.putBoolean("SOUND", soundEnabled);
        prefsEditor.apply();
    }

    //Create a level of words that the user chosed
    @SuppressLint("ResourceType")
    public void loadLevel() {

        Resources resources = getResources();
        // User has selected larva
        if (category.equals("a")) {
            // A level outside 1..3 keeps the words array from the previous load.
            if (level == 1) words = resources.getStringArray(R.array.larva1);
            if (level == 2) words = resources.getStringArray(R.array.larva2);
            if (level == 3) words = resources.getStringArray(R.array.larva3);

            rankFirst = "Novice";
            rankSecond = "Learner";
            rankThird = "Expert";
            wordStatuses = new int[words.length];
        }

        // User has selected pupa
        if (category.equals("b")) {
            if (level == 1) words = resources.getStringArray(R.array.pupa1);
            if (level == 2) words = resources.getStringArray(R.array.pupa2);
            if (level == 3) words = resources.getStringArray(R.array.pupa3);

            rankFirst = "Starter";
            rankSecond = "Regular";
            rankThird = "Amature";
            wordStatuses = new int[words.length];
        }

        // User has selected bee
        if (category.equals("c")) {
            if (level == 1) words = resources.getStringArray(R.array.bee1);
            if (level == 2) words = resources.getStringArray(R.array.bee2);
            if (level == 3) words = resources.getStringArray(R.array.bee3);

            rankFirst = "Beginner";
            rankSecond = "Intermediate";
            rankThird = "Advanced";
            wordStatuses = new int[words.length];
        }

        //Append Level number with Category name, this will be our key to store preferences for each level
        levelKey = category + String.valueOf(level);
        highScoreKey = levelKey + "-HighScore";
        completedKey = levelKey + "-Completed";
        correctKey = levelKey + "-Correct";
        wrongKey = levelKey + "-Wrong";
        // The misspelled suffix is the stored key. Changing it would orphan saved positions.
        currentPosKey = levelKey + "-CurrnetPos";

        //Extract highscore value using level key using prefs
        loadPreferences(this);
    }

    public void speak(String text) {
        if (!language.equalsIgnoreCase("en")) return;

        if (soundEnabled) {
            // QUEUE_FLUSH drops anything still queued, so each word replaces the last.
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set font 'typeface'
        typeface = Typeface.createFromAsset(getAssets(), "fonts/kidsarial.ttf");
        // Populate Preference Values
        loadPreferences(this);

        if (language.equalsIgnoreCase("en")) {
            // English Initialization Text To Speech

            tts = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    tts.setLanguage(Locale.ENGLISH);
                    if (status == TextToSpeech.SUCCESS) {
                        tts.setLanguage(Locale.ENGLISH);
                    }
                    if (status == TextToSpeech.ERROR) {
                        // Turns sound off for this session only; the stored "SOUND" preference is
                        // untouched.
                        soundEnabled = false;
                    }

                    // 0.8 means 80 percent of the engine's normal pitch and rate.
                    tts.setPitch(0.8f);
                    tts.setSpeechRate(0.8f);
                    speak(" ");
                }
            });
        }
    }

    public void playWordAudio(String text, String assetName) {
        if (!soundEnabled) return;
        // Stops the current player before isEnhancedSound may replace it with a new one.
        stopAudio();
        String audioFile = assetName + ".mp3";

        if (isEnhancedSound()) {
            if (hasAudioFile(audioFile)) {
                playAudioFile(audioFile);
            } else {
                speak(text); // No audio file, use TextToSpeech
            }
        } else {
            // Speak the text using text to speech
            speak(text);
        }
    }

    // Stop any running speech and audio playback
    public void stopAudio() {
        if (tts.isSpeaking()) {
            tts.stop();
        }

        if (mediaPlayer == null) return;
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
        }
    }

    /**
     * color is a color resource id, not an ARGB value. textSize is in sp. Only appFontType 1 uses
     * the custom font.
     */
    public Bitmap renderTextBitmap(String text, int color, int appFontType, int textSize) {
        Bitmap bitmapOut = null;

        TextView textView = new TextView(getBaseContext());

        textView.setText(text);

        if (appFontType == 1) textView.setTypeface(typeface);

        textView.setTextSize(textSize);
        textView.setTextColor(getResources().getColor(color));

        textView.setDrawingCacheEnabled(true);

        // UNSPECIFIED lets the view take the natural size of its text, so the bitmap fits the text
        // exactly.
        textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());

        // Rebuilding the cache after layout makes it reflect the measured size and current text.
        textView.destroyDrawingCache();
        textView.buildDrawingCache();

        bitmapOut = textView.getDrawingCache();

        bitmapOut = copyBitmap(bitmapOut);

        return bitmapOut;
    }
}

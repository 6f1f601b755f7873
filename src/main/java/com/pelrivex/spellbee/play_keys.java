/*
 * A spelling game screen: each round reads one comma-separated entry from the application's word
 * list, shows its sentence with the word replaced by underscores, plays the word's audio and
 * offers one box per character. Letters come from on-screen keys or the hardware keyboard and are
 * drawn into the boxes at a shared cursor. Filling the last box calls checkSpelling, which shows a
 * verdict dialog and plays a sound. After 1.5 seconds displayBlankWord updates the counters and
 * loads the next entry. Counters, word list, level label and font size are read and written on the
 * shared application object.
 */
package com.pelrivex.spellbee;

import android.app.Dialog;
import android.graphics.Color;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import keypad.Keypad;

/**
 * Acts as the click listener for every key, box, statistic and toolbar view, so onClick dispatches
 * on the view id.
 */
public class play_keys extends AppCompatActivity implements View.OnClickListener {

    DisplayMetrics metrics ;
    Handler handler ;
    /**
     * minScreenSide is the smaller display side; each dialog is that wide and half of it tall,
     * e.g. 1080x2340 gives 1080 by 540.
     */
    int screenWidth,screenHeight,minScreenSide;
    MainMyApplication app ;
    TextView tvmeaning ;
    LinearLayout ll1,ll2 ;
    ImageView backspace,ivlisten,ivcase ,ivhelp,ivskip;
    /**
     * Key views in a-to-z order; each view's tag is both the base of its drawable name and the
     * text copied into a box.
     */
    ImageView letters[];
    /**
     * A box's tag is its typed letter, "-" or " " for a prefilled separator, or "" when empty;
     * checkSpelling concatenates the first wordlength tags.
     */
    ImageView spellbox[] ;
    TextView statistics[] ;
    String typedword,word;
    /**
     * cursor is the index of the next box to fill; it reaches wordlength after the last letter and
     * is clamped back on the next key press.
     */
    int cursor=0,wordlength=10;
    /**
     * blanks is " _ " repeated once per character of word, e.g. " _  _  _ " for "cat";
     * showFeedback searches for it to put the answer back.
     */
    String blanks="";
    Boolean correctanswer=false,uppercase=true,dialogCreated=false;
    /**
     * Set while an answer is being scored and cleared by displayBlankWord or a reset, so presses
     * during the 1.5-second gap cannot submit twice.
     */
    boolean answerSelected=false;
    Keypad myKeypad ;
    float act=0;
    /**
     * helpme and correctit are built in onCreate; msgme is built only when the reset button is
     * first pressed, so it can be null.
     */
    Dialog helpme,msgme,correctit;
    MediaPlayer m ;

    /**
     * Builds the dialog that reveals the word; it reuses the correct-answer layout and closes on
     * an outside touch or back press.
     */
    private void createHelpDialog(){
        helpme = new Dialog(this,R.style.CustomDialogDrawer);
        Window window = helpme.getWindow();
        helpme.requestWindowFeature(Window.FEATURE_NO_TITLE);
        helpme.setContentView(R.layout.correctans);
        helpme.setCanceledOnTouchOutside(true);
        helpme.setCancelable(true);
        window.setLayout(minScreenSide, minScreenSide/2);
    }
    private void createMessageDialog() {
        msgme = new Dialog(this, R.style.CustomDialogDrawer);
        Window window = msgme.getWindow();
        msgme.requestWindowFeature(Window.FEATURE_NO_TITLE);
        msgme.setContentView(R.layout.message);
        msgme.setCanceledOnTouchOutside(true);
        msgme.setCancelable(true);
        window.setLayout(minScreenSide, minScreenSide/2);
    }
    /**
     * Needs app to be set already; the key ids must stay in a-to-z order because onKeyUp indexes
     * letters by key code.
     */
    private void bindViews() {
        findViewById(R.id.ivclear).setOnClickListener(this);
        findViewById(R.id.ivfontsize).setOnClickListener(this);
        findViewById(R.id.ivtts).setOnClickListener(this);

        statistics = new TextView[5];
        statistics[0] = findViewById(R.id.ivwrong);
        statistics[1] = findViewById(R.id.ivright);
        statistics[2] = findViewById(R.id.ivlevel);
        statistics[3] = findViewById(R.id.ivtotal);
        statistics[4] = findViewById(R.id.ivbarxtr);

        backspace = findViewById(R.id.backspace);
        ivskip = findViewById(R.id.ivskip);
        tvmeaning = findViewById(R.id.tvmeaning);
        ivlisten = findViewById(R.id.ivlisten);
        ivcase = findViewById(R.id.ivcase);
        ivhelp = findViewById(R.id.ivhelp);
        ll1 = findViewById(R.id.ll1);
        ll2 = findViewById(R.id.ll2);
        app.loadButtonDrawables();
        ll1.setBackground(app.leftButtonDrawable);
        ll2.setBackground(app.rightButtonDrawable);
        backspace.setOnClickListener(this);
        ivskip.setOnClickListener(this);
        ivlisten.setOnClickListener(this);
        ivcase.setOnClickListener(this);
        ivhelp.setOnClickListener(this);
        // Box ids in left-to-right order; box i shows character i of the word.
        int spid[] = {R.id.spell1,R.id.spell2,R.id.spell3,R.id.spell4,R.id.spell5,R.id.spell6,R.id.spell7,R.id.spell8,R.id.spell9,R.id.spell10, R.id.spell11,R.id.spell12,R.id.spell13,R.id.spell14,R.id.spell15};
        int pid[] = {R.id.a,R.id.b,R.id.c,R.id.d,R.id.e,R.id.f,R.id.g,R.id.h,R.id.i,
                R.id.j, R.id.k,R.id.l,R.id.m,R.id.n,R.id.o,R.id.p,R.id.q,R.id.r,R.id.s,
                R.id.t, R.id.u,R.id.v,R.id.w,R.id.x,R.id.y,R.id.z};
        letters = new ImageView[26];
        spellbox = new ImageView[15];
        for(int i=0;i<15;i++){
            spellbox[i] = findViewById(spid[i]);
            spellbox[i].setOnClickListener(this);
        }
        for(int i=0;i<26;i++){
            letters[i] = findViewById(pid[i]);
            letters[i].setOnClickListener(this);
        }
        // onClick has no case for the statistic ids, so tapping a counter does nothing.
        for(int i=0;i<5;i++){
            statistics[i].setOnClickListener(this);
        }
    }

    /**
     * Builds the verdict dialog that checkSpelling fills; it must exist before the first answer is
     * scored.
     */
    private void createFeedbackDialog(){
        correctit = new Dialog(this,R.style.CustomDialogDrawer);
        Window window = correctit.getWindow();
        correctit.requestWindowFeature(Window.FEATURE_NO_TITLE);
        correctit.setContentView(R.layout.correctans);
        correctit.setCanceledOnTouchOutside(true);
        correctit.setCancelable(true);
        window.setLayout(minScreenSide, minScreenSide/2);
    }

    /**
     * The sentence uses app.fontSize and the five counters half of it, e.g. 18 gives 9; a size
     * above 50 is put back to 18 before use.
     */
    private void updateTextSizes(){
        if(app.fontSize>50)app.fontSize=18;
        tvmeaning.setTextSize(app.fontSize);
        int fs=app.fontSize/2;
        statistics[0].setTextSize(fs);
        statistics[1].setTextSize(fs);
        statistics[2].setTextSize(fs);
        statistics[3].setTextSize(fs);
        statistics[4].setTextSize(fs);
    }

    /**
     * Redraws each key after a case toggle: the tag alone names the drawable in uppercase mode,
     * and the tag plus "s" otherwise, e.g. "a" becomes "as".
     */
    private void refreshLetterImages(){
        for(int i=0;i<26;i++){
            String cs = letters[i].getTag().toString();
            int resID;
            if(!uppercase){
                cs=cs+"s";
            }
            resID = getResources().getIdentifier(cs, "drawable", getPackageName());
            letters[i].setImageResource(resID);
        }
    }

    /**
     * Shows the word in capitals, padded with three spaces each side, as a rendered image; tapping
     * the image or the text closes it without scoring.
     */
    private void showHelpDialog(){
        ImageView h = helpme.findViewById(R.id.iv_helpme);
        TextView cwm = helpme.findViewById(R.id.iv_meaning);
        h.setImageBitmap(app.renderTextBitmap("   " + word.toUpperCase() + "   ", R.color.black, 0, 30));
        h.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                helpme.dismiss();
            }
        });
        cwm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                helpme.dismiss();
            }
        });
        cwm.setText("click to dismiss.");
        cwm.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        helpme.show();
    }

    /**
     * "c" gives a green box titled Correct with the word in capitals; "w" keeps the red box,
     * titles it Wrong and pads the word; any other value shows Help with the word in lower case.
     */
    private void showFeedback(String status){
        LinearLayout li = correctit.findViewById(R.id.li);
        ImageView h = correctit.findViewById(R.id.iv_helpme);
        ImageView ti = correctit.findViewById(R.id.iv_title);
        TextView cwm = correctit.findViewById(R.id.iv_meaning);
        String msg=word.toLowerCase();
        li.setBackgroundResource(R.drawable.ract_red_box);
        String title="Help";
        if(status.equals("c")){
            msg=word.toUpperCase();
            li.setBackgroundResource(R.drawable.ract_green_box);
            title="Correct";
        }
        if(status.equals("w")){
            msg=word.toUpperCase()+"   ";
            title="Wrong";
        }

        ti.setImageBitmap(app.renderTextBitmap(title, R.color.black, 1, 30));
        h.setImageBitmap(app.renderTextBitmap(msg, R.color.colorwhite, 1, 30));
        // Replaces the blanks run that loadNextWord inserted, e.g. sentence "A _ sat" shown as "A
        // _  _  _  sat" for "cat" becomes "A CAT sat".
        String s = tvmeaning.getText().toString().replace(blanks,msg);
        cwm.setText(s);
        h.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                correctit.dismiss();
            }
        });
        cwm.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        correctit.show();
    }

    /**
     * The Yes handler resets progress through the application object, refreshes the right, wrong,
     * total and left labels, loads the entry at the new position and reopens answering.
     */
    private void showResetDialog() {
        ImageView msginmsg = msgme.findViewById(R.id.iv_msg);
        ImageView ok = msgme.findViewById(R.id.iv_ok);
        ImageView cancel = msgme.findViewById(R.id.iv_cancel);
        msginmsg.setImageBitmap(app.renderTextBitmap("   Are you sure to reset score?   ", R.color.colorwhite, 0, 30));
        ok.setImageBitmap(app.renderTextBitmap("   Yes   ", R.color.colorwhite, 0, 30));
        cancel.setImageBitmap(app.renderTextBitmap("   No   ", R.color.colorwhite, 0, 30));
        // Listeners are reassigned on every show, replacing the previous ones.
        ok.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                app.resetProgress();
                cursor = 0;
                statistics[0].setText("Right:" + app.savedCorrect);
                statistics[1].setText("Wrong:" + app.savedWrong);
                statistics[3].setText("Total:" + String.valueOf(app.savedCurrentPos));
                statistics[4].setText("Left:" + String.valueOf(app.words.length - app.savedCurrentPos));
                loadNextWord();
                answerSelected = false;
                msgme.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                msgme.dismiss();
            }
        });
        msgme.show();
    }

    /**
     * initialize computes minScreenSide and loads the first word; the help and feedback dialogs
     * are built afterwards using that size.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.play_keys);
        initialize();
        createHelpDialog();
        createFeedbackDialog();
    }


    public void initialize(){
        // app must be set before bindViews, which uses it to load the button backgrounds. loadLevel
        // must run before the counters and word list are read.
        app = (MainMyApplication)getApplication();
        myKeypad = new Keypad(this, this, 8);
        metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);

        screenHeight = metrics.heightPixels;
        screenWidth = metrics.widthPixels;
        minScreenSide=screenWidth;
        if(screenHeight<screenWidth)minScreenSide=screenHeight;
        bindViews();
        app.loadLevel();
        statistics[0].setText("Right:" + app.savedCorrect);
        statistics[1].setText("Wrong:" + app.savedWrong);
        statistics[2].setText(app.label);
        statistics[3].setText("Total:" + String.valueOf(app.savedCurrentPos));
        statistics[4].setText("Left:" + String.valueOf(app.words.length - app.savedCurrentPos));
        // Created on the main thread, so the delayed displayBlankWord runs there and can update
        // views.
        handler = new Handler();
        loadNextWord();
        updateTextSizes();
    }

    /**
     * Builds the answer from the tags of the first wordlength boxes and compares it
     * case-insensitively; hyphen and space boxes contribute their "-" or " " tag.
     */
    public void checkSpelling() {
        // An answer is counted once: a press before displayBlankWord has run submits nothing.
        if(answerSelected)return;
        answerSelected=true;
        // The previous player is released before the reference is replaced, so only one is held at
        // a time.
        if(m!=null)m.release();
        typedword="";
        for(int i=0;i<wordlength;i++){
            typedword=typedword+spellbox[i].getTag().toString();
        }
        // Both sides are lower-cased, so answers typed in either case mode match.
        if(typedword.toLowerCase().equals(word.toLowerCase())){
            showFeedback("c");
            correctanswer=true;
            m=MediaPlayer.create(this, R.raw.correct_snd);
            m.start();
            act=act+1;
        }
        else{
            showFeedback("w");
            correctanswer=false;
            m=MediaPlayer.create(this, R.raw.wrong_snd);
            m.start();
            act=act-1;
        }
        // The verdict stays visible for 1500 ms before the result is recorded and the next word
        // appears.
        handler.postDelayed(displayBlankWord,1500);
    }

    /**
     * Runs once per scored answer: adds to the right or wrong counter, advances the position,
     * refreshes the labels, saves savedCorrect through saveHighScore, then loads the next word
     * before closing the verdict dialog.
     */
    private final Runnable displayBlankWord = new Runnable() {
        public void run() {
            if(correctanswer)
                app.savedCorrect=app.savedCorrect+1;
            else
                app.savedWrong=app.savedWrong+1;
            app.savedCurrentPos++;
            String v="Right:"+app.savedCorrect;
            statistics[0].setText(v);
            v="Wrong:"+app.savedWrong;
            statistics[1].setText(v);
            v="Total:"+String.valueOf(app.savedCurrentPos);
            statistics[3].setText(v);
            v="Left:"+String.valueOf(app.words.length-app.savedCurrentPos);
            statistics[4].setText(v);
            cursor=0;
            app.saveHighScore(app.savedCorrect);
            answerSelected = false;
            loadNextWord();
            correctit.cancel();
        }
    };

    /**
     * The entry's second comma field is the word and the third is the sentence with "_" marking
     * the gap, e.g. "1,cat,A _ sat" gives word "cat".
     */
    public void loadNextWord() {
        typedword="";
        correctanswer=false;
        String s;
        // Wraps to the first entry once the position passes the end, which also covers a skip past
        // the last word.
        if(app.savedCurrentPos>=app.words.length)app.savedCurrentPos=0;
        s = app.words[app.savedCurrentPos];
        String[] w = s.split(",");
        word=w[1];
        blanks="";
        for(int i=0;i<word.length();i++){
            blanks=blanks+" _ ";
        }
        s=w[2].replace("_",blanks);
        tvmeaning.setText(s);
        // Sentence text is black for category "c" and white for any other.
        if(app.category.equals("c"))
            tvmeaning.setTextColor(Color.BLACK);
        else
            tvmeaning.setTextColor(Color.WHITE);
        wordlength=word.length();
        app.playWordAudio(word,word);

        // All 15 boxes are hidden and emptied first and only the first wordlength shown again, so
        // letters from a longer previous word never remain.
        for(int i=0;i<15;i++) {
            spellbox[i].setVisibility(View.GONE);
            spellbox[i].setImageResource(android.R.color.transparent);
            spellbox[i].setTag("");
        }
        for(int i=0;i<wordlength;i++) {
            spellbox[i].setVisibility(View.VISIBLE);
        }
        // Spaces and hyphens are drawn and tagged in advance; those tags make typing and backspace
        // step over the boxes and supply the separator to checkSpelling.
        for(int i=0;i<word.length();i++){
            if(word.startsWith(" ",i)){
                spellbox[i].setImageBitmap(app.renderTextBitmap(" ",R.color.colorwhite,1,10));
                spellbox[i].setTag(" ");
            }
            if(word.startsWith("-",i)){
                spellbox[i].setImageBitmap(app.renderTextBitmap("-",R.color.colorwhite,1,10));
                spellbox[i].setTag("-");
            }
        }
        myKeypad.refresh();
    }

    @Override
    public void onClick(View v) {
        String s;
        switch (v.getId()) {
            case R.id.a: case R.id.b: case R.id.c: case R.id.d: case R.id.e: case R.id.f: case R.id.g: case R.id.h: case R.id.i: case R.id.j:
            case R.id.k: case R.id.l: case R.id.m: case R.id.n: case R.id.o: case R.id.p: case R.id.q: case R.id.r: case R.id.s: case R.id.t:
            case R.id.u: case R.id.v: case R.id.w: case R.id.x: case R.id.y: case R.id.z:
                // After the last letter cursor equals wordlength; this clamp makes a further press
                // overwrite the final box, and checkSpelling then returns at once while
                // answerSelected is set.
                if(cursor>=wordlength)cursor=wordlength-1;
                // Hyphen and space boxes are pre-filled by loadNextWord and tagged "-" or " ", so
                // typing steps over one of them.
                if(spellbox[cursor].getTag().equals("-")||spellbox[cursor].getTag().equals(" "))cursor++;
                // One separator is stepped over per press, e.g. for "ice-cream" typing i, c, e
                // leaves cursor at 3, the hyphen box, so the next letter lands in box 4.
                s=v.getTag().toString();
                if(!uppercase)
                    s=s+"s";
                int resID = getResources().getIdentifier(s, "drawable", getPackageName());
                spellbox[cursor].setImageResource(resID);
                // The bare letter is stored as the tag so checkSpelling reads the same text in
                // either case mode.
                spellbox[cursor].setTag(v.getTag().toString());
                // Typing into box wordlength-1 completes the word, so checking starts immediately.
                if(cursor==wordlength-1)
                    checkSpelling();    // calls there itself delay n results
                cursor++;
                break;
            case R.id.backspace:
                cursor--;
                if(cursor<0)cursor=0;
                // Steps back over a hyphen or space box so the prefilled one is never blanked.
                if(spellbox[cursor].getTag().equals("-")||spellbox[cursor].getTag().equals(" "))cursor--;
                // Only the image is cleared; the box keeps its tag until a new letter is typed
                // there.
                spellbox[cursor].setImageResource(android.R.color.transparent);
                break;
            // Skipping advances the position without touching the right or wrong counters;
            // loadNextWord wraps it at the end.
            case R.id.ivskip:
                cursor=0;
                app.savedCurrentPos++;
                loadNextWord();
                break;
            case R.id.ivhelp:
                showHelpDialog();
                break;
            case R.id.ivlisten:
                app.playWordAudio(word,word);
                break;
            // Toggling case redraws the keys and restarts the current word with empty boxes.
            case R.id.ivcase :
                uppercase = !uppercase;
                app.setLetterStyle(uppercase);
                refreshLetterImages();
                cursor=0;
                loadNextWord();
                break;
            case R.id.ivtts:
                app.playWordAudio(word,word);
                break;
            case R.id.ivclear:
                // msgme is built here on demand before the reset confirmation is shown.
                if(!dialogCreated)createMessageDialog();
                showResetDialog();
                break;
            case R.id.ivfontsize:
                app.setFontSize(app.fontSize+5);
                updateTextSizes();
                break;

        }
    }

    @Override
    public void onDestroy() {
        helpme.dismiss();
        correctit.dismiss();
        // msgme is checked for null because it exists only once a reset has been requested.
        if(msgme!=null)msgme.dismiss();
        super.onDestroy();
        // The sound player is stopped and released after the dialogs are closed.
        if (m != null) {
            m.stop();
            m.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes the help and verdict dialogs when the screen leaves the foreground.
        helpme.dismiss();
        correctit.dismiss();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // keyCode - KeyEvent.KEYCODE_A gives 0 for A and
        // 25 for Z. This relies on letters[] being bound in a-to-z order.
        if (keyCode >= KeyEvent.KEYCODE_A && keyCode <= KeyEvent.KEYCODE_Z) {
            onClick(letters[keyCode - KeyEvent.KEYCODE_A]);
        }
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            onClick(backspace);
        }
        // Right arrow and the centre key both skip the current word.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
            onClick(ivskip);
        }
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
            onClick(ivskip);
        }
        // The event is still passed to the superclass after being handled here.
        return super.onKeyUp(keyCode, event);
    }
}

/*
 * Runs the main menu screen of a word game, showing three level choices for the current category
 * and three category images, both kept in step with the shared MainMyApplication object. onCreate
 * sets the layout and calls initViews, which loads the level data, fills and wires the views, adds
 * a floating settings button and then starts background downloads of word audio. Tapping a
 * category image goes through selectChoice, which updates app.category, the level texts and the
 * modeLabel prefix; tapping a level stores app.level and app.label and opens play_keys. onResume
 * re-highlights the current category, and each Mp3DownloadTask copies one audio file into the
 * app's private files directory.
 */
package com.pelrivex.spellbee;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import helper.ActivityHelper;

import ads.AdsInitializer;

import adcallback.InitCallback;
import adcallback.InitStatus;

public class main_menu extends AppCompatActivity {
    /**
     * Shared application object, assigned at the start of initViews; onResume, the click handlers,
     * selectChoice and downloadSounds all read or write its category, level, label and rank
     * fields, so they rely on initViews having run first.
     */
    MainMyApplication app;
    /**
     * Level buttons: they show rankFirst, rankSecond and rankThird, and a tap starts level 1, 2 or
     * 3.
     */
    TextView choice1, choice2, choice3;
    /**
     * Category images for "a", "b" and "c"; the selected one gets the ract_selected_box background
     * and the others ract_grey_dark.
     */
    ImageView choiceAImage,choiceBImage,choiceCImage;
    /**
     * A single Animation instance, loaded once in initViews and started on all three level texts.
     */
    Animation bounceAnimation;
    /**
     * Prefix for app.label. The default matches category "a", since initViews only overrides it
     * for "b" and "c", and any other category keeps "Larvas - ".
     */
    String modeLabel = "Larvas" + " - ";

    /**
     * Plays the same bounce on all three level texts; it runs after each category tap and once at
     * the end of initViews, so bounceAnimation and the views must already be loaded.
     */
    private void animateChoices(){
        choice1.startAnimation(bounceAnimation);
        choice2.startAnimation(bounceAnimation);
        choice3.startAnimation(bounceAnimation);
    }

    /**
     * Does nothing unless enhanced sound is on; otherwise it only queues one Mp3DownloadTask per
     * missing file and returns at once, so the network work happens off the main thread.
     */
    private void downloadSounds() {

        if(!app.isEnhancedSound())
            return;

        new ActivityHelper(this);

        // Each entry is used unchanged both as the last segment of the download URL and as the
        // local file name, so its spelling and case must match the server copy and the name
        // hasAudioFile is asked about.
        String filesToDownload[] = new String[]{
                "am.mp3",
                "an.mp3",
                "and.mp3",
                "any.mp3",
                "ape.mp3",
                "are.mp3",
                "area.mp3",
                "army.mp3",
                "art.mp3",
                "as.mp3",
                "ask.mp3",
                "at.mp3",
                "ate.mp3",
                "away.mp3",
                "baby.mp3",
                "back.mp3",
                "bad.mp3",
                "bag.mp3",
                "bake.mp3",
                "ball.mp3",
                "band.mp3",
                "bank.mp3",
                "bar.mp3",
                "bare.mp3",
                "bask.mp3",
                "bat.mp3",
                "bay.mp3",
                "be.mp3",
                "beak.mp3",
                "bean.mp3",
                "bear.mp3",
                "bed.mp3",
                "bee.mp3",
                "beep.mp3",
                "beg.mp3",
                "bell.mp3",
                "bend.mp3",
                "bent.mp3",
                "best.mp3",
                "bid.mp3",
                "big.mp3",
                "bike.mp3",
                "bill.mp3",
                "bird.mp3",
                "bit.mp3",
                "bled.mp3",
                "boat.mp3",
                "bold.mp3",
                "bone.mp3",
                "book.mp3",
                "bore.mp3",
                "boss.mp3",
                "both.mp3",
                "bow.mp3",
                "bowl.mp3",
                "box.mp3",
                "boy.mp3",
                "bug.mp3",
                "bulb.mp3",
                "bump.mp3",
                "bun.mp3",
                "bus.mp3",
                "but.mp3",
                "buy.mp3",
                "by.mp3",
                "bye.mp3",
                "cab.mp3",
                "cage.mp3",
                "cake.mp3",
                "call.mp3",
                "can.mp3",
                "cap.mp3",
                "car.mp3",
                "care.mp3",
                "cash.mp3",
                "cat.mp3",
                "chap.mp3",
                "chat.mp3",
                "chef.mp3",
                "clay.mp3",
                "clump.mp3",
                "coal.mp3",
                "coat.mp3",
                "cold.mp3",
                "cone.mp3",
                "cook.mp3",
                "cool.mp3",
                "copy.mp3",
                "cord.mp3",
                "cost.mp3",
                "cow.mp3",
                "crop.mp3",
                "crow.mp3",
                "cry.mp3",
                "cub.mp3",
                "cube.mp3",
                "cup.mp3",
                "cut.mp3",
                "dad.mp3",
                "dam.mp3",
                "damp.mp3",
                "dare.mp3",
                "dark.mp3",
                "dash.mp3",
                "date.mp3",
                "day.mp3",
                "dead.mp3",
                "deal.mp3",
                "deep.mp3",
                "den.mp3",
                "dent.mp3",
                "desk.mp3",
                "did.mp3",
                "diet.mp3",
                "dig.mp3",
                "dim.mp3",
                "dime.mp3",
                "dip.mp3",
                "dish.mp3",
                "dive.mp3",
                "do.mp3",
                "dog.mp3",
                "doll.mp3",
                "doom.mp3",
                "dot.mp3",
                "drag.mp3",
                "drum.mp3",
                "dry.mp3",
                "duck.mp3",
                "dug.mp3",
                "dull.mp3",
                "dust.mp3",
                "earn.mp3",
                "East.mp3",
                "easy.mp3",
                "eat.mp3",
                "egg.mp3",
                "else.mp3",
                "end.mp3",
                "even.mp3",
                "ever.mp3",
                "evil.mp3",
                "exit.mp3",
                "fact.mp3",
                "fail.mp3",
                "fair.mp3",
                "fall.mp3",
                "fan.mp3",
                "far.mp3",
                "fear.mp3",
                "feet.mp3",
                "fell.mp3",
                "few.mp3",
                "fig.mp3",
                "film.mp3",
                "fin.mp3",
                "find.mp3",
                "fire.mp3",
                "fit.mp3",
                "five.mp3",
                "fix.mp3",
                "flag.mp3",
                "flap.mp3",
                "flu.mp3",
                "fold.mp3",
                "foot.mp3",
                "fork.mp3",
                "form.mp3",
                "four.mp3",
                "fox.mp3",
                "fray.mp3",
                "free.mp3",
                "frog.mp3",
                "from.mp3",
                "fry.mp3",
                "fuel.mp3",
                "full.mp3",
                "fun.mp3",
                "game.mp3",
                "gang.mp3",
                "gap.mp3",
                "gate.mp3",
                "gaze.mp3",
                "get.mp3",
                "gift.mp3",
                "girl.mp3",
                "give.mp3",
                "glow.mp3",
                "glue.mp3",
                "go.mp3",
                "gold.mp3",
                "got.mp3",
                "gray.mp3",
                "green.mp3",
                "grey.mp3",
                "grip.mp3",
                "grow.mp3",
                "gush.mp3",
                "gust.mp3",
                "gut.mp3",
                "gym.mp3",
                "had.mp3",
                "hail.mp3",
                "hall.mp3",
                "hand.mp3",
                "harm.mp3",
                "have.mp3",
                "hay.mp3",
                "he.mp3",
                "head.mp3",
                "heat.mp3",
                "held.mp3",
                "hen.mp3",
                "her.mp3",
                "here.mp3",
                "hero.mp3",
                "hi.mp3",
                "hid.mp3",
                "hide.mp3",
                "him.mp3",
                "hip.mp3",
                "his.mp3",
                "hit.mp3",
                "hoe.mp3",
                "hold.mp3",
                "hole.mp3",
                "home.mp3",
                "hook.mp3",
                "hop.mp3",
                "hope.mp3",
                "hot.mp3",
                "hour.mp3",
                "how.mp3",
                "hug.mp3",
                "hump.mp3",
                "hunk.mp3",
                "hurt.mp3",
                "idea.mp3",
                "if.mp3",
                "ill.mp3",
                "inch.mp3",
                "ino.mp3",
                "into.mp3",
                "iron.mp3",
                "is.mp3",
                "jam.mp3",
                "jar.mp3",
                "jeep.mp3",
                "jet.mp3",
                "job.mp3",
                "join.mp3",
                "joke.mp3",
                "jump.mp3",
                "just.mp3",
                "keep.mp3",
                "keys.mp3",
                "kid.mp3",
                "kind.mp3",
                "kit.mp3",
                "kite.mp3",
                "knot.mp3",
                "know.mp3",
                "lab.mp3",
                "lad.mp3",
                "laid.mp3",
                "lake.mp3",
                "lamp.mp3",
                "land.mp3",
                "lane.mp3",
                "last.mp3",
                "late.mp3",
                "law.mp3",
                "lawn.mp3",
                "lead.mp3",
                "lean.mp3",
                "leap.mp3",
                "left.mp3",
                "leg.mp3",
                "lens.mp3",
                "less.mp3",
                "let.mp3",
                "liar.mp3",
                "life.mp3",
                "lift.mp3",
                "like.mp3",
                "line.mp3",
                "lip.mp3",
                "list.mp3",
                "live.mp3",
                "load.mp3",
                "long.mp3",
                "loop.mp3",
                "lord.mp3",
                "lot.mp3",
                "love.mp3",
                "low.mp3",
                "lump.mp3",
                "lung.mp3",
                "mad.mp3",
                "made.mp3",
                "make.mp3",
                "man.mp3",
                "mane.mp3",
                "map.mp3",
                "mark.mp3",
                "mash.mp3",
                "mask.mp3",
                "mate.mp3",
                "may.mp3",
                "me.mp3",
                "meal.mp3",
                "mean.mp3",
                "meet.mp3",
                "melt.mp3",
                "mend.mp3",
                "menu.mp3",
                "mild.mp3",
                "mile.mp3",
                "mind.mp3",
                "mine.mp3",
                "miss.mp3",
                "mix.mp3",
                "mob.mp3",
                "mop.mp3",
                "most.mp3",
                "mow.mp3",
                "muck.mp3",
                "mum.mp3",
                "must.mp3",
                "mute.mp3",
                "name.mp3",
                "nap.mp3",
                "neck.mp3",
                "need.mp3",
                "net.mp3",
                "new.mp3",
                "next.mp3",
                "nine.mp3",
                "nip.mp3",
                "nose.mp3",
                "not.mp3",
                "note.mp3",
                "now.mp3",
                "nut.mp3",
                "obey.mp3",
                "odd.mp3",
                "off.mp3",
                "old.mp3",
                "once.mp3",
                "one.mp3",
                "open.mp3",
                "orh.mp3",
                "ours.mp3",
                "out.mp3",
                "oval.mp3",
                "over.mp3",
                "owe.mp3",
                "own.mp3",
                "ox.mp3",
                "P.M..mp3",
                "pack.mp3",
                "page.mp3",
                "pail.mp3",
                "pain.mp3",
                "pan.mp3",
                "part.mp3",
                "pass.mp3",
                "pat.mp3",
                "path.mp3",
                "pave.mp3",
                "paw.mp3",
                "peas.mp3",
                "peep.mp3",
                "peg.mp3",
                "pen.mp3",
                "pest.mp3",
                "pet.mp3",
                "pie.mp3",
                "pin.mp3",
                "pine.mp3",
                "pipe.mp3",
                "plan.mp3",
                "plane.mp3",
                "play.mp3",
                "pond.mp3",
                "poor.mp3",
                "pop.mp3",
                "pot.mp3",
                "pour.mp3",
                "pox.mp3",
                "pup.mp3",
                "quit.mp3",
                "quiz.mp3",
                "rag.mp3",
                "ram.mp3",
                "ran.mp3",
                "rat.mp3",
                "rate.mp3",
                "raw.mp3",
                "read.mp3",
                "red.mp3",
                "rent.mp3",
                "rest.mp3",
                "rib.mp3",
                "rid.mp3",
                "ride.mp3",
                "ring.mp3",
                "ripe.mp3",
                "rise.mp3",
                "risk.mp3",
                "rock.mp3",
                "roof.mp3",
                "room.mp3",
                "rope.mp3",
                "rot.mp3",
                "row.mp3",
                "rub.mp3",
                "rug.mp3",
                "run.mp3",
                "rush.mp3",
                "rye.mp3",
                "sad.mp3",
                "safe.mp3",
                "said.mp3",
                "sail.mp3",
                "sale.mp3",
                "same.mp3",
                "sand.mp3",
                "sank.mp3",
                "sat.mp3",
                "save.mp3",
                "saw.mp3",
                "say.mp3",
                "sea.mp3",
                "seat.mp3",
                "see.mp3",
                "seed.mp3",
                "sell.mp3",
                "send.mp3",
                "set.mp3",
                "she.mp3",
                "shed.mp3",
                "show.mp3",
                "shy.mp3",
                "side.mp3",
                "sign.mp3",
                "silk.mp3",
                "sill.mp3",
                "sink.mp3",
                "sip.mp3",
                "sit.mp3",
                "six.mp3",
                "size.mp3",
                "skip.mp3",
                "slam.mp3",
                "slim.mp3",
                "slip.mp3",
                "smog.mp3",
                "so.mp3",
                "soak.mp3",
                "soar.mp3",
                "sob.mp3",
                "soil.mp3",
                "sold.mp3",
                "some.mp3",
                "soon.mp3",
                "sore.mp3",
                "spin.mp3",
                "spoon.mp3",
                "spot.mp3",
                "spun.mp3",
                "stamp.mp3",
                "stew.mp3",
                "stop.mp3",
                "sub.mp3",
                "suit.mp3",
                "sun.mp3",
                "sunk.mp3",
                "sure.mp3",
                "swat.mp3",
                "tag.mp3",
                "take.mp3",
                "tale.mp3",
                "tall.mp3",
                "tame.mp3",
                "tan.mp3",
                "tap.mp3",
                "tar.mp3",
                "task.mp3",
                "tea.mp3",
                "tear.mp3",
                "ten.mp3",
                "tent.mp3",
                "test.mp3",
                "them.mp3",
                "then.mp3",
                "There.mp3",
                "they.mp3",
                "thin.mp3",
                "three.mp3",
                "Tie.mp3",
                "time.mp3",
                "tiny.mp3",
                "tip.mp3",
                "toe.mp3",
                "took.mp3",
                "top.mp3",
                "toy.mp3",
                "train.mp3",
                "trap.mp3",
                "trip.mp3",
                "truck.mp3",
                "TRUE.mp3",
                "try.mp3",
                "tub.mp3",
                "tube.mp3",
                "tug.mp3",
                "tuna.mp3",
                "two.mp3",
                "U.S..mp3",
                "ugly.mp3",
                "up.mp3",
                "us.mp3",
                "use.mp3",
                "very.mp3",
                "view.mp3",
                "vote.mp3",
                "wag.mp3",
                "wall.mp3",
                "war.mp3",
                "warm.mp3",
                "wave.mp3",
                "way.mp3",
                "we.mp3",
                "weak.mp3",
                "week.mp3",
                "well.mp3",
                "west.mp3",
                "wet.mp3",
                "wide.mp3",
                "wig.mp3",
                "wild.mp3",
                "win.mp3",
                "wind.mp3",
                "wing.mp3",
                "wink.mp3",
                "wire.mp3",
                "wise.mp3",
                "wish.mp3",
                "with.mp3",
                "won.mp3",
                "word.mp3",
                "work.mp3",
                "worn.mp3",
                "wow.mp3",
                "yam.mp3",
                "yard.mp3",
                "year.mp3",
                "yes.mp3",
                "zero.mp3",
                "zoo.mp3",
                "a.mp3",
                "able.mp3",
                "ache.mp3",
                "act.mp3",
                "age.mp3",
                "ages.mp3",
                "ago.mp3",
                "aid.mp3",
                "aim.mp3",
                "air.mp3",
                "all.mp3"
        };
        // Fetch every word's audio that is not stored locally yet
        for (int i = 0, size = filesToDownload.length; i < size; i++) {
            // Only names that hasAudioFile reports as absent are fetched. execute queues each task
            // on AsyncTask's shared serial executor, so the files download one after another in
            // the order of this list.
            if(!app.hasAudioFile(filesToDownload[i])) {
                // The file name is appended to the base path and also passed to the task as the
                // name to write under. For am.mp3 the address ends in /mp3/am.mp3 and the local
                // file is am.mp3.
                String url = "http://sounds.example/spellbee/mp3/"+ filesToDownload[i];
                new Mp3DownloadTask().execute(url, filesToDownload[i]);
            }
        }
    }

    /**
     * The intent carries no extras; callers set app.level and app.label beforehand, and those
     * reach the next screen only through the shared application object.
     */
    private void openPlayKeys() {
        Intent i = new Intent(this, play_keys.class);
        startActivity(i);
    }

    /**
     * Switches the shared category and refreshes this screen to match. It returns early when the
     * category is unchanged, which skips the reload and keeps the current highlight. It requires
     * app.category to be non-null, since equals is called on it.
     */
    private void selectChoice(String selection) {
        if(app.category.equals(selection))
            return;

        // app.category is set before loadLevel is called, and the rank texts are read only after
        // loadLevel returns.
        app.category = selection;
        app.loadLevel();
        choice1.setText(app.rankFirst);
        choice2.setText(app.rankSecond);
        choice3.setText(app.rankThird);

        // All three boxes are reset to grey first, so after the checks below exactly one is
        // highlighted for "a", "b" or "c", while any other value leaves all three grey.
        choiceAImage.setBackgroundResource(R.drawable.ract_grey_dark);
        choiceBImage.setBackgroundResource(R.drawable.ract_grey_dark);
        choiceCImage.setBackgroundResource(R.drawable.ract_grey_dark);

        if (selection.equals("a"))
            choiceAImage.setBackgroundResource(R.drawable.ract_selected_box);
        if (selection.equals("b"))
            choiceBImage.setBackgroundResource(R.drawable.ract_selected_box);
        if (selection.equals("c"))
            choiceCImage.setBackgroundResource(R.drawable.ract_selected_box);

        // modeLabel changes here and where initViews reads the category it starts with.
        if (selection.equals("a"))
            modeLabel = "Larvas" + " - ";
        if (selection.equals("b"))
            modeLabel = "Pupas" + " - ";
        if (selection.equals("c"))
            modeLabel = "Bee" + " - ";

    }

    /**
     * Builds the screen and must run after setContentView, because it looks views up by id. The
     * order inside matters: app is assigned first, loadLevel runs before the rank texts are copied
     * into the views, the listeners are attached once the views exist, and downloadSounds comes
     * last because it needs app.
     */
    public void initViews() {
        app = (MainMyApplication) getApplicationContext();
        // This is the first loadLevel call, made with whatever category the application already
        // holds, so the texts set below match it.
        app.loadLevel();
        // The label prefix follows the category the application already holds.
        if (app.category.equals("b"))
            modeLabel = "Pupas" + " - ";
        if (app.category.equals("c"))
            modeLabel = "Bee" + " - ";

        // Loaded with the application context; this one object is what animateChoices restarts on
        // every level text.
        bounceAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bounce);

        // These lookups return null unless the menu layout is already the content view, which
        // onCreate guarantees by calling setContentView first.
        choice1 = this.findViewById(R.id.choise1);
        choice2 = this.findViewById(R.id.choise2);
        choice3 = this.findViewById(R.id.choise3);
        choiceAImage = this.findViewById(R.id.choisea);
        choiceBImage = this.findViewById(R.id.choiseb);
        choiceCImage = this.findViewById(R.id.choisec);

        // The three texts come from the rank fields as they stand after loadLevel above.
        choice1.setText(app.rankFirst);
        choice2.setText(app.rankSecond);
        choice3.setText(app.rankThird);


        // Each level handler reads modeLabel when it is clicked, not when it is attached, so a
        // later category change is picked up. For example, after selectChoice("b") a tap here sets
        // level 1 and a label of "Pupas - " followed by rankFirst.
        choice1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                app.level = 1;
                app.label = modeLabel + app.rankFirst;
                openPlayKeys();
            }
        });
        choice2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                app.level = 2;
                app.label = modeLabel + app.rankSecond;
                openPlayKeys();
            }
        });
        choice3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                app.level = 3;
                app.label = modeLabel + app.rankThird;
                openPlayKeys();
            }
        });

        // Each category handler replays the bounce even when selectChoice returned early because
        // that category was already chosen.
        choiceAImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectChoice("a");
                animateChoices();
            }
        });
        choiceBImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectChoice("b");
                animateChoices();
            }
        });
        choiceCImage.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                selectChoice("c");
                animateChoices();
            }
        });

        // Builds a floating button with the settings icon and the backgrnd3p colour, anchored at
        // the bottom start corner. Its click opens the settings screen on top of this one.
        FloatingMenuButton settingsButton = new FloatingMenuButton.Builder(this)
                .setIcon(getResources().getDrawable(R.drawable.settings))
                .setBackgroundColor(getResources().getColor(R.color.backgrnd3p))
                .setGravity(Gravity.START | Gravity.BOTTOM)
                .setMargins(0, 0, 5, 5)
                .build();

        settingsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // The base context only supplies the package for the explicit intent.
                // startActivity is called on this activity, so settings stacks above the menu, and
                // returning runs onResume here.
                Intent i2 = new Intent(getBaseContext(), settings.class);
                startActivity(i2);
            }
        });

        // Gives the initial bounce once the level texts are filled.
        animateChoices();

        // Runs last, after app is set; it returns as soon as the download tasks are queued.
        downloadSounds();

    }

    /**
     * Looks in getFilesDir, the directory that openFileOutput writes to, so it finds files the
     * download task stored. For "am.mp3" it checks the files directory path followed by "/am.mp3".
     * A file that exists but is empty still counts as downloaded.
     */
    public boolean isFileDownloaded(String fname ) {
        String path = this.getFilesDir().getAbsolutePath() + "/" + fname;
        File file = new File( path );
        return file.exists();
    }


    /**
     * setContentView must come before initViews, because initViews finds its views in this layout.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu);
        initViews();

        // Ad SDK setup starts after the menu is built. The completion callback is empty, so
        // nothing on this screen waits for it or reacts to its status.
        AdsInitializer.initialize(this, new InitCallback() {

            @Override
            public void onInitializationComplete(InitStatus initStatus) {

            }

        });
    }

    /**
     * Re-applies the category highlight from app.category every time the screen comes back to the
     * foreground. Only the three image backgrounds change here; a category other than "a", "b" or
     * "c" leaves them as they were.
     */
    @Override
    public void onResume() {
        super.onResume();

        if(app.category.equals("a")) {
            choiceAImage.setBackgroundResource(R.drawable.ract_selected_box);
            choiceBImage.setBackgroundResource(R.drawable.ract_grey_dark);
            choiceCImage.setBackgroundResource(R.drawable.ract_grey_dark);
        }
        if(app.category.equals("b")) {
            choiceBImage.setBackgroundResource(R.drawable.ract_selected_box);
            choiceCImage.setBackgroundResource(R.drawable.ract_grey_dark);
            choiceAImage.setBackgroundResource(R.drawable.ract_grey_dark);
        }
        if(app.category.equals("c")) {
            choiceBImage.setBackgroundResource(R.drawable.ract_grey_dark);
            choiceCImage.setBackgroundResource(R.drawable.ract_selected_box);
            choiceAImage.setBackgroundResource(R.drawable.ract_grey_dark);
        }
    }

    /**
     * Inner, non-static task, so it can call the activity's isFileDownloaded, openFileOutput and
     * deleteFile. Its parameters are the address and the file name, its progress values are
     * percentage strings, and its result is unused.
     */
    class Mp3DownloadTask extends AsyncTask<String, String, String> {


        /**
         * Expects f_url[0] to be the address and f_url[1] the local file name; runs on a
         * background thread.
         */
        @Override
        protected String doInBackground(String... f_url) {

            try {
                String outputFile = f_url[1];

                // This check is made again inside the task, right before the network work starts,
                // so a file written by an earlier task in the same queue is not fetched twice.
                if(isFileDownloaded(outputFile)) {
                    return null;
                }
                // connect() opens the connection so that the response length can be read next.
                URL url = new URL(f_url[0]);
                URLConnection connection = url.openConnection();
                connection.connect();

                // This is the declared response length in bytes, or -1 when the server sends none;
                // it is used only as the divisor for progress.
                int lenghtOfFile = connection.getContentLength();

                // The body is read through url.openStream, wrapped in an 8192-byte buffer.
                InputStream input = new BufferedInputStream(url.openStream(),
                        8192);

                // MODE_PRIVATE creates the file in the app's files directory, or replaces an
                // existing one with the same name.
                FileOutputStream fos = openFileOutput(outputFile,Context.MODE_PRIVATE);

                // Both streams are closed however the copy ends.
                try (input; fos) {
                    // Copies the stream to the file in chunks of up to 1024 bytes.
                    byte data[] = new byte[1024];

                    // total is a long, so total * 100 stays exact even for files larger than about
                    // 21 MB, the point where an int product would overflow.
                    long total = 0;

                    int count;
                    // read returns -1 only at end of stream; any smaller count is written as it
                    // is.
                    while ((count = input.read(data)) != -1) {
                        total += count;
                        // For a 4096-byte file, if the first two reads return 1024 bytes each,
                        // total is 2048 and the published value is "50".
                        publishProgress("" + (int) ((total * 100) / lenghtOfFile));
                        fos.write(data, 0, count);
                    }

                    // Pushes any buffered bytes into the file before it is closed.
                    fos.flush();

                    fos.close();
                    input.close();
                }

            } catch (Exception e) {
                // A download cut off midway leaves no partial file to be taken for a whole one.
                deleteFile(f_url[1]);
                // String.valueOf keeps the log call working when the exception has no message; it
                // then logs "null".
                Log.e("Error: " , String.valueOf(e.getMessage()));
            }

            // Every path returns null, whether the file was skipped, written or deleted after a
            // failure.
            return null;

        }
    }

}

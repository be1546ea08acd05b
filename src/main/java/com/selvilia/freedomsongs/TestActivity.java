/*
 * Runs a timed quiz for one category. onCreate loads the category and its tests from the database,
 * starts a 59-second countdown and shows the first question through getQuestion. Each tap on a
 * choice goes through onClick, which colours the buttons, plays a sound through playsound, and
 * either schedules the next question with nextQuestion or ends the run. currentQuestion counts the
 * correct answers, and backToCategory or goToTest save it as the category score before leaving.
 * The countdown, the shared timeLeft field and the single question-audio player are stopped
 * together by stopPlayer, which both navigation helpers and onDestroy call.
 */
package com.selvilia.freedomsongs;

import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.models.Test;
import com.selvilia.freedomsongs.utils.ForAll;
import com.selvilia.freedomsongs.utils.Setting_preference;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * The activity itself is the click listener for replay, back and the four choice buttons, and
 * onClick tells them apart by comparing the view with each field.
 */
public class TestActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The question on screen, set by getQuestion and read by onClick, answerTrue and answer2True.
     */
    private Test test;
    /**
     * Serves both as the index into testList of the question shown and as the number of correct
     * answers so far, because it only grows on a correct answer; it is saved as the score.
     */
    private int currentQuestion;
    private ProgressBar pbTimer;
    /**
     * Seconds per question; it sets the countdown length, the progress bar maximum and the 20
     * percent alert threshold in onTick.
     */
    private int savedtimer;
    private TextView tvQuestion;
    private TextView tvResponse;
    private DataBaseHelper dataBaseHelper;
    private List<Test> testList;
    private int totalQuestions;
    private TextView tvTitleQuestion;
    private TextView tvTitleResponse;
    private Toolbar toolbar;
    private MediaPlayer mediaPlayer;
    private Setting_preference pref;
    private boolean prefSound;
    private boolean prefLargeText;
    private Button bReplay;
    private Button bBack;
    private Button bChoise1;
    private Button bChoise2;
    private Button bChoise3;
    private Button bChoise4;
    /**
     * Set after the first of two correct answers is picked on a two-answer question, and cleared
     * when the second one is picked.
     */
    private boolean tooAnsewerClick;
    private LinearLayout llBack;
    private Animation animationBravo;
    private CardView cvQuestion;
    private RatingBar rbTest;
    private ImageView ivPlay;
    /**
     * A new MyCounter is created for each question and on resume, so the old one must be cancelled
     * first or both would tick and finish.
     */
    private MyCounter timer = null;
    /**
     * Milliseconds left, as reported by the last tick; disableClick and stopPlayer zero it so
     * onResume does not restart a countdown after an answer or an exit.
     */
    private long timeLeft;
    private Category category;
    private int colorPrimary;
    /**
     * Given colorPrimary only when the category has an image; it becomes the card background
     * during the end-of-run animation.
     */
    private int color;
    private ImageView ivQuestion;
    private AdView adView;
    /**
     * The category picture, shown for any question that has no image of its own.
     */
    private Bitmap bmpCategory;
    private int darkColor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_activity);

        // No correct pick of a two-answer question has been made yet.
        tooAnsewerClick = false;

        // Both typefaces come from the same asset file; the bold one goes to titles and the lower
        // buttons, the other to question text and choices.
        Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");

        cvQuestion = (CardView) findViewById(R.id.cv_question);

        // load the animation
        animationBravo = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bravo);

        colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        bReplay = (Button) findViewById(R.id.b_replay);
        bBack = (Button) findViewById(R.id.b_back);
        llBack = (LinearLayout) findViewById(R.id.ll_back);
        bChoise1 = (Button) findViewById(R.id.b_choise1);
        bChoise2 = (Button) findViewById(R.id.b_choise2);
        bChoise3 = (Button) findViewById(R.id.b_choise3);
        bChoise4 = (Button) findViewById(R.id.b_choise4);
        pbTimer = (ProgressBar) findViewById(R.id.pb_timer);
        tvQuestion = (TextView) findViewById(R.id.tv_question);
        tvResponse = (TextView) findViewById(R.id.tv_response);
        tvTitleQuestion = (TextView) findViewById(R.id.tv_title_question);
        tvTitleResponse = (TextView) findViewById(R.id.tv_title_response);
        rbTest = (RatingBar) findViewById(R.id.rb_test);
        ivPlay = (ImageView) findViewById(R.id.iv_play);

        // Ten stars match the cap of ten correct answers per run that onClick and nextQuestion
        // enforce.
        rbTest.setNumStars(10);
        rbTest.setMax(10);

        ivQuestion = (ImageView) findViewById(R.id.iv_question);

        tvTitleQuestion.setTypeface(tfBold);
        tvTitleResponse.setTypeface(tfBold);
        tvQuestion.setTypeface(tfLight);
        tvResponse.setTypeface(tfLight);
        bChoise1.setTypeface(tfLight);
        bChoise2.setTypeface(tfLight);
        bChoise3.setTypeface(tfLight);
        bChoise4.setTypeface(tfLight);
        bReplay.setTypeface(tfBold);
        bBack.setTypeface(tfBold);

        pref = new Setting_preference(this);
        prefLargeText = pref.isLargeText();

        prefSound = pref.getsound();

        dataBaseHelper = new DataBaseHelper(this);

        // The category id comes from the launching intent, with 0 when the extra is absent.
        category = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));

        testList = dataBaseHelper.getTestsByCategory(category.getId());

        totalQuestions = testList.size();
        currentQuestion = 0;
        savedtimer = 59;

        // The maximum is in milliseconds because onTick sets progress in milliseconds, for example
        // 59 × 1000 = 59000.
        pbTimer.setMax(savedtimer * 1000);

        // Counts down 59000 ms with a tick every second; onResume can replace it with a shorter
        // one.
        timer = new MyCounter(savedtimer * 1000, 1000);

        timer.start();
        if (prefLargeText) {
            tvQuestion.setTextSize(18);
            tvResponse.setTextSize(18);
        } else {
            tvQuestion.setTextSize(16);
            tvResponse.setTextSize(16);
        }

        // The category image is decoded once and kept in bmpCategory; the toolbar, status bar and
        // rating bar take the theme colour only in this branch.
        if (category.getImage() != null && !category.getImage().equals("")) {
            InputStream istr = null;

            try {
                AssetManager assetManager = getAssets();
                String path = "category_images/" + category.getImage();
                istr = assetManager.open(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            // The stream is decoded before it is closed.
            bmpCategory = BitmapFactory.decodeStream(istr);
            try {
                if (istr != null)
                    istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }

            color = colorPrimary;

            // The shade computed by ForAll.darkColor is used for the status bar, the toolbar title
            // and the rating stars.
            darkColor = ForAll.darkColor(color);

            toolbar.setBackgroundColor(color);
            // Window.setStatusBarColor is only available from Lollipop on.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = this.getWindow();
                window.setStatusBarColor(darkColor);
            }
            toolbar.setTitleTextColor(darkColor);
            rbTest.getProgressDrawable().setColorFilter(darkColor, PorterDuff.Mode.SRC_IN);
        } else {
            rbTest.getProgressDrawable().setColorFilter(
                    ContextCompat.getColor(this, R.color.testProgressBarTint), PorterDuff.Mode.SRC_IN);
        }

        // The countdown starts in the normal tint; onTick switches it to the alert tint near the
        // end.
        pbTimer.getProgressDrawable().setColorFilter(
                ContextCompat.getColor(this, R.color.testProgressBarTint), PorterDuff.Mode.SRC_IN);

        // With no tests the choice buttons never get a listener, so only replay, back, the
        // navigation arrow and the countdown can end the screen.
        if (totalQuestions > 0) {
            getQuestion(currentQuestion);
        }

        bReplay.setOnClickListener(this);
        bBack.setOnClickListener(this);
        toolbar.setTitle("" + category.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The arrow in the toolbar saves the score and leaves the same way as the back button.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToCategory(category);
            }
        });

// Find the Ad Container
        RelativeLayout adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);

// Add the ad to the view hierarchy
        adView = new AdView(this, "YOUR_PLACEMENT_ID", AdSize.BANNER_320_50);
        // The banner is added to its container before loading so it has a place in the layout once
        // it arrives.
        adViewContainer.addView(adView);

// start to load ad
        adView.loadAd();

    }

    /**
     * Ends answering for the current question: stops the countdown, zeroes timeLeft so onResume
     * will not restart it, and greys and detaches all four choices so further taps do nothing.
     */
    private void disableClick() {
        timer.cancel();
        timeLeft = 0;

        bChoise1.setBackgroundResource(R.drawable.button_disabled);
        bChoise2.setBackgroundResource(R.drawable.button_disabled);
        bChoise3.setBackgroundResource(R.drawable.button_disabled);
        bChoise4.setBackgroundResource(R.drawable.button_disabled);

        bChoise1.setOnClickListener(null);
        bChoise2.setOnClickListener(null);
        bChoise3.setOnClickListener(null);
        bChoise4.setOnClickListener(null);
    }

    /**
     * Marks green the button whose number, "1" to "4", equals the answer; any other value leaves
     * every button as it is.
     */
    private void answerTrue() {

        switch (test.getAnswer()) {
            case "1":
                bChoise1.setBackgroundResource(R.drawable.button_true);
                break;
            case "2":
                bChoise2.setBackgroundResource(R.drawable.button_true);
                break;
            case "3":
                bChoise3.setBackgroundResource(R.drawable.button_true);
                break;
            case "4":
                bChoise4.setBackgroundResource(R.drawable.button_true);
                break;
        }
    }

    /**
     * Same marking as answerTrue, but for the second correct answer of a two-answer question.
     */
    private void answer2True() {
        switch (test.getAnswer2()) {
            case "1":
                bChoise1.setBackgroundResource(R.drawable.button_true);
                break;
            case "2":
                bChoise2.setBackgroundResource(R.drawable.button_true);
                break;
            case "3":
                bChoise3.setBackgroundResource(R.drawable.button_true);
                break;
            case "4":
                bChoise4.setBackgroundResource(R.drawable.button_true);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        if (v == bReplay) {
            timer.cancel();
            goToTest(category);
        } else if (v == bBack) {
            timer.cancel();
            backToCategory(category);
        } else {
            // Any other view is a choice button; its tag, as a string, is compared with the answer
            // values "1" to "4".
            Button bClicked = (Button) v;
            String select = bClicked.getTag().toString();

            // An empty or null second answer means the question has a single correct choice.
            if (test.getAnswer2() == null || test.getAnswer2().equals("")) {

                // Disabling first lets the red or green background set afterwards replace the grey
                // one on the buttons that matter.
                disableClick();

                // A wrong pick shows the explanation text and the replay and back row, and the run
                // waits for the player to choose one.
                if (!test.getAnswer().equals(select)) {
                    bClicked.setBackgroundResource(R.drawable.button_false);

                    playsound(2);

                    tvResponse.setVisibility(View.VISIBLE);
                    tvTitleResponse.setVisibility(View.VISIBLE);

                    llBack.setVisibility(View.VISIBLE);
                } else {
                    // A correct pick raises the score and the stars show it.
                    currentQuestion++;
                    rbTest.setRating(currentQuestion);

                    playsound(1);

                    // The run goes on while fewer than ten answers are correct and tests remain;
                    // with four tests, the fourth correct answer makes currentQuestion 4, the
                    // check fails, and the run ends with applause.
                    if (currentQuestion < 10 && currentQuestion < totalQuestions) {
                        nextQuestion(100);
                    } else {
                        playsound(5);
                        cvQuestion.setBackgroundColor(color);
                        cvQuestion.startAnimation(animationBravo);

                        // The listener is set on the animation just started, and leaving is
                        // delayed until it finishes so the player sees it.
                        cvQuestion.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                cvQuestion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.testBackground));
                                backToCategory(category);
                            }
                        });

                    }
                }
                // Runs after both outcomes, so after a wrong pick the red chosen button and the
                // green correct one are visible together.
                answerTrue();
            } else {
                // two correct answers: both have to be picked before moving on
                if (test.getAnswer().equals(select) || test.getAnswer2().equals(select)) {

                    // Second correct pick: the question is complete and handled like a single
                    // correct answer.
                    if (tooAnsewerClick) {
                        disableClick();
                        tooAnsewerClick = false;
                        currentQuestion++;
                        rbTest.setRating(currentQuestion);

                        playsound(1);

                        if (currentQuestion < 10 && currentQuestion < totalQuestions) {
                            nextQuestion(100);
                        } else {
                            // Both correct buttons are marked green again, since disableClick had
                            // greyed the first one.
                            answerTrue();
                            answer2True();

                            playsound(5);
                            cvQuestion.setBackgroundColor(color);
                            cvQuestion.startAnimation(animationBravo);

                            cvQuestion.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    cvQuestion.setBackgroundColor(ContextCompat.getColor(getApplicationContext(), R.color.testBackground));
                                    backToCategory(category);
                                }
                            });

                        }
                    } else {

                        // First correct pick: only this button loses its listener so it cannot
                        // count twice, while the others stay active and the countdown keeps
                        // running.
                        playsound(1);

                        bClicked.setOnClickListener(null);
                        tooAnsewerClick = true;
                    }

                    // Set on both paths; if the next question follows, getQuestion resets it 100
                    // ms later.
                    bClicked.setBackgroundResource(R.drawable.button_true);

                } else {
                    // A wrong pick ends the question even after one correct pick, and both correct
                    // answers are revealed.
                    disableClick();

                    bClicked.setBackgroundResource(R.drawable.button_false);

                    playsound(2);

                    tvResponse.setVisibility(View.VISIBLE);
                    tvTitleResponse.setVisibility(View.VISIBLE);

                    llBack.setVisibility(View.VISIBLE);
                    answerTrue();
                    answer2True();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The system back key saves the score and navigates like the toolbar arrow instead of the
        // default behaviour.
        backToCategory(category);
    }

    // The question's countdown waits while the quiz is away, and goes on from where it was
    @Override
    protected void onPause() {
        super.onPause();
        timer.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // timeLeft is still 0 when onResume follows onCreate, since no tick has run yet, so the
        // first countdown is not doubled; it is also 0 after an answer or an exit.
        if (timeLeft > 0) {
            timer = new MyCounter(timeLeft, 1000);
            timer.start();
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown and the question audio and frees the banner before the activity goes
        // away.
        stopPlayer();
        adView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_test, menu);

        MenuItem soundItem = menu.findItem(R.id.action_sound);

        // The icon follows the saved sound setting.
        if (!prefSound) {
            soundItem.setIcon(R.drawable.ic_volume_off_24dp);
        } else {
            soundItem.setIcon(R.drawable.ic_volume_up_24dp);
        }

        // These two entries are hidden on this screen.
        menu.findItem(R.id.action_fast_info).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_fast_info:
                stopPlayer();
                ForAll.goToOther(this);
                break;
            case R.id.action_help:
                stopPlayer();
                ForAll.goToHelp(this);
                break;
            case R.id.action_favorites:
                stopPlayer();
                ForAll.goToSearch(this, Post.TYPE_FAVORITE);
                break;
            case R.id.action_about:
                stopPlayer();
                ForAll.goToAbout(this);
                break;
            // Switches between the same 16 and 18 sizes onCreate uses and saves the choice for
            // later screens.
            case R.id.action_format:
                if (prefLargeText) {
                    pref.updateLargeText(false);
                    prefLargeText = false;
                    tvQuestion.setTextSize(16);
                    tvResponse.setTextSize(16);
                } else {
                    pref.updateLargeText(true);
                    prefLargeText = true;
                    tvQuestion.setTextSize(18);
                    tvResponse.setTextSize(18);
                }
                break;
            case R.id.action_home:
                stopPlayer();
                ForAll.goToCategories(this, null);
                break;
            // The new setting is saved and applies to sounds started afterwards.
            case R.id.action_sound:
                if (!prefSound) {
                    prefSound = true;
                    item.setIcon(R.drawable.ic_volume_up_24dp);
                } else {
                    prefSound = false;
                    item.setIcon(R.drawable.ic_volume_off_24dp);
                }
                pref.updatesound(prefSound);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Fills the screen for testList at position. An empty or null choice shows "-" greyed without
     * a listener; any other choice becomes clickable with the standard background, which also
     * clears the red and green marks left from the previous question.
     */
    private void getQuestion(int position) {
        test = testList.get(position);

        if (test.getChoise1() == null || test.getChoise1().equals("")) {
            bChoise1.setOnClickListener(null);
            bChoise1.setText("-");
            bChoise1.setBackgroundResource(R.drawable.button_disabled);
        } else {
            bChoise1.setOnClickListener(this);
            bChoise1.setText(test.getChoise1());
            bChoise1.setBackgroundResource(R.drawable.button_standard);
        }

        if (test.getChoise2() == null || test.getChoise2().equals("")) {
            bChoise2.setOnClickListener(null);
            bChoise2.setText("-");
            bChoise2.setBackgroundResource(R.drawable.button_disabled);
        } else {
            bChoise2.setOnClickListener(this);
            bChoise2.setText(test.getChoise2());
            bChoise2.setBackgroundResource(R.drawable.button_standard);
        }

        if (test.getChoise3() == null || test.getChoise3().equals("")) {
            bChoise3.setOnClickListener(null);
            bChoise3.setText("-");
            bChoise3.setBackgroundResource(R.drawable.button_disabled);
        } else {
            bChoise3.setOnClickListener(this);
            bChoise3.setText(test.getChoise3());
            bChoise3.setBackgroundResource(R.drawable.button_standard);
        }

        if (test.getChoise4() == null || test.getChoise4().equals("")) {
            bChoise4.setOnClickListener(null);
            bChoise4.setText("-");
            bChoise4.setBackgroundResource(R.drawable.button_disabled);
        } else {
            bChoise4.setOnClickListener(this);
            bChoise4.setText(test.getChoise4());
            bChoise4.setBackgroundResource(R.drawable.button_standard);
        }

        tvQuestion.setText(test.getQuestion());
        tvResponse.setText(test.getHelp());
        // The number shown starts at 1, so currentQuestion 0 is shown as question 1.
        tvTitleQuestion.setText(getString(R.string.question_number) + " " + (currentQuestion + 1) + ":");

        // The question's own image comes from test_images; otherwise the category bitmap is
        // reused.
        if (test.getImage() != null && !test.getImage().equals("")) {
            InputStream istr = null;

            try {
                AssetManager assetManager = getAssets();
                String path = "test_images/" + test.getImage();
                istr = assetManager.open(path);
            } catch (IOException e) {
                e.printStackTrace();
            }

            Bitmap bmpTest = BitmapFactory.decodeStream(istr);
            ivQuestion.setImageBitmap(bmpTest);
            try {
                if (istr != null)
                    istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else {
            ivQuestion.setImageBitmap(bmpCategory);
        }

        // The previous question's audio is released first so that only one question clip plays at
        // a time.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        // A question with audio shows the play icon and starts its clip from test_audio at once.
        if (test.getAudio() != null && !test.getAudio().equals("")) {
            ivPlay.setVisibility(View.VISIBLE);

            mediaPlayer = new MediaPlayer();

            try {
                AssetFileDescriptor descriptor = getAssets().openFd("test_audio/" + test.getAudio());
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();

                mediaPlayer.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
            mediaPlayer.start();

        } else {
            // Without audio the play icon is removed from the layout.
            ivPlay.setVisibility(View.GONE);
            if (prefSound) {
                if (currentQuestion + 1 <= 0) {
                    mediaPlayer = new MediaPlayer();

                    try {
                        AssetFileDescriptor descriptor = getAssets().openFd("sound/" + (currentQuestion + 1) + ".mp3");
                        mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                        descriptor.close();

                        mediaPlayer.prepare();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                    mediaPlayer.start();
                }
            }

        }
    }

    /**
     * Posts to the main thread after delay ms (100 from onClick), then loads the question at
     * currentQuestion and starts a fresh full countdown; the old countdown was already cancelled
     * by disableClick.
     */
    private void nextQuestion(int delay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {

                if (currentQuestion < 10) {
                    getQuestion(currentQuestion);

                    timer = new MyCounter(savedtimer * 1000, 1000);

                    timer.start();
                } else {
                    backToCategory(category);
                }
            }
        }, delay);
    }

    /**
     * Stops the countdown, zeroes timeLeft and frees the question audio; players made by playsound
     * and onTick free themselves when they finish.
     */
    private void stopPlayer() {
        timer.cancel();
        timeLeft = 0;
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    /**
     * Saves the score, then opens the quiz again for the same category through ForAll.goToTest.
     */
    private void goToTest(Category category) {
        category.setScore(currentQuestion);
        dataBaseHelper.addScore(category);

        stopPlayer();
        ForAll.goToTest(this, category);
    }

    /**
     * Saves the number of correct answers as the score, then goes to the category list when
     * getDirectgame is 1 and to the category's posts otherwise.
     */
    private void backToCategory(Category category) {
        category.setScore(currentQuestion);
        dataBaseHelper.addScore(category);

        stopPlayer();
        if (category.getDirectgame() == 1) {
            ForAll.goToCategories(this, null);
        } else {
            ForAll.goToPostsByCategory(this, category, -1);
        }
    }

    /**
     * Codes 1 to 5 select correct, incorrect, bonus, alarm and applause from the sound assets;
     * each call uses its own player, released on completion, so sounds can overlap. Nothing plays
     * when sound is off.
     */
    public void playsound(int ans) {
        if (prefSound) {
            MediaPlayer m = new MediaPlayer();
            String filename = "";

            if (ans == 1) {
                filename = "correct.mp3";
            } else if (ans == 2) {
                filename = "incorrect.mp3";
            } else if (ans == 3) {
                filename = "bonus.mp3";
            } else if (ans == 4) {
                filename = "alarm.mp3";
            } else if (ans == 5) {
                filename = "applause.mp3";
            }

            try {
                AssetFileDescriptor descriptor = getAssets().openFd("sound/" + filename);
                m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();

                m.prepare();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            m.start();
            m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer m) {
                    m.release();
                }
            });
        }
    }

    /**
     * An inner class, so it reads and writes the activity's fields directly.
     */
    public class MyCounter extends CountDownTimer {

        public MyCounter(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Running out of time counts as a wrong answer: the incorrect sound plays and the run
            // ends with the current score.
            playsound(2);
            backToCategory(category);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Kept so onResume can restart the countdown from this point.
            timeLeft = millisUntilFinished;
            // Whole seconds left; for example 58400 ms gives 58 and a progress of 58000 out of
            // 59000.
            int seconds = (int) (millisUntilFinished / 1000) % 60;
            pbTimer.setProgress(seconds * 1000);

            // The threshold is 59 × 0.2 = 11.8, so the bar turns to the alert tint when 11 seconds
            // or fewer remain.
            if (seconds <= savedtimer * 0.2) {
                pbTimer.getProgressDrawable().setColorFilter(
                        ContextCompat.getColor(TestActivity.this, R.color.testAlertProgressBarTint), PorterDuff.Mode.SRC_IN);
            } else {
                pbTimer.getProgressDrawable().setColorFilter(
                        ContextCompat.getColor(TestActivity.this, R.color.testProgressBarTint), PorterDuff.Mode.SRC_IN);
            }

            // A tick sound plays on each tick, each with its own player that is released when it
            // finishes.
            if (prefSound) {
                MediaPlayer m = new MediaPlayer();
                try {
                    AssetFileDescriptor descriptor = getApplicationContext().getAssets().openFd("sound/tick.mp3");

                    m.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                    descriptor.close();

                    m.prepare();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    Toast.makeText(TestActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                }
                m.start();
                m.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    public void onCompletion(MediaPlayer m) {
                        m.release();
                    }
                });
            }
        }
    }
}

/*
 * Shows one post loaded from the local database by the id in the launching intent. It displays the
 * post's title, note and content as plain or HTML text, an asset image or an embedded YouTube
 * fragment, and an optional player for an audio file in the assets. onCreate builds everything in
 * one pass and wires listeners that share the post, the MediaPlayer and the seek bar. play,
 * SeekBarProgressUpdater and stopPlayer then drive playback, and onPause posts a notification
 * while audio plays, which onCreate cancels when the post is shown again. Read, favorite, autoplay
 * and large-text flags are written through the database helper or the preference wrapper and
 * mirrored in fields, while a static list of promoted apps, fetched once over the network, feeds
 * an occasional promotion at the start of onCreate.
 */
package com.selvilia.freedomsongs;

import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.ads.AdView;
import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.App;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.utils.Ads;
import com.selvilia.freedomsongs.utils.ForAll;
import com.selvilia.freedomsongs.utils.Setting_preference;
import com.selvilia.freedomsongs.utils.StarterApplication;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields set during onCreate and reused by the listeners, menu handlers and
 * lifecycle callbacks, so those callbacks rely on onCreate having run to the end.
 */
public class ContentActivity extends AppCompatActivity {

    private Ads ads;
    private Setting_preference pref;
    private boolean prefLargeText;
    private DataBaseHelper dataBaseHelper;
    /**
     * Loaded once in onCreate. Each toggle calls the database helper and then flips the matching
     * in-memory flag, and the icons on screen are derived from those in-memory flags.
     */
    private Post post;
    /**
     * Display title. It falls back to the start of the content or a no-title string when the post
     * has none, and it is reused in the playback notification text.
     */
    private String title;
    /**
     * The category the post is filed under. It supplies the fallback image and is the target of
     * back and up navigation.
     */
    private Category category;
    private FloatingActionButton fab;
    private Toolbar toolbar;
    private TextView tvTitle, tvContent, tvNote;
    private RelativeLayout llPlayer;
    private ImageButton ibPlayer, ibRepeat;
    private SeekBar sbPlayer;
    private TextView tvStarttimePlayer, tvEndtimePlayer;
    /**
     * Created only when the post names an audio file, and stays null otherwise. stopPlayer
     * releases it and sets it back to null.
     */
    private MediaPlayer mediaPlayer;
    private int mediaFileLengthInMilliseconds;
    /**
     * Built with the activity, so its runnables run on the thread that created the activity and
     * may update views.
     */
    private Handler handler = new Handler();
    /**
     * The pending progress tick. It is kept in a field so it can be removed before a new one is
     * posted and when the player stops.
     */
    private Runnable runNotificationPlayer;
    /**
     * Shared by onPause, which posts the now-playing notification, and onCreate, which cancels it.
     */
    public static final int NOTIFICATION_ID = 543675543;
    private ImageView imageView;
    private int color;
    private int darkColor;
    private int colorPrimary;
    private String image;
    private String pathImage;
    private RelativeLayout adViewContainer;
    private AdView adView;

    // Log tag
    private static String TAG = MainActivity.class.getSimpleName();

    /**
     * Counts onCreate calls across all instances. Being static, it carries over from one post to
     * the next and resets only with the process.
     */
    private static int openCount = 0;
    /**
     * Promoted apps parsed from the remote JSON. It stays null until the first successful response
     * and is shared by every instance, so the fetch runs once per process.
     */
    public static ArrayList<App> listApps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.content_activity);

        // Promote other apps on every 11th opening
        if (openCount % 11 == 0) {
            // openCount is only incremented at the end of onCreate, so this passes on the 1st,
            // 12th and 23rd opening (counts 0, 11, 22). On the very first opening listApps is
            // still null, because the fetch starts further down, so nothing is shown.
            showInterstitielOtherApps();
        }
        Typeface tfBold = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        Typeface tfLight = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");

        // Clear Notification bar
        NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Reopening the post, for instance from the notification's intent, removes the now-playing
        // notification posted by onPause.
        nm.cancel(NOTIFICATION_ID);

        colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);

        ads = new Ads(this);
        adViewContainer = (RelativeLayout) findViewById(R.id.adViewContainer);
        pref = new Setting_preference(this);
        prefLargeText = pref.isLargeText();
        dataBaseHelper = new DataBaseHelper(this);
        // An intent without the id extra asks for post id 0.
        post = dataBaseHelper.getPostById(getIntent().getIntExtra(Post.ID, 0));
        // When the child category id equals the parent id, the post sits directly in that
        // category. Otherwise the more specific child category is used for the image fallback and
        // for back navigation.
        if (post.getChildCategeryId() == post.getCategeryId())
            category = dataBaseHelper.getCategoryById(post.getCategeryId());
        else
            category = dataBaseHelper.getCategoryById(post.getChildCategeryId());
        title = post.getTitle();
        // Title fallback: HTML content is first reduced to plain text, then anything over 32
        // characters is cut to its first 32 plus " ...". For example, 40 characters of content
        // become a 36-character title.
        if (title == null || title.equals("")) {
            if (post.getContent() != null && !post.getContent().equals("")) {
                if (post.getIshtml() == 1) {
                    title = Html.fromHtml(post.getContent()).toString();
                    if (title.length() > 32)
                        title = title.substring(0, 32) + " ...";
                } else {
                    title = post.getContent().length() > 32 ? post.getContent()
                            .substring(0, 32) + " ..." : post.getContent();
                }
            } else {
                // With neither a title nor content, the localized no-title string is used.
                title = getString(R.string.no_title);
            }
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);
        tvStarttimePlayer = (TextView) findViewById(R.id.tv_start_timer_player);
        tvEndtimePlayer = (TextView) findViewById(R.id.tv_end_timer_player);
        sbPlayer = (SeekBar) findViewById(R.id.sb_player);
        ibPlayer = (ImageButton) findViewById(R.id.ib_play_pause_player);
        ibRepeat = (ImageButton) findViewById(R.id.ib_repeat);

        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvContent = (TextView) findViewById(R.id.tv_content);
        tvNote = (TextView) findViewById(R.id.tv_note);
        imageView = (ImageView) findViewById(R.id.iv_image);

        tvTitle.setTypeface(tfBold);
        tvNote.setTypeface(tfBold);
        tvContent.setTypeface(tfLight);

        toolbar.setTitle(title);
        tvTitle.setText(title);
        // For HTML notes, each AppConfig.STRING_CHANGE entry is replaced in order by the entry at
        // the same index of STRING_TO_CHANGE before parsing. That second array must therefore be
        // at least as long, and later replacements see the output of earlier ones.
        if (post.getNote() != null && !post.getNote().equals("")) {
            if (post.getIshtml() == 1) {
                String stringToChange = post.getNote();
                for (int i = 0; i < AppConfig.STRING_CHANGE.length; i++) {
                    stringToChange = stringToChange.replace(AppConfig.STRING_CHANGE[i],
                            AppConfig.STRING_TO_CHANGE[i]);
                }
                tvNote.setText(Html.fromHtml(stringToChange));
            } else {
                tvNote.setText(post.getNote());
            }
        }

        // Content gets the same substitution as the note. Null or empty content leaves the
        // TextView untouched.
        if (post.getContent() != null && !post.getContent().equals("")) {
            if (post.getIshtml() == 1) {
                String stringToChange = post.getContent();
                for (int i = 0; i < AppConfig.STRING_CHANGE.length; i++) {
                    stringToChange = stringToChange.replace(AppConfig.STRING_CHANGE[i],
                            AppConfig.STRING_TO_CHANGE[i]);
                }
                tvContent.setText(Html.fromHtml(stringToChange));
            } else {
                tvContent.setText(post.getContent());
            }
        }

        // Sizes are in scaled pixels: 18 for the large-text preference and 16 otherwise, the same
        // pair the format menu item switches between.
        if (prefLargeText) {
            tvContent.setTextSize(18);
            tvNote.setTextSize(18);
        } else {
            tvContent.setTextSize(16);
            tvNote.setTextSize(16);
        }

        // -------------- Set FAB ------------//
        fab = (FloatingActionButton) findViewById(R.id.fabRead);
        // The icon shows the stored state: a cross for unread and a tick for read.
        if (post.getIsread() == 0)
            fab.setImageResource(R.drawable.ic_clear_24dp);
        else
            fab.setImageResource(R.drawable.ic_done_24dp);

        // The player bar is shown and built only for posts that name an audio file.
        if (post.getAudio() != null && !post.getAudio().equals("")) {
            llPlayer.setVisibility(View.VISIBLE);
            // The plain repeat icon means autoplay and looping are on; the repeat-one icon means
            // they are off.
            if (post.getAutoplay() == 1)
                ibRepeat.setImageResource(R.drawable.ic_repeat_24dp);
            else
                ibRepeat.setImageResource(R.drawable.ic_repeat_one_24dp);
            mediaPlayer = new MediaPlayer();
            try {
                // Audio is read from post_audio in the assets. The descriptor's offset and length
                // select the file inside the package, and the descriptor can be closed once the
                // data source is set.
                AssetFileDescriptor descriptor = getAssets().openFd("post_audio/" + post.getAudio());
                mediaPlayer.setDataSource(descriptor.getFileDescriptor(), descriptor.getStartOffset(), descriptor.getLength());
                descriptor.close();
                // A synchronous prepare works because the source is a local asset. The duration is
                // only valid after it.
                mediaPlayer.prepare();

                mediaFileLengthInMilliseconds = mediaPlayer.getDuration(); // gets the song length in milliseconds

                // Example: 185000 ms gives 185 s, which is 5 s and 3 min, shown as 03:05. Minutes
                // wrap at 60, so hours are not displayed.
                int seconds = (mediaFileLengthInMilliseconds / 1000) % 60;
                int minutes = (mediaFileLengthInMilliseconds / (1000 * 60)) % 60;
                String time = String.format("%02d:%02d", minutes, seconds);
                tvEndtimePlayer.setText(time);
                // Handling player button click event
                ibPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        play();
                    }
                });
                // Autoplay: the click runs play(), which starts playback and the progress loop,
                // and then looping is turned on.
                if (post.getAutoplay() == 1) {
                    ibPlayer.performClick();
                    mediaPlayer.setLooping(true);
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                // Any other failure, such as a missing asset, is shown to the user as a short
                // toast with the exception message.
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Set Listener for seekbar
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    sbPlayer.setSecondaryProgress(percent);
                }
            });

            // Reset the player controls when playback completes
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
                    sbPlayer.setProgress(0);
                    tvStarttimePlayer.setText("0:00");
                }
            });
        }
        // The post's own image comes from post_images, otherwise the category image from
        // category_images. If the category has no image either, image stays null and the view is
        // left as it is.
        if (post.getImage() != null && !post.getImage().equals("")) {
            image = post.getImage();
            pathImage = "post_images/" + image;
        } else {
            image = category.getImage();
            pathImage = "category_images/" + image;
        }

        if (image != null) {
            // Set image from assets folder
            InputStream inputStream = null;
            // If the asset cannot be opened, the placeholder background is set and inputStream
            // stays null for the decode below.
            try {
                AssetManager assetManager = getAssets();
                inputStream = assetManager.open(pathImage);
            } catch (IOException e) {
                imageView.setBackgroundResource(R.drawable.no_image_available);
                e.printStackTrace();
            }
            Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
            imageView.setImageBitmap(bitmap);
            // The stream is closed after decoding, and a failed close is only logged.
            try {
                if (inputStream != null)
                    inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            color = colorPrimary;
        }

        ibRepeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The helper receives the post before its in-memory flag is flipped. Enabling
                // autoplay also starts playback if it is paused and turns looping on; disabling
                // only turns looping off and lets the current play-through finish.
                dataBaseHelper.addOrRemoveAutoplay(post);
                if (post.getAutoplay() == 0) {
                    post.setAutoplay(1);
                    ibRepeat.setImageResource(R.drawable.ic_repeat_24dp);
                    if (!mediaPlayer.isPlaying())
                        ibPlayer.performClick();
                    mediaPlayer.setLooping(true);
                } else {
                    post.setAutoplay(0);
                    ibRepeat.setImageResource(R.drawable.ic_repeat_one_24dp);
                    mediaPlayer.setLooping(false);
                }
            }
        });

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marking as read happens at once, and the snackbar's action offers to go to the
                // category list. Unmarking is only asked about first and is applied only when the
                // snackbar's action is tapped.
                if (post.getIsread() == 0) {
                    dataBaseHelper.addOrRemoveRead(post);
                    post.setIsread(1);
                    fab.setImageResource(R.drawable.ic_done_24dp);
                    Snackbar.make(fab, getString(R.string.post_is_read), Snackbar.LENGTH_INDEFINITE)
                            .setAction(getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ForAll.goToPostsByCategory(ContentActivity.this, category, -1);
                                }
                            })
                            .show();
                } else { // if no read
                    Snackbar.make(fab, getString(R.string.post_is_not_read), Snackbar.LENGTH_INDEFINITE)
                            .setAction(getString(R.string.ok), new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dataBaseHelper.addOrRemoveRead(post);
                                    post.setIsread(0);
                                    fab.setImageResource(R.drawable.ic_clear_24dp);
                                }
                            })
                            .show();
                }
            }
        });

        // Set Listener for seekbar
        sbPlayer.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                /** Seekbar onTouch event handler. Method which seeks MediaPlayer to seekBar
                 * progress position
                 * */
                if (mediaPlayer.isPlaying()) {
                    SeekBar sb = (SeekBar) view;
                    mediaPlayer.seekTo(sb.getProgress());
                }
                // Returning false lets the SeekBar still handle the touch and move its thumb.
                // Seeking happens only while playing, and progress is in milliseconds because
                // play() sets the maximum to the duration.
                return false;
            }
        });


        // A post with a YouTube id shows the video instead of the image and hides the banner. The
        // banner is loaded only for posts without a video.
        if (post.getYoutube() != null && !post.getYoutube().equals("")) {
            adViewContainer.setVisibility(View.GONE);
            imageView.setVisibility(View.GONE);

            // The video id reaches the fragment as an argument under YoutubeFragment.YOUTUBE_ID.
            YoutubeFragment fragment = new YoutubeFragment();
            Bundle bundle = new Bundle();
            bundle.putString(YoutubeFragment.YOUTUBE_ID, post.getYoutube());
            fragment.setArguments(bundle);
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().replace(R.id.youtube_view, fragment)
                    .addToBackStack(null).commit();

        } else {
            imageView.setVisibility(View.VISIBLE);
            // Banner ads are loaded into adViewContainer through the Ads helper.
            ads.loadBannerFacebook(adViewContainer, "");
        }

        // Installing the toolbar first is what makes getSupportActionBar() below return it.
        setSupportActionBar(toolbar);

        //get the ActionBar here
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow leads to the category's post list, the same target as the back key.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ForAll.goToPostsByCategory(ContentActivity.this, category, -1);
            }
        });

        // An empty URL turns the promotion off. Otherwise the list is requested only while it is
        // still null, so after one success it is not fetched again in this process.
        if (!AppConfig.URL_OTHER_APPS_JSON.equals("")) {
            if (listApps == null)
                makeJsonArrayRequest();
        }

        // Incremented last, so the modulo test at the top sees the number of earlier openings.
        openCount = openCount + 1;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_content, menu);
        // The favorite icon is set from the post's stored flag each time the menu is built.
        MenuItem item = menu.findItem(R.id.action_favorite);
        if (post.getIsfavorite() == 0)
            item.setIcon(R.drawable.ic_favorite_outline_24dp);
        else
            item.setIcon(R.drawable.ic_favorite_24dp);
        // Fast info and help are hidden here, so their cases in onOptionsItemSelected are not
        // reached from this menu.
        menu.findItem(R.id.action_fast_info).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {

            case R.id.action_fast_info:
                ForAll.goToOther(ContentActivity.this);
                break;
            case R.id.action_help:
                ForAll.goToHelp(ContentActivity.this);
                break;
            case R.id.action_favorites:
                ForAll.goToSearch(ContentActivity.this, Post.TYPE_FAVORITE);
                break;
            case R.id.action_share:
                share();
                break;
            case R.id.action_about:
                ForAll.goToAbout(ContentActivity.this);
                break;
            case R.id.action_format:
                // Toggles large text by updating the stored preference, the field and both text
                // views, using the same 16 and 18 sizes as onCreate.
                if (prefLargeText) {
                    pref.updateLargeText(false);
                    prefLargeText = false;
                    tvContent.setTextSize(16);
                    tvNote.setTextSize(16);
                } else {
                    pref.updateLargeText(true);
                    prefLargeText = true;
                    tvContent.setTextSize(18);
                    tvNote.setTextSize(18);
                }
                break;
            case R.id.action_favorite:
                // Same pattern as read and autoplay: the helper gets the post first, then the
                // local flag and the menu icon are flipped, followed by a confirming snackbar.
                dataBaseHelper.addOrRemoveFavorite(post);
                if (post.getIsfavorite() == 0) {
                    post.setIsfavorite(1);
                    item.setIcon(R.drawable.ic_favorite_24dp);
                    Snackbar.make(fab, getString(R.string.post_is_favorite), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                } else {
                    post.setIsfavorite(0);
                    item.setIcon(R.drawable.ic_favorite_outline_24dp);
                    Snackbar.make(fab, getString(R.string.post_is_not_favorite), Snackbar.LENGTH_LONG)
                            .setAction("Action", null).show();
                }
                break;
            // Returns to the category screen for this post's category.
            case R.id.action_home:
                ForAll.goToCategories(ContentActivity.this, category);
                break;
            default:
                break;
        }

        // Every item, handled or not, falls through to the superclass, whose result is returned.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the seek bar and elapsed time in step while playing. It moves the bar to the current
     * position and schedules a tick 100 ms later that calls this method again before updating the
     * start-time text. Each call first removes any pending tick, so only one loop is active, and
     * once playback is no longer playing nothing is re-posted and the loop ends.
     */
    private void SeekBarProgressUpdater() {
        handler.removeCallbacks(runNotificationPlayer);
        if (mediaPlayer.isPlaying()) {
            runNotificationPlayer = new Runnable() {
                @Override
                public void run() {
                    SeekBarProgressUpdater();
                    int currentDuration = mediaPlayer.getCurrentPosition();
                    int seconds = (currentDuration / 1000) % 60;
                    int minutes = (currentDuration / (1000 * 60)) % 60;
                    // Uses the same mm:ss formatting as the total length shown in onCreate.
                    String time = String.format("%02d:%02d", minutes, seconds);
                    tvStarttimePlayer.setText(time);
                }
            };
            sbPlayer.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(runNotificationPlayer, 100);
        }
    }

    /**
     * Releases the player and sets it to null, so a second call skips this block. The blinking
     * elapsed time and the play icon mark the stopped state. Removing the pending tick sits
     * outside the null check, so it runs even when no player exists.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setDuration(1000);
            fadeAnimation.setStartOffset(20);
            fadeAnimation.setRepeatCount(Animation.INFINITE);
            tvStarttimePlayer.startAnimation(fadeAnimation);
            ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
        }
        handler.removeCallbacks(runNotificationPlayer);
    }

    /**
     * Toggles between playing and paused from the play button. The maximum is set to the duration
     * in milliseconds so progress matches getCurrentPosition. Pausing starts an endless fade on
     * the elapsed time as a paused marker, and starting clears it. The progress loop is restarted
     * in both cases; after a pause it only removes the pending tick and ends.
     */
    private void play() {
        sbPlayer.setMax(mediaPlayer.getDuration());
        if (!mediaPlayer.isPlaying()) {
            mediaPlayer.start();
            ibPlayer.setImageResource(R.drawable.ic_pause_circle_outline_72dp);
            tvStarttimePlayer.clearAnimation();
        } else {
            mediaPlayer.pause();
            AlphaAnimation fadeAnimation = new AlphaAnimation(0, 1);
            fadeAnimation.setDuration(1000);
            fadeAnimation.setStartOffset(20);
            fadeAnimation.setRepeatCount(Animation.INFINITE);
            tvStarttimePlayer.startAnimation(fadeAnimation);
            ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
        }
        SeekBarProgressUpdater();
    }

    private void share() {
        String messageToShare;
        // Null content shares an invitation to the app with its store link. HTML content is shared
        // as plain text, and anything else is sent as raw content.
        if (post.getContent() == null)
            messageToShare = String.format(getString(R.string.shar_this_app), getString(R.string.app_name))
                    + " https://play.google.com/store/apps/details?id=com.selvilia.freedomsongs";
        else if (post.getIshtml() == 1)
            messageToShare = Html.fromHtml(post.getContent()).toString();
        else messageToShare = post.getContent();

        ForAll.share(this, messageToShare);
    }

    @Override
    public void onBackPressed() {
        // Back always opens the category's post list through ForAll; the superclass handler is not
        // called.
        ForAll.goToPostsByCategory(ContentActivity.this, category, -1);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Only posts with audio have a player. Playback is not paused here; a notification is
        // posted only when the activity is left while audio is playing.
        if (post.getAudio() != null && !post.getAudio().equals(""))
            if (mediaPlayer.isPlaying()) {
                int icon = R.mipmap.ic_launcher;
                // Reuses the launching intent, which still holds the post id. CLEAR_TOP with
                // SINGLE_TOP brings back the existing activity instead of stacking a new one, and
                // FLAG_CANCEL_CURRENT replaces any earlier pending intent with request code 0.
                Intent resultIntent = getIntent();
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                PendingIntent resultPendingIntent = PendingIntent.getActivity(
                        this, 0, resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
                // With setWhen(0) the notification carries no real time, and setAutoCancel removes
                // it when tapped. Its text fills the post title into the lesting_music string.
                Notification notification = builder.setSmallIcon(icon)
                        .setTicker(getString(R.string.app_name))
                        .setWhen(0)
                        .setAutoCancel(true)
                        .setContentTitle(getString(R.string.app_name))
                        .setStyle(inboxStyle)
                        .setContentIntent(resultPendingIntent)
                        .setContentText(String.format(
                                getString(R.string.lesting_music), title))
                        .build();

                NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
                nm.notify(NOTIFICATION_ID, notification);
            }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Fetches the promoted apps asynchronously through the application's Volley queue. The result
     * only serves later openings, because the promotion check runs near the top of onCreate.
     */
    private void makeJsonArrayRequest() {

        JsonArrayRequest req = new JsonArrayRequest(AppConfig.URL_OTHER_APPS_JSON,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // The list is replaced before parsing, so a JSONException on a bad element
                        // keeps the apps parsed before it and drops the rest. Each object needs
                        // all eight keys, with string or boolean values as read below.
                        listApps = new ArrayList<>();
                        try {

                            // Parsing json array response
                            // loop through each json object
                            for (int i = 0; i < response.length(); i++) {

                                JSONObject object = (JSONObject) response
                                        .get(i);

                                App app = new App();
                                app.setTitle(object.getString("title"));
                                app.setDescription(object.getString("description"));
                                app.setIcon(object.getString("url_icon"));
                                app.setBackground(object.getString("url_background"));
                                app.setAppId(object.getString("app_id"));
                                app.setUseInBanner(object.getBoolean("use_in_banner"));
                                app.setUseInInterstitiel(object.getBoolean("use_in_interstitiel"));
                                app.setUsePopup(object.getBoolean("use_popup"));
                                listApps.add(app);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged. listApps stays null, so the next opening
                // requests it again.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to request queue
        StarterApplication.getInstance().addToRequestQueue(req);
    }

    /**
     * Reads the id query parameter from a store URL and asks the PackageManager for that package.
     * A URL without an id, or a package that is not found, gives false.
     */
    private boolean appIsInstalled(String appUrl) {
        boolean appInstalled = false;
        Uri uri = Uri.parse(appUrl);
        String target_appId = uri.getQueryParameter("id");
        if (target_appId != null) {

            PackageManager pm = getPackageManager();
            try {
                //Get Package info
                pm.getPackageInfo(target_appId, PackageManager.GET_ACTIVITIES);
                appInstalled = true;
            } catch (PackageManager.NameNotFoundException e) {
                // App not found!
                appInstalled = false;
            }
        }
        return appInstalled;
    }

    /**
     * Promotes at most one app: the first in list order that is flagged for interstitial use and
     * is not installed. With the popup flag it shows a dialog with the app's background image,
     * title and description; without it, it opens the store page directly.
     */
    private void showInterstitielOtherApps() {
        if (listApps != null && listApps.size() > 0) {
            for (int i = 0; i < listApps.size(); i++) {
                if (listApps.get(i).isUseInInterstitiel()) {
                    final String appUrl = "https://play.google.com/store/apps/details?id=" + listApps.get(i).getAppId();
                    if (!appIsInstalled(appUrl)) {
                        if (listApps.get(i).isUsePopup()) {
                            final Dialog myDialog = new Dialog(ContentActivity.this);
                            myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            myDialog.setContentView(R.layout.other_apps_interstitiel_dialog);
                            ImageView ivDialogLogo = (ImageView) myDialog.findViewById(R.id.ivLogo);
                            TextView tvDialogTitle = (TextView) myDialog.findViewById(R.id.tvTitle);
                            TextView tvDialogDescription = (TextView) myDialog.findViewById(R.id.tvDescription);
                            Button bNo = (Button) myDialog.findViewById(R.id.btnNo);
                            Button bYes = (Button) myDialog.findViewById(R.id.btnYes);
                            // Glide loads the remote background asynchronously into the dialog,
                            // showing the placeholder meanwhile and caching the image on disk.
                            Glide
                                    .with(this)
                                    .load(listApps.get(i).getBackground())
                                    .fitCenter()
                                    .placeholder(R.drawable.no_image_available)
                                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                                    .into(ivDialogLogo);
                            tvDialogTitle.setText(listApps.get(i).getTitle());
                            tvDialogDescription.setText(listApps.get(i).getDescription());
                            bNo.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    myDialog.dismiss();
                                }
                            });
                            bYes.setOnClickListener(new View.OnClickListener() {
                                public void onClick(View view) {
                                    Intent intentAbout = new Intent(Intent.ACTION_VIEW);
                                    intentAbout.setData(Uri.parse(appUrl));
                                    //check if the implicit intent can be handled
                                    if (getPackageManager().queryIntentActivities(intentAbout, 0).size() > 0) {
                                        ContentActivity.this.startActivity(intentAbout);
                                    }
                                    myDialog.dismiss();
                                }
                            });
                            // Cancelable, so the back key dismisses it as well as the No button.
                            myDialog.setCancelable(true);
                            myDialog.show();
                        } else {
                            Intent intentAbout = new Intent(Intent.ACTION_VIEW);
                            intentAbout.setData(Uri.parse(appUrl));

                            //check if the implicit intent can be handled
                            if (getPackageManager().queryIntentActivities(intentAbout, 0).size() > 0) {
                                ContentActivity.this.startActivity(intentAbout);
                            }

                        }
                        // Stops after the first eligible app, so each opening shows at most one
                        // promotion.
                        break;
                    }
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Releases the player and its pending tick before the activity goes away.
        stopPlayer();
        super.onDestroy();
    }

}

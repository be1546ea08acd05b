/*
 * Plays ringtone audio bundled as raw resources for one category, and can copy the chosen clip to
 * storage and register it as the device's default ringtone, alarm or notification sound. onCreate
 * loads the category and its posts from the database into a RecyclerView whose adapter puts a
 * header at position 0 and one row per post below it. Tapping a row stores the post in the static
 * staticPost and calls play(), which rebuilds the MediaPlayer and wires the player controls and
 * the three default-sound buttons. Those buttons stay hidden until refreshList finds the runtime
 * permissions granted and, on Android M and later, system-settings write access. onStop releases
 * the player and onResume calls play() again, so the last chosen post is reloaded but not started.
 */
package com.selvilia.freedomsongs;

import android.annotation.TargetApi;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.selvilia.freedomsongs.adapters.MyGridLayoutManager;
import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.utils.ForAll;
import com.selvilia.freedomsongs.utils.Setting_preference;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owns one MediaPlayer at a time; stopPlayer must release the old one before play() assigns a new
 * one, and every control listener reads the mediaPlayer field when clicked, so it always acts on
 * the current player.
 */
public class RingtonesActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private Setting_preference pref;
    /**
     * Replaced in onCreate by the database query result; the adapter keeps this same list object
     * as its postList.
     */
    private List<Post> ringtonesList = new ArrayList<Post>();
    private PostsRecyclerViewAdapter adapterRecyclerView;
    private DataBaseHelper dataBaseHelper;
    private Category category;
    private Typeface tfBold, tfLight;
    private ImageButton ibPlayer, ibRepeat;
    private RelativeLayout llPlayer;
    private TextView tvStarttimePlayer, tvEndtimePlayer;
    private SeekBar sbPlayer;
    /**
     * Created here so the first stopPlayer call from play() has an object to stop and release;
     * afterwards play() is the only place a new player is assigned.
     */
    private MediaPlayer mediaPlayer = new MediaPlayer();
    /**
     * Duration in milliseconds, read after prepare() and used only to format the end-time label.
     */
    private int mediaFileLengthInMilliseconds;
    private Handler handler = new Handler();
    /**
     * Current progress-tick task; kept in a field so removeCallbacks can cancel exactly the task
     * that was posted.
     */
    private Runnable runNotificationPlayer;
    private ImageButton btnDefaultRingtone, btnDefaultNotification, btnDefaultAlarm;
    private Snackbar snackbar;
    /**
     * Static, so the selected post outlives this activity instance; onResume uses it to reload the
     * last clip, and setRingtone reads it to find the audio resource to copy.
     */
    private static Post staticPost;
    /**
     * Passed to requestPermissions and matched in onRequestPermissionsResult; other request codes
     * go to the superclass.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;
    /**
     * Set once the adapter has auto-clicked its first bound row, so later binds while scrolling do
     * not trigger play() again.
     */
    private boolean clickPerform = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ringtones_activity);

        llPlayer = (RelativeLayout) findViewById(R.id.ll_player);
        tvStarttimePlayer = (TextView) findViewById(R.id.tv_start_timer_player);
        tvEndtimePlayer = (TextView) findViewById(R.id.tv_end_timer_player);
        sbPlayer = (SeekBar) findViewById(R.id.sb_player);
        ibPlayer = (ImageButton) findViewById(R.id.ib_play_pause_player);
        ibRepeat = (ImageButton) findViewById(R.id.ib_repeat);
        btnDefaultRingtone = (ImageButton) findViewById(R.id.btnDefaultRingtone);
        btnDefaultNotification = (ImageButton) findViewById(R.id.btnDefaultNotification);
        btnDefaultAlarm = (ImageButton) findViewById(R.id.btnDefaultAlarm);

        tfBold = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");

        pref = new Setting_preference(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The default-sound buttons start hidden; refreshList shows them only once the permission
        // checks pass.
        showButtonsRingtones(false);

        dataBaseHelper = new DataBaseHelper(this);
        // A missing ID extra falls back to 0 and is looked up like any other ID.
        category = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));
        // The position is saved through the preference helper only when it is non-negative and the
        // category has no parent (getParent() == 0).
        if (getIntent().getIntExtra(Category.POSITION, 0) >= 0 && category.getParent() == 0)
            pref.updateLastCategory(getIntent().getIntExtra(Category.POSITION, 0));
        toolbar.setTitle("" + category.getTitle());

        // Top-level categories query posts with a second argument of 1 and child categories with
        // 0; the result replaces the initial empty list before the adapter is built.
        if (category.getParent() == 0)
            ringtonesList = dataBaseHelper.getPostsByCategory(category.getId(), 1);
        else
            ringtonesList = dataBaseHelper.getPostsByCategory(category.getId(), 0);

        recyclerView.setHasFixedSize(false);
        adapterRecyclerView = new PostsRecyclerViewAdapter(ringtonesList);
        recyclerView.setAdapter(adapterRecyclerView);

        // The adapter reserves position 0 for a header row, and the layout manager is told to
        // display that header and is given the same list.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, (List) ringtonesList);
        layoutManager.displayHeader(true);
        recyclerView.setLayoutManager(layoutManager);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Up navigation goes to the categories screen through the helper instead of the default
        // parent navigation.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForAll.goToCategories(RingtonesActivity.this, category);
            }
        });

        // Created with no text and reused later by onRequestPermissionsResult, which sets its text
        // and an indefinite duration before showing it.
        snackbar = Snackbar.make(recyclerView, null, Snackbar.LENGTH_LONG);

        // Runtime permission prompts only exist from Android M on; on older versions refreshList
        // shows the buttons directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionList();
        }
        refreshList();
    }

    /**
     * Loads the audio for staticPost, shows its title and length, and rebinds every control to the
     * new player; it prepares the clip but does not start it, since playback begins only on the
     * play button. Does nothing when no post has been chosen yet.
     */
    private void play() {
        if (staticPost != null) {
            ibRepeat.setImageResource(R.drawable.ic_repeat_one_24dp);
            toolbar.setTitle(staticPost.getTitle());
            // The previous player must be stopped and released first, otherwise two players would
            // hold the audio resources and the old progress task could keep running.
            stopPlayer();
            mediaPlayer = new MediaPlayer();
            try {
                // The resource is looked up by name as "raw/" plus the post's audio value; a raw
                // resource lies inside the APK, so the player needs the descriptor plus its start
                // offset and length rather than a path.
                AssetFileDescriptor afd = getResources().openRawResourceFd(
                        getResources().getIdentifier("raw/" + staticPost.getAudio(), null, getPackageName()));
                try {
                    mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
                            afd.getLength());
                } finally {
                    // Closed in finally once setDataSource has taken the descriptor, so it is
                    // released even when setDataSource throws.
                    afd.close();
                }
                // Synchronous prepare, so getDuration on the next line already has a valid length.
                mediaPlayer.prepare();
                mediaFileLengthInMilliseconds = mediaPlayer.getDuration();

                // Splits the length into minutes and seconds: 95000 ms gives seconds (95000 /
                // 1000) % 60 = 35 and minutes 95000 / 60000 % 60 = 1, shown as "01:35"; hours are
                // dropped by the % 60.
                int seconds = (mediaFileLengthInMilliseconds / 1000) % 60;
                int minutes = (mediaFileLengthInMilliseconds / (1000 * 60)) % 60;
                String timeText = String.format("%02d:%02d", minutes, seconds);
                tvEndtimePlayer.setText(timeText);

                // Toggles play and pause; the seek bar's maximum is set to the duration in
                // milliseconds so progress can be fed straight from getCurrentPosition.
                ibPlayer.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (mediaPlayer != null) {
                            if (!mediaPlayer.isPlaying()) {
                                sbPlayer.setMax(mediaPlayer.getDuration());
                                mediaPlayer.start();
                                ibPlayer.setImageResource(R.drawable.ic_pause_circle_outline_72dp);
                                tvStarttimePlayer.clearAnimation();
                            } else {
                                mediaPlayer.pause();
                                // While paused the elapsed-time label blinks by fading from 0 to 1
                                // alpha each second, repeating until start clears the animation.
                                AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
                                anim.setDuration(1000);
                                anim.setStartOffset(20);
                                anim.setRepeatCount(Animation.INFINITE);
                                tvStarttimePlayer.startAnimation(anim);
                                ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
                            }
                            // Restarts the progress ticks when playing; when paused the helper
                            // only cancels the pending tick.
                            SeekBarProgressUpdater();
                        }
                    }
                });

                // Looping on the current player is flipped and the icon is switched to show the
                // new state.
                ibRepeat.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {//توقف-تکرار خواندن
                        if (mediaPlayer.isLooping()) {
                            mediaPlayer.setLooping(false);
                            ibRepeat.setImageResource(R.drawable.ic_repeat_one_24dp);
                        } else {
                            mediaPlayer.setLooping(true);
                            ibRepeat.setImageResource(R.drawable.ic_repeat_24dp);
                        }
                    }
                });

                // Each of the three default-sound buttons asks for confirmation in an indefinite
                // Snackbar and only calls setRingtone when OK is tapped; each passes exactly one
                // true flag.
                btnDefaultAlarm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Snackbar
                                .make(btnDefaultAlarm, getString(R.string.messageDefaultAlarm), Snackbar.LENGTH_INDEFINITE)
                                .setAction(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // A success toast is shown only when setRingtone returns
                                        // true; on failure setRingtone shows its own error toast.
                                        if (setRingtone(false,true,false))
                                            Toast.makeText(RingtonesActivity.this,getString(R.string.default_alarm_set_successfully), Toast.LENGTH_LONG).show();
                                    }
                                })
                                .show();
                    }
                });

                btnDefaultRingtone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Snackbar
                                .make(btnDefaultRingtone, getString(R.string.messageDefaultRingtone), Snackbar.LENGTH_INDEFINITE)
                                .setAction(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (setRingtone(true,false,false))
                                            Toast.makeText(RingtonesActivity.this,getString(R.string.default_ringtone_set_successfully), Toast.LENGTH_LONG).show();
                                    }
                                })
                                .show();
                    }
                });

                btnDefaultNotification.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Snackbar
                                .make(btnDefaultNotification, getString(R.string.messageDefaultNotification), Snackbar.LENGTH_INDEFINITE)
                                .setAction(getString(R.string.ok), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (setRingtone(false,false,true))
                                            Toast.makeText(RingtonesActivity.this,getString(R.string.default_notification_set_successfully), Toast.LENGTH_LONG).show();
                                    }
                                })
                                .show();
                    }
                });
            } catch (IllegalStateException ex) {
                // A state error from the player is only logged; any other failure, such as a
                // missing resource, is shown to the user as a toast.
                ex.printStackTrace();
            } catch (Exception e) {
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
            }

            // Buffering percent goes to the seek bar's secondary progress.
            mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mediaPlayer, int percent) {
                    sbPlayer.setSecondaryProgress(percent);
                }
            });
            // Resets the play icon, seek bar and elapsed label when the clip ends.
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
                    sbPlayer.setProgress(0);
                    tvStarttimePlayer.setText("0:00");
                }
            });
        }
    }

    /**
     * Shows or hides the ringtone, notification and alarm buttons together.
     */
    private void showButtonsRingtones(boolean show) {
        if (show) {
            btnDefaultRingtone.setVisibility(View.VISIBLE);
            btnDefaultNotification.setVisibility(View.VISIBLE);
            btnDefaultAlarm.setVisibility(View.VISIBLE);
        } else {
            btnDefaultRingtone.setVisibility(View.GONE);
            btnDefaultNotification.setVisibility(View.GONE);
            btnDefaultAlarm.setVisibility(View.GONE);
        }
    }


    /**
     * Drives the seek bar and elapsed label: each run re-enters this method, which cancels the old
     * task, sets progress and posts a new task 100 ms later, so updates keep coming every 100 ms
     * while playing and stop as soon as isPlaying() is false.
     */
    private void SeekBarProgressUpdater() {
        handler.removeCallbacks(runNotificationPlayer);
        if (mediaPlayer.isPlaying()) {
            ibPlayer.setImageResource(R.drawable.ic_pause_circle_outline_72dp);
            runNotificationPlayer = new Runnable() {
                @Override
                public void run() {
                    // Calling the updater first schedules the next tick before the label is
                    // updated, so the chain continues without another click.
                    SeekBarProgressUpdater();
                    int currentPosition = mediaPlayer.getCurrentPosition();
                    // Same formatting as the end time: a position of 61500 ms shows as "01:01".
                    int seconds = (currentPosition / 1000) % 60;
                    int minutes = (currentPosition / (1000 * 60)) % 60;
                    String timeText = String.format("%02d:%02d", minutes, seconds);
                    tvStarttimePlayer.setText(timeText);
                }
            };
            sbPlayer.setProgress(mediaPlayer.getCurrentPosition());
            handler.postDelayed(runNotificationPlayer, 100);
        }
    }

    /**
     * Stops and releases the player, sets the field to null, and resets the controls to the
     * stopped look with a blinking "0:00"; the pending progress tick is cancelled even when there
     * is no player.
     */
    private void stopPlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            // Nulled so later checks for null, such as the play button's, skip a released player.
            mediaPlayer = null;
            AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
            anim.setDuration(1000);
            anim.setStartOffset(20);
            anim.setRepeatCount(Animation.INFINITE);
            tvStarttimePlayer.startAnimation(anim);
            ibPlayer.setImageResource(R.drawable.ic_play_circle_outline_72dp);
            sbPlayer.setProgress(0);
            tvStarttimePlayer.setText("0:00");
        }
        handler.removeCallbacks(runNotificationPlayer);
    }

    /**
     * Decides whether the default-sound buttons may appear: on M and later all three runtime
     * permissions must be granted, then system-settings write access must be allowed, otherwise a
     * Snackbar offers to open that settings screen; if any runtime permission is missing it does
     * nothing.
     */
    private void refreshList() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION)
                    == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.GET_ACCOUNTS)
                            == PackageManager.PERMISSION_GRANTED &&
                    ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            == PackageManager.PERMISSION_GRANTED) {
                // Settings write access is a separate special permission that the runtime dialog
                // does not grant, so it is checked on its own after the others.
                if (!Settings.System.canWrite(getApplicationContext())) {
                    Snackbar
                            .make(recyclerView, getString(R.string.last_permission), Snackbar.LENGTH_INDEFINITE)
                            .setAction("OK", new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Opens the system write-settings screen for this package;
                                    // when the user returns, onResume calls refreshList again and
                                    // the buttons appear if access was given.
                                    Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivity(intent);
                                }
                            })
                            .show();
                } else
                    showButtonsRingtones(true);
            }
        } else
            showButtonsRingtones(true);
    }

    /**
     * Merges the dialog results with a default of granted for the three permissions, so ones that
     * were already granted and left out of the request still count; refreshList runs only when all
     * three end up granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {
                // Example: if only storage was requested and denied, the map holds location
                // granted, accounts granted and storage denied, so the denial Snackbar is shown.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(android.Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.GET_ACCOUNTS, PackageManager.PERMISSION_GRANTED);
                perms.put(android.Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                if (perms.get(android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED
                        && perms.get(android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    refreshList();
                } else {
                    snackbar.setDuration(Snackbar.LENGTH_INDEFINITE);
                    snackbar.setText(getString(R.string.some_permission_is_denied)).show();
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * Builds the list of runtime permissions that are not yet granted and requests them, first
     * showing an explanation dialog when any of them has a label in permissionsNeeded.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void permissionList() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        // addPermission adds a missing permission to permissionsList and returns false when it is
        // missing and the system reports no rationale should be shown; only then is a label added
        // here.
        if (!addPermission(permissionsList, android.Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Fine Location");
        if (!addPermission(permissionsList, android.Manifest.permission.GET_ACCOUNTS))
            permissionsNeeded.add("Get Accounts");
        if (!addPermission(permissionsList, android.Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");

        // Nothing is requested when all three permissions are already granted.
        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = getString(R.string.you_need_to_grant_access_to) + permissionsNeeded.get(0);
                // Joins the labels with commas after the first, e.g. two labels give "...Fine
                // Location, Write Storage" followed by a newline and the second message string.
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                message = message + "\n" + getString(R.string.message_you_need_to_grant_access_to);

                showMessageOKCancel(message, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The request is made only if the user taps OK; Cancel closes the dialog
                        // without requesting anything.
                        requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                    }
                });
            } else {
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            }
        }
    }

    /**
     * Shows a two-button dialog; Cancel has no listener, so it only dismisses.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Returns true when the permission is already granted or when the system says a rationale
     * should be shown; permissionsList is changed only for permissions that are not granted.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }

    /**
     * The player is released before the superclass tears down the activity.
     */
    @Override
    public void onDestroy() {
        stopPlayer();
        super.onDestroy();
    }

    /**
     * Playback stops whenever the activity leaves the screen; onResume rebuilds the player from
     * staticPost.
     */
    @Override
    public void onStop() {
        super.onStop();
        stopPlayer();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * refreshList re-checks permissions after the user may have changed them elsewhere, and play()
     * reloads the last chosen clip in a fresh, unstarted player.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshList();
        play();
    }

    /**
     * The menu is inflated with two of its items hidden.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ringtones, menu);
        menu.findItem(R.id.action_fast_info).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        return true;
    }

    /**
     * Each handled item starts navigation through the helper and still falls through to the
     * superclass call.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.action_fast_info:
                ForAll.goToOther(this);
                break;

            case R.id.action_help:
                ForAll.goToHelp(this);
                break;

            case R.id.action_favorites:
                ForAll.goToSearch(this, Post.TYPE_FAVORITE);
                break;

            case R.id.action_about:
                ForAll.goToAbout(this);
                break;

            case R.id.action_home:
                ForAll.goToCategories(this, category);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Back goes to the categories screen through the helper; the superclass method is not called,
     * so the default back handling does not run here.
     */
    @Override
    public void onBackPressed() {
        ForAll.goToCategories(this, category);
    }

    /**
     * Copies staticPost's raw audio to a per-type folder, registers it in the media store with the
     * matching flag and sets it as the system default for that type. Callers pass exactly one true
     * flag; with ringtone=true the folder is the package name plus "_ringtones", IS_RINGTONE is
     * set and the type is TYPE_RINGTONE.
     */
    private boolean setRingtone(boolean ringtone, boolean alarm, boolean notification){
        String path = getPackageName();
        if (ringtone) path += "_ringtones";
        else if (alarm) path += "_alarms";
        else if (notification) path += "_notifications";
        // External storage is used only when it is mounted; otherwise the file goes into the app
        // cache directory.
        final File outputDir;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            outputDir = new File(Environment.getExternalStorageDirectory(), path);
        } else {
            outputDir = getCacheDir();
        }
        if (!outputDir.exists())
            outputDir.mkdirs();
        // The file name is the post's audio value as stored.
        final File outputFile = new File(outputDir,staticPost.getAudio());
        // An existing file from an earlier call is reused as is, so the copy happens only once per
        // file name and folder.
        if (!outputFile.exists()) {
            try {
                outputFile.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            // Streams the raw resource into the file in 1024-byte chunks; both streams are closed
            // by try-with-resources.
            try (InputStream inputStream = getResources().openRawResource(
                        getResources().getIdentifier("raw/" + staticPost.getAudio(), null, getPackageName()));
                 OutputStream outputStream = new FileOutputStream(outputFile)) {
                byte[] buffer = new byte[1024];
                int length = 0;
                while ((length = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, length);
                }

                outputStream.flush();
            } catch (Exception e) {
                // On any copy failure the partial file is deleted so the exists() check above does
                // not keep a broken file, and false is returned before the system default is
                // changed.
                outputFile.delete();
                Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
                return false;
            }
        }
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE));
        // The content URI is derived from the file path, so internal and external locations map to
        // their own media tables.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(outputFile.getAbsolutePath());
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, outputFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, staticPost.getAudio());
        values.put(MediaStore.MediaColumns.SIZE, outputFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        // Only one flag column is set, checked in the order ringtone, notification, alarm.
        if (ringtone)
            values.put(MediaStore.Audio.Media.IS_RINGTONE, ringtone);
        else if (notification)
            values.put(MediaStore.Audio.Media.IS_NOTIFICATION, notification);
        else if (alarm)
            values.put(MediaStore.Audio.Media.IS_ALARM, alarm);
        // Any earlier media-store row for the same path is deleted first, so repeated calls do not
        // leave duplicate rows for one file.
        getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + " = ?", new String[]{outputFile.getAbsolutePath()});
        Uri newUri = getContentResolver().insert(uri, values);
        // Later checks overwrite earlier ones, so if several flags were true, notification would
        // win over alarm and alarm over ringtone; TYPE_ALL stays only when all are false.
        int type = RingtoneManager.TYPE_ALL;
        if (ringtone)
            type = RingtoneManager.TYPE_RINGTONE;
        if (alarm)
            type = RingtoneManager.TYPE_ALARM;
        if (notification)
            type = RingtoneManager.TYPE_NOTIFICATION;
        RingtoneManager.setActualDefaultRingtoneUri(this,type,newUri);
        return true;
    }

    /**
     * Binds the category's posts under a header row; tapping a row selects and loads that post,
     * long-pressing toggles its bookmark, and the selected row is highlighted by background color.
     */
    public class PostsRecyclerViewAdapter extends RecyclerView.Adapter<PostsRecyclerViewAdapter.ViewHolder> {
        /**
         * The same list object the activity passed in; bookmark changes are written back into it.
         */
        private List<Post> postList;
        private DataBaseHelper dataBaseHelper;
        /**
         * Shared scratch field overwritten on every bind; the long-press handler re-reads its post
         * by position rather than trusting this value.
         */
        private Post post;
        private int otherBackground, defaultBackground;
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ADAPTERVIEW = 2;
        private String title;
        /**
         * Every distinct holder that has been bound, used by bgHolder to reset backgrounds and to
         * detect the first row for the automatic click.
         */
        private ArrayList<ViewHolder> listHolder = new ArrayList();
        /**
         * Adapter position of the highlighted row; 0 is the header, so no row is highlighted until
         * one is clicked.
         */
        private int lastPosition = 0;

        public PostsRecyclerViewAdapter(List<Post> objects) {
            this.postList = objects;
            dataBaseHelper = new DataBaseHelper(RingtonesActivity.this);
            otherBackground = ContextCompat.getColor(RingtonesActivity.this, R.color.ringtonesClickBackground);
            defaultBackground = ContextCompat.getColor(RingtonesActivity.this, R.color.ringtonesBackground);
        }

        @Override
        public int getItemCount() {
            // One extra item for the header at position 0, so posts sit at positions 1..size and
            // are read with position - 1.
            return postList.size() + 1;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {
            // The header shows a no-items message for an empty list, otherwise the count formatted
            // into the list-size message.
            if (holder.getItemViewType() == TYPE_HEADER) {
                holder.tvMessage.setTypeface(tfLight);
                if (postList.size() == 0) {
                    holder.tvMessage.setText(R.string.list_null_message);
                } else if (postList.size() > 0)
                    holder.tvMessage.setText(String.format(getString(R.string.list_search_size_message), postList.size()));
            } else if (postList.size() > 0) {
                post = postList.get(position - 1);
                holder.tvTitle.setTypeface(tfBold);
                // Long-press flips the bookmark both in the database and in the in-memory post,
                // and updates the icon, so the row is right without reloading the list.
                holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        post = postList.get(position - 1);
                        dataBaseHelper.addOrRemovePostBookmark(post);
                        if (post.getBookmark() == 0) {
                            post.setBookmark(1);
                            holder.ivBookmark.setVisibility(View.VISIBLE);
                        } else {
                            post.setBookmark(0);
                            holder.ivBookmark.setVisibility(View.GONE);
                        }
                        postList.set((position - 1), post);
                        return true;
                    }
                });
                // Falls back to the category's thumbnail when the post has none or an empty one;
                // both are asset paths loaded through Picasso.
                String localeImage;
                if (post.getThumbnail() != null && !post.getThumbnail().equals(""))
                    localeImage = "post_thumbnail/" + post.getThumbnail();
                else
                    localeImage = "category_thumbnail/" + category.getThumbnail();
                Picasso.with(RingtonesActivity.this)
                        .load("file:///android_asset/" + localeImage)
                        .into(holder.ivPost);

                title = post.getTitle();
                // With no title, the content is used: HTML content is reduced to plain text first,
                // and text longer than 32 characters is cut to its first 32 plus " ...", so a
                // 40-character body shows 32 characters and the ellipsis.
                if (title == null || title.equals("")) {
                    if (post.getContent() != null && !post.getContent().equals("")) {
                        if (post.getIshtml() == 1) {
                            String content = Html.fromHtml(post.getContent()).toString();
                            if (content.length() > 32)
                                content = content.substring(0, 32) + " ...";
                            title = content;
                        } else {
                            if (post.getContent().length() > 32)
                                title = post.getContent().substring(0, 32) + " ...";
                            else
                                title = post.getContent();
                        }
                    } else
                        title = RingtonesActivity.this.getString(R.string.no_title);
                }
                holder.tvTitle.setText(title);
                if (post.getBookmark() == 1) {
                    holder.ivBookmark.setVisibility(View.VISIBLE);
                } else {
                    holder.ivBookmark.setVisibility(View.GONE);
                }

                // Rebinding recycled holders repaints from lastPosition, so the highlight follows
                // the selected post rather than the reused view.
                if (lastPosition == position) {
                    holder.cvPost.setCardBackgroundColor(otherBackground);
                } else {
                    holder.cvPost.setCardBackgroundColor(defaultBackground);
                }

                // Selecting a row records the post in the static field and its position, clears
                // the highlight on other holders, highlights this one and loads the audio.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        staticPost = postList.get(position - 1);
                        lastPosition = position;
                        bgHolder();
                        holder.cvPost.setCardBackgroundColor(otherBackground);
                        play();
                    }
                });
            }

            // The automatic click happens on the second distinct holder bound, which is the first
            // post row when the header is bound first.
            if (!listHolder.contains(holder))
                listHolder.add(holder);
            // Select the first bound row once, so a ringtone is loaded right away
            if (listHolder.size() > 1 && !clickPerform) {
                clickPerform = true;
                holder.rootView.performClick();
            }
        }

        /**
         * Resets every stored holder's card to the default color, skipping index 0 of listHolder.
         */
        private void bgHolder() {
            for (int i = 1; i < listHolder.size(); i++)
                listHolder.get(i).cvPost.setCardBackgroundColor(defaultBackground);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View view = null;
            LayoutInflater mInflater = (LayoutInflater)
                    RingtonesActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Header and post rows use different layouts but share one ViewHolder class.
            if (viewType == TYPE_HEADER) {
                view = mInflater.inflate(R.layout.posts_header, parent, false);
            } else {
                view = mInflater.inflate(R.layout.ringtones_row, parent, false);
            }

            return new ViewHolder(view);
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a post row.
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ADAPTERVIEW;
        }

        /**
         * Holds the views for both layouts; an ID not present in the inflated layout leaves its
         * field null, and each bind path uses only the fields of its own layout.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private TextView tvTitle, tvMessage;
            private ImageView ivPost, ivBookmark;
            private CardView cvPost;

            public ViewHolder(View itemView) {
                super(itemView);
                this.rootView = itemView;
                this.ivBookmark = (ImageView) itemView.findViewById(R.id.iv_bookmark);
                this.tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                this.tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
                this.ivPost = (ImageView) itemView.findViewById(R.id.iv_post);
                this.cvPost = (CardView) itemView.findViewById(R.id.cv_post);
            }

        }
    }
}

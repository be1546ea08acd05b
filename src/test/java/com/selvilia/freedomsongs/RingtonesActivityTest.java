/*
 * Robolectric tests of RingtonesActivity. With the needed permissions granted, choosing a clip
 * shows and plays it, and the default-ringtone button, confirmed through its snackbar, copies the
 * clip to a file, inserts it into a test media store provider and sets it as the default ringtone.
 * Another test checks that play clicks followed by leaving the screen leave the timer at zero. A
 * third checks that without permissions the three default buttons stay hidden.
 */
package com.selvilia.freedomsongs;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.selvilia.freedomsongs.models.Category;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RingtonesActivityTest {

    /** The system's media store, for the test: keeps the rows inserted and answers their type */
    public static class MediaStoreProvider extends ContentProvider {
        /**
         * Inserted rows in order; the row with id n sits at index n - 1.
         */
        final List<ContentValues> rows = new ArrayList<>();

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // Ids count from 1, so the first insert returns the uri with 1 appended.
            return ContentUris.withAppendedId(uri, rows.size());
        }

        @Override
        public String getType(Uri uri) {
            // Answers the MIME type stored with the row the id points to; an id that was never
            // inserted throws IndexOutOfBoundsException.
            return rows.get((int) ContentUris.parseId(uri) - 1).getAsString(MediaStore.MediaColumns.MIME_TYPE);
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            // Delete, query and update change nothing and return 0 or null.
            return 0;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            return null;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    @Before
    public void setUp() throws Exception {
        Screens.database();
    }

    @Test
    public void secondClipPlaysAndBecomesTheDefaultRingtone() {
        // Registered under the authority 'media', which MediaStore URIs use, so the activity's
        // inserts land here.
        MediaStoreProvider media = Robolectric.setupContentProvider(MediaStoreProvider.class, "media");
        // Granting these makes the default buttons visible; the last test shows them hidden
        // without the permissions.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.GET_ACCOUNTS, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_SETTINGS);

        RingtonesActivity ringtones = Screens.fromHome("Ringtones", RingtonesActivity.class);
        android.support.v7.widget.RecyclerView list = Screens.list(ringtones, R.id.recyclerView);
        // Row 0 is a message with the clip count, not a clip.
        assertEquals("2 songs found", Screens.text(list.getChildAt(0), R.id.tv_message));
        Screens.row(list, "Chariot Hum").performClick();
        assertEquals("Chariot Hum", Screens.title(ringtones));
        assertEquals("01:15", Screens.text(ringtones, R.id.tv_end_timer_player));
        ringtones.findViewById(R.id.ib_play_pause_player).performClick();
        MediaPlayer player = ReflectionHelpers.getField(ringtones, "mediaPlayer");
        assertTrue(player.isPlaying());

        View button = ringtones.findViewById(R.id.btnDefaultRingtone);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();
        ShadowLooper.idleMainLooper();
        // The button brings up a snackbar, and the change is made by its action, clicked once the
        // looper has shown it.
        ringtones.findViewById(android.support.design.R.id.snackbar_action).performClick();

        Uri ringtone = RingtoneManager.getActualDefaultRingtoneUri(ringtones, RingtoneManager.TYPE_RINGTONE);
        // The default ringtone points at the first inserted row, id 1.
        assertEquals(1, ContentUris.parseId(ringtone));
        ContentValues row = media.rows.get(0);
        assertTrue(row.getAsBoolean(MediaStore.Audio.Media.IS_RINGTONE));
        File copy = new File(row.getAsString(MediaStore.MediaColumns.DATA));
        // For Chariot Hum the copy is named ring_chariot_hum, and the row records the file's
        // length as its size.
        assertEquals("ring_chariot_hum", copy.getName());
        assertEquals(copy.length(), (long) row.getAsLong(MediaStore.MediaColumns.SIZE));
        assertTrue(copy.length() > 0);
    }

    @Test
    public void pausingAndPlayingAgainAtOnceLeavesOnePlayerUpdate() {
        // Category 7 is passed directly, and its list holds Freedom Bells.
        ActivityController<RingtonesActivity> controller = Robolectric.buildActivity(RingtonesActivity.class,
                Screens.intent(RingtonesActivity.class, Category.ID, 7)).setup();
        RingtonesActivity ringtones = controller.get();
        Screens.row(Screens.list(ringtones, R.id.recyclerView), "Freedom Bells").performClick();
        View play = ringtones.findViewById(R.id.ib_play_pause_player);
        play.performClick();
        play.performClick();
        // Three clicks in a row: play, pause, then play again.
        play.performClick();

        // leaving releases the player: no update may run after it
        controller.pause().stop();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The start timer still reads 0:00 after a second of looper time.
        assertEquals("0:00", Screens.text(ringtones, R.id.tv_start_timer_player));
    }

    @Test
    public void withoutPermissionsTheButtonsStayHidden() {
        RingtonesActivity ringtones = Screens.fromHome("Ringtones", RingtonesActivity.class);
        for (int id : new int[]{R.id.btnDefaultRingtone, R.id.btnDefaultNotification, R.id.btnDefaultAlarm}) {
            // Without granted permissions, all three default buttons are GONE.
            assertEquals(View.GONE, ringtones.findViewById(id).getVisibility());
        }
    }
}

/*
 * Helpers shared by the Robolectric tests. database() prepares the data and resets static app
 * state, and open() creates an activity through its lifecycle and then drains the main looper.
 * next() takes the next intent an activity started, checks that the first screen finished, and
 * opens the new screen. list() forces a layout so RecyclerView rows exist, and row() and text()
 * then read titles and text from those rows. Call database() in setup before any screen opens,
 * since the screens read the copied database.
 */
package com.selvilia.freedomsongs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.utils.ForAll;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Test helper: copies the shipped database as the splash does, and follows the screens
 */
final class Screens {

    /**
     * Clip length in milliseconds that database() makes the media player report for any data
     * source.
     */
    static final int CLIP_MILLIS = 75000;

    private Screens() {
    }

    static DataBaseHelper database() throws IOException {
        // Turns off the platform's warnings about resources that were not closed.
        dalvik.system.CloseGuard.setEnabled(false);
        DataBaseHelper helper = new DataBaseHelper(RuntimeEnvironment.getApplication());
        helper.createDataBase();
        // the host knows every clip as 75 seconds of audio
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                // The second argument is the preparation delay, so zero makes prepare finish at
                // once.
                return new ShadowMediaPlayer.MediaInfo(CLIP_MILLIS, 0);
            }
        });
        // a category tap every fifth may load an interstitial instead: keep the count off it
        ForAll.incPub = 1;
        // Resets a static field of ContentActivity so a value left by an earlier test does not
        // carry over.
        ContentActivity.listApps = null;
        return helper;
    }

    static <T extends Activity> T open(Class<T> type, Intent intent) {
        // setup() runs create, start, post-create and resume and makes the window visible. Idling
        // the main looper then runs work those steps posted, so the views are filled before the
        // caller reads them.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /** The screen that the activity started, opened; the activity finished itself */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // Takes the next queued started intent off the shadow, so each call consumes one. A second
        // call for the same start finds nothing.
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        assertTrue(from.isFinishing());
        // Opens the new screen with the very intent that was started, so its extras come along.
        return open(type, intent);
    }

    static Intent intent(Class<? extends Activity> type, String key, int id) {
        return new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, id);
    }

    static CategoriesActivity home() {
        return open(CategoriesActivity.class, new Intent(RuntimeEnvironment.getApplication(), CategoriesActivity.class));
    }

    /** Taps a category on the home screen and opens the screen it leads to */
    static <T extends Activity> T fromHome(String category, Class<T> type) {
        CategoriesActivity home = home();
        row(list(home, R.id.recyclerView), category).performClick();
        return next(home, type);
    }

    static ContentActivity post(int postId) {
        return open(ContentActivity.class, intent(ContentActivity.class, Post.ID, postId));
    }

    static String title(Activity activity) {
        return ((Toolbar) activity.findViewById(R.id.toolbar)).getTitle().toString();
    }

    static RecyclerView list(Activity activity, int id) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Gives the list a fixed exact size of 1080 by 8000 pixels and then runs a layout pass.
        // RecyclerView creates its child rows only during layout, so without this getChildCount
        // stays zero and row() finds nothing. Only rows that fit in that height exist as children.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list;
    }

    static View row(RecyclerView list, String title) {
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView tv = (TextView) list.getChildAt(i).findViewById(R.id.tv_title);
            // Matches the exact title text. Children without a tv_title view, such as a header
            // row, are skipped.
            if (tv != null && tv.getText().toString().equals(title)) {
                return list.getChildAt(i);
            }
        }
        // Failing as an assertion puts the missing title in the test report.
        throw new AssertionError("no row " + title);
    }

    static String text(Activity activity, int id) {
        // Searches the whole window from the decor view, not just one list row.
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        // An id not found in the view ends in a NullPointerException.
        return ((TextView) view.findViewById(id)).getText().toString();
    }
}

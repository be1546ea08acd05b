/*
 * Robolectric tests of ContentActivity, the screen for one post. Read and favorite toggles are
 * written to the database and shown in the posts list, HTML posts keep their line breaks, and
 * untitled posts take a title from their text. The audio player plays, pauses and repeats, and it
 * posts a notification when the screen is left, while YouTube posts show a video in place of the
 * picture. Posts are opened by id through Screens against the shipped database.
 */
package com.selvilia.freedomsongs;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Rect;
import android.media.MediaPlayer;
import android.support.v4.app.Fragment;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageButton;

import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ContentActivityTest {

    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        db = Screens.database();
    }

    @Test
    public void readAndFavoriteMarksReachTheDatabaseAndThePostsList() {
        // Opens the posts of category 1 as if chosen from the first home row, then taps Oh Freedom
        // to reach its content.
        PostsActivity posts = Screens.open(PostsActivity.class,
                Screens.intent(PostsActivity.class, Category.ID, 1).putExtra(Category.POSITION, 0));
        Screens.row(Screens.list(posts, R.id.rv_posts), "Oh Freedom").performClick();

        ContentActivity content = Screens.next(posts, ContentActivity.class);
        assertEquals("Oh Freedom", Screens.text(content, R.id.tv_title));
        assertTrue(Screens.text(content, R.id.tv_content).startsWith("Oh freedom, oh freedom,\nOh freedom over me!"));

        content.findViewById(R.id.fabRead).performClick();
        Shadows.shadowOf(content).clickMenuItem(R.id.action_favorite);
        // The floating button marks the post read and the menu item marks it favorite; both
        // changes reach post 1 in the database.
        assertEquals(1, db.getPostById(1).getIsread());
        assertEquals(1, db.getPostById(1).getIsfavorite());

        content.onBackPressed();
        // Back returns to a started PostsActivity, whose row for the post shows the read icon and
        // the favorite card colour.
        posts = Screens.next(content, PostsActivity.class);
        View row = Screens.row(Screens.list(posts, R.id.rv_posts), "Oh Freedom");
        assertEquals(View.VISIBLE, row.findViewById(R.id.iv_read).getVisibility());
        assertEquals(posts.getResources().getColor(R.color.postFavoriteBackground),
                ((CardView) row.findViewById(R.id.cv_post)).getCardBackgroundColor().getDefaultColor());
    }

    @Test
    public void htmlPostGetsItsLineBreaksAndNote() {
        ContentActivity content = Screens.post(2);
        // Post 2 is HTML, yet its lines still break as in the stored text, and its note keeps its
        // own line break too.
        assertTrue(Screens.text(content, R.id.tv_content).startsWith("When Israel was in Egypt's land,\nLet my people go!\n"));
        assertEquals("Traditional\nspiritual", Screens.text(content, R.id.tv_note));
    }

    @Test
    public void postWithoutTitleIsTitledFromItsText() {
        ContentActivity content = Screens.post(4);
        // The title is the first 32 characters of the text, 'Steal away, steal away, steal aw',
        // followed by ' ...', and the same string becomes the screen title.
        assertEquals("Steal away, steal away, steal aw ...", Screens.text(content, R.id.tv_title));
        assertEquals("Steal away, steal away, steal aw ...", Screens.title(content));
    }

    @Test
    public void playerPlaysPausesRepeatsAndNotifiesWhenLeft() {
        // Built through a controller so that the activity can be paused later.
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class,
                Screens.intent(ContentActivity.class, Post.ID, 1)).setup();
        ContentActivity content = controller.get();
        assertEquals(View.VISIBLE, content.findViewById(R.id.ll_player).getVisibility());
        // The end time shows the clip's length as mm:ss, 75 seconds here.
        assertEquals("01:15", Screens.text(content, R.id.tv_end_timer_player));
        // the read button lies above the player, off its buttons and times
        Rect fab = new Rect();
        Rect playerArea = new Rect();
        content.findViewById(R.id.fabRead).getGlobalVisibleRect(fab);
        content.findViewById(R.id.ll_player).getGlobalVisibleRect(playerArea);
        assertFalse(Rect.intersects(fab, playerArea));
        // The player is a private field, read by reflection so its state can be checked directly.
        MediaPlayer player = ReflectionHelpers.getField(content, "mediaPlayer");
        ImageButton play = (ImageButton) content.findViewById(R.id.ib_play_pause_player);

        play.performClick();
        // The play button toggles: the first click plays, the second pauses.
        assertTrue(player.isPlaying());
        play.performClick();
        assertFalse(player.isPlaying());

        content.findViewById(R.id.ib_repeat).performClick();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());
        // Repeat starts playback when paused, sets looping and stores autoplay 1 for post 1.
        assertEquals(1, db.getPostById(1).getAutoplay());
        // repeat off and on again while the song plays: it plays on
        content.findViewById(R.id.ib_repeat).performClick();
        assertFalse(player.isLooping());
        content.findViewById(R.id.ib_repeat).performClick();
        assertTrue(player.isPlaying());
        assertTrue(player.isLooping());

        // Pausing the activity while the song plays posts the notification, whose text is
        // 'Listening to' followed by the title.
        controller.pause();
        NotificationManager nm = (NotificationManager) content.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = Shadows.shadowOf(nm).getNotification(ContentActivity.NOTIFICATION_ID);
        assertEquals("Listening to Oh Freedom",
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Runs whatever is still queued on the main looper before the test ends.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void youtubePostShowsTheVideoInPlaceOfThePicture() {
        ContentActivity content = Screens.post(3);
        Fragment fragment = content.getSupportFragmentManager().findFragmentById(R.id.youtube_view);
        assertTrue(fragment instanceof YoutubeFragment);
        // The video fragment's WebView loads the embed page, and the picture view is gone.
        assertEquals("https://www.youtube.com/embed/lMz2KOTwC2A",
                Shadows.shadowOf((WebView) fragment.getView()).getLastLoadedUrl());
        assertEquals(View.GONE, content.findViewById(R.id.iv_image).getVisibility());
    }
}

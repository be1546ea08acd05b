/*
 * Robolectric tests of the category screens on the shipped database. Tapping a parent category
 * swaps the same CategoriesActivity to its sub-categories, and back restores the home list. Plain,
 * quiz and ringtone categories open their own activities, ForAll.goToCategories returns to the
 * right list, and each drawer item starts its screen, chooser, toast or dialog. Screens helpers
 * open activities, find rows by title and read titles and texts, while Setting_preference records
 * which home row was opened last.
 */
package com.selvilia.freedomsongs;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.utils.ForAll;
import com.selvilia.freedomsongs.utils.Setting_preference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CategoriesActivityTest {

    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        // A fresh helper before each test; the expected titles and counts come from the shipped
        // data.
        db = Screens.database();
    }

    @Test
    public void parentCategoryShowsItsSubCategoriesAndBackReturnsHome() {
        CategoriesActivity home = Screens.home();
        Screens.row(Screens.list(home, R.id.recyclerView), "Songs of the March").performClick();

        RecyclerView list = Screens.list(home, R.id.recyclerView);
        assertEquals("Songs of the March", Screens.title(home));
        // Four adapter items for two sub-categories, so this list carries two rows besides them,
        // as the home list does.
        assertEquals(4, list.getAdapter().getItemCount());
        Screens.row(list, "Marching Songs");
        Screens.row(list, "Work Songs");
        // The stored value is the row's place in the home order, not the category id: Spirituals
        // 0, Hymns of Liberty 1, Songs of the March 2, Freedom Quiz 3, Ringtones 4, as the other
        // tests here also show.
        assertEquals(2, new Setting_preference(home).getLastCategory());

        home.onBackPressed();
        // Back from a sub-list stays in the same activity and rebuilds the home list instead of
        // finishing.
        assertFalse(home.isFinishing());
        assertEquals("Freedom Songs", Screens.title(home));
        Screens.row(Screens.list(home, R.id.recyclerView), "Spirituals");
    }

    @Test
    public void rowReboundToACategoryWithoutThumbnailDropsTheOldPicture() {
        RecyclerView list = Screens.list(Screens.home(), R.id.recyclerView);
        View row = Screens.row(list, "Spirituals");
        ImageView image = (ImageView) row.findViewById(R.id.iv_image);
        // the thumbnail of the category the row showed before
        image.setImageDrawable(new ColorDrawable(Color.RED));
        // Rebinding the row to Spirituals, a category without a thumbnail, must clear the stale
        // drawable rather than leave it in place.
        list.getAdapter().bindViewHolder(list.getChildViewHolder(row), list.getChildAdapterPosition(row));
        assertNull(image.getDrawable());
    }

    @Test
    public void plainCategoryOpensItsPostsAndIsRemembered() {
        PostsActivity posts = Screens.fromHome("Hymns of Liberty", PostsActivity.class);
        assertEquals("Hymns of Liberty", Screens.title(posts));
        assertEquals(1, new Setting_preference(posts).getLastCategory());
    }

    @Test
    public void quizAndRingtonesCategoriesOpenTheirScreens() {
        assertEquals("Freedom Quiz", Screens.title(Screens.fromHome("Freedom Quiz", TestActivity.class)));

        // the ringtones screen loads its first clip on opening
        RingtonesActivity ringtones = Screens.fromHome("Ringtones", RingtonesActivity.class);
        assertEquals("Freedom Bells", Screens.title(ringtones));
        assertEquals(4, new Setting_preference(ringtones).getLastCategory());
    }

    @Test
    public void goToCategoriesReturnsASubCategoryToItsParent() {
        Activity from = Robolectric.setupActivity(Activity.class);
        // Category 5 is a sub-category, so its parent list, Songs of the March, opens instead of
        // home.
        ForAll.goToCategories(from, db.getCategoryById(5));
        CategoriesActivity parent = Screens.next(from, CategoriesActivity.class);
        assertEquals("Songs of the March", Screens.title(parent));
        Screens.row(Screens.list(parent, R.id.recyclerView), "Work Songs");

        // A main category and null both lead to the home list.
        for (Category main : new Category[]{db.getCategoryById(3), null}) {
            from = Robolectric.setupActivity(Activity.class);
            ForAll.goToCategories(from, main);
            CategoriesActivity home = Screens.next(from, CategoriesActivity.class);
            assertEquals("Freedom Songs", Screens.title(home));
            Screens.row(Screens.list(home, R.id.recyclerView), "Songs of the March");
        }
    }

    @Test
    public void drawerItemsDoTheirPart() {
        CategoriesActivity home = Screens.home();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_favorite));
        Intent favorites = Shadows.shadowOf(home).getNextStartedActivity();
        // Favorites and search start screens that are told apart by the Post.TYPE extra.
        assertEquals(Post.TYPE_FAVORITE, favorites.getStringExtra(Post.TYPE));

        home = Screens.home();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_search));
        assertEquals(Post.TYPE_SEARCH, Shadows.shadowOf(home).getNextStartedActivity().getStringExtra(Post.TYPE));

        home = Screens.home();
        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_send));
        // Send opens a chooser around an intent whose text names the app.
        Intent chooser = Shadows.shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("Freedom Songs"));

        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_other_apps));
        // In this test, other apps ends in the error toast instead of a list.
        assertEquals(home.getString(R.string.error), ShadowToast.getTextOfLatestToast());

        home.onNavigationItemSelected(new RoboMenuItem(R.id.nav_about));
        android.app.Dialog about = ShadowDialog.getLatestDialog();
        // About shows a dialog whose message carries the version.
        assertTrue(about.isShowing());
        TextView message = (TextView) about.findViewById(android.R.id.message);
        assertEquals("Version 1.0", message.getText().toString());
    }
}

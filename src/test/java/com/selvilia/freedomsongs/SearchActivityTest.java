/*
 * Robolectric tests of the search screen. Each test opens SearchActivity with a search intent or a
 * favorites extra and reads the header row at position 0 of its list for the result count. It then
 * checks titles, rows, and the screen a tapped row opens. setUp copies the database through
 * Screens.database() before every test, and the favorites test writes through that helper before
 * the screen reads it.
 */
package com.selvilia.freedomsongs;

import android.app.SearchManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Post;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    /**
     * Helper over the copied database, used to mark favorites before a screen opens.
     */
    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        db = Screens.database();
    }

    /**
     * Builds the intent a platform search delivers: ACTION_SEARCH with the query under
     * SearchManager.QUERY.
     */
    private static Intent search(String query) {
        return new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)
                .setAction(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query);
    }

    private static String header(SearchActivity activity) {
        // Child 0 of the list is a header row carrying tv_message, and result rows follow from
        // child 1.
        return Screens.text(Screens.list(activity, R.id.recyclerView).getChildAt(0), R.id.tv_message);
    }

    @Test
    public void searchByTagListsTheMatchingPostsAndOpensOne() {
        // Resolving ACTION_SEARCH within the app's package checks that the manifest routes
        // searches to SearchActivity.
        Intent searchIntent = new Intent(Intent.ACTION_SEARCH).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo searchable = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(searchIntent, 0);
        assertEquals(SearchActivity.class.getName(), searchable.activityInfo.name);

        SearchActivity activity = Screens.open(SearchActivity.class, search("Spiritual"));
        assertEquals("Spiritual", Screens.title(activity));
        assertEquals("4 songs found", header(activity));
        RecyclerView list = Screens.list(activity, R.id.recyclerView);
        assertEquals("Oh Freedom", Screens.text(list.getChildAt(1), R.id.tv_title));

        // Tapping the first result row starts ContentActivity. next() checks that the search
        // screen finished and opens the post.
        list.getChildAt(1).performClick();
        assertEquals("Oh Freedom", Screens.text(Screens.next(activity, ContentActivity.class), R.id.tv_title));
    }

    @Test
    public void searchNoTagHoldsShowsTheEmptyMessageUntilANewSearch() {
        // Keeps the controller so the second search reaches the same activity through newIntent
        // rather than a new instance.
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, search("zzz")).setup();
        assertEquals("Nothing here yet.", header(controller.get()));

        controller.newIntent(search("MARCH"));
        // The uppercase query still finds three songs, and the header is redrawn from the new
        // intent.
        assertEquals("3 songs found", header(controller.get()));
    }

    @Test
    public void favoritesListShowsTheFavoritePosts() {
        db.addOrRemoveFavorite(db.getPostById(2));
        db.addOrRemoveFavorite(db.getPostById(5));
        // Post.TYPE_FAVORITE under Post.TYPE shows the favorites instead of search results.
        SearchActivity activity = Screens.open(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra(Post.TYPE, Post.TYPE_FAVORITE));
        assertEquals("Favorites", Screens.title(activity));
        assertEquals("2 favorite songs", header(activity));
        RecyclerView list = Screens.list(activity, R.id.recyclerView);
        // row() throws when a title is missing, so these two calls are the checks.
        Screens.row(list, "Go Down Moses");
        Screens.row(list, "Battle Hymn of the Republic");
    }
}

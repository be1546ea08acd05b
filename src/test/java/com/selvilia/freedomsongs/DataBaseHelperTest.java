/*
 * Robolectric tests of DataBaseHelper queries and updates on the shipped database: category lists
 * with their post counts, posts by category, the search list, the favorite, read, autoplay and
 * bookmark toggles, per-category read counts, stored scores and quiz questions. Two helpers turn
 * results into strings of titles with counts or of post ids, so each check is a single compare of
 * list order and content.
 */
package com.selvilia.freedomsongs;

import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.models.Test;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DataBaseHelperTest {

    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        db = Screens.database();
    }

    /**
     * Each category becomes 'title:count', so one string checks both order and getCountAll.
     */
    private static List<String> titles(List<Category> categories) {
        List<String> titles = new ArrayList<>();
        for (Category c : categories) {
            titles.add(c.getTitle() + ":" + c.getCountAll());
        }
        return titles;
    }

    private static List<Integer> ids(List<Post> posts) {
        List<Integer> ids = new ArrayList<>();
        for (Post p : posts) {
            ids.add(p.getId());
        }
        return ids;
    }

    @org.junit.Test
    public void homeListsMainCategoriesInOrderWithTheirPostCounts() {
        assertEquals("[Spirituals:4, Hymns of Liberty:2, Songs of the March:4, Freedom Quiz:1, Ringtones:2]",
                titles(db.getCategories()).toString());
        assertEquals("[Marching Songs:2, Work Songs:2]", titles(db.getCategoriesByParent(3)).toString());
    }

    @org.junit.Test
    public void postsOfAMainCategoryAndOfASubCategory() {
        // Main category 3 lists posts 7 to 10, which include sub-category 5's posts 9 and 10; the
        // second argument is 1 for the main categories and 0 for the sub-category here.
        assertEquals("[1, 2, 3, 4]", ids(db.getPostsByCategory(1, 1)).toString());
        assertEquals("[7, 8, 9, 10]", ids(db.getPostsByCategory(3, 1)).toString());
        assertEquals("[9, 10]", ids(db.getPostsByCategory(5, 0)).toString());
    }

    @org.junit.Test
    public void searchListLeavesOutRingtones() {
        List<Integer> ids = ids(db.getPostsSearchEngine());
        // The list has eleven posts and lacks 12 and 13, matching the two posts the Ringtones
        // category counts.
        assertEquals(11, ids.size());
        assertFalse(ids.contains(12));
        assertFalse(ids.contains(13));
    }

    @org.junit.Test
    public void togglesFlipAndReadBack() {
        Post post = db.getPostById(2);
        // Each toggle flips its flag, so one call on post 2 turns all four from 0 to 1, and a
        // second call on the re-read post turns them back; the sum of 0 shows all were cleared.
        db.addOrRemoveFavorite(post);
        db.addOrRemoveRead(post);
        db.addOrRemoveAutoplay(post);
        db.addOrRemovePostBookmark(post);
        Post stored = db.getPostById(2);
        assertEquals(1, stored.getIsfavorite());
        assertEquals(1, stored.getIsread());
        assertEquals(1, stored.getAutoplay());
        assertEquals(1, stored.getBookmark());
        // Favorites with argument 1 now list post 2 alone.
        assertEquals("[2]", ids(db.getPostsByFavorite(1)).toString());

        db.addOrRemoveFavorite(stored);
        db.addOrRemoveRead(stored);
        db.addOrRemoveAutoplay(stored);
        db.addOrRemovePostBookmark(stored);
        Post back = db.getPostById(2);
        assertEquals(0, back.getIsfavorite() + back.getIsread() + back.getAutoplay() + back.getBookmark());
    }

    @org.junit.Test
    public void readCountsOfMainAndSubCategories() {
        db.addOrRemoveRead(db.getPostById(9));
        db.addOrRemoveRead(db.getPostById(10));
        db.addOrRemoveRead(db.getPostById(7));
        // With posts 7, 9 and 10 read, main category 3 counts all three, sub-category 5 counts 9
        // and 10, and sub-category 4 counts 7.
        assertEquals(3, db.getCountReadPostInCategory(db.getCategoryById(3)));
        assertEquals(2, db.getCountReadPostInCategory(db.getCategoryById(5)));
        assertEquals(1, db.getCountReadPostInCategory(db.getCategoryById(4)));
    }

    @org.junit.Test
    public void scorePersists() {
        Category quiz = db.getCategoryById(6);
        quiz.setScore(7);
        db.addScore(quiz);
        assertEquals(7, db.getCategoryById(6).getScore());
    }

    @org.junit.Test
    public void quizGivesAtMostTenQuestionsOfItsCategory() {
        List<Test> tests = db.getTestsByCategory(6);
        // Category 6 yields ten questions, all of its own category; category 1 has none.
        assertEquals(10, tests.size());
        for (Test test : tests) {
            assertEquals(6, test.getCategeryId());
        }
        assertTrue(db.getTestsByCategory(1).isEmpty());
    }
}

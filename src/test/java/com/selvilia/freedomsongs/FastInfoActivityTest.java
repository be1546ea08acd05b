/*
 * Robolectric tests of FastInfoActivity's grid of facts from getAllOther: a tap shows the fact in
 * a snackbar, and a long press bookmarks it, colours its row and keeps that colour in a newly
 * opened screen.
 */
package com.selvilia.freedomsongs;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.selvilia.freedomsongs.db.DataBaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class FastInfoActivityTest {

    private DataBaseHelper db;

    @Before
    public void setUp() throws Exception {
        db = Screens.database();
    }

    /**
     * Opens a fresh activity on each call, so a second call shows state read back from the
     * database.
     */
    private static FastInfoActivity facts() {
        return Screens.open(FastInfoActivity.class, new Intent(RuntimeEnvironment.getApplication(), FastInfoActivity.class));
    }

    private static int background(RecyclerView list, String title) {
        return ((ColorDrawable) Screens.row(list, title).getBackground()).getColor();
    }

    @Test
    public void gridListsTheFactsAndATapShowsOne() {
        FastInfoActivity activity = facts();
        RecyclerView list = Screens.list(activity, R.id.recyclerView);
        // One item more than the facts, for a row that is not a fact.
        assertEquals(db.getAllOther().size() + 1, list.getAdapter().getItemCount());
        Screens.row(list, "Call and response").performClick();
        // Lets the snackbar appear before its text is read.
        ShadowLooper.idleMainLooper();
        TextView snackbarText = (TextView) activity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("Many freedom songs are sung in call and response: a leader sings, the crowd answers.",
                snackbarText.getText().toString());
    }

    @Test
    public void longPressMarksAFactAndKeepsItMarked() {
        int marked = RuntimeEnvironment.getApplication().getResources().getColor(R.color.otherInfoMarkBackground);
        FastInfoActivity activity = facts();
        Screens.row(Screens.list(activity, R.id.recyclerView), "1861").performLongClick();
        assertEquals(marked, background(Screens.list(activity, R.id.recyclerView), "1861"));
        // The fact titled 1861 is index 2 of getAllOther, now with bookmark 1.
        assertEquals(1, db.getAllOther().get(2).getBookmark());

        // A second screen shows the same colour, so the mark comes from the stored bookmark.
        assertEquals(marked, background(Screens.list(facts(), R.id.recyclerView), "1861"));
    }
}

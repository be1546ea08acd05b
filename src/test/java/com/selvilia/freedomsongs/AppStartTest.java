/*
 * Robolectric tests of app start: the launcher intent must resolve to MainActivity, whose splash
 * moves on to CategoriesActivity listing the shipped database's categories, while pressing back
 * during the splash leaves no next screen started.
 */
package com.selvilia.freedomsongs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;

import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherSplashOpensTheCategoriesOfTheShippedDatabase() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        assertEquals(MainActivity.class.getName(), launcher.activityInfo.name);

        Activity splash = Screens.open(MainActivity.class, launch);
        // Runs main-looper tasks due within two seconds, so anything the splash posts with a delay
        // gets to start the next screen.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        CategoriesActivity home = Screens.next(splash, CategoriesActivity.class);

        RecyclerView list = Screens.list(home, R.id.recyclerView);
        // Row 0 of the list is not a category, so category n of getCategories is compared with
        // child n + 1.
        int row = 1;
        for (Category category : new DataBaseHelper(home).getCategories()) {
            assertEquals(category.getTitle(), Screens.text(list.getChildAt(row++), R.id.tv_title));
        }
        // Seven items: the five main categories DataBaseHelperTest expects, plus two more rows,
        // one of them at position 0.
        assertEquals(7, list.getAdapter().getItemCount());
    }

    @Test
    public void backDuringTheSplashLeavesTheApp() {
        Activity splash = Screens.open(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        splash.onBackPressed();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Back is pressed before the looper idles; after idling, the splash must not have started
        // any activity.
        assertNull(Shadows.shadowOf(splash).getNextStartedActivity());
    }
}

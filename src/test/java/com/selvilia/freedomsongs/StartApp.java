/*
 * Resolves the app's launcher activity from the manifest and opens it. It then lets three seconds
 * of main-looper time pass and follows the screen the launcher started to CategoriesActivity.
 * Finally it prints that screen's title and each category row to standard output.
 */
package com.selvilia.freedomsongs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app under Robolectric (README): mvn -q test -Dtest=StartApp
 * Launches the manifest's launcher activity, lets the splash run out and prints the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        // Loads the class named in the manifest, so the run follows whichever activity is declared
        // as launcher.
        Activity splash = Screens.open(Class.forName(launcher.activityInfo.name).asSubclass(Activity.class), launch);
        // Runs tasks posted for up to three seconds ahead, such as a delayed start of the next
        // screen.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        CategoriesActivity home = Screens.next(splash, CategoriesActivity.class);
        RecyclerView list = Screens.list(home, R.id.recyclerView);
        System.out.println();
        System.out.println("== " + Screens.title(home));
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView title = (TextView) row.findViewById(R.id.tv_title);
            // Rows without a tv_title view are skipped, and the tv_number text is flattened to one
            // line.
            if (title != null) {
                System.out.println(" * " + title.getText() + "  "
                        + Screens.text(row, R.id.tv_number).replace("\n", " "));
            }
        }
        System.out.println();
    }
}

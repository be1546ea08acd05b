package com.selvilia.freedomsongs;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherSplashOpensCategoriesFromTheShippedDatabase() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        launch.setPackage("com.selvilia.freedomsongs");
        android.content.pm.ResolveInfo info = org.robolectric.RuntimeEnvironment.getApplication()
                .getPackageManager().resolveActivity(launch, 0);
        assertNotNull(info);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        Activity splash = Robolectric.setupActivity(MainActivity.class);
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        Intent next = Shadows.shadowOf(splash).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        CategoriesActivity home = Robolectric.buildActivity(CategoriesActivity.class, next).setup().get();
        RecyclerView rv = (RecyclerView) home.findViewById(R.id.recyclerView);
        rv.measure(0, 0);
        rv.layout(0, 0, 1080, 5000);
        TextView title = (TextView) rv.getChildAt(1).findViewById(R.id.tv_title);
        assertEquals("Spirituals", title.getText().toString());
    }
}

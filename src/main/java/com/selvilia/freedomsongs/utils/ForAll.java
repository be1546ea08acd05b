/*
 * Static helpers shared by the screens: navigation, small dialogs, sharing, a store lookup and a
 * color shade. Screen moves build an intent carrying ids under the Category and Post keys and pass
 * it to goTo, which starts the target and finishes the caller. Help, About and the quote use one
 * OK dialog, while goToOtherApps and share start outside activities without finishing the caller.
 */
package com.selvilia.freedomsongs.utils;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.widget.Toast;

import com.selvilia.freedomsongs.CategoriesActivity;
import com.selvilia.freedomsongs.ContentActivity;
import com.selvilia.freedomsongs.FastInfoActivity;
import com.selvilia.freedomsongs.PostsActivity;
import com.selvilia.freedomsongs.R;
import com.selvilia.freedomsongs.RingtonesActivity;
import com.selvilia.freedomsongs.SearchActivity;
import com.selvilia.freedomsongs.TestActivity;
import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.models.Quote;

/**
 * Moves between the screens: each goTo... opens its screen and finishes the caller
 */
public class ForAll {

    // Clicks on the categories, counted for the interstitials
    public static int incPub = 0;

    /**
     * Finishing after starting drops the caller from the back stack, so Back from the new screen
     * does not return to it; each method below that opens an activity by class ends here.
     */
    private static void goTo(Activity activity, Intent intent) {
        activity.startActivity(intent);
        activity.finish();
    }

    // A sub-category returns to its parent's sub-categories; a main category or null, home
    public static void goToCategories(Activity activity, Category category) {
        Intent intent = new Intent(activity, CategoriesActivity.class);
        // For example, a category with parent 5 reopens the categories screen with id 5, while
        // parent 0 or a null category adds no id.
        if (category != null && category.getParent() != 0) {
            intent.putExtra(Category.ID, category.getParent());
        }
        goTo(activity, intent);
    }

    public static void goToPostsByCategory(Activity activity, Category category, int position) {
        Intent intent = new Intent(activity, PostsActivity.class);
        intent.putExtra(Category.ID, category.getId());
        // The position is passed on as given, with no range check.
        intent.putExtra(Category.POSITION, position);
        goTo(activity, intent);
    }

    public static void goToContent(Activity activity, Post post) {
        Intent intent = new Intent(activity, ContentActivity.class);
        intent.putExtra(Post.ID, post.getId());
        goTo(activity, intent);
    }

    public static void goToTest(Activity activity, Category category) {
        Intent intent = new Intent(activity, TestActivity.class);
        intent.putExtra(Category.ID, category.getId());
        goTo(activity, intent);
    }

    // The caller has stored the last category already
    public static void goToRingtones(Activity activity, Category category) {
        Intent intent = new Intent(activity, RingtonesActivity.class);
        intent.putExtra(Category.ID, category.getId());
        // Ringtones always get -1 as position, whatever the caller's place in the list.
        intent.putExtra(Category.POSITION, -1);
        goTo(activity, intent);
    }

    public static void goToSearch(Activity activity, String type) {
        Intent intent = new Intent(activity, SearchActivity.class);
        intent.putExtra(Post.TYPE, type);
        goTo(activity, intent);
    }

    public static void goToOther(Activity activity) {
        goTo(activity, new Intent(activity, FastInfoActivity.class));
    }

    public static void goToHelp(Activity activity) {
        showDialog(activity, activity.getString(R.string.action_help), activity.getString(R.string.help_message));
    }

    public static void goToAbout(Activity activity) {
        // Stays empty if the package lookup fails, so the about text is still formatted, just with
        // an empty version.
        String version = "";
        try {
            version = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        showDialog(activity, activity.getString(R.string.app_name),
                String.format(activity.getString(R.string.about_message), version));
    }

    public static void goToCrypt(Activity activity) {
        // A fresh helper is built on each call; when it returns no quote, nothing is shown.
        Quote quote = new DataBaseHelper(activity).getRandoomQuote();
        if (quote != null) {
            showDialog(activity, quote.getAuthor(), quote.getContent());
        }
    }

    public static void goToOtherApps(Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://play.google.com/store/apps/developer?id=Selvilia"));
        // Starts the store page only when some installed activity can handle the view intent,
        // since starting it with no handler would throw; otherwise a short error toast appears,
        // and the caller is not finished either way.
        if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
            activity.startActivity(intent);
        } else {
            Toast.makeText(activity, activity.getString(R.string.error), Toast.LENGTH_SHORT).show();
        }
    }

    public static void share(Activity activity, String text) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, text);
        // The chooser lets the user pick, each time, which app receives the plain text.
        activity.startActivity(Intent.createChooser(intent, activity.getString(R.string.action_share)));
    }

    /**
     * Scales the HSV value by 0.8 and keeps hue and saturation: pure red 0xFFFF0000 has value 1.0,
     * which becomes 0.8, giving 0xFFCC0000; the input's alpha is dropped and the result is opaque.
     */
    public static int darkColor(int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        return Color.HSVToColor(hsv);
    }

    private static void showDialog(Activity activity, String title, String message) {
        // The OK button has no listener, so pressing it only dismisses the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.ok), null)
                .show();
    }
}

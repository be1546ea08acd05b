/*
 * Shows the app's category browser: a screen with a navigation drawer whose RecyclerView lists
 * categories read from DataBaseHelper, either the top level or the children of one parent
 * category. refrechCatgeoriesInHome and refrechCatgeoriesByParent replace the list and rebuild the
 * adapter and grid through refrechRV, while inParent records which view is shown so Back can
 * return from a parent to the top level. The inner adapter wraps the list in one header and one
 * footer and binds thumbnails, counts, read progress and test ratings. A row click either opens
 * that category's children in place or hands off to ForAll navigation helpers, and the chosen
 * index is remembered in Setting_preference. Interstitial ads are requested on creation and on
 * some clicks, gated by a static open counter, ForAll.incPub and mIsButtonPressed.
 */
package com.selvilia.freedomsongs;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.ads.AbstractAdListener;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.squareup.picasso.Picasso;
import com.selvilia.freedomsongs.adapters.MyGridLayoutManager;
import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.models.Quote;
import com.selvilia.freedomsongs.utils.ForAll;
import com.selvilia.freedomsongs.utils.Setting_preference;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CategoriesActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Static, so it counts onCreate calls across every instance in the process. It is incremented
     * only at the end of onCreate, so the parity check there sees 0 on the first creation, 1 on
     * the second, and so on.
     */
    private static int openCount = 0;

    private Setting_preference pref;

    /**
     * Passed to requestPermissions and matched again in onRequestPermissionsResult, so both places
     * must use this same value.
     */
    private final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    private FloatingActionButton fab;
    private Toolbar toolbar;
    private ActionBarDrawerToggle toggle;
    private DrawerLayout drawer;
    private NavigationView navigationView;
    private RecyclerView recyclerView;
    private CategoriesRecyclerViewAdapter categoriesRecyclerViewAdapter;
    private MyGridLayoutManager layoutManager;

    /**
     * The list currently on screen. The refresh methods replace it as a whole, and refrechRV hands
     * this same object to both the adapter and the layout manager.
     */
    private List<Category> categoriesList;
    private DataBaseHelper dataBaseHelper;

    private Quote quote = new Quote();
    private Typeface tfBold;
    private Typeface tfLight;

    /**
     * True while the children of a parent category are shown. onBackPressed reads it to return to
     * the top level instead of leaving the activity.
     */
    private boolean inParent = false;

    // Google Mobile Ads.
    private AdView mAdView;

    private Snackbar snackbar;

    private InterstitialAd interstitialAdomb;
    private com.facebook.ads.InterstitialAd interstitialFacebook;
    /**
     * Set to true as soon as an interstitial is requested and never reset in this class. As a
     * result, each activity instance requests at most one interstitial, from either onCreate or a
     * row click.
     */
    private boolean mIsButtonPressed = false;
    /**
     * List index of the last category the user opened, read from preferences in onCreate. It is
     * used to scroll back to that category and to shake its row.
     */
    private int prefLastCategory;

    /**
     * categoriesList must be assigned before refrechRV runs, because refrechRV reads the field.
     * Children are laid out in three columns, and inParent is set last so Back knows to return
     * home.
     */
    private void refrechCatgeoriesByParent(Category category) {
        categoriesList = dataBaseHelper.getCategoriesByParent(category.getId());
        toolbar.setTitle(category.getTitle() + "");
        refrechRV(3);
        inParent = true;
    }

    /**
     * Reloads every top-level category in a single column. The scroll call must come after
     * refrechRV, because refrechRV installs a new layoutManager and the old one no longer drives
     * the view.
     */
    private void refrechCatgeoriesInHome() {
        categoriesList = dataBaseHelper.getCategories();
        toolbar.setTitle(getString(R.string.app_name));
        refrechRV(1);
        inParent = false;
        layoutManager.scrollToPosition(prefLastCategory);
    }

    /**
     * Builds a fresh adapter and MyGridLayoutManager on every call instead of notifying the
     * existing ones, so swapping lists also changes the column count. Header and footer are
     * enabled on the layout manager to match the extra header and footer positions the adapter
     * adds.
     */
    private void refrechRV(int numCulumn) {
        categoriesRecyclerViewAdapter = new CategoriesRecyclerViewAdapter(categoriesList);
        recyclerView.setAdapter(categoriesRecyclerViewAdapter);

        layoutManager = new MyGridLayoutManager(CategoriesActivity.this, numCulumn, (List) categoriesList);
        layoutManager.displayHeader(true);
        layoutManager.displayFooter(true);

        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.categories_activity);

        // Both typefaces are created from the same asset file.
        tfBold = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The banner declared in the layout is loaded with a default request.
        mAdView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);
        adView.setAdUnitId("ca-app-pub-0000000000000000/0000000000");

        // The interstitial is requested only on even counts. For example, the first creation
        // (count 0) requests one, the second (count 1) does not, and the third (count 2) does
        // again.
        if (openCount % 2 == 0 && !mIsButtonPressed) {
            mIsButtonPressed = true;
            loadInterstitialAdmob();
        }

        // The preference store must exist, and prefLastCategory must be read, before
        // refrechCatgeoriesInHome scrolls to that index below.
        pref = new Setting_preference(this);
        prefLastCategory = pref.getLastCategory();
        fab = (FloatingActionButton) findViewById(R.id.fabRead);

        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);

        // The toggle links the drawer to the toolbar's home button. The help and fast-info entries
        // are removed from the drawer menu, so their branches in onNavigationItemSelected are not
        // reached from this screen.
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        navigationView = (NavigationView) findViewById(R.id.nav_view);
        drawer.setDrawerListener(toggle);
        toggle.syncState();
        navigationView.setNavigationItemSelectedListener(this);
        navigationView.getMenu().removeItem(R.id.nav_help);
        navigationView.getMenu().removeItem(R.id.nav_fast_info);

        // Created before the list refresh below, which queries it.
        dataBaseHelper = new DataBaseHelper(this);

        // A non-zero Category.ID extra opens the screen directly on that category's children. A
        // missing or zero extra shows the top level. The category returned by getCategoryById is
        // dereferenced inside refrechCatgeoriesByParent.
        if (getIntent().getIntExtra(Category.ID, 0) != 0) {
            Category c = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));
            refrechCatgeoriesByParent(c);
        } else
            refrechCatgeoriesInHome();


        // Item count and column layout change whenever the list is swapped, so the view is not
        // told its size is fixed.
        recyclerView.setHasFixedSize(false);

        // The button opens a rating dialog. Confirm fires an ACTION_VIEW intent for the app's
        // store page only if some installed activity can handle it; otherwise it shows an error
        // toast. The dialog is dismissed in both cases.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view == fab) {

                    final Dialog myDialog = new Dialog(CategoriesActivity.this);
                    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

                    //set the custom dialog components - text, image and button
                    myDialog.setContentView(R.layout.dialog_vote);
                    TextView tvDialogTitle = (TextView) myDialog.findViewById(R.id.tvDialogTitle);
                    Button btnExit = (Button) myDialog.findViewById(R.id.btnExit);
                    Button btnConfirm = (Button) myDialog.findViewById(R.id.btnConfirm);

                    tvDialogTitle.setText(String.format(getString(R.string.vote_message), getString(R.string.app_name)));
                    btnExit.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            myDialog.dismiss();
                        }
                    });

                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View view) {
                            Intent intentAbout = new Intent(Intent.ACTION_VIEW);
                            intentAbout.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.selvilia.freedomsongs"));
                            final PackageManager pm = getPackageManager();
                            if (pm.queryIntentActivities(intentAbout, 0).size() > 0) {
                                startActivity(intentAbout);
                            } else {
                                Toast.makeText(CategoriesActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            myDialog.dismiss();
                        }
                    });

                    myDialog.setCancelable(true);

                    // A transparent window background lets the custom layout's own shape show
                    // instead of the default dialog frame.
                    myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myDialog.show();
                }
            }
        });


        snackbar = Snackbar.make(recyclerView, null, Snackbar.LENGTH_LONG);

        // Runtime permissions exist only from API 23 (M). Below that, permissions are granted at
        // install, so permissionList, which is marked for M, is skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            permissionList();
        }


        // Incremented last so the parity check above sees the count from before this creation.
        openCount++;
    }

    /**
     * For this activity's request code, the results are copied into a map seeded with the storage
     * permission as granted, assuming permissions and grantResults have equal length as the
     * framework delivers them. Any other request code goes to the superclass.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS: {

                Map<String, Integer> perms = new HashMap<String, Integer>();
                // Initial
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);

                // Fill with results
                for (int i = 0; i < permissions.length; i++)
                    perms.put(permissions[i], grantResults[i]);
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }


    }

    /**
     * addPermission adds each missing permission to permissionsList. When it returns false, a
     * readable name is also added to permissionsNeeded. If nothing is missing, nothing happens. If
     * names were collected, an OK/Cancel dialog is shown and the request is made only on OK;
     * otherwise the request is made at once. For example, a permission never asked for (rationale
     * false) goes through the dialog, while one previously denied with rationale true is requested
     * directly.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private void permissionList() {
        List<String> permissionsNeeded = new ArrayList<String>();

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                // Need Rationale
                String message = getString(R.string.you_need_to_grant_access_to) + permissionsNeeded.get(0);
                // Joins the names after the first with commas. With the single storage name the
                // loop does not run, so the message is the prefix, that name, a line break and the
                // explanation.
                for (int i = 1; i < permissionsNeeded.size(); i++)
                    message = message + ", " + permissionsNeeded.get(i);
                message = message + "\n" + getString(R.string.message_you_need_to_grant_access_to);
                showMessageOKCancel(message,
                        new DialogInterface.OnClickListener() {
                            @TargetApi(Build.VERSION_CODES.M)
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                                        REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                            }
                        });
                return;
            }
            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;
        }
    }

    /**
     * Cancel has no listener, so it only dismisses the dialog and no permission request is made.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }

    /**
     * Returns true when the permission is already granted, or when it is missing but a rationale
     * should be shown. Returns false only when it is missing and no rationale is to be shown.
     * Every missing permission is appended to permissionsList as a side effect.
     */
    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }
        return true;
    }


    /**
     * Order matters here: an open drawer is closed first, then a child list returns to the top
     * level, and only on the top level does Back leave the activity.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else if (inParent) {
            refrechCatgeoriesInHome();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * The search view uses the searchable configuration registered for this activity's component.
     * Three items are hidden, so their cases in onOptionsItemSelected cannot be reached from this
     * menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_categories, menu);
        MenuItem searchItem = menu.findItem(R.id.action_search);
        final SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));

        menu.findItem(R.id.action_fast_info).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        menu.findItem(R.id.action_crypt).setVisible(false);


        return true;
    }

    /**
     * Each recognised item delegates to a ForAll helper. Every case, including unknown ids, then
     * falls through to the superclass result.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch (id) {

            case R.id.action_fast_info:
                ForAll.goToOther(this);
                break;
            case R.id.action_help:
                ForAll.goToHelp(this);
                break;
            case R.id.action_favorites:
                ForAll.goToSearch(this, Post.TYPE_FAVORITE);
                break;
            case R.id.action_share:
                // The share text is the app-name message followed by the app's store address.
                ForAll.share(this, String.format(getString(R.string.shar_this_app), getString(R.string.app_name)) + " https://play.google.com/store/apps/details?id=com.selvilia.freedomsongs");
                break;
            case R.id.action_about:
                ForAll.goToAbout(this);
                break;
            case R.id.action_crypt:
                ForAll.goToCrypt(this);
                break;
            default:
                break;
        }


        return super.onOptionsItemSelected(item);
    }

    /**
     * Whichever item was chosen, the drawer is closed and true is returned so the item is shown as
     * selected.
     */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Handle navigation view item clicks here.
        int id = item.getItemId();

        if (id == R.id.nav_favorite) {
            ForAll.goToSearch(this, Post.TYPE_FAVORITE);
        } else if (id == R.id.nav_search) {
            ForAll.goToSearch(this, Post.TYPE_SEARCH);
        } else if (id == R.id.nav_fast_info) {
            ForAll.goToOther(this);
        } else if (id == R.id.nav_about) {
            ForAll.goToAbout(this);
        } else if (id == R.id.nav_send) {
            ForAll.share(this, String.format(getString(R.string.shar_this_app), getString(R.string.app_name)) + " https://play.google.com/store/apps/details?id=com.selvilia.freedomsongs");
        } else if (id == R.id.nav_help) {
            ForAll.goToHelp(this);
        } else if (id == R.id.nav_other_apps) {
            ForAll.goToOtherApps(this);
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Adapter positions are laid out as 0 = header, 1..n = categories (list index position - 1),
     * and n+1 = footer. With 4 categories, getItemCount is 6, positions 1 to 4 are rows and 5 is
     * the footer. It holds its own DataBaseHelper for per-category read counts.
     */
    public class CategoriesRecyclerViewAdapter extends RecyclerView.Adapter<CategoriesRecyclerViewAdapter.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_FOOTER = 1;
        private static final int TYPE_ADAPTERVIEW = 2;
        private final List<Category> categoryList;
        /**
         * Shared by binding and by every click listener; the listener reassigns it from its own
         * position before use, because later binds overwrite this field.
         */
        private Category category;
        private Animation shake;

        private DataBaseHelper dataBaseHelper;

        private int color;
        private int defaultCategoryBackground;
        private int categoryParentBackground;
        private int colorPrimary;
        private int darkColor;

        public CategoriesRecyclerViewAdapter(List<Category> objects) {
            categoryList = objects;
            shake = AnimationUtils.loadAnimation(CategoriesActivity.this, R.anim.shake_horizontal);
            dataBaseHelper = new DataBaseHelper(CategoriesActivity.this);

            colorPrimary = ContextCompat.getColor(CategoriesActivity.this, R.color.colorPrimary);
            color = colorPrimary;
            defaultCategoryBackground = ContextCompat.getColor(CategoriesActivity.this, R.color.categoryDefaultBackground);
            categoryParentBackground = ContextCompat.getColor(CategoriesActivity.this, R.color.categoryParentBackground);

        }

        /**
         * Position 0 is the header and position size + 1 is the footer. With an empty list this
         * gives exactly a header at 0 and a footer at 1.
         */
        @Override
        public int getItemViewType(int position) {
            if (position == TYPE_HEADER)
                return TYPE_HEADER;
            else if (position == categoryList.size() + 1)
                return TYPE_FOOTER;
            else
                return TYPE_ADAPTERVIEW;
        }

        // One header and one footer surround the category rows.
        @Override
        public int getItemCount() {
            return categoryList.size() + 2;
        }

        /**
         * One of three layouts is inflated per view type. The single ViewHolder class then looks
         * up all ids, so views absent from a layout stay null, and binding touches only the ones
         * that exist for that type.
         */
        @Override
        public CategoriesRecyclerViewAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView;
            // create a new view
            LayoutInflater inflater = (LayoutInflater) CategoriesActivity.this
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (viewType == TYPE_HEADER)
                convertView = inflater.inflate(R.layout.categories_header, parent, false);
            else if (viewType == TYPE_FOOTER)
                convertView = inflater.inflate(R.layout.categories_footer, parent, false);
            else
                convertView = inflater.inflate(R.layout.categories_row, parent, false);

            return new CategoriesRecyclerViewAdapter.ViewHolder(convertView);
        }

        /**
         * Row binding runs only when the list has entries, which always holds for row positions,
         * since rows exist only for list indices.
         */
        @Override
        public void onBindViewHolder(CategoriesRecyclerViewAdapter.ViewHolder holder, final int position) {

            if (holder.getItemViewType() == TYPE_HEADER) {
                holder.tvQuote.setTypeface(tfLight);
                holder.tvAuthor.setTypeface(tfLight);
                holder.tvQuote.setText(getString(R.string.categories_message_header));
                holder.tvAuthor.setVisibility(View.GONE);

            } else if (holder.getItemViewType() == TYPE_FOOTER) {
                holder.tvFooter.setTypeface(tfBold);

            } else if (categoryList.size() > 0) {
                // Tints the progress and rating drawables with the colors defined for this screen.
                holder.pbRead.getProgressDrawable()
                        .setColorFilter(ContextCompat.getColor(CategoriesActivity.this, R.color.categoryReadPostProgressBar), PorterDuff.Mode.SRC_IN);
                holder.rbTest.getProgressDrawable()
                        .setColorFilter(ContextCompat.getColor(CategoriesActivity.this, R.color.categoryTestRatingBarTint), PorterDuff.Mode.SRC_IN);

                holder.tvNumber.setTypeface(tfLight);
                holder.tvTitle.setTypeface(tfBold);

                category = this.categoryList.get(position - 1);
                // A non-empty thumbnail name is loaded from the assets folder category_thumbnail,
                // fitted and centre-cropped. Otherwise any pending load on this recycled ImageView
                // is cancelled, so a late image from an earlier category cannot replace the
                // placeholder, and the placeholder is set as the background.
                if (category.getThumbnail() != null && !category.getThumbnail().equals("")) {
                    Picasso.with(CategoriesActivity.this)
                            .load("file:///android_asset/category_thumbnail/" + category.getThumbnail())
                            .fit()
                            .centerCrop()
                            .into(holder.ivImage);
                } else {
                    Picasso.with(CategoriesActivity.this).cancelRequest(holder.ivImage);
                    holder.ivImage.setImageDrawable(null);
                    holder.ivImage.setBackgroundResource(R.drawable.no_image_available);
                }

                holder.tvTitle.setText(category.getTitle());
                // Direct-game categories show a game note instead of a post count. For example, 12
                // posts gives "( 12 " + post label + " )".
                if (category.getDirectgame() == 1) {
                    holder.tvNumber.setText("( " + getString(R.string.game_note) + " )");
                } else {
                    holder.tvNumber.setText("( " + category.getCountAll() + " " + getString(R.string.post) + " )");
                }

                // ismain 1 marks a parent category: it gets the bookmark icon, the parent
                // background and the parent label prepended on its own line. Both branches set
                // visibility and background, so a recycled holder never keeps the other state.
                if (category.getIsmain() == 0) {
                    holder.ivBookmark.setVisibility(View.GONE);
                    holder.cvCategory.setCardBackgroundColor(defaultCategoryBackground);

                } else {
                    holder.ivBookmark.setVisibility(View.VISIBLE);
                    holder.cvCategory.setCardBackgroundColor(categoryParentBackground);
                    holder.tvNumber.setText(getString(R.string.parent) + "\n" + holder.tvNumber.getText());

                }

                // The score is treated as out of 10 and scaled to the bar's star count. For
                // example, a score of 7 with 5 stars gives 7 / 10 * 5 = 3.5. A non-positive score
                // shows 0. INVISIBLE keeps the bar's space in the layout.
                if (category.getTest() == 1) {
                    holder.rbTest.setVisibility(View.VISIBLE);
                    float score = 0F;
                    if (category.getScore() > 0) {
                        score = category.getScore();
                        holder.rbTest.setRating(score / 10 * holder.rbTest.getNumStars());

                    } else {
                        holder.rbTest.setRating(score);

                    }
                } else
                    holder.rbTest.setVisibility(View.INVISIBLE);

                // Negative counts are clamped to 0. Progress is read posts out of all posts, for
                // example 5 of 12. The read icon appears when none are left unread, which also
                // holds when the category has 0 posts and 0 read.
                int countRead = dataBaseHelper.getCountReadPostInCategory(category);
                countRead = countRead < 0 ? 0 : countRead;
                holder.pbRead.setMax(category.getCountAll());
                holder.pbRead.setProgress(countRead);

                if (category.getCountAll() - countRead == 0)
                    holder.ivRead.setVisibility(View.VISIBLE);
                else
                    holder.ivRead.setVisibility(View.GONE);

                // prefLastCategory is a list index and position is an adapter index, so adding 1
                // aligns them past the header. Only top-level rows (parent 0) shake. Clearing the
                // animation stops a recycled holder from carrying the shake to another row.
                if (prefLastCategory + 1 == position && category.getParent() == 0)
                    holder.tvTitle.startAnimation(shake);
                else
                    holder.tvTitle.setAnimation(null);


                // The listener captures the bind-time position, and every index below is computed
                // as position - 1.
                holder.rootView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        category = categoryList.get(position - 1);

                        // Every fifth click may show an interstitial instead of navigating.
                        if (ForAll.incPub % 5 == 0) {
                            if (!mIsButtonPressed) {
                                mIsButtonPressed = true;

                                loadInterstitialFacebook();

                            } else {

                                // The checks run in order: parent, direct game, direct ringtones,
                                // then posts. Only the parent branch updates the in-memory
                                // prefLastCategory; the game and ringtone branches update only the
                                // stored value, which onCreate reads next time.
                                if (category.getIsmain() == 1) {
                                    refrechCatgeoriesByParent(category);
                                    pref.updateLastCategory(position - 1);
                                    prefLastCategory = position - 1;

                                } else if (category.getDirectgame() == 1) {
                                    pref.updateLastCategory(position - 1);
                                    ForAll.goToTest(CategoriesActivity.this, category);

                                } else if (category.getDirectringtones() == 1) {
                                    pref.updateLastCategory(position - 1);
                                    ForAll.goToRingtones(CategoriesActivity.this, category);
                                } else {
                                    ForAll.goToPostsByCategory(CategoriesActivity.this, category, position - 1);
                                }

                            }
                        } else {
                            // Same navigation as the ad-slot branch above, taken on every click
                            // that is not a multiple of 5.
                            if (category.getIsmain() == 1) {
                                refrechCatgeoriesByParent(category);
                                pref.updateLastCategory(position - 1);
                                prefLastCategory = position - 1;

                            } else if (category.getDirectgame() == 1) {
                                pref.updateLastCategory(position - 1);
                                ForAll.goToTest(CategoriesActivity.this, category);

                            } else if (category.getDirectringtones() == 1) {
                                pref.updateLastCategory(position - 1);
                                ForAll.goToRingtones(CategoriesActivity.this, category);
                            } else {
                                ForAll.goToPostsByCategory(CategoriesActivity.this, category, position - 1);
                            }

                        }
                        // Incremented after both branches, including a click that only requested
                        // an ad.
                        ForAll.incPub++;


                    }
                });
            }


        }

        /**
         * One holder class serves all three view types, so most of its fields are null for header
         * and footer views.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            private TextView tvTitle;
            private TextView tvNumber;
            private RelativeLayout rlCategory;
            private ProgressBar pbRead;
            private TextView tvFooter;
            private TextView tvAuthor;
            private TextView tvQuote;
            private View rootView;
            private ImageView ivImage;
            private CardView cvCategory;
            private ImageView ivBookmark;
            private ImageView ivRead;
            private RatingBar rbTest;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                pbRead = (ProgressBar) itemView.findViewById(R.id.pb_read);
                ivBookmark = (ImageView) itemView.findViewById(R.id.iv_bookmark);
                ivImage = (ImageView) itemView.findViewById(R.id.iv_image);
                ivRead = (ImageView) itemView.findViewById(R.id.iv_read);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvNumber = (TextView) itemView.findViewById(R.id.tv_number);
                tvQuote = (TextView) itemView.findViewById(R.id.tv_quote);
                tvAuthor = (TextView) itemView.findViewById(R.id.tv_author);
                rbTest = (RatingBar) itemView.findViewById(R.id.rb_test);
                tvFooter = (TextView) itemView.findViewById(R.id.tv_footer);
                cvCategory = (CardView) itemView.findViewById(R.id.cvCategory);
                rlCategory = (RelativeLayout) itemView.findViewById(R.id.rl_contenair);

            }

        }
    }

    /**
     * A new ad object is created on each call and shown as soon as it loads. The other callbacks
     * only defer to the superclass, so a load error simply leaves the screen as it is.
     */
    private void loadInterstitialFacebook() {
        interstitialFacebook = new com.facebook.ads.InterstitialAd(this, "");
        interstitialFacebook.setAdListener(new AbstractAdListener() {
            @Override
            public void onAdClicked(Ad ad) {
                super.onAdClicked(ad);
            }

            @Override
            public void onAdLoaded(Ad ad) {
                super.onAdLoaded(ad);
                interstitialFacebook.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                super.onError(ad, adError);
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                super.onInterstitialDismissed(ad);
            }

            @Override
            public void onInterstitialDisplayed(Ad ad) {
                super.onInterstitialDisplayed(ad);
            }
        });

        interstitialFacebook.loadAd();
    }

    /**
     * Same pattern as the Facebook loader: show on load, while a failed load or a close does
     * nothing and the activity carries on.
     */
    private void loadInterstitialAdmob() {
        interstitialAdomb = new InterstitialAd(this);
        interstitialAdomb.setAdUnitId("ca-app-pub-0000000000000000/1111111111");

        interstitialAdomb.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                interstitialAdomb.show();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
            }
        });


        AdRequest adRequest = new AdRequest.Builder()

                .build();

        interstitialAdomb.loadAd(adRequest);
    }


}

/*
 * Shows the posts of one category as a list with a header card, and around it offers rating,
 * navigation and occasional full-screen ads. onCreate reads the category id from the launching
 * intent and loads the category and its posts through DataBaseHelper. It then hands the post list
 * to both PostsRecyclerViewAdapter and MyGridLayoutManager. The adapter puts a header at adapter
 * position 0 and each post at its list index plus one, and its listeners reach back into the
 * activity's typefaces and adapter field. A process-wide open counter, raised at the end of every
 * onCreate, decides whether this opening loads an AdMob or a Facebook interstitial, and each one
 * shows itself as soon as it has loaded.
 */
package com.selvilia.freedomsongs;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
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
import com.selvilia.freedomsongs.utils.ForAll;
import com.selvilia.freedomsongs.utils.Setting_preference;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class PostsActivity extends AppCompatActivity {
    
    /**
     * Posts of the current category, loaded once in onCreate and passed to both the adapter and
     * MyGridLayoutManager.
     */
    private List<Post> postList;
    private PostsRecyclerViewAdapter postsRecyclerViewAdapter;
    private DataBaseHelper dataBaseHelper;
    private Category category;
    /**
     * Decoded category image for the header; stays null when the category has no image name, and
     * the header binding checks for that.
     */
    private Bitmap bmpCategory;
    private Setting_preference pref;
    private Toolbar toolbar;
    private FloatingActionButton fab;
    private AdView mAdView;
    private int colorPrimary;
    private int darkColor;
    private int color;
    private InterstitialAd interstitialAdomb;
    // Number of times this screen has been opened; decides when an interstitial is shown
    private static int openCount = 0;
    private Typeface tfBold;
    private Typeface tfLight;
    /**
     * Keeps one opening from loading an interstitial twice; it belongs to each instance and starts
     * false, so every new screen may load one.
     */
    private boolean mIsButtonPressed = false;
    private com.facebook.ads.InterstitialAd interstitialFacebook;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.posts_activity);
        // Both typefaces are read here, before the adapter exists, because onBindViewHolder
        // applies them to the header and row text.
        tfBold = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");

        pref = new Setting_preference(this);
        toolbar = findViewById(R.id.toolbar);
        fab = findViewById(R.id.fabRead);
        mAdView = findViewById(R.id.adView);

        // Requests an ad for the banner view declared in the layout.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.BANNER);

        adView.setAdUnitId("YOUR_BANNER_AD_UNIT_ID");

        // openCount is read before the increment at the end of onCreate, so the first opening sees
        // 0. The 4th and 10th openings therefore load an AdMob interstitial and the 7th and 13th a
        // Facebook one. Later openings load none, because the count keeps rising past 12.
        if (openCount == 3 || openCount == 9) {
            if (!mIsButtonPressed) {
                mIsButtonPressed = true;
                loadInterstitialAdmob();
            }
        }
        if (openCount == 6 || openCount == 12) {
            if (!mIsButtonPressed) {
                mIsButtonPressed = true;
                loadInterstitialFacebook();
            }
        }
        colorPrimary = ContextCompat.getColor(this, R.color.colorPrimary);

        dataBaseHelper = new DataBaseHelper(this);
        // A missing Category.ID extra falls back to id 0. The rest of onCreate uses the returned
        // category without a null check, so this lookup must find a row.
        category = dataBaseHelper.getCategoryById(getIntent().getIntExtra(Category.ID, 0));

        // Only top-level categories (parent 0) record their list position as the last category. A
        // missing POSITION extra reads as 0 and is saved as well, while negative positions are
        // skipped.
        if (getIntent().getIntExtra(Category.POSITION, 0) >= 0 && category.getParent() == 0) {
            pref.updateLastCategory(getIntent().getIntExtra(Category.POSITION, 0));
        }

        // The category image is optional: a null or empty name skips asset loading entirely.
        if (category.getImage() != null && !category.getImage().equals("")) {
            InputStream istr = null;
            try {
                AssetManager assetManager = getAssets();
                istr = assetManager.open("category_images/" + category.getImage());
            } catch (IOException e) {
                e.printStackTrace();
            }
            // If opening the asset failed, istr is null here; the null check below keeps close
            // from running on it.
            bmpCategory = BitmapFactory.decodeStream(istr);
            try {
                if (istr != null)
                    istr.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            color = colorPrimary;
        }

        // Top-level categories pass 1 and subcategories pass 0 as the second argument; how that
        // flag filters the posts is decided inside DataBaseHelper.
        if (category.getParent() == 0) {
            postList = dataBaseHelper.getPostsByCategory(category.getId(), 1);
        } else {
            postList = dataBaseHelper.getPostsByCategory(category.getId(), 0);
        }

        // The vote button is made visible only for categories whose test flag is 1; otherwise it
        // keeps the visibility the layout gives it.
        if(category.getTest()==1){
            fab.setVisibility(View.VISIBLE);
        }

        RecyclerView rcPosts = findViewById(R.id.rv_posts);
        rcPosts.setHasFixedSize(false);
        postsRecyclerViewAdapter = new PostsRecyclerViewAdapter(postList, category, bmpCategory);
        rcPosts.setAdapter(postsRecyclerViewAdapter);
        // The layout manager receives the post list as a raw List and is told to display a header,
        // in step with the adapter's extra row at position 0.
        MyGridLayoutManager layoutManagerPosts = new MyGridLayoutManager(this, 1, (List) postList);
        layoutManagerPosts.displayHeader(true);
        rcPosts.setLayoutManager(layoutManagerPosts);

        toolbar.setTitle(""+category.getTitle());
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The toolbar's up arrow and the back button both route through ForAll.goToCategories with
        // the current category, so the two exits behave the same.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForAll.goToCategories(PostsActivity.this, category);
            }
        });
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (view == fab) {
                    // Builds the vote dialog each time the button is tapped. Exit just dismisses
                    // it, and confirm tries to open the store page first.
                    final Dialog myDialog = new Dialog(PostsActivity.this);
                    myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    myDialog.setContentView(R.layout.dialog_vote);
                    final TextView tvDialogTitle = myDialog.findViewById(R.id.tvDialogTitle);
                    final Button btnExit = myDialog.findViewById(R.id.btnExit);
                    final Button btnConfirm = myDialog.findViewById(R.id.btnConfirm);
                    tvDialogTitle.setText(String.format(getString(R.string.vote_message), getString(R.string.app_name)));
                    btnExit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            myDialog.dismiss();
                        }
                    });
                    btnConfirm.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intentAbout = new Intent(Intent.ACTION_VIEW);
                            intentAbout.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.selvilia.freedomsongs"));
                            PackageManager pm = getPackageManager();
                            // Checking for a handler first keeps startActivity from throwing
                            // ActivityNotFoundException when no app can open the link. In that
                            // case the user gets an error toast instead, and the dialog closes
                            // either way.
                            if (pm.queryIntentActivities(intentAbout, 0).size() > 0) {
                                startActivity(intentAbout);
                            } else {
                                Toast.makeText(PostsActivity.this, getResources().getString(R.string.error), Toast.LENGTH_SHORT).show();
                            }
                            myDialog.dismiss();
                        }
                    });

                    myDialog.setCancelable(true);
                    // A transparent window background lets the dialog_vote layout draw its own
                    // background instead of the default dialog frame.
                    myDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    myDialog.show();
                }
            }
        });
        // Incremented last, so the ad checks above saw the count from before this opening.
        openCount++;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_posts, menu);
        // The fast-info and help items are hidden here, so their cases in onOptionsItemSelected
        // are not reached through this menu.
        menu.findItem(R.id.action_fast_info).setVisible(false);
        menu.findItem(R.id.action_help).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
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

            case R.id.action_about:
                ForAll.goToAbout(this);
                break;

            case R.id.action_home:
                ForAll.goToCategories(this, category);
                break;

        }

        // Every id, handled or not, still falls through to the superclass, and its return value is
        // the result.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // super.onBackPressed is not called, so the default back handling does not finish the
        // activity; navigation is left entirely to ForAll.goToCategories.
        ForAll.goToCategories(this, category);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Binds a header row at position 0 followed by one row per post. It is an inner class because
     * it uses the activity's typefaces and its postsRecyclerViewAdapter field.
     */
    public class PostsRecyclerViewAdapter extends RecyclerView.Adapter<PostsRecyclerViewAdapter.ViewHolder> {

        private List<Post> postList;
        /**
         * Scratch reference reassigned on every bind; the click listeners re-read the post by
         * position rather than trusting this field, which later binds overwrite.
         */
        private Post post;
        private DataBaseHelper dataBaseHelper;
        private Category category;
        private Bitmap bmpCategory;
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ADAPTERVIEW = 2;
        private int defaultPostBackground;
        private int favoritePostBackground;
        private String title;

        /**
         * Opens its own DataBaseHelper for bookmark updates and resolves the two card colors once,
         * rather than on every bind.
         */
        public PostsRecyclerViewAdapter(List<Post> objects, Category category, Bitmap bitmap) {
            postList = objects;
            dataBaseHelper = new DataBaseHelper(PostsActivity.this);
            this.category = category;
            this.bmpCategory = bitmap;
            defaultPostBackground = ContextCompat.getColor(PostsActivity.this, R.color.postBackground);
            favoritePostBackground = ContextCompat.getColor(PostsActivity.this, R.color.postFavoriteBackground);
        }

        @Override
        public int getItemCount() {
            // One extra item for the header, so an empty list still gives a count of 1 and the
            // header shows the empty-list message.
            return postList.size() + 1;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {

            if (holder.getItemViewType() == TYPE_HEADER) {

                holder.tvMessage.setTypeface(tfLight);

                dataBaseHelper.getCountReadPostInCategory(category);

                // With no posts, the header replaces the category description with the
                // list_null_message text.
                if(postList.size() == 0) {
                    holder.tvMessage.setText(R.string.list_null_message);
                } else {
                    holder.tvMessage.setText(category.getContent());
                }

                if(bmpCategory != null) {
                    holder.ivCategory.setImageBitmap(bmpCategory);
                }
                holder.rbTest.getProgressDrawable().setColorFilter(
                        ContextCompat.getColor(PostsActivity.this, R.color.postTestRatingBarTint),
                        PorterDuff.Mode.SRC_IN);
                if(category.getTest()==1) {
                    holder.rbTest.setVisibility(View.VISIBLE);
                    if (category.getScore() > 0) {
                        float score = category.getScore();
                        // Scales a score out of 10 onto the bar: a score of 7 with 5 stars gives
                        // 0.7 * 5 = 3.5 stars. A score of 0 or less leaves the bar's rating
                        // untouched.
                        holder.rbTest.setRating((score / 10) * holder.rbTest.getNumStars());
                    }
                }

            } else {
                // Row positions start at 1, so postList is indexed with position - 1; the size
                // check keeps get from running on an empty list.
                if(postList.size() > 0) {

                    holder.tvContent.setTypeface(tfLight);
                    holder.tvTitle.setTypeface(tfBold);

                    post = postList.get(position - 1);



                    // position is captured at bind time. The long-click handler calls
                    // notifyDataSetChanged, which rebinds every row and refreshes the captured
                    // positions.
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            post = postList.get(position - 1);
                            ForAll.goToContent(PostsActivity.this, post);
                        }
                    });
                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            post = postList.get(position - 1);
                            // The in-memory bookmark is flipped after addOrRemovePostBookmark so
                            // the rebind shows the new icon without reloading the list from the
                            // database.
                            dataBaseHelper.addOrRemovePostBookmark(post);
                            if(post.getBookmark()==0){
                                post.setBookmark(1);
                            }else{
                                post.setBookmark(0);
                            }
                            postList.set(position-1, post);
                            postsRecyclerViewAdapter.notifyDataSetChanged();
                            return true;
                        }
                    });
                    // Preview text: HTML posts are turned into plain text first so tags don't
                    // count toward the 50-character cut. An 80-character body shows its first 50
                    // characters plus " ...", 54 in all. Posts without content show the category's
                    // content instead and hide the text icon.
                    if (post.getContent() != null && !post.getContent().equals("")) {
                        holder.ivText.setVisibility(View.VISIBLE);
                        if (post.getIshtml() == 1) {
                            String content = Html.fromHtml(post.getContent()).toString();

                            holder.tvContent.setText(content.length() > 50 ? content.substring(0, 50) + " ..." : content);

                        } else {
                            holder.tvContent.setText(post.getContent().length() > 50 ? post.getContent().substring(0, 50) + " ..." : post.getContent());
                        }
                    } else {
                        holder.tvContent.setText(category.getContent().length() > 50 ? category.getContent().substring(0, 50) + " ..." : category.getContent());
                        holder.ivText.setVisibility(View.GONE);
                    }
                    String localeImage;
                    // A post without its own thumbnail falls back to the category thumbnail and
                    // hides the image indicator. Either path is loaded by Picasso from the app's
                    // assets folder.
                    if (post.getThumbnail() != null && !post.getThumbnail().equals("")) {
                        holder.ivImage.setVisibility(View.VISIBLE);

                        localeImage = "post_thumbnail/" + post.getThumbnail();
                    } else {
                        holder.ivImage.setVisibility(View.GONE);

                        localeImage = "category_thumbnail/" + category.getThumbnail();
                    }

                    Picasso.with(PostsActivity.this).
                            load("file:///android_asset/"+localeImage).
                            into(holder.ivPost);

                    title = post.getTitle();

                    // Title fallback: an untitled post uses its plain-text content cut at 32
                    // characters, so a 40-character body becomes its first 32 plus " ...". A post
                    // with no content gets the no_title string.
                    if (title == null || title.equals("")) {
                        if (post.getContent() != null && !post.getContent().equals("")) {
                            if (post.getIshtml() == 1) {
                                String content = Html.fromHtml(post.getContent()).toString();
                                title = content.length() > 32 ? content.substring(0, 32) + " ..." : content;
                            } else {
                                title = post.getContent().length() > 32 ? post.getContent().substring(0, 32) + " ..." : post.getContent();
                            }
                        } else {
                            title = getString(R.string.no_title);
                        }
                    }

                    holder.tvTitle.setText(title);
                    // Each indicator below is set to VISIBLE or GONE in both branches because
                    // ViewHolders are recycled; without that, a row would keep an icon from the
                    // post it showed before.
                    if(post.getIsread()==1){
                        holder.ivRead.setVisibility(View.VISIBLE);
                    }else{
                        holder.ivRead.setVisibility(View.GONE);
                    }

                    if (post.getIsfavorite()==1) {
                        holder.cvPost.setCardBackgroundColor(favoritePostBackground);
                    } else {
                        holder.cvPost.setCardBackgroundColor(defaultPostBackground);
                    }

                    if(post.getAutoplay() == 1){
                        holder.tvNote.setVisibility(View.VISIBLE);
                    }else{
                        holder.tvNote.setVisibility(View.GONE);
                    }

                    if(post.getBookmark() == 1){
                        holder.ivBookmark.setVisibility(View.VISIBLE);
                    }else{
                        holder.ivBookmark.setVisibility(View.GONE);
                    }

                    if (post.getYoutube() != null && !post.getYoutube().equals("")) {
                        holder.ivYoutube.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivYoutube.setVisibility(View.GONE);
                    }

                    if (post.getAudio() != null && !post.getAudio().equals("")) {
                        holder.ivAudio.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivAudio.setVisibility(View.GONE);
                    }

                }

            }

        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The header and row layouts share one ViewHolder class. Ids missing from the inflated
            // layout leave those fields null, so header binding touches only tvMessage, ivCategory
            // and rbTest, and row binding only the row views.
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View view;
            if (viewType == TYPE_HEADER) {
                view = inflater.inflate(R.layout.posts_header, parent, false);
            } else {
                view = inflater.inflate(R.layout.posts_row, parent, false);
            }
            return new ViewHolder(view);

        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position uses the row type, whose value 2
            // only has to differ from TYPE_HEADER.
            return (position == 0) ? TYPE_HEADER : TYPE_ADAPTERVIEW;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {

            private View rootView;

            private ImageView ivCategory;
            private ImageView ivBookmark;
            private ImageView ivImage;
            private ImageView ivText;
            private ImageView ivAudio;
            private ImageView ivYoutube;

            private TextView tvNote;
            private TextView tvTitle;
            private TextView tvContent;

            private TextView tvMessage;

            private ImageView ivRead;

            private ImageView ivPost;
            private CardView cvCategory;
            private CardView cvPost;

            private RatingBar rbTest;

            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                ivCategory = itemView.findViewById(R.id.iv_category);
                ivBookmark = itemView.findViewById(R.id.iv_bookmark);
                ivImage = itemView.findViewById(R.id.iv_image);
                ivText = itemView.findViewById(R.id.iv_text);
                ivAudio = itemView.findViewById(R.id.iv_audio);
                ivYoutube = itemView.findViewById(R.id.iv_youtube);

                tvNote = itemView.findViewById(R.id.tv_note);
                tvTitle = itemView.findViewById(R.id.tv_title);
                tvContent = itemView.findViewById(R.id.tv_content);

                tvMessage = itemView.findViewById(R.id.tv_message);

                ivRead = itemView.findViewById(R.id.iv_read);

                ivPost = itemView.findViewById(R.id.iv_post);
                cvCategory = itemView.findViewById(R.id.cv_category);
                cvPost = itemView.findViewById(R.id.cv_post);

                rbTest = itemView.findViewById(R.id.rb_test);

            }
        }
    }

    /**
     * Builds a Facebook interstitial whose listener shows it as soon as loading finishes. The
     * other callbacks only pass through to AbstractAdListener, so a load error just means no ad is
     * shown.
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
     * Same flow for AdMob: onAdLoaded shows the ad, while a failed load or a closed ad triggers
     * nothing further.
     */
    private void loadInterstitialAdmob() {
        interstitialAdomb = new InterstitialAd(this);
        interstitialAdomb.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");

        interstitialAdomb.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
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
            public void onAdLoaded() {
                interstitialAdomb.show();
            }
        });

        AdRequest adRequest = new AdRequest.Builder().build();
        interstitialAdomb.loadAd(adRequest);
    }
}

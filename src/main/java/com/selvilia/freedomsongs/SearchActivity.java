/*
 * Shows a list of posts in one of two modes picked by the launching intent's Post.TYPE extra. In
 * favorites mode the list comes from the database. In search mode it comes from every post whose
 * tags contain the query, up to 128 of them. One list object, postListSearch, is shared by the
 * activity, its inner adapter and the grid layout manager. The adapter puts a header at position 0
 * and the post at index p - 1 at position p. The toolbar's up arrow, the home menu item and the
 * back key all go to the categories screen.
 */
package com.selvilia.freedomsongs;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.MenuItemCompat;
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
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.selvilia.freedomsongs.adapters.MyGridLayoutManager;
import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Category;
import com.selvilia.freedomsongs.models.Post;
import com.selvilia.freedomsongs.utils.ForAll;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity {

    private Typeface tfBold, tfLight;

    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private PostsRecyclerViewAdapter adapterRecyclerView;

    /**
     * Holds every post fetched for a search; only the matches are copied into postListSearch,
     * which is the list actually displayed.
     */
    private List<Post> postList = new ArrayList<>();
    private List<Post> postListSearch = new ArrayList<>();

    private DataBaseHelper dataBaseHelper;
    /**
     * Chooses the mode for the life of the activity: Post.TYPE_FAVORITE or Post.TYPE_SEARCH, read
     * once in onCreate.
     */
    private String typeFetch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_activity);

        tfBold = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        // get data
        typeFetch = getIntent().getStringExtra(Post.TYPE);
        // With no type extra, as for a plain ACTION_SEARCH intent, the activity falls back to
        // search mode.
        if (typeFetch == null) {
            typeFetch = Post.TYPE_SEARCH;
        }


        toolbar = (Toolbar) findViewById(R.id.toolbar);
        dataBaseHelper = new DataBaseHelper(this);
        // The favorites list replaces postListSearch before the adapter and layout manager are
        // built, so both are handed this list rather than the empty initial one.
        if (typeFetch.equals(Post.TYPE_FAVORITE)) {
            toolbar.setTitle(getString(R.string.favorites));
            postListSearch = dataBaseHelper.getPostsByFavorite(1);
        }

        // card layout manager
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        adapterRecyclerView = new PostsRecyclerViewAdapter();
        recyclerView.setAdapter(adapterRecyclerView);
        // The layout manager gets the same list object the adapter reads; resolveIntentSearch
        // clears and refills that object instead of assigning a new one, so both keep seeing the
        // current results.
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 1, (List) postListSearch);
        layoutManager.displayHeader(true);
        recyclerView.setLayoutManager(layoutManager);


        // set custom toolbar to activity as actionbar
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // ============ RESULT GO TO HOME
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The up arrow opens the categories screen instead of simply finishing this
                // activity.
                ForAll.goToCategories(SearchActivity.this, null);
            }
        });

        // Only search mode reads a query from the intent; favorites mode has already loaded its
        // list above.
        if (typeFetch.equals(Post.TYPE_SEARCH)) {
            resolveIntentSearch(getIntent());
        }
    }

    private void resolveIntentSearch(Intent intent) {

        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            // The raw query becomes the toolbar title, so the user sees what was searched.
            toolbar.setTitle(query + "");
            // Earlier results are dropped first, because a later search arriving through
            // onNewIntent refills this same list.
            postListSearch.clear();
            postList = dataBaseHelper.getPostsSearchEngine();

            // keep at most 128 posts whose tags contain the query
            for (int i = 0; i < postList.size(); i++) {
                // The cap is checked before each candidate, so at most 128 posts are kept; with
                // 300 matching posts the loop stops once the 128th is added, and the header later
                // adds a max-results note.
                if (postListSearch.size() == 128) {
                    break;
                }
                String tags = postList.get(i).getTags();
                // Posts with null or empty tags are skipped. The match is a case-insensitive
                // substring test, so the query "Sun" matches tags "sunrise, freedom".
                if (tags != null && !tags.equals("")) {
                    if (postList.get(i).getTags().toLowerCase().contains(query.toLowerCase())) {
                        postListSearch.add(postList.get(i));
                    }
                }
            }
            // A full refresh also rebinds the header, so its count message follows the new result
            // size.
            adapterRecyclerView.notifyDataSetChanged();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Storing the new intent makes later getIntent calls return this search rather than the
        // one that created the activity. Here the query is resolved whatever mode typeFetch holds.
        setIntent(intent);
        resolveIntentSearch(intent);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_search, menu);

        // search config
        final MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        // The SearchView uses this activity's searchable configuration, so a submitted query comes
        // back as an ACTION_SEARCH intent handled by onCreate or onNewIntent.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName()));
        searchView.setQueryHint(getString(R.string.search_hint));
        // The help item from the shared menu resource is hidden on this screen.
        menu.findItem(R.id.action_help).setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            case R.id.action_home:
                ForAll.goToCategories(this, null);
                break;
            case R.id.action_help:
                ForAll.goToHelp(this);
                break;
        }
        // Handled items still go on to the superclass, which returns whether it consumed them.
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // Back always leads to the categories screen instead of returning to the previous
        // activity.
        ForAll.goToCategories(this, null);
    }

    /**
     * Reads postListSearch directly from the enclosing activity. Item count is list size plus one:
     * position 0 is a header built from posts_header, and every other position shows a
     * search_posts_row.
     */
    public class PostsRecyclerViewAdapter extends RecyclerView.Adapter<PostsRecyclerViewAdapter.ViewHolder> {

        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ADAPTERVIEW = 2;
        /**
         * Scratch field overwritten on every bind and every click, so no listener can rely on its
         * value from an earlier bind.
         */
        private Post post;
        /**
         * Card colours are resolved once, when the adapter is built, and reused for every row.
         */
        private int defaultPostBackground = ContextCompat.getColor(SearchActivity.this, R.color.postBackground);
        private int favoritePostBackground = ContextCompat.getColor(SearchActivity.this, R.color.postFavoriteBackground);
        private String title;

        public class ViewHolder extends RecyclerView.ViewHolder {

            private View rootView;
            private ImageView ivBookmark;
            private TextView tvTitle;
            private TextView tvMessage;
            private ImageView ivPost;
            private CardView cvPost;

            public ViewHolder(View itemView) {
                super(itemView);

                rootView = itemView;
                ivBookmark = (ImageView) itemView.findViewById(R.id.iv_bookmark);
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
                ivPost = (ImageView) itemView.findViewById(R.id.iv_post);
                cvPost = (CardView) itemView.findViewById(R.id.cv_post);
            }
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            View convertView;
            LayoutInflater inflater =
                    (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (viewType == TYPE_HEADER) {
                convertView = inflater.inflate(R.layout.posts_header, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.search_posts_row, parent, false);
            }
            return new ViewHolder(convertView);
        }

        @Override
        public int getItemCount() {
            // The extra slot is the header, so an empty list still yields one item and the header
            // can show the empty-list message.
            return postListSearch.size() + 1;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            if (holder.getItemViewType() == TYPE_HEADER) {
                holder.tvMessage.setTypeface(tfLight);

                // Header text: the empty message, or a count formatted into a search or favorites
                // string. A search count of exactly 128 means the cap was hit, so the max-result
                // line is added.
                if (postListSearch.size() == 0) {
                    holder.tvMessage.setText(R.string.list_null_message);
                } else {
                    if (typeFetch.equals(Post.TYPE_SEARCH)) {
                        if (postListSearch.size() == 128) {
                            holder.tvMessage.setText(String.format(getString(R.string.list_search_size_message) + "\n" +
                                    getString(R.string.search_max_result), postListSearch.size()));
                        } else {
                            holder.tvMessage.setText(String.format(getString(R.string.list_search_size_message), postListSearch.size()));
                        }
                    } else if (typeFetch.equals(Post.TYPE_FAVORITE)) {
                        holder.tvMessage.setText(String.format(getString(R.string.list_favorite_size_message), postListSearch.size()));
                    }
                }
            } else {
                // Row at position p shows postListSearch.get(p - 1); position 1 is the first post.
                if (postListSearch.size() > 0) {
                    holder.tvTitle.setTypeface(tfBold);

                    // get post object according to position in list
                    post = postListSearch.get(position - 1);

                    // create click event listener
                    holder.rootView.setOnClickListener(new View.OnClickListener() {

                        // The post is looked up again at click time from the bound position,
                        // because the shared post field may since have been overwritten by binding
                        // other rows.
                        @Override
                        public void onClick(View v) {
                            post = postListSearch.get(position - 1);
                            ForAll.goToContent(SearchActivity.this, post);
                        }
                    });

                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {

                        @Override
                        public boolean onLongClick(View v) {

                            // get post object according to position in list
                            post = postListSearch.get(position - 1);

                            // The database toggle comes first; the in-memory flag is then flipped
                            // to match, and the full refresh redraws the bookmark icon.
                            dataBaseHelper.addOrRemovePostBookmark(post);

                            if (post.getBookmark() == 0) {
                                post.setBookmark(1);
                            } else {
                                post.setBookmark(0);
                            }

                            postListSearch.set(position - 1, post);
                            adapterRecyclerView.notifyDataSetChanged();
                            return true;
                        }
                    });

                    // --------------- LOAD THUMBNAIL POST STARTS
                    Category category;

                    // load category to get data for thumbnail if this post do not contain thumbnail
                    if (post.getChildCategeryId() == post.getCategeryId()) {
                        // get parent category
                        category = dataBaseHelper.getCategoryById(post.getCategeryId());
                    } else {
                        // load category child
                        category = dataBaseHelper.getCategoryById(post.getChildCategeryId());
                    }

                    // The post's own asset thumbnail is used when present. Otherwise the thumbnail
                    // comes from its category: the parent category when the child id equals the
                    // parent id, else the child category.
                    String localeImage;
                    // set post image according to post category
                    if (post.getThumbnail() != null && !post.getThumbnail().equals("")) {
                        localeImage = "post_thumbnail/" + post.getThumbnail();
                    } else {// load category thumbnail if post not contain thumbnail
                        localeImage = "category_thumbnail/" + category.getThumbnail();
                    }

                    Picasso.with(SearchActivity.this)
                            .load("file:///android_asset/" + localeImage)
                            .into(holder.ivPost);

                    // --------------- LOAD THUMBNAIL POST ENDS

                    // get post title
                    title = post.getTitle();
                    // A null or empty title falls back to the no_title string.
                    if (title == null || title.equals("")) {
                        title = getString(R.string.no_title);
                    }
                    holder.tvTitle.setText(title);
                    // if favorite post
                    if (post.getIsfavorite() == 1) {
                        // Both colour branches are set because row views are recycled, and a card
                        // could otherwise keep the favourite colour from an earlier post.
                        holder.cvPost.setCardBackgroundColor(favoritePostBackground);
                    } else {
                        holder.cvPost.setCardBackgroundColor(defaultPostBackground);
                    }

                    // check if post is a bookmark
                    if (post.getBookmark() == 1) {
                        // Visibility is set in both branches for the same recycling reason, so a
                        // reused row never shows a stale bookmark icon.
                        holder.ivBookmark.setVisibility(View.VISIBLE);
                    } else {
                        holder.ivBookmark.setVisibility(View.GONE);
                    }
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; every other position is a post row.
            if (position == 0) {
                return TYPE_HEADER;
            }
            return TYPE_ADAPTERVIEW;
        }
    }
}

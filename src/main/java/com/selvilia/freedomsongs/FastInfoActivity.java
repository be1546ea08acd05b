/*
 * Shows records from the database in a grid with one header cell above them. Tapping a record
 * shows its content in a Snackbar. Long-pressing a record toggles its bookmark in the database and
 * in memory, then redraws the grid. The inner adapter reads the activity's list, typefaces and
 * database helper directly. The up arrow, the back key and the home menu item all go to the
 * categories screen through ForAll.goToCategories.
 */
package com.selvilia.freedomsongs;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selvilia.freedomsongs.adapters.MyGridLayoutManager;
import com.selvilia.freedomsongs.db.DataBaseHelper;
import com.selvilia.freedomsongs.models.Other;
import com.selvilia.freedomsongs.utils.ForAll;

import java.util.List;

public class FastInfoActivity extends AppCompatActivity {

    private DataBaseHelper dataBaseHelper;
    /**
     * Loaded once in onCreate; the adapter receives this same reference, so its in-place bookmark
     * edits change this list too.
     */
    private List<Other> otherList;
    private OtherInfoRecyclerViewAdapter adapterRecyclerView;
    private Toolbar toolbar;
    /**
     * Both typefaces are loaded from assets in onCreate; the adapter applies tfLight to the header
     * and to row titles.
     */
    private Typeface tfBold;
    private Typeface tfLight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fastinfo_activity);
        toolbar = (Toolbar) findViewById(R.id.toolbar);

        tfBold = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");
        tfLight = Typeface.createFromAsset(getAssets(), "fonts/ZahraBold.otf");

        dataBaseHelper = new DataBaseHelper(this);
        // The list must be loaded before the adapter and layout manager are built, since both are
        // handed it here.
        otherList = dataBaseHelper.getAllOther();
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(false);
        adapterRecyclerView = new OtherInfoRecyclerViewAdapter(otherList);
        recyclerView.setAdapter(adapterRecyclerView);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(this, 4, (List) otherList);
        layoutManager.displayHeader(true);
        recyclerView.setLayoutManager(layoutManager);
        toolbar.setTitle(getString(R.string.action_fast_info));

        setSupportActionBar(toolbar);
        // Safe to dereference only after setSupportActionBar above has installed the toolbar as
        // the action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Up, back and the home menu item all leave through this same call, so changing the
        // destination means editing all three places.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ForAll.goToCategories(FastInfoActivity.this, null);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_fastinfo, menu);
        // Help is hidden, so the action_help case in onOptionsItemSelected is not reached from
        // this menu.
        menu.findItem(R.id.action_help).setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case R.id.action_help:
                ForAll.goToHelp(this);
                break;
            case R.id.action_home:
                ForAll.goToCategories(this, null);
                break;
        }
        // Navigation has already been started above; the superclass result is returned for every
        // item.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        ForAll.goToCategories(FastInfoActivity.this, null);
    }

    /**
     * Adapter position 0 is the header and every later position maps to the list index one lower.
     */
    public class OtherInfoRecyclerViewAdapter extends RecyclerView.Adapter<OtherInfoRecyclerViewAdapter.ViewHolder> {
        private static final int TYPE_HEADER = 0;
        private static final int TYPE_ADAPTERVIEW = 2;
        private final List<Other> otherList;
        /**
         * Scratch slot shared by binding and by the listeners; each listener re-reads its own item
         * before using it.
         */
        private Other other;

        public OtherInfoRecyclerViewAdapter(List<Other> objects) {
            otherList = objects;
        }

        @Override
        public int getItemCount() {
            // Adds one slot for the header, so an empty list still yields one item showing the
            // empty message.
            return otherList.size() + 1;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View convertView;
            LayoutInflater inflater = (LayoutInflater) FastInfoActivity.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            if (viewType == TYPE_HEADER) {
                convertView = inflater.inflate(R.layout.fastinfo_header, parent, false);
            } else {
                convertView = inflater.inflate(R.layout.fastinfo_row, parent, false);
            }
            return new ViewHolder(convertView);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, final int position) {

            if (holder.getItemViewType() == TYPE_HEADER) {
                holder.tvMessage.setTypeface(tfLight);
                // The message is set only when the list is empty; otherwise the header keeps its
                // layout text.
                if (otherList.size() == 0)
                    holder.tvMessage.setText(getString(R.string.list_null_message));
            } else {
                if (otherList.size() > 0) {
                    // Example: position 3 binds otherList.get(2).
                    other = otherList.get(position - 1);
                    holder.tvTitle.setTypeface(tfLight);
                    holder.tvTitle.setText(other.getTitle());
                    // Both branches set colors because views are recycled; skipping the else would
                    // leave a previous row's bookmark colors on this row.
                    if (other.getBookmark() == 1) {
                        holder.tvTitle.setBackgroundColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoMarkBackground));
                        holder.tvTitle.setTextColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoMarkTextColor));
                    } else {
                        holder.tvTitle.setBackgroundColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoBackground));
                        holder.tvTitle.setTextColor(ContextCompat.getColor(FastInfoActivity.this, R.color.otherInfoTextColor));
                    }
                    // Both listeners capture the position passed to this bind call.
                    holder.rootView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            other = otherList.get(position - 1);
                            Snackbar.make(v, other.getContent(), Snackbar.LENGTH_LONG).show();
                        }
                    });
                    holder.rootView.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            other = otherList.get(position - 1);

                            // The database is updated first, then the in-memory flag is flipped to
                            // match without reloading the list.
                            dataBaseHelper.addOrRemoveOtherInfoBookmark(other);

                            // A flag of 0 becomes 1; any other value becomes 0.
                            if (other.getBookmark() == 0) {
                                other.setBookmark(1);
                            } else {
                                other.setBookmark(0);
                            }
                            otherList.set(position - 1, other);
                            // Rebinds every item, so the toggled row picks up its new colors.
                            adapterRecyclerView.notifyDataSetChanged();

                            // Returning true consumes the long press.
                            return true;
                        }
                    });
                }
            }
        }

        @Override
        public int getItemViewType(int position) {
            // Only position 0 is the header; the constants just need to differ.
            return position == 0 ? TYPE_HEADER : TYPE_ADAPTERVIEW;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private View rootView;
            private TextView tvTitle;
            private TextView tvMessage;

            /**
             * Both ids are looked up for every item; binding reads only tvMessage for the header
             * and only tvTitle for rows.
             */
            public ViewHolder(View itemView) {
                super(itemView);
                rootView = itemView;
                tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
                tvMessage = (TextView) itemView.findViewById(R.id.tv_message);
            }

        }
    }
}

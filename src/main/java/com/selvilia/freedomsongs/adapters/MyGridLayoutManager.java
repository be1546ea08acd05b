/*
 * Lays out a grid where each item takes one column, while a header and a footer, when switched on,
 * take a full row; each position's span is worked out at lookup time from the two flags and the
 * list's current size.
 */
package com.selvilia.freedomsongs.adapters;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

import java.util.List;

/**
 * Grid whose header (position 0) and footer (after the items) span the whole row
 */
public class MyGridLayoutManager extends GridLayoutManager {

    private final List<Object> items;
    private boolean header = false;
    private boolean footer = false;

    public MyGridLayoutManager(Context context, final int spanCount, List<Object> items) {
        super(context, spanCount);
        this.items = items;
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // With a header, items sit at 1..size and the footer at size + 1: for 10 items in
                // 3 columns, positions 0 and 11 span 3 and the rest span 1.
                if ((header && position == 0) || (footer && position == MyGridLayoutManager.this.items.size() + 1)) {
                    return spanCount;
                }
                return 1;
            }
        });
    }

    public void displayHeader(boolean display) {
        header = display;
    }

    public void displayFooter(boolean display) {
        footer = display;
    }
}

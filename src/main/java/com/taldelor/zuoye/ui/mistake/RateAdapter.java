/*
 * Adapter that lists the active rating options for one page of a MistakePagerAdapter. The
 * constructor copies the options it can offer into its own list. Each row is a plain TextView with
 * a click listener that passes the chosen entry, and through this adapter the owner and the page
 * position, to RateItemClickListener.
 */
package com.taldelor.zuoye.ui.mistake;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.taldelor.zuoye.util.RateEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the active rating options of the popup, one text row each. A tap rates the page at
 * position through the owner.
 */
class RateAdapter extends BaseAdapter {
    final MistakePagerAdapter owner;
    final int position;
    /**
     * A filtered copy, so later changes to the caller's list do not reach the adapter.
     */
    private final List<RateEntry> entries = new ArrayList<RateEntry>();

    /**
     * Takes a raw List, and every non-null element is cast to RateEntry.
     */
    RateAdapter(List entries, MistakePagerAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
        // Malformed records come in as null and inactive ones are not offered.
        for (Object entry : entries) {
            if (entry != null && ((RateEntry) entry).isActive()) {
                this.entries.add((RateEntry) entry);
            }
        }
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public Object getItem(int index) {
        return entries.get(index);
    }

    @Override
    public long getItemId(int index) {
        // The row's index serves as its id, because entries have no ids of their own.
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        // A new TextView is made on every call and convertView is ignored; padding is 12dp, for
        // example 24 pixels at density 2.
        TextView row = new TextView(parent.getContext());
        int padding = (int) (12 * parent.getResources().getDisplayMetrics().density);
        row.setPadding(padding, padding, padding, padding);
        row.setText(entries.get(index).getText());
        // Each row's listener holds its own entry, so a tap rates with exactly the option shown in
        // that row.
        row.setOnClickListener(new RateItemClickListener(this, entries.get(index)));
        return row;
    }
}

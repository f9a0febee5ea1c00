/*
 * Backs the notice list of XBInformActivity with the same two-row scheme as HuodongAdapter: each
 * InformItem fills an even-position date row and the following odd-position content row.
 * updateInforms, called from InformCallback, parses a JSON array into items and refreshes the
 * list. A content row can be tapped only when its item carries a url, in which case
 * InformClickListener opens it.
 */
package com.taldelor.zuoye.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class InformAdapter extends BaseAdapter {
    private static final String TAG = InformAdapter.class.getSimpleName();
    Activity activity;

    private List items;
    public InformAdapter(
            XBInformActivity activity) {
        this.activity = activity;
        this.items = new ArrayList();
    }

    // every item takes two rows: a date row and a content row
    @Override public int getCount() {
        return items.size() * 2;
    }

    @Override public int getItemViewType(int position) {
        // Position parity picks the layout: 0 for the date row, 1 for the content row.
        return (position % 2);
    }


    @Override public int getViewTypeCount() {
        return 2;
    }

    @Override public Object getItem(int position) {
        return getInformItem(position);
    }

    public InformItem getInformItem(int position) {
        // position / 2 gives the item index, so rows 0 and 1 belong to item 0 and rows 2 and 3 to
        // item 1.
        return (InformItem)items.get(position / 2);
    }

    @Override public long getItemId(int position) {
        return position / 2;
    }

    @Override public View getView(int position, View convertView, ViewGroup parent) {
        final int type = getItemViewType(position);
        InformItem item = getInformItem(position);
        // Inflate only when no recycled view is given; the two view types keep date and content
        // layouts from being handed back for the wrong row.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            switch (type) {
                case 0:
                    convertView = inflater.inflate(R.layout.message_list_date_item, parent, false);
                    break;
                case 1:
                    convertView = inflater.inflate(R.layout.inform_list_item, parent, false);
                    break;
            }
        }

        switch (type) {
            case 0:
                TextView message_date = (TextView) convertView.findViewById(R.id.item_message_date_text);
                message_date.setText(item.date);
                break;
            case 1:
                TextView title = (TextView) convertView.findViewById(R.id.item_inform_title);
                title.setText(item.title);
                TextView description = (TextView) convertView.findViewById(R.id.item_inform_description);
                description.setText(item.detail);

                ImageView right_arrow = (ImageView) convertView.findViewById(R.id.item_inform_right_arrow);
                // A null url hides the arrow while keeping its space and marks the row
                // unclickable; otherwise the arrow shows and a new listener is bound to this row's
                // item.
                if (item.url == null) {
                    right_arrow.setVisibility(View.INVISIBLE);
                    convertView.setClickable(false);
                } else {
                    right_arrow.setVisibility(View.VISIBLE);
                    convertView.setOnClickListener(new InformClickListener(this, item));
                }

                break;
        }
        return convertView;
    }

    public void updateInforms(JsonElement info) {
        JsonArray resultList = info.getAsJsonArray();
        // An empty array leaves the current items untouched and only logs; a non-empty one
        // replaces all items before notifyDataSetChanged.
        if (resultList.size() > 0) {
            this.items.clear();
            for (int i = 0; i < resultList.size(); i++) {
                JsonObject inform = resultList.get(i).getAsJsonObject();
                items.add(parseInform(inform));
            }
            AppUtils.logDebug(TAG, "good, find " + this.items.size() + " informs");
            notifyDataSetChanged();
        } else {
            AppUtils.logErrorMessage(TAG, "Get empty inform list, something seems wrong.");
        }
    }

    /**
     * title, detail and created_at must exist, since get returns null for a missing key and
     * getAsString would then throw; url is the one optional key and stays null when absent.
     */
    private InformItem parseInform(JsonObject aInform) {
        String date = aInform.get("created_at").getAsString();
        String title = aInform.get("title").getAsString();
        String detail = aInform.get("detail").getAsString();
        String url = (aInform.get("url") == null) ? null : aInform.get("url").getAsString();
        return new InformItem(this, title, detail, date, url);
    }
}

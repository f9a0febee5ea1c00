/*
 * Backs the message tab list with one row per MessageItem, unlike the two-row detail adapters.
 * updateMessages, called from MessageTabCallback, rebuilds the items from a JSON array, and
 * getView fills each row through a MessageViewHolder and binds a MessageClickListener that opens
 * the detail screen for the item's type.
 */
package com.taldelor.zuoye.ui.messages;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

class MessageTabAdapter extends BaseAdapter {
    private final String TAG = MessageTabAdapter.class.getSimpleName();
    private List items;
    Activity activity;

    public MessageTabAdapter(MessageTabActivity activity) {
        this.activity = activity;
        items = new ArrayList();
    }

    public void updateMessages(JsonElement info) {
        JsonArray resultList = info.getAsJsonArray();
        // An empty array is logged as an error and the previous rows stay shown; otherwise the
        // items are replaced, not appended.
        if (resultList.size() > 0) {
            this.items.clear();
            for(int i = 0; i < resultList.size(); i++) {
                JsonObject onemessage = resultList.get(i).getAsJsonObject();
                this.items.add(parseMessage(onemessage));
            }
            AppUtils.logDebug(TAG, "OK, find " + resultList.size() + " messages.");
            notifyDataSetChanged();
        } else {
            AppUtils.logErrorMessage(TAG, "Get latest message returned 0, something wrong!");
        }
    }

    /**
     * latest_title, type and unread_count must all be present, since get returns null for a
     * missing key; type then selects the row's label and icon in MessageItem.
     */
    private MessageItem parseMessage(JsonObject aMessage) {
        String title = aMessage.get("latest_title").getAsString();
        int type = aMessage.get("type").getAsInt();
        int unreadCount = aMessage.get("unread_count").getAsInt();
        return new MessageItem(this, title, type, unreadCount);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getMessageItem(position);
    }

    public MessageItem getMessageItem(int position) {
        return (MessageItem)items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageItem item = getMessageItem(position);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.tab_message_list_item, parent, false);
        }
        // A new holder is made on every call, so the view lookups run again even for a recycled
        // row.
        MessageViewHolder holder = new MessageViewHolder(convertView);

        holder.title.setText(item.title);
        holder.typeTitle.setText(item.typeTitle);
        holder.typeImage.setImageResource(item.iconRes);
        // A count of 0 hides the badge but keeps its space; any other count is shown as text, so 3
        // shows "3".
        if (item.getUnreadCount() == 0) {
            holder.unreadFlag.setVisibility(View.INVISIBLE);
        } else {
            holder.unreadFlag.setVisibility(View.VISIBLE);
            holder.unreadFlag.setText(String.valueOf(item.getUnreadCount()));
        }

        // The listener is replaced on every call, so a recycled row opens the screen for its
        // current item.
        convertView.setOnClickListener(new MessageClickListener(this, item));
        return convertView;
    }
}

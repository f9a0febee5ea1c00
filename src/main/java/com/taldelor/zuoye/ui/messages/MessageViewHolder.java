/*
 * Looks up the four views of a tab_message_list_item row so MessageTabAdapter.getView can set the
 * type icon, unread badge, type label and latest title through fields.
 */
package com.taldelor.zuoye.ui.messages;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taldelor.zuoye.R;

class MessageViewHolder {
    public final ImageView typeImage;
    public final TextView unreadFlag;
    public final TextView typeTitle;
    public final TextView title;

    public MessageViewHolder(View root) {
        typeImage = (ImageView) root.findViewById(R.id.item_message_type_image);
        unreadFlag = (TextView) root.findViewById(R.id.item_message_unread_flag);
        typeTitle = (TextView) root.findViewById(R.id.item_message_type_title);
        title = (TextView) root.findViewById(R.id.item_message_title);
    }
}

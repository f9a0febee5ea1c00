/*
 * Holds one message-tab row built by MessageTabAdapter.parseMessage and derives from its type the
 * label and icon the row shows, reading the label strings through the owner's activity.
 */
package com.taldelor.zuoye.ui.messages;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.AppUtils;

class MessageItem {
    String title;
    int type;
    int iconRes;
    String typeTitle;
    final MessageTabAdapter owner;

    private int unreadCount;

    public MessageItem(
            MessageTabAdapter owner,
            String title,
            int type,
            int unreadCount) {
        this.owner = owner;
        this.title = title;
        this.type = type;
        this.unreadCount = unreadCount;
        // Type 2 maps to the notice title and icon, type 1 to the activity ones; any other type is
        // logged and leaves typeTitle null and iconRes 0.
        switch (this.type) {
            case 2:
                this.typeTitle = owner.activity.getString(R.string.title_message_inform);
                this.iconRes = R.drawable.inform;
                break;
            case 1:
                this.iconRes = R.drawable.activity;
                this.typeTitle = owner.activity.getString(R.string.title_message_activity);
                break;
            default:
                AppUtils.logErrorMessage("BO", "get unsupported message.");
                break;
        }
    }

    public int getUnreadCount() {
        return unreadCount;
    }
}

/*
 * Holds one notice built by InformAdapter.parseInform: date fills the date row, title and detail
 * the content row, and a null url leaves the row unclickable. The constructor takes date after
 * detail, unlike the field order.
 */
package com.taldelor.zuoye.ui.messages;

class InformItem {
    final InformAdapter owner;

    public final String title;
    public final String date;
    public final String detail;
    public final String url;

    public InformItem(
            InformAdapter owner,
            String title,
            String detail,
            String date, String url) {
        this.owner = owner;
        this.title = title;
        this.date = date;
        this.detail = detail;
        this.url = url;
    }
}

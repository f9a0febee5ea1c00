package com.taldelor.zuoye.ui.messages;

/**
 * Immutable entry built by parseHuodong. date fills the date row and the other fields fill the
 * content row.
 */
class HuodongItem {
    final HuodongAdapter owner;

    public final String title;
    public final String date;
    public final String imageUrl;
    public final String description;
    public final String activityUrl;
    public final boolean finished;

    public HuodongItem(
            HuodongAdapter owner,
            String title,
            String date,
            String imageUrl,
            String description,
            String activityUrl,
            boolean finished) {
        this.owner = owner;
        this.title = title;
        this.date = date;
        this.imageUrl = imageUrl;
        this.description = description;
        this.activityUrl = activityUrl;
        this.finished = finished;
    }
}

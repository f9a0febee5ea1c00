/*
 * Holds the views of one homework list row, found once so a reused row needs no more lookups.
 */
package com.taldelor.zuoye.ui;

import android.view.View;
import android.widget.TextView;

import com.taldelor.zuoye.R;

/**
 * Views of one main_list_item_listview row.
 */
class HomeworkListViewHolder {
	TextView nameView;
	TextView countView;
	TextView scoreView;
	TextView iconView;
	View arrowView;

	HomeworkListViewHolder(View view) {
		nameView = (TextView) view.findViewById(R.id.main_list_item_name);
		countView = (TextView) view.findViewById(R.id.main_list_item_count);
		scoreView = (TextView) view.findViewById(R.id.main_list_item_score);
		iconView = (TextView) view.findViewById(R.id.main_list_item_icon);
		// The arrow is kept as a plain View; only its visibility or state can be set here.
		arrowView = view.findViewById(R.id.main_list_item_arrow);
	}
}

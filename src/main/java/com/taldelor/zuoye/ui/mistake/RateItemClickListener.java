/*
 * Handles a choice in the rate popup list. It recolours the tapped text with the rate colour state
 * list, then asks the pager adapter's owner to submit that entry's rate type for the adapter's
 * page position.
 */
package com.taldelor.zuoye.ui.mistake;

import android.view.View;
import android.widget.TextView;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.util.RateEntry;

class RateItemClickListener implements View.OnClickListener {
    final RateAdapter adapter;
    final RateEntry rateItem;

    RateItemClickListener(RateAdapter adapter, RateEntry rateItem) {
        this.adapter = adapter;
        this.rateItem = rateItem;
    }

    @Override
    public void onClick(View v) {
        ((TextView) v).setTextColor(App.getInstance().getResources().getColorStateList(R.color.rate_text_color));
        adapter.owner.submitAction(adapter.position, rateItem.getType());
    }
}

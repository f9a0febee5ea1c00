/*
 * Lists the marks of one MistakePage under its picture and also drives the loading of that
 * picture. getView builds one row per mark with a title, a comment and a switch, and the switch's
 * listener updates the mark and calls load again. load shows the page's loading hint, removes any
 * earlier download callback and asks the DownloadManager for the picture; the completed download
 * is handled by MistakeImageLoader.
 */
package com.taldelor.zuoye.ui.mistake;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.DownloadManager;

public class MistakeDescriptionAdapter extends BaseAdapter {

    MistakePage page;

    private MistakeImageLoader imageLoader;

    public MistakeDescriptionAdapter(MistakePage mistakePage) {
        page = mistakePage;
    }

    @Override
    public int getCount() {
        return page.getDescriptions().size();
    }

    @Override
    public Object getItem(int index) {
        return page.getDescriptions().get(index);
    }

    @Override
    public long getItemId(int index) {
        return index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {

        LayoutInflater vi = (LayoutInflater) App.getInstance().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // A new row is inflated on every call and convertView is ignored, so each row gets a fresh
        // switch with no earlier listener.
        View v = vi.inflate(R.layout.view_mistake_description, parent, false);

        TextView titleView = (TextView) v.findViewById(R.id.mistake_description_title);
        TextView textView = (TextView) v.findViewById(R.id.mistake_description_content);
        CheckBox markSwitch = (CheckBox) v.findViewById(R.id.error_mark_switch);

        MistakeDescription description =
                (MistakeDescription) page.getDescriptions().get(index);

        String title = App.getInstance().getResources().getString(R.string.mistake);
        // Only descriptions with an x position get a numbered title and a visible switch; index 0
        // gives the title plus "1". The others keep the plain title.
        if (description.getX() != null) {
            title += (index + 1);
            markSwitch.setVisibility(View.VISIBLE);
        }
        // The checked state is set while the new switch has no listener yet, so filling in the row
        // sends no analytics event and triggers no reload.
        markSwitch.setChecked(description.isChecked());
        titleView.setText(title);
        textView.setText(description.getComment());

        markSwitch.setOnCheckedChangeListener(new ErrorSwitchListener(this, description));

        // A divider is added inside every row except the last; with 3 marks, rows 0 and 1 get one.
        if (index < page.getDescriptions().size() - 1)
            vi.inflate(R.layout.divider_line, (ViewGroup) v);
        return v;
    }

    /**
     * Needs the page's loading view, which the pager adapter sets before calling this.
     */
    public void load() {
        page.getLoadingView().setVisibility(View.VISIBLE);
        // Removes the previous MistakeImageLoader from the DownloadManager before a new one is
        // registered for the same page.
        cancelLoad();

        imageLoader = new MistakeImageLoader(page);
        DownloadManager.getInstance().requestFile(
                page.getPictureKey(), page.getLocalPath(), imageLoader);
    }

    /**
     * Does nothing before the first load. The pager adapter calls it when a page is destroyed or
     * when all views are released.
     */
    public void cancelLoad() {
        if (imageLoader != null)
            DownloadManager.getInstance().removeCallback(imageLoader);
    }
}

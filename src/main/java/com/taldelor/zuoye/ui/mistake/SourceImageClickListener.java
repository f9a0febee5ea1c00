/*
 * Opens the full-picture preview for the activity's day, starting at the picture behind the
 * current page. It gets the local paths of the pictures created on that day and walks the pictures
 * for those paths in cursor order, counting rows until the current page's picture key matches. It
 * then passes the paths and that count to HomeworkListImagePreviewActivity.
 */
package com.taldelor.zuoye.ui.mistake;

import android.content.Intent;
import android.database.Cursor;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.ui.HomeworkListImagePreviewActivity;

import java.util.ArrayList;

class SourceImageClickListener implements View.OnClickListener {

    final MistakeActivity act;
    final ViewPager pager;

    SourceImageClickListener(MistakeActivity mistakeActivity, ViewPager mistakeViewPager) {
        act = mistakeActivity;
        pager = mistakeViewPager;
    }

    @Override
    public void onClick(View v) {
        ArrayList paths = PictureDao.getInstance()
                .getLocalPathsByCreateDay(act.day);

        // This is the number of rows before the match. With no match it ends at the row count (4
        // rows give 4), and an empty cursor leaves it at 0.
        int index = 0;
        Cursor cursor = PictureDao.getInstance().queryPicturesByLocalPaths(paths);
        // The key of the rectangle page currently shown in the pager.
        String pictureKey = act.pagerAdapter.getPictureKey(pager.getCurrentItem());
        if (cursor.moveToFirst())
            do {
                if (pictureKey.equals(cursor.getString(cursor
                        .getColumnIndex("picture_key"))))
                    break;
                index++;
            } while (cursor.moveToNext());
        cursor.close();

        // The preview gets the whole day's paths, and downloading is enabled for its items.
        Intent intent = new Intent(act, HomeworkListImagePreviewActivity.class);
        intent.putStringArrayListExtra("image_path_array", paths);
        intent.putExtra("current_item_position", index);
        intent.putExtra("item_downloadable", true);
        act.startActivity(intent);
    }

}

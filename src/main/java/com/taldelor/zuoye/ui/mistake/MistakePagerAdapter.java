/*
 * Builds one pager page for each mistake rectangle stored for the given picture keys and manages
 * the views of those pages. The constructor reads the rectangles and their marks from PictureDao
 * into MistakePage objects. instantiateItem inflates a page, registers its root view by position,
 * starts the picture load through a MistakeDescriptionAdapter, and sets up the rating buttons and
 * teacher info. submitAction and updateActionButtons drive the rating flow, and destroyItem and
 * releaseViews cancel pending picture loads through the views registered in viewsByPosition.
 */
package com.taldelor.zuoye.ui.mistake;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.taldelor.zuoye.App;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.api.ApiClient;
import com.taldelor.zuoye.api.OssManager;
import com.taldelor.zuoye.data.ThumbnailDiskCache;
import com.taldelor.zuoye.data.ThumbnailMemoryCache;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.homework.model.ErrorMark;
import com.taldelor.zuoye.ui.widget.MistakeImageView;
import com.taldelor.zuoye.util.AppUtils;
import com.taldelor.zuoye.util.RateEntry;
import com.taldelor.zuoye.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MistakePagerAdapter extends PagerAdapter {

    /**
     * These view fields are reassigned on every instantiateItem call, so they hold the views of
     * the most recently created page, which is not necessarily the page on screen.
     */
    private ImageView zanView;
    private ImageView zaView;
    /**
     * Used for the teacher photo only: it is decoded with a power-of-two downsample, cached in
     * memory and on disk, and EXIF orientation is honoured.
     */
    private DisplayImageOptions photoOptions = new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.IN_SAMPLE_INT).cacheInMemory(true)
            .cacheOnDisk(true).considerExifParams(true)
            .bitmapConfig(Bitmap.Config.RGB_565).build();

    private TextView teacherNameView;
    private TextView correctedDateView;
    private ImageView teacherPhotoView;

    /**
     * A raw list of MistakePage, indexed by pager position; the list is fixed after the
     * constructor.
     */
    private List items;

    public MistakePagerAdapter(ArrayList keys, View detailView) {
        Cursor cursor = PictureDao.getInstance().queryRectanglesByPictureKeys(keys);
        items = new ArrayList();
        // One page is added per rectangle row; a query with no rows gives an empty pager.
        if (cursor.moveToFirst())
            do {
                items.add(createItem(cursor, detailView));
            } while (cursor.moveToNext());
        cursor.close();
    }

    public String getPictureKey(int position) {
        return ((MistakePage) items.get(position)).getPictureKey();
    }

    /**
     * Reads the current cursor row and builds its page; the caller must have moved the cursor onto
     * a row.
     */
    private MistakePage createItem(Cursor cursor, View detailView) {

        long rectangleId = cursor.getLong(cursor.getColumnIndex("_id"));
        String pictureKey = cursor.getString(cursor.getColumnIndex("picture_key"));
        String localPath = cursor.getString(cursor.getColumnIndex("local_path"));
        int rotate = cursor.getInt(cursor.getColumnIndex("rotate"));
        int positionLeft = cursor.getInt(cursor.getColumnIndex("position_left"));
        int positionTop = cursor.getInt(cursor.getColumnIndex("position_top"));
        int width = cursor.getInt(cursor.getColumnIndex("width"));
        int height = cursor.getInt(cursor.getColumnIndex("height"));
        int rate = cursor.getInt(cursor.getColumnIndex("rate"));

        // The teacher name is shown with a fixed suffix string appended.
        String teacherName = cursor.getString(cursor.getColumnIndex("teacher_name"))
                + App.getInstance().getResources().getString(R.string.suffix_mistake_teacher_name);
        String teacherPhoto = cursor.getString(cursor.getColumnIndex("teacher_photo"));
        // The relative date text is computed once, when the adapter is built, and is not refreshed
        // later.
        String correctedDate = AppUtils.formatRelativeDate(App.getInstance(), cursor.getLong(cursor.getColumnIndex("corrected_date")));

        // Runs one extra query per rectangle to get its marks, each wrapped in a
        // MistakeDescription.
        List marks = PictureDao.getInstance().findMistakesByRectangleId(rectangleId);
        List descriptions = new ArrayList();
        for (ErrorMark mark : (List<ErrorMark>) marks)
            descriptions.add(new MistakeDescription(mark));

        return new MistakePage(rectangleId, pictureKey, localPath, detailView, rotate, positionLeft,
                positionTop, width, height, teacherName, teacherPhoto, correctedDate, descriptions, rate);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated without a parent and then added by hand, which is the usual PagerAdapter
        // contract; the returned root view is also the page's key object.
        View v = LayoutInflater.from(container.getContext()).inflate(R.layout.view_one_mistake, null);
        container.addView(v);
        // The view is registered before updateActionButtons runs below, because that method looks
        // the view up by position.
        viewsByPosition.put(position, v);

        zanView = (ImageView) v.findViewById(R.id.img_zan);
        zaView =  (ImageView) v.findViewById(R.id.img_za);
        teacherNameView = (TextView) v.findViewById(R.id.mistake_teacher_name);
        correctedDateView = (TextView) v.findViewById(R.id.mistake_corrected_date);
        teacherPhotoView = (ImageView) v.findViewById(R.id.mistake_teacher_photo);

        MistakeImageView image = (MistakeImageView) v.findViewById(R.id.mistake_imgview);
        View hint = v.findViewById(R.id.hint_image_loading);
        ListView descriptions = (ListView) v.findViewById(R.id.mistake_description_listView);

        MistakePage page = (MistakePage) items.get(position);
        // The image view and hint must be set before load(), because the load shows the hint and
        // later crops into the image view.
        page.setImageView(image);
        page.setLoadingView(hint);
        MistakeDescriptionAdapter adapter = new MistakeDescriptionAdapter(page);
        adapter.load();
        descriptions.setAdapter(adapter);

        // The buttons' listeners capture the position, so a click always rates this page's
        // rectangle.
        zanView.setOnClickListener(new ZanClickListener(this, position));
        zaView.setOnClickListener(new RatePopupClickListener(this, container, position));
        updateActionButtons(position, page.getRate());
        teacherNameView.setText(page.getTeacherName());
        correctedDateView.setText(page.getCorrectedDate());

        // Thumbnail mode is turned off on the shared caches before the teacher photo is loaded,
        // just as MistakeImageLoader does before its full-picture load.
        ImageLoader loader = ImageLoader.getInstance();
        ((ThumbnailDiskCache) loader.getDiskCache()).setThumbnailEnabled(false);
        ((ThumbnailMemoryCache) loader.getMemoryCache()).setThumbnailEnabled(false);
        loader.displayImage(OssManager.getInstance().getPhotoUrl(
                page.getTeacherPhoto()), teacherPhotoView, photoOptions);
        return v;
    }

    /**
     * Cancels the picture load of every page still registered and then forgets all of them; the
     * activity calls this when it is destroyed.
     */
    public void releaseViews() {
        for (Integer position : (Set<Integer>) viewsByPosition.keySet())
            if (viewsByPosition.get(position) != null)
                clearDescriptionAdapter(position);
        viewsByPosition.clear();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // This must run before the map entry is removed on the next line, because
        // clearDescriptionAdapter finds the page view through viewsByPosition.
        clearDescriptionAdapter(position);
        viewsByPosition.remove(position);
    }

    /**
     * If the position has no registered view, or its list has no adapter, this does nothing.
     */
    public void clearDescriptionAdapter(int position) {
        View page = (View) viewsByPosition.get(position);
        if (page != null) {
            ListView descriptions = (ListView) page.findViewById(R.id.mistake_description_listView);
            MistakeDescriptionAdapter adapter = (MistakeDescriptionAdapter) descriptions.getAdapter();
            if (adapter != null)
                adapter.cancelLoad();
        }
    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        // Each page's key object is its root view, so identity comparison is enough.
        return arg0 == arg1;
    }

    /**
     * Maps each pager position to the root view of its page while that page exists; filled by
     * instantiateItem and emptied by destroyItem and releaseViews.
     */
    private Map viewsByPosition = new HashMap();
    /**
     * Dismissed by submitAction when it is showing and there is no network.
     */
    PopupWindow popupWindow;

    /**
     * Rates the rectangle at a position. When offline it shows a toast, closes the popup if it is
     * showing and leaves the rate unchanged. Otherwise it stores the rate on the page first and
     * then sends the picture key, the rectangle and the rate to the server.
     */
    void submitAction(int position, int rate) {

        MistakePage page = (MistakePage) items.get(position);
        String pictureKey = page.getPictureKey();
        Long rectangleId = page.getRectangleId();
        int left = page.getPositionLeft();
        int top = page.getPositionTop();
        int width = page.getWidth();
        int height = page.getHeight();

        if (!AppUtils.isNetworkAvailable()) {
            String promptNoInternet = App.getInstance().getResources().getString(R.string.notification_no_connection);
            ToastUtil.showShort(promptNoInternet);
            if (popupWindow != null && popupWindow.isShowing())
                popupWindow.dismiss();
        } else {
            page.setRate(rate);
            // The callback receives the rectangle id, the rate and the position, so the result can
            // be applied to the right page.
            ApiClient.getInstance().rateMistake(
                    pictureKey, left, top, width, height, rate,
                    new MistakeDeleteCallback(this, rectangleId, rate, position));
        }
    }

    /**
     * Requires the page at this position to be registered in viewsByPosition. Rate 1 shows the
     * already-liked mark, 0 shows both buttons, and any other value shows the reason text for that
     * rate.
     */
    final void updateActionButtons(int position, int rate) {
        if (rate == 1) {
            ((View) viewsByPosition.get(position)).findViewById(R.id.img_zan).setVisibility(View.GONE);
            ((View) viewsByPosition.get(position)).findViewById(R.id.img_za).setVisibility(View.GONE);
            ((View) viewsByPosition.get(position)).findViewById(R.id.img_already_zan).setVisibility(View.VISIBLE);
            ((View) viewsByPosition.get(position)).findViewById(R.id.text_za_reason).setVisibility(View.GONE);
        } else if (rate == 0) {
            ((View) viewsByPosition.get(position)).findViewById(R.id.img_zan).setVisibility(View.VISIBLE);
            ((View) viewsByPosition.get(position)).findViewById(R.id.img_za).setVisibility(View.VISIBLE);
            ((View) viewsByPosition.get(position)).findViewById(R.id.img_already_zan).setVisibility(View.GONE);
            ((View) viewsByPosition.get(position)).findViewById(R.id.text_za_reason).setVisibility(View.GONE);
        } else {
            ((View) viewsByPosition.get(position)).findViewById(R.id.img_zan).setVisibility(View.GONE);
            ((View) viewsByPosition.get(position)).findViewById(R.id.img_za).setVisibility(View.GONE);
            ((View) viewsByPosition.get(position)).findViewById(R.id.img_already_zan).setVisibility(View.GONE);
            ((View) viewsByPosition.get(position)).findViewById(R.id.text_za_reason).setVisibility(View.VISIBLE);
            ((TextView) ((View) viewsByPosition.get(position)).findViewById(R.id.text_za_reason))
                    .setText(findReasonText(rate));
        }
    }

    // Returns the text of the last rate entry whose type matches.
    private String findReasonText(int rate) {
        // Returns an empty string when no entry has this type; the entries are loaded again on
        // every call.
        String content = "";
        for (RateEntry entry : (List<RateEntry>) AppUtils.loadRateEntries())
            content = entry.getType() == rate ? entry.getText() : content;

        return content;
    }

    /**
     * Uses the number of rate entries n and returns n * index + n - 1; for example, with 4
     * entries, index 2 gives 11.
     */
    final int flatIndex(int index) {
        return AppUtils.loadRateEntries().size() * index + (AppUtils.loadRateEntries().size() - 1);
    }
}

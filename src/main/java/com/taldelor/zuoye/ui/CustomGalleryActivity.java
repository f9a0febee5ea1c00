/*
 * Grid picker for images on the device. loadGalleryPhotos queries MediaStore for file paths sorted
 * by date taken, marks those already held by TempFileManager as selected, and reverses the list to
 * put the newest first. The list goes to GalleryAdapter; GalleryItemClickListener handles taps,
 * and updateCompleteButton mirrors the adapter's selected count in the title bar. The complete
 * button, the back arrow and the system back all go through goNext, which opens the homework list
 * at exactly 9 items and the camera otherwise.
 */
package com.taldelor.zuoye.ui;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.TempFileManager;
import com.taldelor.zuoye.util.AppUtils;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Gallery behaviors:
 *
 *   This activity shows the gallery photos in a grid, newest first.
 *   If nothing selected, the button <completed> is hidden.
 *   When any of the photos selected, <completed> button appears with the selected count.
 */
public class CustomGalleryActivity extends BaseActivity {

    private GridView gridView;
    GalleryAdapter adapter;
    private ImageLoader imageLoader;
    private final String TAG = CustomGalleryActivity.class.getSimpleName();

    private TextView selectedCountView;
    private View completeButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The custom title feature has to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);

        setContentView(R.layout.activity_custom_gallery);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.titlebar_gallery);

        imageLoader = ImageLoader.getInstance();
        setupGrid();

        selectedCountView = (TextView) findViewById(R.id.count_selected_in_gallery);
        completeButton = findViewById(R.id.titlebar_gallery_selection_completed_btn);
        completeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });

        findViewById(R.id.titlebar_goback_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goNext();
            }
        });
        updateCompleteButton();
    }

    private void setupGrid() {
        gridView = (GridView) findViewById(R.id.gridGallery);
        adapter = new GalleryAdapter(this, imageLoader, loadGalleryPhotos());
        // Image loading pauses while the grid is scrolled or flung and resumes when it stops.
        PauseOnScrollListener listener = new PauseOnScrollListener(imageLoader, true, true);
        gridView.setOnScrollListener(listener);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setAdapter(adapter);
    }

    /**
     * As a field initializer this exists before onCreate, so setupGrid can attach it.
     */
    AdapterView.OnItemClickListener itemClickListener = new GalleryItemClickListener(this);

    /**
     * A count of zero makes the button INVISIBLE, keeping its layout space; the count text is only
     * rewritten when the count is nonzero.
     */
    public void updateCompleteButton() {
        int count = adapter.getSelectedItems().size();
        if (count == 0) {
            completeButton.setVisibility(View.INVISIBLE);
        } else {
            completeButton.setVisibility(View.VISIBLE);
            selectedCountView.setText(String.valueOf(count));
        }
    }

    /**
     * Builds GalleryImageItem entries from the cursor. If an exception is thrown, it logs, and
     * whatever was collected so far is still reversed and returned.
     */
    private ArrayList loadGalleryPhotos() {
        final ArrayList<GalleryImageItem> galleryList = new ArrayList<GalleryImageItem>();

        try {
            // DATE_TAKEN is requested only so the query can sort by it.
            final String[] columns = { MediaStore.Images.Media.DATA, MediaStore.Images.ImageColumns.DATE_TAKEN };
            final Cursor imagecursor =
                getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    columns,
                    null,
                    null,
                    MediaStore.Images.ImageColumns.DATE_TAKEN);

            if (imagecursor != null && imagecursor.getCount() > 0) {
                while (imagecursor.moveToNext()) {
                    GalleryImageItem item = new GalleryImageItem();

                    int dataColumn = imagecursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    item.path = imagecursor.getString(dataColumn);
                    item.selected = false;
                    // Selection is restored from TempFileManager, so photos already chosen
                    // reappear checked.
                    if (TempFileManager.getInstance().containsItem(item.path)) {
                        item.selected = true;
                    }
                    galleryList.add(item);
                }
            }
            if (imagecursor != null) {
                imagecursor.close();
            }
        } catch (Exception e) {
            AppUtils.logErrorMessage(TAG, "exception to get gallery photos.");
        }
        Collections.reverse(galleryList);
        return galleryList;
    }

    final void goNext() {
        Intent intent;
        // Only an exact count of 9 opens the homework list; any other count returns to the camera.
        if (9 == TempFileManager.getInstance().size()) {
            intent = new Intent(this, HomeworkListActivity.class);
        } else {
            intent = new Intent(this, CameraActivity.class);
        }
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        goNext();
    }
}

/*
 * Backs the homework list with one StudyRecord per date, held in a TreeMap keyed by getDate(). The
 * constructor fills it from PictureDao's recent day groups for today's date, and addItem adds or
 * replaces a day. getItemAt reads keys in descending order, so row 0 holds the greatest key.
 * getView fills each row and picks its click handler: days without mistakes get
 * HomeworkItemClickListener, and days with mistakes get ReviewMistakesListener.
 */
package com.taldelor.zuoye.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.taldelor.zuoye.R;
import com.taldelor.zuoye.biz.StudyRecord;
import com.taldelor.zuoye.data.mistake.PictureDao;
import com.taldelor.zuoye.util.AppUtils;

import java.util.List;
import java.util.TreeMap;

public class HomeworkListAdapter extends BaseAdapter {
	private final String TAG = HomeworkListAdapter.class.getSimpleName();
	/**
	 * A record whose date is already present replaces the earlier one, so each date gives one row.
	 */
	private TreeMap items;
	Context context;

	public Object getItem(int position) {
		return getItemAt(position);
	}

	public HomeworkListAdapter(Context context) {
		this.context = context;
		this.items = new TreeMap();

		String today = AppUtils.today();

		List<StudyRecord> list = PictureDao.getInstance().getRecentDayGroups(today);
		for (StudyRecord sr : list) {
			this.items.put(sr.getDate(), sr);
		}
	}

	public void addItem(StudyRecord sr) {
		this.items.put(sr.getDate(), sr);
	}

	public int getCount() {
		return this.items.size();
	}

	public StudyRecord getItemAt(int position) {
		// The key array is rebuilt on each call, and a position outside 0..getCount()-1 throws
		// ArrayIndexOutOfBoundsException. For example, keys A < B < C give position 0 = C and
		// position 2 = A.
		Object[] objectArray = items.descendingKeySet().toArray();
		return (StudyRecord) items.get(objectArray[position]);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			LayoutInflater inflator = (LayoutInflater) context.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflator.inflate(R.layout.main_list_item_listview, parent, false);
		}

		HomeworkListViewHolder viewHolder = new HomeworkListViewHolder(convertView);

		StudyRecord item = getItemAt(position);

		viewHolder.nameView.setText(item.formatDate(context));
		viewHolder.countView.setText("(" + item.getPictureCount() + ")");

		Typeface scoreFont = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeueLTPro-UltLt.ttf");
		viewHolder.scoreView.setTypeface(scoreFont);

		// For example, 3 reviewed and 2 invalid against 5 pictures counts as all passed.
		boolean allPassed = (item.getReviewedCount() + item.getInvalidCount() == item.getPictureCount());
		boolean hasMistakes = (item.getMistakeCount() > 0);

		// When getPictureCount() is 0, the row is reset to its inflated state: score, icon and arrow
		// hidden and no click listener, so a recycled row keeps nothing of its previous day.
		if (item.getPictureCount() > 0) {

			viewHolder.scoreView.setText("" + item.getMistakeCount());
			// The score is hidden only when all pictures passed and none has mistakes. For
			// example, 5 passed pictures with 0 mistakes hide the score and show the icon instead.
			viewHolder.scoreView.setVisibility(allPassed && !hasMistakes ? View.GONE : View.VISIBLE);

			// The arrow is shown while reviewed plus invalid still differs from the picture count.
			viewHolder.arrowView.setVisibility(allPassed ? View.GONE : View.VISIBLE);

			Typeface iconfont = Typeface.createFromAsset(context.getAssets(), "fonts/iconfont.ttf");
			viewHolder.iconView.setTypeface(iconfont);
			viewHolder.iconView.setVisibility(allPassed && !hasMistakes ? View.VISIBLE : View.GONE);

			if (!hasMistakes) {
				// allPassed is passed as hasNoError, which picks the welcome toast.
				convertView.setOnClickListener(new HomeworkItemClickListener(this, allPassed, item));
			} else {
				convertView.setOnClickListener(new ReviewMistakesListener(context, item.getDate(), null, "CLICK_HOMEWORKLIST_ITEM"));
			}

		} else {
			viewHolder.scoreView.setVisibility(View.GONE);
			viewHolder.arrowView.setVisibility(View.GONE);
			viewHolder.iconView.setVisibility(View.GONE);
			convertView.setOnClickListener(null);
			convertView.setClickable(false);
		}

		return convertView;
	}

}

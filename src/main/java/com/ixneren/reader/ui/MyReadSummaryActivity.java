/*
 * Loads a user's reading summary from BookApi and shows it as counters, a daily reading-time
 * chart, six ranking labels and a shareable snapshot. onCreate scales the ranking labels to the
 * screen width and starts LoadSummaryTask. On success, showSummary fills the text views, and
 * computeReadingPeriod rewrites the hour buckets in place, so ChartView then draws from that same
 * list. showRanking sorts the rankings, and the share button renders the content layout to a
 * bitmap for BookShareHelper. The summary field is shared by the task, the display code and the
 * share handler.
 */
package com.ixneren.reader.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.network.BookApi;
import com.cysanor.common.activity.AnalyticsSupportedActivity;
import com.cysanor.common.network.ErrorMsgException;
import com.cysanor.common.task.LoadingTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MyReadSummaryActivity extends AnalyticsSupportedActivity {
	ReadSummary summary;
	BookShareHelper shareHelper = null;
	TextView userTimeView;
	TextView readBooksCountView;
	TextView readFullyBooksCountView;
	TextView readDaysView;
	TextView readTimeView;
	TextView commentsView;
	TextView ratesView;
	TextView shareBooksView;
	TextView shareNotesView;
	TextView tipView;
	/**
	 * One label per ranking item; the first three use the small size and the last three the large
	 * size in onCreate.
	 */
	TextView[] rankViews = new TextView[6];
	/**
	 * Left and top offsets, in pixels of a 720-wide design, for each ranking label in order;
	 * onCreate multiplies them by the screen scale.
	 */
	int[][] rankViewPositions = {
		{30, 36},
		{370, 6},
		{390, 236},
		{496, 36},
		{60, 178},
		{231, 126}
	};
	
	private View emptyView;
	private ScrollView scrollView;
	
	public static Intent createIntent(Context context) {
		Intent intent = new Intent(context, MyReadSummaryActivity.class);
		// NEW_TASK allows starting from a non-activity context; CLEAR_TOP brings an existing
		// instance forward by finishing activities above it.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		return intent;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rv3_read_summary_act);
		setTitle("我的阅历");
		
		emptyView = findViewById(R.id.empty_view);
		emptyView.setVisibility(View.GONE);
		
		scrollView = (ScrollView) findViewById(R.id.scroll_view);
		scrollView.setVisibility(View.GONE);
		
		findViewById(R.id.btn_gotoBookstore).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ActivityNavigator.openBookStore(MyReadSummaryActivity.this, true);
			}
		});
		
		readBooksCountView = (TextView) findViewById(R.id.read_books_count);
		readFullyBooksCountView = (TextView) findViewById(R.id.read_fully_books_count);
		readDaysView = (TextView) findViewById(R.id.read_days);
		readTimeView = (TextView) findViewById(R.id.read_time);
		commentsView = (TextView) findViewById(R.id.txt_comments);
		ratesView = (TextView) findViewById(R.id.txt_rates);
		shareBooksView = (TextView) findViewById(R.id.txt_share_books);
		shareNotesView = (TextView) findViewById(R.id.txt_share_notes);
		tipView = (TextView) findViewById(R.id.txt_tip);
		userTimeView = (TextView) findViewById(R.id.txt_user_time);
		
		View rankView = findViewById(R.id.v_rank_view);
		// 自适应分辨率
		float scale = GlobalApp.getInstance().getScreenWidth() / 720.0F;
		try {
			// Any exception, such as layout params being absent, is swallowed and the container
			// keeps its layout height.
			rankView.getLayoutParams().height *= scale;
		} 
		catch (Exception e) {
			;
		}
		for (int i = 0; i < 6; ++i) {
			// 根据分辨率计算所需的参数
			int w = (int) (112 * scale);
			int h = (int) (112 * scale);
			if (i >= 3) {
				w = (int) (147 * scale);
				h = (int) (147 * scale);
			}
			// This relies on rank00 to rank05 having consecutive generated ids.
			final int id = R.id.rank00 + i;
			rankViews[i] = (TextView) findViewById(id);
			// Text size is about a fifth of the label width, so the name and the percentage fit on
			// two lines.
			rankViews[i].setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (w * 0.85 / 4.0));
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
			params.leftMargin = (int) (rankViewPositions[i][0] * scale);
			params.topMargin = (int) (rankViewPositions[i][1] * scale);
			rankViews[i].setLayoutParams(params);
		}
		
		findViewById(R.id.btn_share).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				final LinearLayout layout = (LinearLayout) findViewById(R.id.content_view);
				// Posting defers the capture until after the click handling returns.
				new Handler(Looper.getMainLooper()).post(new Runnable() {
					@Override
					public void run() {
						Bitmap bmpMap = captureLayout(layout);
						if (bmpMap != null) {
							if (shareHelper == null) {
								shareHelper = new BookShareHelper(MyReadSummaryActivity.this);
							}
							// A null or empty tip falls back to 0% in the share text, matching
							// tipView.
							shareHelper.shareBitmap(
									"#阅读星球#我击败了" + (summary.tip == null || summary.tip.equals("") ? "0%" : summary.tip) + "的阅读星球用户，有本事来打败我吧！http://client.example/" + " ",
									"#阅读星球#我击败了xx%的阅读星球用户，有本事来打败我吧！@阅读星球官微 http://client.example",
									"http://client.example/",
									bmpMap);
						}
					}
				});
			}
		});
		new LoadSummaryTask().execute("");
	}

    public Bitmap captureLayout(LinearLayout layout) {
        int lh = layout.getHeight();
        // createBitmap rejects a zero width or height, so the layout must already be measured and
        // laid out.
        Bitmap bitmap = Bitmap.createBitmap(layout.getWidth(), lh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The background color is filled first so that transparent areas of the layout appear as
        // the page background in the image.
        canvas.drawColor(getResources().getColor(R.color.common_bg_color));
        layout.draw(canvas);
        return bitmap;
    }

	private class LoadSummaryTask extends LoadingTask {
		public LoadSummaryTask() {
			super(MyReadSummaryActivity.this, "正在加载数据..");
		}

		@Override
		protected boolean execute2(Object... params) throws ErrorMsgException {
			try {
				// If the first request throws, it is tried once more; an exception from the second
				// attempt leaves this method.
				summary = BookApi.getUserReadSummary();
			} catch (Exception e) {
				summary = BookApi.getUserReadSummary();
			}
			// A null summary counts as a failure.
			return summary != null;
		}

		@Override
		protected void onSuccess() {
			showSummary(summary);
			// The scroll view stays hidden from onCreate until data arrives, and the empty view is
			// shown instead on failure.
			scrollView.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
			loaded = true;
		}

		@Override
		protected void onFailure(String message) {
			loaded = false;
			scrollView.setVisibility(View.GONE);
			emptyView.setVisibility(View.VISIBLE);
		}
	}
	
	private boolean loaded = false;
	
	private void showSummary(ReadSummary summary) {
		this.summary = summary;
		readBooksCountView.setText("" + summary.readBooks);
		readFullyBooksCountView.setText("" + summary.readFullyBooks);
		readDaysView.setText("" + summary.readDays);
		readTimeView.setText("" + summary.readTime);
		commentsView.setText("" + summary.comments);
		ratesView.setText("" + summary.rates);
		shareBooksView.setText("" + summary.shareBooks);
		// A negative shareNotes count shows a placeholder text at 12sp instead of a number at
		// 15.5sp.
		shareNotesView.setText((summary.shareNotes < 0 ? "敬请期待" : "" + summary.shareNotes));
		shareNotesView.setTextSize(TypedValue.COMPLEX_UNIT_SP, summary.shareNotes < 0 ? 12 : 15.5f);
		// This must run before ChartView is built: it halves each hour, fills in missing slots and
		// normalizes proportions in that same list. Calling it a second time would halve the hours
		// again.
		String period = computeReadingPeriod(summary.hourBucketList);
		userTimeView.setText(period);
		tipView.setText(this.summary.tip == null || this.summary.tip.equals("") ? "0%" : this.summary.tip);
		
		final LinearLayout viewGroup = (LinearLayout) findViewById(R.id.chart_view_root);
		// Each call adds a new chart to the container.
		final ChartView chart = new ChartView(this, summary.hourBucketList);
		viewGroup.addView(chart, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		showRanking(summary.rankings);
	}
	
	private void showRanking(List<RankItem> rankItems) {
		// The sort is ascending, so the lowest percentage goes to rank00 and the three highest go
		// to the larger labels. Percentages that differ by less than 0.00001 compare equal after
		// scaling and truncation.
		Collections.sort(rankItems, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				final int lv = (int) (((RankItem) lhs).percent * 100000);
				final int rv = (int) (((RankItem) rhs).percent * 100000);
				return (lv > rv ? 1 : (lv == rv ? 0 : -1));
			}
		});
		// There is one label per item, so the list is expected to hold at most six entries.
		for (int i = 0; i < rankItems.size(); ++i) {
			rankViews[i].setText(rankItems.get(i).name + "\n" + (Float.valueOf(rankItems.get(i).percent)) + "%");
		}
	}
	
	// 计算用户的阅读时段,把24小时分成12块来统计
	// 参数为用户的分块统计情况,
	// 返回值计算出的阅读时段
	private String computeReadingPeriod(List<HourBucket> counters) {
		
		// 小时全切分成12块，每隔两小时为一个坐标点
		for (HourBucket item : counters) {
			item.hour /= 2;  // 24小时折成12个坐标点
		}
		// 对没有统计到的坐标点,追加统计项
		for (int indexOfCounters = 0; indexOfCounters < 12; ++indexOfCounters) {
			final HourBucket bucket = new HourBucket();
			bucket.hour = indexOfCounters;
			bucket.proportion = 0;
			// contains uses HourBucket.equals, which compares only the hour, so existing slots are
			// left unchanged.
			if (!counters.contains(bucket)) {
				counters.add(bucket);
			}
		}
		
		// 坐标点组成的数组按从小到大的顺序排序
		Collections.sort(counters, new Comparator() {
			@Override
			public int compare(Object lhs, Object rhs) {
				final HourBucket lv = (HourBucket) lhs;
				final HourBucket rv = (HourBucket) rhs;
				return lv.hour > rv.hour ? 1 : (lv.hour < rv.hour ? -1 : 0);
			}
		});
		
		// 把所有的投影量缩放到最多只有0.95高
		float max = 0;
		for (int indexOfCounters = 0; indexOfCounters < counters.size(); ++indexOfCounters) {
			if (max < counters.get(indexOfCounters).proportion) {
				max = counters.get(indexOfCounters).proportion;
			}
		}
		for (int indexOfCounters = 0; indexOfCounters < counters.size(); ++indexOfCounters) {
			counters.get(indexOfCounters).proportion = counters.get(indexOfCounters).proportion / max * 0.95f;
		}
		
		// 阅读次数最多的时段
		int beginHour = 0;
		float maxProportion = -1;
		// A strict comparison picks the earliest slot when several tie for the peak. Indexing by
		// position assumes the sorted list holds slots 0 to 11 in order.
		for (int indexOfCounters = 0; indexOfCounters < counters.size(); ++indexOfCounters) {
			if (counters.get(indexOfCounters).proportion > maxProportion) {
				maxProportion = counters.get(indexOfCounters).proportion;
				beginHour = indexOfCounters;
			}
		}
		
		// 向右找连续下降的时段
		int end = beginHour + 1;
		while (counters.get(end % 12).proportion < maxProportion) {
			maxProportion = counters.get(end % 12).proportion;
			++end;
		}
		end--;
		end %= 12;
		
		// 向左找连续下降的时段
		maxProportion = counters.get(beginHour).proportion;
		beginHour--;
		if (beginHour < 0) {
			beginHour += 12;
		}
		while (counters.get(beginHour % 12).proportion < maxProportion) {
			maxProportion = counters.get(beginHour % 12).proportion;
			beginHour--;
			if (beginHour < 0) {
				beginHour += 12;
			}
		}
		beginHour++;
		beginHour %= 12;
		// When the peak has no lower neighbour on either side, begin equals end. The end is then
		// pushed one slot on, so begin 3 becomes 6:00-8:00.
		if (beginHour == end) {
			++end;
		}
		if (beginHour < 0) {
			beginHour += 12;
		}
		// Slots map back to hours by doubling; modulo 24 turns an end slot of 12 into 0:00.
		String timePeriod = beginHour * 2 % 24 + ":00-" + (end * 2 % 24) + ":00";
		return timePeriod;
	}
	
	/**
	 * Draws the twelve normalized buckets as a closed line over a grid. The bottom 60 pixels are
	 * reserved for the time labels.
	 */
	private class ChartView extends View {
		private List<HourBucket> hourBuckets;
		
		public ChartView(Context context, List<HourBucket> buckets) {
			super(context);
			this.hourBuckets = buckets;
		}
		
		@Override
		public void draw(Canvas canvas) {
			// 画边框
			final Paint rectPaint = new Paint();
			rectPaint.setStrokeWidth(1);
			rectPaint.setColor(0xffa7a7a7);
			int w = this.getWidth();
			int h = this.getHeight();
			// Vertical lines at the edges and at each quarter line up with the 0, 6, 12, 18 and 24
			// o'clock labels.
			canvas.drawLine(1, 0, 1, h - 60, rectPaint);
			canvas.drawLine(w / 4, 0, w / 4, h - 60, rectPaint);
			canvas.drawLine(w / 2, 0, w / 2, h - 60, rectPaint);
			canvas.drawLine(w * 0.75f, 0, w * 0.75f, h - 60, rectPaint);
			canvas.drawLine(w - 1, 0, w - 1, h - 60, rectPaint);
			canvas.drawLine(1, h - 60, w - 1, h - 60, rectPaint);
			final Paint timeTextPaint = new Paint();
			timeTextPaint.setStrokeWidth(1);
			timeTextPaint.setColor(0xff818181);
			timeTextPaint.setTextSize(20);
			timeTextPaint.setStyle(Paint.Style.FILL_AND_STROKE);
			timeTextPaint.setTextAlign(Paint.Align.LEFT);
			timeTextPaint.setAntiAlias(true);
			canvas.drawText("0:00", 2, h - 25, timeTextPaint);
			timeTextPaint.setTextAlign(Paint.Align.CENTER);
			canvas.drawText("6:00", w / 4, h - 25, timeTextPaint);
			canvas.drawText("12:00", w / 2, h - 25, timeTextPaint);
			canvas.drawText("18:00", w * 0.75f, h - 25, timeTextPaint);
			timeTextPaint.setTextAlign(Paint.Align.RIGHT);
			canvas.drawText("24:00", w - 2, h - 25, timeTextPaint);
			
			final Paint paint = new Paint();
			paint.setStrokeWidth(2);
			paint.setColor(0xff40c7fe);
			paint.setTextSize(20);
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			paint.setAntiAlias(true);
			Path tempPath = new Path();
			
			h -= 60;
			int leftMargin = 1;
			int rightMargin = w - 2;
			int count = hourBuckets.size();
			// The integer division happens before conversion, so w of 722 with 12 buckets gives an
			// interval of exactly 60.
			float interval = rightMargin / (count <= 0 ? 1 : count);
			int x = leftMargin;
			// The first bucket is appended temporarily so that the last segment runs back to slot
			// 0; it is removed after drawing. This needs a non-empty list, which
			// computeReadingPeriod provides.
			hourBuckets.add(hourBuckets.get(0));
			for (int i = 0; i < count; ++i) {
				// Segment i joins bucket i to bucket i+1. A proportion of 0.95 lands 5% of the
				// chart height below the top.
				canvas.drawLine(x, h - hourBuckets.get(i).proportion * h, x + interval, h - hourBuckets.get(i + 1).proportion * h, paint);
				x = (int) (x + interval);
			}
			hourBuckets.remove(hourBuckets.size() - 1);
		}
	}
	
	// 阅历数据
	public static class ReadSummary {
		public int readBooks;
		public int readFullyBooks;
		public int readDays;
		public int readTime;
		public int rates;
		public int comments;
		public int shareBooks;
		public int shareNotes;
		/**
		 * When the server value is null or empty, the screen and the share text show 0% rather
		 * than this default.
		 */
		public String tip = "100%";
		public List<RankItem> rankings = new ArrayList<RankItem>();  // 阅历排名
		public List<HourBucket> hourBucketList = new ArrayList<HourBucket>();  // 12时段阅读时长统计
	}
	
	public static class HourBucket {
		public int hour;
		public float proportion;  // 阅读的投影占比，介于0到1之间
		
		@Override
		public boolean equals(Object obj) {
			// Equality uses only the hour slot, which lets computeReadingPeriod detect slots that
			// are already present.
			return obj == this || obj instanceof HourBucket && hour == ((HourBucket) obj).hour;
		}
	}
	
	public static class RankItem {
		public String name;
		/**
		 * Shown with a percent sign appended and used as the sort key in showRanking.
		 */
		public float percent;
	}
}

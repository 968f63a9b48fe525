/*
 * Builds a vertical stack of book-filter rows from a ClassifyBookParams result, or instead a
 * four-column grid of secondary categories, and tracks which option is selected in each row.
 * setParams turns the params into lists of ClassifyRankTop via buildFilterLists and renders one
 * horizontally scrolling row per list, with spacer views between rows. It then reports the joined
 * names of the preselected options as a title. Taps go through ChildClickListener. A filter-row
 * tap resets that row's highlight, stores the item in checkedItems under its key and hands the
 * whole map to the listener. A grid tap clears every grid highlight and passes the single item on.
 * The listener must be set before any tap, because click handling calls it directly.
 */
package com.ixneren.booklibrary.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.booklibrary.ui.bean.CategoryThrList;
import com.ixneren.booklibrary.ui.bean.ClassifyBookParams;
import com.ixneren.booklibrary.ui.bean.ClassifyRankTop;
import com.ixneren.booklibrary.ui.bean.SKLMainList;
import com.ixneren.booklibrary.ui.bean.SearchList;
import com.ixneren.booklibrary.ui.bean.WordCountList;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.view.SlidingBackLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class ClassifyRankTopView extends LinearLayout {
    public ClassifyRankTopView(Context context) {
        super(context);
        initView();
    }

    public ClassifyRankTopView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public ClassifyRankTopView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private LayoutInflater inflater;
    /**
     * Holds the current selection per filter key (categorySec, categoryThr, chooseWordCount,
     * searchType). Insertion order is kept, and putting an existing key replaces its value without
     * moving it, so the map handed to the listener lists keys in the order they were first added.
     */
    private LinkedHashMap<String, ClassifyRankTop> checkedItems;
    /**
     * Collects each preselected option's name, followed by a " · " separator, while rows are
     * built. It is recreated at the start of each setParams call and read once at the end to form
     * the title.
     */
    public StringBuffer selectedNames;
    private SlidingBackLayout slidingLayout;

    private void initView() {
        inflater = LayoutInflater.from(getContext());
        checkedItems = new LinkedHashMap<>();

        // Only the APPEARING transition is customised: views added to this layout fade from alpha
        // 0 to 1 over 200 ms with no delay, and the other transition types keep their defaults.
        LayoutTransition layoutTransition = new LayoutTransition();
        layoutTransition.setAnimator(LayoutTransition.APPEARING, getAppearingAnimation());
        layoutTransition.setDuration(LayoutTransition.APPEARING, 200);
        layoutTransition.setStartDelay(LayoutTransition.APPEARING, 0);
        setLayoutTransition(layoutTransition);
    }

    private Animator getAppearingAnimation() {
        AnimatorSet alphaAnimators = new AnimatorSet();
        // The animator has no target of its own; LayoutTransition applies it to each view that
        // appears.
        alphaAnimators.playTogether(ObjectAnimator.ofFloat(null, "Alpha", 0f, 1f));
        return alphaAnimators;
    }

    /**
     * Returns up to three rows in a fixed order: third-level categories, then word counts, then
     * search types. It records the chosen item of each row in checkedItems. The category row
     * always exists because it starts with the "all" entry, so it is always row 0. The other two
     * rows are left out when their source list is empty, which shifts later row indexes. A
     * placeholder categorySec entry with id "0" is put first, so that key always leads the map.
     */
    private ArrayList<ArrayList<ClassifyRankTop>> buildFilterLists(ClassifyBookParams bookParams) {
        checkedItems.clear();
        checkedItems.put("categorySec", new ClassifyRankTop("categorySec", "", "0", false));
        ArrayList<ArrayList<ClassifyRankTop>> rankItems = new ArrayList<>();
        ArrayList<ClassifyRankTop> thrTopList = new ArrayList<>();
        thrTopList.add(new ClassifyRankTop("categoryThr", "全部", "", true));
        checkedItems.put("categoryThr", thrTopList.get(0));
        // becomes true once any third-level category is chosen; "all" is checked only when none is
        boolean hasChecked = false;

        for (CategoryThrList _categoryThrList : bookParams.getCategoryThrList()) {
            // A chosen value of 1 is the only value treated as selected.
            boolean isChecked = _categoryThrList.getChosen() == 1 ? true : false;
            ClassifyRankTop filterCategoryItem = new ClassifyRankTop("categoryThr", _categoryThrList.getIndexName(), _categoryThrList.getIndex() + "", isChecked);
            if (isChecked) {
                // If several categories are marked chosen, each one overwrites the previous entry,
                // so the last one in the list ends up in checkedItems while all of them are drawn
                // selected.
                checkedItems.put("categoryThr", filterCategoryItem);
                hasChecked = true;
            }
            thrTopList.add(filterCategoryItem);
        }
        // With no chosen category, "all" stays checked and remains the categoryThr entry put
        // above. Otherwise it is unchecked, and the map already holds the chosen item.
        thrTopList.get(0).isCheck = !hasChecked;
        if (thrTopList.size() > 0) rankItems.add(thrTopList);

        ArrayList<ClassifyRankTop> wordCountList = new ArrayList<>();
        for (WordCountList _wordCountList : bookParams.getWordCountList()) {
            ClassifyRankTop filterWordCountItem = new ClassifyRankTop("chooseWordCount", _wordCountList.getWordCountName(),
                    _wordCountList.getWordCountValue() + "", _wordCountList.getChosen() == 1 ? true : false);
            wordCountList.add(filterWordCountItem);
            if (filterWordCountItem.isCheck) {
                // Word-count and search entries are added to the map only when a choice is marked;
                // with none chosen, those keys stay absent.
                checkedItems.put("chooseWordCount", filterWordCountItem);
            }
        }
        if (wordCountList.size() > 0) rankItems.add(wordCountList);

        ArrayList<ClassifyRankTop> searchList = new ArrayList<>();
        for (SearchList _searchList : bookParams.getSearchList()) {
            ClassifyRankTop filterSearchItem = new ClassifyRankTop("searchType", _searchList.getSearchName(),
                    _searchList.getSearchValue() + "", _searchList.getChosen() == 1 ? true : false);
            searchList.add(filterSearchItem);
            if (filterSearchItem.isCheck) {
                checkedItems.put("searchType", filterSearchItem);
            }
        }
        if (searchList.size() > 0) rankItems.add(searchList);
        return rankItems;
    }

    /**
     * Does nothing when bookParams is null, leaving the current rows in place. Otherwise it
     * rebuilds every row from scratch, so earlier tap selections give way to the chosen flags in
     * the params. bookType is not read here.
     */
    public void setParams(ClassifyBookParams bookParams, String bookType) {
        if (null != bookParams) {
            selectedNames = new StringBuffer();
            removeAllViews();
            checkedItems.clear();
            checkedItems.put("categorySec", new ClassifyRankTop("categorySec", "", "0", false));
            ArrayList<ArrayList<ClassifyRankTop>> rankItems = buildFilterLists(bookParams);
            for (int i = 0; i < rankItems.size(); i++) {
                addView(createFilterRow(rankItems.get(i), i));
                // Spacers go only between rows: with three rows, two spacers are added, giving
                // five children.
                if (i != rankItems.size() - 1) {
                    addDivider();
                }
            }
            String titleStr = selectedNames.toString();
            // A length above 2 means at least one name plus separator was appended. The final two
            // characters of the trailing separator are cut before the title is passed on. With no
            // listener set, nothing is reported.
            if (null != checkListener && titleStr.length() > 2) {
                checkListener.onTitleChanged(titleStr.substring(0, titleStr.length() - 2));
            }
        }
    }

    private void addDivider() {
        TextView divider = new TextView(getContext());
        // An empty TextView serves as a 22 dp tall spacer. Because it is not a LinearLayout,
        // resetAllSelection skips it.
        divider.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) NetworkUtils.dip2px(getContext(), 22.0F)));
        addView(divider);
    }

    /**
     * Nests the row LinearLayout, then a HorizontalScrollView, then an inner horizontal
     * LinearLayout that holds one TextView per item. resetRowSelection relies on this exact
     * nesting to find the items again.
     */
    private LinearLayout createFilterRow(ArrayList<ClassifyRankTop> rankItem, int rowIndex) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);

        HorizontalScrollView scrollView = new HorizontalScrollView(getContext());
        scrollView.setOverScrollMode(HorizontalScrollView.OVER_SCROLL_NEVER);
        scrollView.setVerticalScrollBarEnabled(false);
        scrollView.setHorizontalScrollBarEnabled(false);

        LinearLayout scrollLayout = new LinearLayout(getContext());
        scrollLayout.setOrientation(HORIZONTAL);
        LinearLayout.LayoutParams scrollLayoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        for (ClassifyRankTop childItem : rankItem) {
            // The row layout and the row size are given to each item's click listener, so a tap
            // can clear the highlights of just this row.
            addChildItem(childItem, rowLayout, scrollLayout, rankItem.size(), childItem.isCheck, rowIndex);
            if (childItem.isCheck) {
                selectedNames.append(childItem.name + " · ");
            }
        }
        scrollLayout.setLayoutParams(scrollLayoutParams);
        scrollView.setLayoutParams(rowParams);
        scrollView.addView(scrollLayout);
        rowLayout.addView(scrollView);
        return rowLayout;
    }

    private void addChildItem(ClassifyRankTop childItem, ViewGroup rowGroup, ViewGroup scrollView, int count, boolean isCheck, int rowIndex) {
        // Inflating with a null parent drops the layout's own root layout params, so the item
        // takes the scroll layout's default params when it is added.
        TextView view = (TextView) inflater.inflate(R.layout.act_classify_rank_top_child, null);
        view.setText(childItem.name);
        view.setSelected(isCheck);
        // Selected items are drawn with the blue colour resource and the rest with the dark grey
        // one; ChildClickListener and both reset methods use the same pair.
        view.setTextColor(isCheck ? getResources().getColor(R.color.blue_2776FE) : getResources().getColor(R.color.black_333333));
        view.setOnClickListener(new ChildClickListener(rowGroup, view, childItem, count, rowIndex));
        scrollView.addView(view);
    }

    private void addGridItem(ClassifyRankTop childItem, ViewGroup rowGroup, int count, boolean isCheck) {
        TextView view = (TextView) inflater.inflate(R.layout.act_classify_rank_top_child, null);
        view.setText(childItem.name);
        view.setSelected(isCheck);
        view.setTextColor(isCheck ? getResources().getColor(R.color.blue_2776FE) : getResources().getColor(R.color.black_333333));
        // Padding placeholders from setGridItems carry id "-1" and get no click listener. Real
        // grid items are given count -1, which sends their taps to the grid branch of
        // ChildClickListener.
        if (!childItem.id.equals("-1")) {
            view.setOnClickListener(new ChildClickListener(null, view, childItem, count, -1));
        }
        // WRAP_CONTENT width with weight 1 makes the four cells of a row share the spare width
        // equally, placeholders included.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, 1);
        // 设置权重
        rowGroup.addView(view, layoutParams);
    }

    /**
     * count is the size of the list the row was built from, so it matches the number of item views
     * in the inner layout.
     */
    private void resetRowSelection(ViewGroup rowGroup, int count) {
        // row -> HorizontalScrollView -> layout holding the item views
        ViewGroup linearLayout = (ViewGroup) ((ViewGroup) rowGroup.getChildAt(0)).getChildAt(0);
        for (int i = 0; i < count; i++) {
            TextView view = (TextView) linearLayout.getChildAt(i);
            view.setSelected(false);
            view.setTextColor(getResources().getColor(R.color.black_333333));
        }
    }

    /**
     * Works on the grid built by setGridItems, whose rows hold the item TextViews directly. Spacer
     * TextViews fail the instanceof test and are skipped.
     */
    private void resetAllSelection() {
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof LinearLayout){
                LinearLayout linearLayout = (LinearLayout) getChildAt(i);
                for (int j = 0; j < linearLayout.getChildCount(); j++) {
                    TextView view = (TextView) linearLayout.getChildAt(j);
                    view.setSelected(false);
                    view.setTextColor(getResources().getColor(R.color.black_333333));
                }
            }
        }

    }


    /**
     * Replaces all content with rows of four secondary-category cells and highlights each cell
     * whose name equals seletor, so matching is by display name, not id. The list passed in is
     * extended in place with placeholder entries.
     */
    public void setGridItems(ArrayList<SKLMainList> rankItems, String seletor) {
        boolean isChecked = false;
        removeAllViews();
        LinearLayout layoutGird = null;
        int column = 4;
        int row = (rankItems.size() / column);
        row += 1;
        // pad the last row with empty placeholders so every row has a full set of columns
        if (rankItems.size() % column != 0) {
            // For example, with 10 items, 10 % 4 = 2, so n = 2 placeholders are added, and the
            // list becomes 12 items filling three rows.
            int n = column - rankItems.size() % column;
            for (int i = 0; i < n; i++) {
                SKLMainList emptyItem = new SKLMainList();
                emptyItem.setIndex(-1);
                emptyItem.setIndexName("");
                rankItems.add(emptyItem);
            }
        }

        for (int i = 0; i < rankItems.size(); i++) {
            isChecked = TextUtils.equals(seletor, rankItems.get(i).getIndexName()) ? true : false;
            // A new row starts at each multiple of four and is followed by a spacer; items 4 to 7
            // go into the second row.
            if (i%column ==0){
                layoutGird = createGridRow(0);
                addView(layoutGird);
                addDivider();
            }
            // Grid items are built with key categorySec and count -1, so their taps reach the
            // listener through onItemChecked rather than through checkedItems.
            addGridItem(new ClassifyRankTop("categorySec", rankItems.get(i).getIndexName(), rankItems.get(i).getIndex() + "", false), layoutGird, -1, isChecked);
        }
        // Removes the spacer that was added after the last grid row.
        removeView(getChildAt(getChildCount() -1));
    }

    public LinearLayout createGridRow(int rowIndex) {
        LinearLayout rowLayout = new LinearLayout(getContext());
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        rowLayout.setOrientation(LinearLayout.HORIZONTAL);
        rowLayout.setLayoutParams(rowParams);
        return rowLayout;
    }


    /**
     * Maps the item's filter key to a page code for the click log. Only category taps carry the
     * item id as the location, and unknown keys fall back to the category page code.
     */
    private void reportClick(ClassifyRankTop clickItem) {
        String pageCode = "";
        String locationId = "";
        switch (clickItem.key) {
            case "categoryThr":
                pageCode = "1-1";
                locationId = "" + clickItem.id;
                break;
            case "chooseWordCount":
                pageCode = "2-1";
                locationId = "";
                break;
            case "searchType":
                pageCode = "3-1";
                locationId = "";
                break;
            default:
                pageCode = "1-1";
                locationId = "";
                break;
        }

        LogReporter.recordLogWithMsg("3322", "" + pageCode, locationId, clickItem.name);
    }


    /**
     * onItemChecked receives grid taps, onCheckedItemsChanged receives the full selection map
     * after a filter-row tap, and onTitleChanged receives the joined preselected names after
     * setParams.
     */
    public interface ClassifyCheckListener {
        void onItemChecked(ClassifyRankTop clickItem);

        void onCheckedItemsChanged(LinkedHashMap<String, ClassifyRankTop> checkedItems);

        void onTitleChanged(String title);
    }

    private ClassifyCheckListener checkListener;

    public void setIClassifyCheckTitle(ClassifyCheckListener checkListener) {
        this.checkListener = checkListener;
    }


    /**
     * Holds what one tap needs: the row to reset, the tapped view and item, the row size and a row
     * index. A count of -1 marks a grid item.
     */
    public class ChildClickListener implements OnClickListener {
        private ViewGroup rowGroup;
        private ClassifyRankTop childItem;
        private TextView view;
        private int count = 0;
        private int pos;

        public ChildClickListener(ViewGroup rowGroup, TextView view, ClassifyRankTop childItem, int count, int pos) {
            this.rowGroup = rowGroup;
            this.childItem = childItem;
            this.view = view;
            this.count = count;
            this.pos = pos;
        }

        @Override
        public void onClick(View v) {
            // Grid branch: clears the whole grid and reports just this item, without touching
            // checkedItems or the click log.
            if (this.count == -1) {
                resetAllSelection();
                checkListener.onItemChecked(childItem);
            } else {
                // Filter branch: clears this row, replaces the entry for the item's key, passes
                // the same map instance to the listener and logs the click.
                resetRowSelection(rowGroup, count);
                checkedItems.put(childItem.key, childItem);
                checkListener.onCheckedItemsChanged(checkedItems);
                reportClick(childItem);
            }
            // The tapped view is highlighted last, after the resets above, so it ends up the only
            // selected item in its row or grid.
            view.setSelected(true);
            view.setTextColor(getResources().getColor(R.color.blue_2776FE));
        }
    }

    public void setmSlidingLayout(SlidingBackLayout slidingLayout){
        this.slidingLayout = slidingLayout;
    }
}

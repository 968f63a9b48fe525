/*
 * Runs a batch chapter purchase and download screen: chapter groups and discount rules come from
 * BatchBuyPresenter, the user ticks chapters or whole groups, and the activity keeps running
 * counts and a copper price in its own fields. Each selection callback from BatchDownloadAdapter
 * changes those counters and then calls updateDiscountRules, which picks the current and next
 * discount tier and calls refreshPriceView to redraw totals, balance and the button label. The buy
 * button sorts checked chapters into two lists. Chapters from groups whose getIsFree() is nonzero
 * are submitted for purchase through the presenter, and the rest are handed to
 * ChapterBatchDownloader.
 */
package com.ixneren.bookdetail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.adapter.BatchDownloadAdapter;
import com.ixneren.bookdetail.entity.BatchChapterInfo;
import com.ixneren.bookdetail.entity.BatchGroupInfo;
import com.ixneren.bookdetail.entity.BatchRuleInfo;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.entity.SubChapterInfo;
import com.ixneren.bookdetail.contract.BatchBuyContract;
import com.ixneren.bookdetail.presenter.BatchBuyPresenter;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.mine.dialog.ConfirmDialog2;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.ChapterBatchDownloader;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.network.UrlManager;
import com.google.gson.Gson;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the adapter's selection listener and the presenter's view, so both user taps and network
 * results end by writing the same counter fields and redrawing through updateDiscountRules or
 * refreshPriceView.
 */
public class BatchDownloadActivity extends BaseActivity implements BatchDownloadAdapter.SelectionListener, BatchBuyContract.View2 {
    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_batch_download_layout;
    }
    /**
     * Carries only the book id. loadIntentExtras then builds a ShelfItemBook around it, and
     * currentChapter stays null.
     */
    public static Intent buildIntent(Context context, String bookId, String pft) {
        Intent intent = new Intent(context, BatchDownloadActivity.class);
        intent.putExtra("action_to_batch_download_book_id", bookId);
        intent.putExtra("action_to_batch_download_pft", pft);
        return intent;
    }
    /**
     * Passes the whole book plus the current chapter. loadIntentExtras takes the book id from this
     * book rather than from a separate extra.
     */
    public static Intent buildIntentWithBook(Context context, ShelfItemBook book, Chapter chapter, String pft) {
        Intent intent = new Intent(context, BatchDownloadActivity.class);
        intent.putExtra("action_to_batch_download_book", book);
        intent.putExtra("action_to_batch_download_current_chapter", (Serializable) chapter);
        intent.putExtra("action_to_batch_download_pft", pft);
        return intent;
    }

    @Override
    public String getPft() {
        return "3004";
    }

    /**
     * Each constant maps in reportEvent to one fixed LogReporter call.
     */
    enum ReportAction {
        EXP_BATCH_DOWNLOAD,
        CLICK_CHOICE_ALL,
        CLICK_CHOICE_VOUCHER,
        CLICK_FREE,
        CLICK_BUY,
        CLICK_TOP_UP,
        CLICK_BUY_SUCCESS
    }

    private String pft;

    @Bind(R.id.tv_batch_download_choice_count)
    TextView tvChoiceCount;
    @Bind(R.id.tv_batch_download_discount)
    TextView tvDiscount;
    @Bind(R.id.tv_batch_download_old_price)
    TextView tvOldPrice;
    @Bind(R.id.tv_batch_download_price)
    TextView tvPrice;
    @Bind(R.id.tv_batch_download_copper_coin)
    TextView tvCopperCoin;
    @Bind(R.id.tv_batch_download_lack_of_balance)
    TextView tvLackOfBalance;
    @Bind(R.id.tv_batch_download_vouchers)
    TextView tvVouchers;
    @Bind(R.id.rl_batch_download_chapter)
    RelativeLayout rlChapter;
    @Bind(R.id.rl_batch_download_price)
    RelativeLayout rlPrice;
    @Bind(R.id.elv_batch_download)
    ExpandableListView elvBatchDownload;
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;
    @Bind(R.id.btn_batch_download_buy)
    Button btnBuy;

    private ConfirmDialog2 confirmDialog;

    private String bookId;
    private Chapter currentChapter;
    private ShelfItemBook book;

    private List<BatchGroupInfo> groupList;
    private List<BatchRuleInfo> ruleList;

    private BatchDownloadAdapter adapter;

    /**
     * selectedChapterCount counts every checked chapter that is not in state 1.
     * selectedFreeChapterCount and totalCopperPrice count only chapters of groups with a nonzero
     * getIsFree(), and only those drive pricing and discount tiers.
     */
    private int selectedChapterCount = 0;
    private int selectedFreeChapterCount = 0;
    private int balance = 0;
    private int payPrice = 0;
    private int totalCopperPrice = 0;
    private int couponCount = 0;
    private int voucherPrice = 0;
    private boolean lackOfBalance = false;
    private List<SubCashInfo> vouchers = new ArrayList<>();

    private Chapter[] chapters;

    private List<SubChapterInfo> freeChapters = new ArrayList<>();
    private List<SubChapterInfo> paidChapters = new ArrayList<>();

    /**
     * currentRuleId 0 and currentDiscount 0 mean no tier applies. updateDiscountRules sets the
     * next-tier fields from the first rule whose threshold is above the priced count.
     */
    private int currentRuleId = 0;
    private int nextRuleChapterCount = 0;
    private int currentDiscount = 0;
    private int nextRuleDiscount = 0;

    /**
     * Replaced with the last rule's chapter count only when the rule loop reaches the final rule
     * without breaking earlier. Until then it keeps the value 20000.
     */
    private int maxRuleChapterCount = 20000;

    /**
     * setupAdapter has to run before requestData, because requestData redraws at once and
     * refreshPriceView reads groupList.
     */
    @Override
    public void initData() {
        loadIntentExtras();
        setupDialog();
        setupTitleBar();
        setupAdapter();
        requestData();

        reportEvent(ReportAction.EXP_BATCH_DOWNLOAD, bookId, pft);
    }

    /**
     * Reloads balance and coupon count on every resume, so the price area shows the new balance
     * after the user returns from a top-up screen.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BatchBuyPresenter) mPresenter).loadAllAmount();
    }

    /**
     * If a book came in the intent, its id overrides the bare id extra. If no book came, an empty
     * ShelfItemBook holding just the id is built, so book is non-null after this step.
     */
    private void loadIntentExtras() {
        bookId = getIntent().getStringExtra("action_to_batch_download_book_id");
        book = (ShelfItemBook) getIntent().getSerializableExtra("action_to_batch_download_book");
        currentChapter = (Chapter) getIntent().getSerializableExtra("action_to_batch_download_current_chapter");
        pft = getIntent().getStringExtra("action_to_batch_download_pft");
        if (book != null) {
            bookId = book.getBookId();
        }
        if (book == null) {
            book = new ShelfItemBook();
            book.setBookId(bookId);
        }
    }

    /**
     * The retry handler resends the last computed payPrice, freeChapters and vouchers. Its first
     * argument comes from isAllChecked, while the buy button uses isOtherGroupsChecked.
     */
    private void setupDialog() {
        confirmDialog = ConfirmDialog2.newInstance("购买失败，是否重试？");
        confirmDialog.setCellText("取消");
        confirmDialog.setConfirmText("重试");
        confirmDialog.setConfirmListener(new ConfirmDialog2.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                boolean allChecked = isAllChecked();
                ((BatchBuyPresenter) mPresenter).submitBatchBuy(allChecked ? 1:0, 3, bookId, currentRuleId, payPrice, freeChapters, vouchers);
            }
        });
    }

    private void setupTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setRightText(R.string.txt_choice_all);
        mTitleBar.setTitle(R.string.txt_batch_download);

        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onTitleClicked() {

            }

            @Override
            public void onLeftClick() {
                finish();
            }

            // Toggles between select-all and deselect-all. It does nothing when no group has state
            // 0, and only the select path is reported.
            @Override
            public void onRightClick() {
                if (!isAllGroupsBought()) {
                    if (isAllChecked()) {
                        deselectAll();
                    } else {
                        reportEvent(ReportAction.CLICK_CHOICE_ALL, bookId, "");
                        selectAll();
                    }
                }

            }

            @Override
            public void onRightSecondClick() {

            }
        });
    }

    /**
     * Starts with an empty list that showBatchGroups fills in place, so the adapter keeps pointing
     * at the same list object.
     */
    private void setupAdapter() {
        groupList = new ArrayList<>();
        adapter = new BatchDownloadAdapter(this, groupList);
        adapter.setListener(this);
        elvBatchDownload.setAdapter(adapter);

        loadingLayout.showLoading();
        ((BatchBuyPresenter) mPresenter).loadBatchChapter(bookId);
    }

    /**
     * The rule list is empty at this point, so this first updateDiscountRules sets no tier and
     * only draws the price area with zeros. showBatchRules repeats the pass once rules arrive.
     */
    private void requestData() {
        ruleList = new ArrayList<>();
        ((BatchBuyPresenter) mPresenter).loadBatchRule(bookId);
        updateDiscountRules();
    }

    /**
     * Recomputes payPrice and lackOfBalance from the counter fields and redraws every price
     * widget. The buy click reads both values, so any change to the counters must reach here
     * before the user can buy.
     */
    private void refreshPriceView() {
        if (isAllGroupsBought()) {
            mTitleBar.setRightText(R.string.txt_choice_all);
        } else {
            if (isAllChecked()) {
                mTitleBar.setRightText(R.string.txt_cancel);
            } else {
                mTitleBar.setRightText(R.string.txt_choice_all);
            }
        }
        if (selectedChapterCount != 0) {
            rlChapter.setVisibility(View.VISIBLE);
        } else {
            rlChapter.setVisibility(View.GONE);
        }
        if (selectedFreeChapterCount != 0) {
            rlPrice.setVisibility(View.VISIBLE);
        } else {
            rlPrice.setVisibility(View.GONE);
        }
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvChoiceCount.setText(String.format(getString(R.string.txt_choice_chapter_count), selectedChapterCount));
        // The "buy N more" figure is nextRuleChapterCount minus the priced count. For example,
        // with a next threshold of 50 and 30 chapters selected, it reads 20 more for the next
        // discount.
        if (currentDiscount == 0) {
            tvDiscount.setText(Html.fromHtml(String.format("(再买%1$s章可打<font color=\"#FE3C81\"><big>%2$s</big></font>折)", (nextRuleChapterCount - selectedFreeChapterCount), nextRuleDiscount)));
        } else {
            // Once the priced count reaches the last rule's threshold there is no further tier, so
            // only the current discount is shown.
            if (selectedFreeChapterCount < maxRuleChapterCount) {
                tvDiscount.setText(Html.fromHtml(String.format("(已打%1$s折，再买%2$s章可打<font color=\"#FE3C81\"><big>%3$s</big></font>折)", currentDiscount, (nextRuleChapterCount - selectedFreeChapterCount), nextRuleDiscount)));
            } else {
                tvDiscount.setText(Html.fromHtml(String.format("(已打%1$s折)", currentDiscount)));
            }
        }
        if (currentDiscount == 0) {
            tvOldPrice.setVisibility(View.GONE);
            payPrice = totalCopperPrice;
        } else {
            tvOldPrice.setVisibility(View.VISIBLE);
            // The discount is on a scale of ten, and the product is cut toward zero. For example,
            // 333 coins at discount 8 gives 333 × 0.8 = 266.4, so payPrice is 266.
            payPrice = new Double(totalCopperPrice * ((double) currentDiscount / 10.0)).intValue();
        }
        // The voucher value is taken off after the discount and the result is floored at zero. For
        // example, 266 minus a 300 voucher gives 0.
        if (voucherPrice != 0) {
            payPrice -= voucherPrice;
            if (payPrice < 0) {
                payPrice = 0;
            }
        }
        tvOldPrice.setText(String.format(getString(R.string.txt_choice_copper_count), totalCopperPrice));
        tvPrice.setText(String.format(getString(R.string.txt_choice_copper_count), payPrice));
        // Balance is only checked when priced chapters are selected. Otherwise the button offers a
        // plain download and lackOfBalance is cleared.
        if (selectedFreeChapterCount != 0) {
            if (balance < payPrice) {
                tvCopperCoin.setText(Html.fromHtml(String.format("<font color=\"#E63F30\">%1$d</font>&#160;铜币", balance)));
                tvLackOfBalance.setVisibility(View.VISIBLE);
                lackOfBalance = true;
                btnBuy.setText("余额不足，去充值");
            } else {
                tvCopperCoin.setText(Html.fromHtml(String.format("<font color=\"#2776FE\">%1$d</font>&#160;铜币", balance)));
                tvLackOfBalance.setVisibility(View.GONE);
                lackOfBalance = false;
                btnBuy.setText("购买");
            }
        } else {
            lackOfBalance = false;
            btnBuy.setText("下载");
        }
        // With no voucher chosen, the label shows how many coupons are usable and is disabled when
        // there are none. After a voucher is picked, it shows the voucher's value.
        if (voucherPrice == 0) {
            if (couponCount != 0) {
                tvVouchers.setText(Html.fromHtml(String.format("<font color=\"#2776FE\">%1$d张可用</font>  代金券", couponCount)));
                tvVouchers.setEnabled(true);
            } else {
                tvVouchers.setText("暂无代金券");
                tvVouchers.setEnabled(false);
            }
        } else {
            tvVouchers.setText(Html.fromHtml(String.format("<font color=\"#2776FE\">%1$d</font>  代金券", voucherPrice)));
            tvVouchers.setEnabled(true);
        }
    }

    /**
     * Walks the rules in list order and treats their chapter counts as ascending thresholds. For
     * example, with thresholds 10→9, 50→8 and 100→7 and 60 priced chapters, the 9 then the 8 rule
     * become current, and the loop stops at 100, which becomes the next tier with discount 7.
     */
    private void updateDiscountRules() {
        int minChapterCount = 0;
        for (int i = 0; i < ruleList.size(); i++) {
            BatchRuleInfo rule = ruleList.get(i);
            if (i == 0) {
                minChapterCount = rule.getChapterNum();
            }
            // This is set before the break test, so it is only updated when the loop reaches the
            // last rule.
            if (i == ruleList.size() - 1) {
                maxRuleChapterCount = rule.getChapterNum();
            }
            // The first rule above the priced count becomes the next tier, and the loop stops.
            // Every rule passed before it overwrites the current tier, so the last rule passed
            // wins.
            if (selectedFreeChapterCount < rule.getChapterNum()) {
                nextRuleChapterCount = rule.getChapterNum();
                nextRuleDiscount = rule.getDisCount();
                break;
            }
            currentRuleId = rule.getId();
            currentDiscount = rule.getDisCount();
        }
        // Below the first threshold no tier applies. For example, 5 priced chapters with a first
        // threshold of 10 breaks on the first rule and resets here to rule 0 and discount 0.
        if (selectedFreeChapterCount < minChapterCount) {
            currentRuleId = 0;
            currentDiscount = 0;
        }

        refreshPriceView();
    }

    /**
     * Ticks every chapter that is not in state 1 and not already checked, and only adds the newly
     * ticked ones to the counters, so running it twice does not double-count.
     */
    private void selectAll() {
        for (BatchGroupInfo group : groupList) {
            for (BatchChapterInfo chapter : group.getChapters()) {
                if (chapter.getState() == 1) {
                    continue;
                }
                if (chapter.getIsChecked() == 1) {
                    continue;
                }
                selectedChapterCount ++;
                if (group.getIsFree() != 0) {
                    selectedFreeChapterCount ++;
                    totalCopperPrice += chapter.getPrice();
                }
                chapter.setIsChecked(1);
            }
            // The group flag is set after its chapters, and groups in state 1 keep their own flag.
            if (group.getState() == 1) {
                continue;
            }
            if (group.getIsChecked() == 1) {
                continue;
            }
            group.setIsChecked(1);
        }
        adapter.notifyDataSetChanged();

        updateDiscountRules();
    }

    /**
     * Unticks and subtracts every chapter that is not in state 1. It runs from the title bar only
     * when isAllChecked is true.
     */
    private void deselectAll() {
        for (BatchGroupInfo group : groupList) {
            for (BatchChapterInfo chapter : group.getChapters()) {
                if (chapter.getState() == 1) {
                    continue;
                }
                selectedChapterCount -- ;
                if (group.getIsFree() != 0) {
                    selectedFreeChapterCount -- ;
                    totalCopperPrice -= chapter.getPrice();
                }
                chapter.setIsChecked(0);
            }
            if (group.getState() == 1) {
                continue;
            }
            group.setIsChecked(0);
        }
        adapter.notifyDataSetChanged();

        updateDiscountRules();
    }

    /**
     * Returns true for an empty list, which keeps the title text at select-all before groups load.
     */
    private boolean isAllGroupsBought() {
        for (BatchGroupInfo group : groupList) {
            if (group.getState() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Groups in state 1 count as checked. An empty list returns false, and a list where every
     * group is in state 1 returns true.
     */
    private boolean isAllChecked() {
        boolean allChecked = false;
        for (BatchGroupInfo group : groupList) {
            if (group.getState() == 1) {

            } else {
                if (group.getIsChecked() == 0) {
                    return false;
                }
            }
            allChecked = true;
        }

        return allChecked;
    }

    /**
     * Skips the group at index 0 and returns true only if every later group is checked. With one
     * group or none it returns false. The result is the first argument of submitBatchBuy from the
     * buy button.
     */
    private boolean isOtherGroupsChecked() {
        boolean allChecked = false;
        for (int i = 0; i < groupList.size(); i++) {
            BatchGroupInfo group = groupList.get(i);
            if (i == 0) {
            } else {
                if (group.getIsChecked() == 0) {
                    return false;
                }
                allChecked = true;
            }
        }

        return allChecked;
    }

    /**
     * 选择的章节如果在分组中是免费的，将放在免费章节列表，收费的将放在收费章节列表，用于区分是购买还是下载
     */
    private void collectSelectedChapters() {
        // Rebuilt from the check flags on every buy tap, so earlier contents never carry over.
        // buildChapterArray then makes the download array from both lists.
        freeChapters.clear();
        paidChapters.clear();
        for (BatchGroupInfo group : groupList) {
            for (BatchChapterInfo chapter : group.getChapters()) {
                if (chapter.getState() == 1) {
                    continue;
                }
                if (chapter.getIsChecked() != 1) {
                    continue;
                }
                if (group.getIsFree() != 0) {
                    freeChapters.add(new SubChapterInfo(chapter.getChapterID(), chapter.getPrice()));
                } else {
                    paidChapters.add(new SubChapterInfo(chapter.getChapterID(), chapter.getPrice()));
                }
            }
        }
        buildChapterArray();
    }

    /**
     * Puts paidChapters ahead of freeChapters and keeps only each id, as a string, in bare Chapter
     * objects.
     */
    private void buildChapterArray() {
        chapters = new Chapter[freeChapters.size() + paidChapters.size()];
        List<SubChapterInfo> array = new ArrayList<>();
        array.addAll(paidChapters);
        array.addAll(freeChapters);

        for (int i=0; i<array.size(); i++) {
            Chapter chapter = new Chapter();
            chapter.setId("" + array.get(i).getId());
            chapters[i] = chapter;
        }
    }

    /**
     * The EXP and BUY_SUCCESS actions send extra as a message. The click actions send a fixed
     * sub-code per action and ignore extra.
     */
    private void reportEvent(ReportAction action, String bookId, String extra) {
        switch (action) {
            case EXP_BATCH_DOWNLOAD:
                LogReporter.recordLogWithMsg("3782", "", bookId, extra);
                break;
            case CLICK_CHOICE_ALL:
                LogReporter.recordLogWithDid("3783", "1-1", bookId);
                break;
            case CLICK_CHOICE_VOUCHER:
                LogReporter.recordLogWithDid("3783", "2-1", bookId);
                break;
            case CLICK_FREE:
                LogReporter.recordLogWithDid("3783", "3-1", bookId);
                break;
            case CLICK_BUY:
                LogReporter.recordLogWithDid("3783", "3-2", bookId);
                break;
            case CLICK_TOP_UP:
                LogReporter.recordLogWithDid("3783", "3-3", bookId);
                break;
            case CLICK_BUY_SUCCESS:
                LogReporter.recordLogWithMsg("3784", "", bookId, extra);
                break;
        }
    }

    public BatchBuyPresenter createPresenter() {
        return new BatchBuyPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 0 matches the voucher picker started from onViewClicked. The chosen total
        // and list replace the previous ones, and the price is recomputed.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            voucherPrice = data.getIntExtra("result_vouchers_price", 0);
            vouchers = (List<SubCashInfo>) data.getSerializableExtra("result_vouchers_list");
            updateDiscountRules();
        }
    }


    /**
     * A fast repeated tap on the same view is dropped before any action.
     */
    @OnClick({R.id.tv_batch_download_vouchers, R.id.btn_batch_download_buy})
    public void onViewClicked(View view) {
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_batch_download_vouchers:
                reportEvent(ReportAction.CLICK_CHOICE_VOUCHER, bookId, "");
                startActivityForResult(ChoiceVouchersActivity.newIntent(this, vouchers, "3782"), 0);
                break;
            case R.id.btn_batch_download_buy:
                // Runs before the empty check so that the lists and the chapters array match the
                // current check flags.
                collectSelectedChapters();
                if (selectedChapterCount == 0) {
                    ToastUtils.showShort("请选择章节");
                    return;
                }
                // lackOfBalance comes from the last refreshPriceView. In that case the top-up page
                // opens, as a web page or a native activity depending on CommonParams.useH5, and
                // nothing is bought.
                if (lackOfBalance) {
                    reportEvent(ReportAction.CLICK_TOP_UP, bookId, "");
                    if (CommonParams.useH5) {
                        ActivityNavigator.openWebPage(this
                                , UrlManager.webTopUp(0, RechargeEnum.Default_Recharge.getRechargeType()));
                    } else {
                        ActivityNavigator.startActivity(this, TopUpActivity.createIntent(this, 0, "3783"));
                    }
                    return;
                }
                boolean otherGroupsChecked = isOtherGroupsChecked();
                // Downloading starts here only when no priced chapter is selected. When only
                // paidChapters exist, the screen closes after the toast.
                if (paidChapters.size() != 0) {
                    if (book != null && selectedFreeChapterCount == 0) {
                        reportEvent(ReportAction.CLICK_FREE, bookId, "");
                        ChapterBatchDownloader.getInstance(this).downloadChapters(book, currentChapter, chapters);
                    }
                    if (freeChapters.size() == 0) {
                        ToastUtils.showShort("已开始下载");
                        finish();
                        return;
                    }
                }
                // Mixed selections reach this point without the download call above, and only
                // freeChapters are sent for purchase with the current rule id, payPrice and
                // vouchers.
                if (freeChapters.size() != 0) {
                    showLoading();
                    reportEvent(ReportAction.CLICK_BUY, bookId, "");
                    ((BatchBuyPresenter) mPresenter).submitBatchBuy(otherGroupsChecked? 1:0, 3, bookId, currentRuleId, payPrice, freeChapters, vouchers);
                }
                break;
        }
    }

    /**
     * Fills balance and coupon count and redraws only, because the discount tier does not depend
     * on them.
     */
    @Override
    public void showAllAmount(AllAmountInfo amount) {
        balance = amount.getAmount();
        couponCount = amount.getCouponNum();
        refreshPriceView();
    }

    /**
     * Replaces the rules in place and reruns the tier pass, so a tier chosen before rules arrived
     * is recomputed.
     */
    @Override
    public void showBatchRules(List<BatchRuleInfo> list) {
        ruleList.clear();
        ruleList.addAll(list);
        updateDiscountRules();
    }

    /**
     * Refreshes the list only. Counters are unchanged because loaded chapters are not added until
     * the user ticks them.
     */
    @Override
    public void showBatchGroups(List<BatchGroupInfo> groups) {
        loadingLayout.showContent();
        groupList.clear();
        groupList.addAll(groups);
        adapter.notifyDataSetChanged();
    }

    /**
     * Along with the toast, the loading area switches to a no-network state page.
     */
    @Override
    public void showToast(String msg) {
        loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        ToastUtils.showShort(msg);
    }

    /**
     * The purchased freeChapters list is sent as JSON in the success report before the screen
     * closes.
     */
    @Override
    public void onBatchComplete() {
        dismissLoading();
        String extra = new Gson().toJson(freeChapters);
        reportEvent(ReportAction.CLICK_BUY_SUCCESS, bookId, extra);
        ToastUtils.showShort("购买成功");
        finish();
    }

    /**
     * Shows the error and offers the retry dialog set up in setupDialog.
     */
    @Override
    public void showError(String msg) {
        dismissLoading();
        ToastUtils.showShort(msg);
        confirmDialog.showIfAlive(this);
    }

    /**
     * Marks the group checked and adds only chapters not yet checked and not in state 1, so
     * ticking a partly ticked group counts each chapter once.
     */
    @Override
    public void selectGroup(BatchGroupInfo group) {
        group.setIsChecked(1);
        for (BatchChapterInfo chapter : group.getChapters()) {
            if (chapter.getIsChecked() == 1) {
                continue;
            }
            if (chapter.getState() == 1) {
                continue;
            }
            chapter.setIsChecked(1);
            selectedChapterCount ++;
            if (group.getIsFree() != 0) {
                selectedFreeChapterCount ++;
                totalCopperPrice += chapter.getPrice();
            }
        }
        adapter.notifyDataSetChanged();

        updateDiscountRules();
    }

    /**
     * Clears the group and subtracts every chapter that is not in state 1.
     */
    @Override
    public void deselectGroup(BatchGroupInfo group) {
        group.setIsChecked(0);
        for (BatchChapterInfo chapter : group.getChapters()) {
            if (chapter.getState() == 1) {
                continue;
            }
            chapter.setIsChecked(0);
            selectedChapterCount --;
            if (group.getIsFree() != 0) {
                selectedFreeChapterCount --;
                totalCopperPrice -= chapter.getPrice();
            }
        }
        adapter.notifyDataSetChanged();

        updateDiscountRules();
    }

    /**
     * The group becomes checked when every chapter not in state 1 is checked. For example,
     * chapters [state 1, checked, unchecked] stop at the third, so the group stays unchecked.
     */
    @Override
    public void selectChapter(BatchGroupInfo group, BatchChapterInfo chapter) {
        chapter.setIsChecked(1);
        selectedChapterCount ++;
        if (group.getIsFree() != 0) {
            selectedFreeChapterCount ++;
            totalCopperPrice += chapter.getPrice();
        }
        boolean childChecked = false;
        for (BatchChapterInfo current : group.getChapters()) {
            if (current.getState() == 1) {
                childChecked = true;
                continue;
            }
            childChecked = current.getIsChecked() == 1;
            if (!childChecked) {
                break;
            }
        }

        if (childChecked) {
            group.setIsChecked(1);
        } else {
            group.setIsChecked(0);
        }
        adapter.notifyDataSetChanged();

        updateDiscountRules();
    }

    /**
     * One unticked chapter always clears the group flag, so no scan of the other chapters is
     * needed.
     */
    @Override
    public void deselectChapter(BatchGroupInfo group, BatchChapterInfo chapter) {
        chapter.setIsChecked(0);
        selectedChapterCount -- ;
        if (group.getIsFree() != 0) {
            selectedFreeChapterCount -- ;
            totalCopperPrice -= chapter.getPrice();
        }
        group.setIsChecked(0);
        adapter.notifyDataSetChanged();

        updateDiscountRules();
    }

    /**
     * Hands the chapters array last built by buildChapterArray to the downloader when the screen
     * is destroyed, using the book that loadIntentExtras set up.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (book != null) {
            ChapterBatchDownloader.getInstance(this).downloadChapters(book, currentChapter, chapters);
        }
    }
}

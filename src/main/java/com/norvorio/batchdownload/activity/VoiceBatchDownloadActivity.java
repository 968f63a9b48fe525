/*
 * Lets the user pick chapters of one audio book from a grouped, expandable list, prices the
 * selection, buys the charged chapters and queues the chosen chapters with the download manager.
 * The presenter loads the chapter list, discount tiers, coin balance and VIP flag, and answers
 * through the show callbacks. Each check callback from the adapter adjusts running counters and
 * then calls updateDiscount, which picks a discount tier and ends in refreshPriceView, the only
 * method that turns those counters into the pay amount and button labels. The buy button collects
 * the checked chapters and either sends a purchase, opens top-up or downloads free chapters; a
 * successful purchase also goes through startDownload. After tasks are queued the list is
 * reloaded, and showBatchVoiceList marks chapters the download manager already holds and resets
 * every selection counter.
 */
package com.norvorio.batchdownload.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.RemoteException;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.ChoiceVouchersActivity;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.mine.dialog.OpenVipFailure;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.PathBuilder;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.CommonLoadingLayout;
import com.cysanor.common.view.TitleBarView;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.base.BaseVoiceActivity;
import com.norvorio.batchdownload.adapter.VoiceBatchAdapter;
import com.norvorio.batchdownload.entity.DiscountInfo;
import com.norvorio.batchdownload.entity.GroupVoiceBatchInfo;
import com.norvorio.batchdownload.entity.SubChapterInfo;
import com.norvorio.batchdownload.entity.VoiceDesInfo;
import com.norvorio.batchdownload.mvp.contract.BatchDownloadContract;
import com.norvorio.batchdownload.presenter.BatchDownloadPresenter;
import com.norvorio.download.activity.DownloadActivity;
import com.norvorio.download.dialog.DownloadTipDialog;
import com.norvorio.downloadmanager.DownloadInfo;
import com.norvorio.downloadmanager.DownloadManager;
import com.norvorio.voicedetail.entity.ChapterInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 语音批量下载
 */

public class VoiceBatchDownloadActivity extends BaseVoiceActivity implements BatchDownloadContract.BatchDownloadView,
        VoiceBatchAdapter.OnCheckListener {
    /**
     * Filled by ButterKnife.bind in onCreate; setupListView attaches the adapter that reports
     * check changes back to this activity.
     */
    @Bind(R.id.elv_batch_download)
    ExpandableListView elvBatchDownload;//目录列表视图
    @Bind(R.id.rl_batch_download_choice)
    RelativeLayout rlBatchDownloadChoice;//选择区域
    @Bind(R.id.iv_batch_download_choice_all)
    ImageView ivChoiceAll;//全选图标
    @Bind(R.id.tv_batch_download_choice_all_tip)
    TextView tvChoiceAllTip;//全选/取消文字
    @Bind(R.id.tv_batch_download_choice_tip)
    TextView tvChoiceTip;//开通VIP提示
    @Bind(R.id.tv_batch_download_choice_count)
    TextView tvChoiceCount;//已选章节

    @Bind(R.id.rl_batch_download_price)
    RelativeLayout rlPrice;//价格区域
    @Bind(R.id.tv_batch_download_old_price)
    TextView tvOldPrice;//原价
    @Bind(R.id.tv_batch_download_price)
    TextView tvPrice;//现价
    @Bind(R.id.tv_batch_download_copper_coin)
    TextView tvCopperCoin;//铜钱余额
    @Bind(R.id.tv_batch_download_lack_of_balance)
    TextView tvLackOfBalance;//铜钱不足提示
    @Bind(R.id.tv_batch_download_discount)
    TextView tvDiscount;//折扣信息
    @Bind(R.id.tv_batch_download_vouchers)
    TextView tvVouchers;//代金券

    @Bind(R.id.rl_batch_download_chapter)
    RelativeLayout rlChapter;//已选章节区域
    @Bind(R.id.loading_layout)
    CommonLoadingLayout loadingLayout;
    @Bind(R.id.btn_batch_download_buy)
    Button btnBuy;//购买按钮

    /**
     * Shown by startDownload when some selected chapter is not downloaded yet; its confirm button
     * queues the tasks, and its dismiss listener drops tasks of charged chapters flagged
     * downloaded and reloads the list.
     */
    private DownloadTipDialog downloadDialog;//下载提示框
    /**
     * Shown by showBuyFailure; its retry button resends the purchase with the current discountId,
     * payCopperCount, subChapterList and vouchers.
     */
    private OpenVipFailure openVipDialog;//VIP开通/购买失败提示框

    private String bookId;//书籍ID
    private String bookName;//书籍名称
    private String bookCover;//书籍封面
    /**
     * Applied per charged chapter: each one selected adds this amount to originalPriceTotal,
     * whatever price the chapter itself carries.
     */
    private int price;//书籍价格
    /**
     * Added to specialPriceTotal for each selected charged chapter, only when isSpecial is 1.
     */
    private int specialPrice;//特价价格
    /**
     * When 1, discount tiers are never requested or applied, and the pay amount is
     * specialPriceTotal.
     */
    private int isSpecial;//是否特价
    private int bookStatus;//书籍状态
    private VoiceBatchAdapter adapter;//目录列表适配器

    /**
     * Read from the intent and sent with the opening report in initData; getPft returns its own
     * fixed code instead.
     */
    private String pft;//页面码值

    /**
     * The same list instance is handed to the adapter, so it is refilled in place with clear and
     * addAll rather than reassigned.
     */
    private List<GroupVoiceBatchInfo> groupList;//目录数据集合
    /**
     * Discount tiers; updateDiscount walks them in list order and stops at the first buyNumber
     * above the charged count, so it relies on ascending buyNumber.
     */
    private List<DiscountInfo> discountList;//折扣信息集合
    /**
     * Charged chapters (pay status 2) among the checked ones, rebuilt by collectSelectedChapters
     * right before a purchase and sent with it.
     */
    private List<SubChapterInfo> subChapterList = new ArrayList<>();//待购买章节集合
    /**
     * All checked chapters, rebuilt by collectSelectedChapters; the download, size and report
     * helpers read this list, not the adapter data.
     */
    private List<ChapterInfo> selectedChapters = new ArrayList<>();//已选择章节集合
    /**
     * Vouchers chosen in the voucher screen; passed back to that screen when it reopens and sent
     * with the purchase.
     */
    private List<SubCashInfo> vouchers = new ArrayList<>();//代金券集合
    /**
     * Ids of chapters of this book that have a downloading or stopped task, filled by
     * refreshDownloadedChapters and used to flag chapters as downloaded.
     */
    private List<Integer> downloadedChapterIds;//已缓存的章节ID集合

    /**
     * Cap on selected charged chapters; the select-all and group paths compare against the literal
     * 100, which equals it.
     */
    private final int maxSelectCount = 100;//最大选中章节数量

    /**
     * This and the following counters are changed step by step in the select and deselect
     * callbacks and zeroed by resetSelection; refreshPriceView derives everything shown from them.
     */
    private int selectedChapterCount = 0;//已选章节数量
    private int selectedChargeCount = 0;//已选收费章节数量
    private int copperCoinBalance = 0;//铜钱余额
    /**
     * Set only in refreshPriceView: the special total, or the original total times discountRate,
     * then minus voucherDeduction and floored at 0.
     */
    private int payCopperCount = 0;//支付铜钱数量
    private int specialPriceTotal = 0;//特价总计
    private int originalPriceTotal = 0;//收费章节原价总计
    private int voucherCount = 0;//代金券数量
    private int voucherDeduction = 0;//代金券抵扣
    /**
     * Set by refreshPriceView; decides whether the buy button opens top-up or sends the purchase.
     */
    private boolean lackOfBalance = false;//是否余额不足
    /**
     * Id of the highest tier the charged count has reached, sent with the purchase; reset to 0
     * when the count is below the first tier.
     */
    private int discountId = 0;//折扣ID
    /**
     * Buy count of the next tier above the current charged count, with thresholdDiscount as that
     * tier's rate; together they build the buy-more hint.
     */
    private int discountThreshold = 0;//折扣阈值
    private double discountRate = 0;//折扣率
    private double thresholdDiscount = 0;//阈值折扣
    /**
     * Replaced by the last tier's buy count once updateDiscount reaches that tier; from this count
     * on the hint shows only the current rate.
     */
    private int maxDiscountCount = 2000;//最大折扣阀值

    /**
     * Called by the base class to create mPresenter, which every presenter call here casts back to
     * BatchDownloadPresenter.
     */
    @Override
    public BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    /**
     * Packs the book details under the keys readIntentExtras reads back; the key strings must stay
     * identical on both sides.
     */
    public static Intent createIntent(Context context, String bookId, String bookName, String bookCover, int price,
                                      int specialPrice, int isSpecial, int bookStatus, String pft) {
        Intent intent = new Intent(context, VoiceBatchDownloadActivity.class);
        intent.putExtra("action_to_voice_batch_download_book_id", bookId);
        intent.putExtra("action_to_voice_batch_download_book_name", bookName);
        intent.putExtra("action_to_voice_batch_download_book_cover", bookCover);
        intent.putExtra("action_to_voice_batch_download_book_price", price);
        intent.putExtra("action_to_voice_batch_download_book_special_price", specialPrice);
        intent.putExtra("action_to_voice_batch_download_book_is_special", isSpecial);
        intent.putExtra("action_to_voice_batch_download_book_status", bookStatus);
        intent.putExtra("action_to_voice_batch_download_pft", pft);
        return intent;
    }

    @Override
    public boolean getIsSuspension() {
        return false;
    }

    /**
     * Fixed page code for this screen, independent of the pft field taken from the intent.
     */
    @Override
    public String getPft() {
        return "3804";
    }//页面码值

    @Override
    public int getLayout() {
        return R.layout.act_voice_batch_download_layout;
    }//设置布局

    /**
     * Order matters: bookId is read before any load, dialogs exist before anything can show them,
     * and downloadedChapterIds is created before setupListView, whose refreshDownloadedChapters
     * clears that list.
     */
    @Override
    public void initData() {
        readIntentExtras();
        setupTitleBar();
        setupDialogs();
        initChapterIds();
        setupListView();
        initDiscounts();
        EventReporter.reportDownload(66, bookId, pft, "");
    }

    /**
     * Missing int extras fall back to 0, so without an isSpecial extra the book takes the
     * discount-tier path.
     */
    private void readIntentExtras() {
        bookId = getIntent().getStringExtra("action_to_voice_batch_download_book_id");
        bookName = getIntent().getStringExtra("action_to_voice_batch_download_book_name");
        bookCover = getIntent().getStringExtra("action_to_voice_batch_download_book_cover");
        price = getIntent().getIntExtra("action_to_voice_batch_download_book_price", 0);
        specialPrice = getIntent().getIntExtra("action_to_voice_batch_download_book_special_price", 0);
        isSpecial = getIntent().getIntExtra("action_to_voice_batch_download_book_is_special", 0);
        bookStatus = getIntent().getIntExtra("action_to_voice_batch_download_book_status", 0);
        pft = getIntent().getStringExtra("action_to_voice_batch_download_pft");
    }

    /**
     * Left icon closes the screen; right icon opens the download manager screen.
     */
    private void setupTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        mTitleBar.setTitle(R.string.txt_batch_download);
        mTitleBar.setRightDrawable(R.drawable.ic_blue_download);
        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {
                ActivityNavigator.startActivity(VoiceBatchDownloadActivity.this, DownloadActivity
                        .createIntent(VoiceBatchDownloadActivity.this, 0));
            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onTitleClicked() {

            }
        });
    }

    private void setupDialogs() {
        downloadDialog = DownloadTipDialog.newInstance();
        downloadDialog.setTitleText("购买成功");
        // Confirm queues the selected chapters, refreshes the downloaded ids, reloads the list and
        // adds the book to the shelf only when the shelf does not already hold it.
        downloadDialog.setConfirmButton("下载", new DownloadTipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                addDownloadTasks();
                refreshDownloadedChapters();
                ((BatchDownloadPresenter) mPresenter).loadVoiceBatch(bookId);
                ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_Voice);
                book.setBookId(bookId);
                book.setName(bookName);
                book.setCover(bookCover);
                book.setBookType(IBookbase.BookType.Type_Voice);
                book.setLastReadDate(System.currentTimeMillis());
                if (!BookshelfManager.getInstance().containsBook(book)) {
                    BookshelfManager.getInstance().addBook(book);
                }
                EventReporter.reportDownload(88, bookId, String.valueOf(selectedChapters.size()), buildChapterIds());
            }
        });
        // Any dismissal drops the tasks of charged chapters flagged downloaded, keeping their
        // files, and reloads the list.
        downloadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                removeDownloadTasks();
                ((BatchDownloadPresenter) mPresenter).loadVoiceBatch(bookId);
            }
        });

        openVipDialog = OpenVipFailure.newInstance();
        // Retry resends the purchase with whatever selection state the fields hold when it is
        // tapped.
        openVipDialog.setListener(new OpenVipFailure.OpenVipFailureListener() {
            @Override
            public void onRetryPayment() {
                ((BatchDownloadPresenter) mPresenter).buyChapters(bookId, discountId, payCopperCount, subChapterList,
                        vouchers);
            }
        });
    }

    private void initChapterIds() {
        downloadedChapterIds = new ArrayList<>();
    }

    /**
     * A tap on the error state shows loading and retries the load; downloaded ids are refreshed
     * before the first load so showBatchVoiceList can mark those chapters.
     */
    private void setupListView() {
        groupList = new ArrayList<>();
        adapter = new VoiceBatchAdapter(this, groupList);
        adapter.setCheckListener(this);
        elvBatchDownload.setAdapter(adapter);
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingLayout.showLoading();
                ((BatchDownloadPresenter) mPresenter).loadVoiceBatch(bookId);
            }
        });
        loadingLayout.showLoading();
        refreshDownloadedChapters();
        ((BatchDownloadPresenter) mPresenter).loadVoiceBatch(bookId);
    }

    /**
     * Special-price books never request tiers, leaving discountList empty.
     */
    private void initDiscounts() {
        discountList = new ArrayList<>();
        if (isSpecial != 1) {
            ((BatchDownloadPresenter) mPresenter).loadDiscount();
        }
    }

    /**
     * Rebuilds the id list from both task maps of the download manager, keeping only tasks whose
     * description belongs to this book; a chapter in both maps is added twice, which contains()
     * tolerates.
     */
    private void refreshDownloadedChapters() {
        downloadedChapterIds.clear();
        Map<String, DownloadInfo> primaryCaches = DownloadManager.getInstance(this).getDownloadingTasks();
        Map<String, DownloadInfo> ceasedCaches = DownloadManager.getInstance(this).getStoppedTasks();
        for (String key : primaryCaches.keySet()) {
            // Relies on every task description being a VoiceDesInfo with a numeric chapter id;
            // other data fails the cast or Integer.parseInt.
            VoiceDesInfo voiceDes = (VoiceDesInfo) primaryCaches.get(key).getDownloadDes();
            if (bookId.equals(voiceDes.getBookId())) {
                downloadedChapterIds.add(Integer.parseInt(voiceDes.getChapterId()));
            }
        }
        for (String key : ceasedCaches.keySet()) {
            VoiceDesInfo voiceDes = (VoiceDesInfo) ceasedCaches.get(key).getDownloadDes();
            if (bookId.equals(voiceDes.getBookId())) {
                downloadedChapterIds.add(Integer.parseInt(voiceDes.getChapterId()));
            }
        }
    }

    /**
     * Stops at the first selected chapter with hasDown 0; an empty selection gives false.
     */
    private boolean hasUndownloadedChapter() {
        boolean undownloaded = false;
        for (ChapterInfo chapter : selectedChapters) {
            if (chapter.getHasDown() == 0) {
                undownloaded = true;
                break;
            }
        }
        return undownloaded;
    }

    /**
     * Undownloaded chapters go through the confirm dialog, which states the download size; when
     * every selected chapter is downloaded the tasks are queued at once and the list reloaded.
     */
    private void startDownload() {
        if (hasUndownloadedChapter()) {
            String netWorkStatus = NetworkUtils.getNetworkType();
            if (netWorkStatus.equals("wifi")) {
                // The size is cut to whole units, e.g. 12.7 shows as 12; on a network type other
                // than wifi, 2G, 3G or 4G the dialog keeps its earlier text.
                downloadDialog.setContentText("已选节目下载需要" + (int) calculateTotalSize() + "M,是否立即下载到手机？");
            } else if (netWorkStatus.equals("2G") || netWorkStatus.equals("3G") || netWorkStatus.equals("4G")) {
                downloadDialog.setContentText("当前使用非WIFI网络，已选节目下载需要" + (int) calculateTotalSize() + "M,是否立即下载到手机？");
            }
            downloadDialog.showIfAlive(this);
        } else {
            addDownloadTasks();
            refreshDownloadedChapters();
            ((BatchDownloadPresenter) mPresenter).loadVoiceBatch(bookId);
        }
    }

    /**
     * Each tier whose buyNumber the charged count reaches sets discountId and discountRate; the
     * first tier not reached sets the next threshold and its rate and ends the loop. Example with
     * tiers 10 at 0.9, 20 at 0.8, 50 at 0.7 and 25 charged chapters: the rate becomes 0.8, the
     * last index is reached so maxDiscountCount is 50, and 25 is below 50, so the next threshold
     * is 50 at 0.7.
     */
    private void updateDiscount() {
        if (isSpecial != 1) {
            int tempItemThreshold = 0;
            for (int i = 0; i < discountList.size(); i++) {
                DiscountInfo discount = discountList.get(i);
                if (i == 0) {
                    tempItemThreshold = discount.getBuyNumber();
                }
                if (i == discountList.size() - 1) {
                    maxDiscountCount = discount.getBuyNumber();
                }
                if (selectedChargeCount < discount.getBuyNumber()) {
                    discountThreshold = discount.getBuyNumber();
                    thresholdDiscount = discount.getDiscount();
                    break;
                } else {
                    discountId = discount.getId();
                    discountRate = discount.getDiscount();
                }
            }
            // Below the first tier no discount applies, so id and rate return to 0; with an empty
            // list the first threshold stays 0 and this never fires.
            if (selectedChargeCount < tempItemThreshold) {
                discountId = 0;
                discountRate = 0;
            }
        }
        refreshPriceView();
    }

    /**
     * Zeros the selection counters and lists, including chosen vouchers, but leaves discountId,
     * voucherCount and copperCoinBalance as they are.
     */
    private void resetSelection() {
        selectedChapterCount = 0;
        selectedChargeCount = 0;
        discountRate = 0;
        originalPriceTotal = 0;
        specialPriceTotal = 0;
        voucherDeduction = 0;
        vouchers.clear();
        subChapterList.clear();
        selectedChapters.clear();
    }

    /**
     * Redraws every selection, price, voucher and button view from the counters, and is the only
     * writer of payCopperCount and lackOfBalance.
     */
    private void refreshPriceView() {
        // Choose-all shows a downloaded icon when nothing is left to pick, cancel when
        // isPartlyChecked holds, and select-all otherwise.
        if (isAllDownloaded()) {
            tvChoiceAllTip.setText(R.string.txt_choice_all);
            ivChoiceAll.setImageResource(R.drawable.ic_chapter_down);
        } else if (isPartlyChecked()) {
            tvChoiceAllTip.setText(R.string.txt_cancel);
            ivChoiceAll.setImageResource(R.drawable.ic_chapter_pre);
        } else {
            tvChoiceAllTip.setText(R.string.txt_choice_all);
            ivChoiceAll.setImageResource(R.drawable.ic_chapter_nor);
        }

        if (selectedChapterCount != 0) {
            rlChapter.setVisibility(View.VISIBLE);
        } else {
            rlChapter.setVisibility(View.GONE);
        }

        if (selectedChargeCount != 0) {
            rlPrice.setVisibility(View.VISIBLE);
        } else {
            rlPrice.setVisibility(View.GONE);
        }
        tvOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        tvChoiceCount.setText(String.format(getString(R.string.txt_choice_chapter_count), selectedChapterCount));
        // Special books pay the summed special prices; the struck-through old price appears once
        // anything charged is selected.
        if (isSpecial == 1) {
            if (originalPriceTotal == 0) {
                tvOldPrice.setVisibility(View.GONE);
            } else {
                tvOldPrice.setVisibility(View.VISIBLE);
            }
            payCopperCount = specialPriceTotal;
        } else {
            if (discountRate == 0) {
                // No tier reached: the hint gives the chapters still needed and the next rate
                // times ten as an integer, e.g. 0.85 shows 8.
                tvDiscount.setText(Html.fromHtml(String.format("(再买%1$s章可打<font color=\"#FE3C81\"><big>%2$s</big></font>折)",
                        String.valueOf(discountThreshold - selectedChargeCount), String.valueOf((int)
                                (thresholdDiscount * 10)))));
            } else {
                // Below the last tier the hint names the current and the next rate; from
                // maxDiscountCount on it names only the current one.
                if (selectedChargeCount < maxDiscountCount) {
                    tvDiscount.setText(Html.fromHtml(String.format
                                    ("(已打%1$s折，再买%2$s章可打<font color=\"#FE3C81\"><big>%3$s</big></font>折)",
                                            String.valueOf((int) (discountRate * 10)), String.valueOf(discountThreshold
                                                    - selectedChargeCount), String.valueOf
                                                    ((int) (thresholdDiscount * 10)))));
                } else {
                    tvDiscount.setText(Html.fromHtml(String.format("(已打%1$s折)", String.valueOf((int) (discountRate
                            * 10)))));
                }
            }
            if (discountRate == 0) {
                tvOldPrice.setVisibility(View.GONE);
                payCopperCount = originalPriceTotal;
            } else {
                tvOldPrice.setVisibility(View.VISIBLE);
                // Truncates toward zero, e.g. 37 coins at 0.85 is 31.45 and pays 31.
                payCopperCount = new Double(originalPriceTotal * discountRate).intValue();
            }
        }//代金券抵扣
        // Vouchers apply after the discount and the amount stops at 0, e.g. 31 minus a 40 voucher
        // pays 0.
        if (voucherDeduction != 0) {
            payCopperCount -= voucherDeduction;
            if (payCopperCount < 0) {
                payCopperCount = 0;
            }
        }
        tvOldPrice.setText(String.format(getString(R.string.txt_choice_copper_count), originalPriceTotal));
        tvPrice.setText(String.format(getString(R.string.txt_choice_copper_count), payCopperCount));
        // With no charged chapter the balance check is skipped and the button offers a free
        // download.
        if (selectedChargeCount != 0) {
            // A balance below the pay amount turns it red, shows the shortage tip and switches the
            // button to top-up-and-buy.
            if (copperCoinBalance < payCopperCount) {
                tvCopperCoin.setText(Html.fromHtml(String.format("<font color=\"#E63F30\">%1$d</font>&#160;铜币",
                        copperCoinBalance)));
                tvLackOfBalance.setVisibility(View.VISIBLE);
                lackOfBalance = true;
                btnBuy.setText("充值并购买");
            } else {
                tvCopperCoin.setText(Html.fromHtml(String.format("<font color=\"#2776FE\">%1$d</font>&#160;铜币",
                        copperCoinBalance)));
                tvLackOfBalance.setVisibility(View.GONE);
                lackOfBalance = false;
                btnBuy.setText("购买");
            }
        } else {
            lackOfBalance = false;
            btnBuy.setText("免费下载");
        }

        // Before a voucher is chosen the text shows how many are available and is disabled when
        // there are none; afterwards it shows the deducted amount.
        if (voucherDeduction == 0) {
            if (voucherCount != 0) {
                tvVouchers.setText(Html.fromHtml(String.format("<font color=\"#2776FE\">%1$d张可用</font>  代金券",
                        voucherCount)));
                tvVouchers.setEnabled(true);
            } else {
                tvVouchers.setText("暂无代金券");
                tvVouchers.setEnabled(false);
            }
        } else {
            tvVouchers.setText(Html.fromHtml(String.format("<font color=\"#2776FE\">%1$d</font>  代金券", voucherDeduction)));
            tvVouchers.setEnabled(true);
        }
    }

    /**
     * Derives the selection from the check flags in the adapter data, so it must run before a
     * purchase reads subChapterList; each charged chapter is recorded with its own price.
     */
    private void collectSelectedChapters() {
        selectedChapters.clear();
        subChapterList.clear();
        for (GroupVoiceBatchInfo item : groupList) {
            for (ChapterInfo chapter : item.getChapterList()) {
                if (chapter.getIsChecked() == 1) {
                    selectedChapters.add(chapter);
                    if (chapter.getPayStatus() == 2) {
                        subChapterList.add(new SubChapterInfo(chapter.getId(), chapter.getTitle(), chapter.getPrice()));
                    }
                }
            }
        }
    }

    /**
     * Task keys are the URLs from CommonParams.buildChapterUrl, so building the URL the same way
     * here finds existing entries in both maps.
     */
    private void addDownloadTasks() {
        Map<String, DownloadInfo> primaryCaches = DownloadManager.getInstance(this).getDownloadingTasks();
        Map<String, DownloadInfo> ceasedCaches = DownloadManager.getInstance(this).getStoppedTasks();
        for (ChapterInfo chapter : selectedChapters) {
            if (chapter.getPayStatus() == 2) {//收费章节
                // Charged chapter already flagged downloaded: its running task is removed along
                // with its file and any stopped task is dropped; no new task is added for it here.
                if (chapter.getHasDown() == 1) {//已下载
                    String chapterUrl = CommonParams.buildChapterUrl(chapter.getAudioUrl(), bookId, String.valueOf
                            (chapter.getId()));
                    if (primaryCaches.containsKey(chapterUrl)) {
                        DownloadInfo downloadInfo = primaryCaches.get(chapterUrl);
                        DownloadManager.getInstance(this).removeDownloadingTask(chapterUrl);
                        DownloadManager.getInstance(this).deleteTaskFile(downloadInfo.getUrl(), downloadInfo.getTargetUrl());
                    }
                    if (ceasedCaches.containsKey(chapterUrl)) {
                        DownloadManager.getInstance(this).removeStoppedTask(chapterUrl);
                    }
                } else {//未下载
                    // Charged chapter not yet downloaded: queued with the constant 1 in the
                    // position where free chapters pass their own pay status.
                    VoiceDesInfo voiceDesInfo = new VoiceDesInfo(bookId, bookName, bookCover, bookStatus, String
                            .valueOf(chapter.getId()), chapter.getTitle(), 1, chapter.getIndex(),
                            CommonParams.buildChapterUrl(chapter.getAudioUrl(), bookId, String.valueOf(chapter.getId
                                    ())));
                    DownloadManager.getInstance(this).addTask(voiceDesInfo.getUrl(), PathBuilder.buildPath(voiceDesInfo.getBookId(),
                            voiceDesInfo.getChapterId()), voiceDesInfo);
                }
            } else {//非收费章节
                // Free chapters are queued whatever their hasDown flag, under their own pay
                // status.
                VoiceDesInfo voiceDesInfo = new VoiceDesInfo(bookId, bookName, bookCover, bookStatus, String
                        .valueOf(chapter.getId()), chapter.getTitle(), chapter.getPayStatus(), chapter.getIndex(),
                        CommonParams.buildChapterUrl(chapter.getAudioUrl(), bookId, String.valueOf(chapter.getId())));
                DownloadManager.getInstance(this).addTask(voiceDesInfo.getUrl(), PathBuilder.buildPath(voiceDesInfo.getBookId(),
                        voiceDesInfo.getChapterId()), voiceDesInfo);
            }
        }
    }

    /**
     * Drops tasks of charged chapters flagged downloaded but keeps their files, unlike
     * addDownloadTasks, which also deletes the file of a running task.
     */
    private void removeDownloadTasks() {
        Map<String, DownloadInfo> primaryCaches = DownloadManager.getInstance(this).getDownloadingTasks();
        Map<String, DownloadInfo> ceasedCaches = DownloadManager.getInstance(this).getStoppedTasks();
        for (ChapterInfo chapter : selectedChapters) {
            if (chapter.getPayStatus() == 2 && chapter.getHasDown() == 1) {
                String chapterUrl = CommonParams.buildChapterUrl(chapter.getAudioUrl(), bookId, String.valueOf
                        (chapter.getId()));
                if (primaryCaches.containsKey(chapterUrl)) {
                    DownloadManager.getInstance(this).removeDownloadingTask(chapterUrl);
                }
                if (ceasedCaches.containsKey(chapterUrl)) {
                    DownloadManager.getInstance(this).removeStoppedTask(chapterUrl);
                }
            }
        }
    }

    /**
     * Sums getChapSize over selected chapters not yet downloaded; the dialog labels the total in
     * M.
     */
    private double calculateTotalSize() {
        double totalSize = 0;
        for (ChapterInfo chapter : selectedChapters) {
            if (chapter.getHasDown() == 0) {
                totalSize += chapter.getChapSize();
            }
        }
        return totalSize;
    }

    /**
     * Joins the ids of subChapterList with commas, e.g. 3,7,9; an empty list gives an empty
     * string.
     */
    private String buildSubChapterIds() {
        StringBuffer subChapterIds = new StringBuffer();
        for (int i = 0; i < subChapterList.size(); i++) {
            SubChapterInfo subItem = subChapterList.get(i);
            if (i == 0) {
                subChapterIds.append(subItem.getId());
            } else {
                subChapterIds.append(",").append(subItem.getId());
            }
        }
        return subChapterIds.toString();
    }

    /**
     * Same joining over all selected chapters, sent with the report after confirm.
     */
    private String buildChapterIds() {
        StringBuffer chapterIds = new StringBuffer();
        for (int i = 0; i < selectedChapters.size(); i++) {
            ChapterInfo item = selectedChapters.get(i);
            if (i == 0) {
                chapterIds.append(item.getId());
            } else {
                chapterIds.append(",").append(item.getId());
            }
        }
        return chapterIds.toString();
    }

    /**
     * True only when at least one group is checked and every unchecked group is fully downloaded;
     * an empty list gives false.
     */
    public boolean isPartlyChecked() {
        boolean isPartlyChecked = false;
        for (GroupVoiceBatchInfo group : groupList) {
            if (group.getIsChecked() != 0) {
                isPartlyChecked = true;
            } else if (group.getHasDown() != 1) {
                return false;
            }
        }
        return isPartlyChecked;
    }

    /**
     * True when every group is fully downloaded, and also when there are no groups.
     */
    public boolean isAllDownloaded() {
        for (GroupVoiceBatchInfo group : groupList) {
            if (group.getHasDown() != 1) {
                return false;
            }
        }
        return true;
    }

    /**
     * Checks every charged chapter not yet checked and every free chapter neither checked nor
     * downloaded, adding to the counters. Charged chapters stop being added once 100 are counted;
     * a group is marked checked only when its counted chapters, downloaded free ones included,
     * equal its size, so a group cut short by the cap stays unchecked.
     */
    public void selectAllChapters() {
        for (GroupVoiceBatchInfo group : groupList) {
            int groupDownloadedChapterCount = 0;
            for (ChapterInfo chapter : group.getChapterList()) {
                if (chapter.getPayStatus() == 2) {
                    if (chapter.getIsChecked() == 1) {
                        groupDownloadedChapterCount++;
                    }
                    if (chapter.getIsChecked() != 1) {
                        if (chapter.getPayStatus() == 2) {
                            // A skipped chapter adds nothing to groupDownloadedChapterCount, which
                            // keeps its group unchecked.
                            if (selectedChargeCount >= 100) {
                                continue;
                            }
                            selectedChargeCount++;
                            originalPriceTotal += price;
                            if (isSpecial == 1) {
                                specialPriceTotal += specialPrice;
                            }
                        }
                        groupDownloadedChapterCount++;
                        selectedChapterCount++;
                        chapter.setIsChecked(1);
                    }
                } else {
                    // Downloaded free chapters count toward completing the group but are never
                    // checked or priced.
                    if (chapter.getIsChecked() == 1 || chapter.getHasDown() == 1) {
                        groupDownloadedChapterCount++;
                    }
                    if (chapter.getIsChecked() != 1 && chapter.getHasDown() != 1) {
                        if (chapter.getPayStatus() == 2) {
                            if (selectedChargeCount >= 100) {
                                continue;
                            }
                            selectedChargeCount++;
                            originalPriceTotal += price;
                            if (isSpecial == 1) {
                                specialPriceTotal += specialPrice;
                            }
                        }
                        groupDownloadedChapterCount++;
                        selectedChapterCount++;
                        chapter.setIsChecked(1);
                    }
                }
            }
            if (group.getIsChecked() != 1) {
                if (groupDownloadedChapterCount == group.getChapterList().size()) {
                    group.setIsChecked(1);
                }
            }
        }
        // The toast appears whenever the count stands at the cap after the pass, even if it was
        // already there before.
        if (selectedChargeCount >= maxSelectCount) {
            ToastUtils.showShortResource(R.string.txt_choice_batch_max_count);
        }
        adapter.notifyDataSetChanged();
        updateDiscount();
    }

    /**
     * Unchecks the chapters the select paths count: any undownloaded one and any charged one; a
     * checked free chapter that is downloaded keeps its flag. Groups stay checked only when fully
     * downloaded.
     */
    private void deselectAllChapters() {
        for (GroupVoiceBatchInfo group : groupList) {
            for (ChapterInfo chapter : group.getChapterList()) {
                if (chapter.getIsChecked() == 1 && (chapter.getHasDown() != 1 || chapter.getPayStatus() == 2)) {
                    selectedChapterCount--;
                    if (chapter.getPayStatus() == 2) {
                        selectedChargeCount--;
                        originalPriceTotal -= price;
                        if (isSpecial == 1) {
                            specialPriceTotal -= specialPrice;
                        }
                    }
                    chapter.setIsChecked(0);
                }
            }
            if (group.getIsChecked() == 1 && group.getHasDown() != 1) {
                group.setIsChecked(0);
            }
        }
        adapter.notifyDataSetChanged();
        updateDiscount();
    }

    public BatchDownloadPresenter newPresenter() {
        return new BatchDownloadPresenter(this);
    }

    // =========================================== Mvp View Callback ===========================================

    @Override
    public void showAmountSuccess(AllAmountInfo allAmountInfo) {
        // Balance and voucher count change the pay amount and voucher text, so the price views are
        // redrawn through updateDiscount.
        this.copperCoinBalance = allAmountInfo.getAmount();
        this.voucherCount = allAmountInfo.getCouponNum();
        updateDiscount();
    }

    @Override
    public void showAmountFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * VIP flag 1 switches the choice area to the yellow style and VIP text; any other value uses
     * the gray style.
     */
    @Override
    public void showVipFlag(VipFlagInfo vipFlagInfo) {
        if (vipFlagInfo.getVipFlag() == 1) {
            rlBatchDownloadChoice.setBackgroundColor(getResources().getColor(R.color.yellow_FFF8E3));
            tvChoiceTip.setTextColor(getResources().getColor(R.color.yellow_FFA92D));
            tvChoiceTip.setText(getString(R.string.txt_vip_call_download_all_chapter));
        } else {
            rlBatchDownloadChoice.setBackgroundColor(getResources().getColor(R.color.gray_F2F2F2));
            tvChoiceTip.setTextColor(getResources().getColor(R.color.gray_333333));
            tvChoiceTip.setText(getString(R.string.txt_bulk_downloads_offer_more_benefits));
        }
    }

    /**
     * The parameter shadows the field. Chapters whose id is in downloadedChapterIds get hasDown 1
     * and a group whose chapters all matched is marked downloaded, before the new groups replace
     * the field's contents; the selection is then reset, because the counters were counted against
     * the previous list.
     */
    @Override
    public void showBatchVoiceList(List<GroupVoiceBatchInfo> groupList) {
        loadingLayout.showContent();
        this.groupList.clear();
        if (downloadedChapterIds.size() != 0) {
            for (GroupVoiceBatchInfo item : groupList) {
                int downedChapterCount = 0;
                for (ChapterInfo chapter : item.getChapterList()) {
                    if (downloadedChapterIds.contains(chapter.getId())) {
                        chapter.setHasDown(1);
                        downedChapterCount++;
                    }
                }
                // An empty group matches 0 of 0 chapters and is marked downloaded.
                if (downedChapterCount == item.getChapterList().size()) {
                    item.setHasDown(1);
                }
            }
        }
        this.groupList.addAll(groupList);
        adapter.notifyDataSetChanged();
        resetSelection();
        refreshPriceView();
    }

    /**
     * Shows the no-network state; tapping it retries through the listener set in setupListView.
     */
    @Override
    public void showBatchVoiceFailure(String msg) {
        loadingLayout.showLoadState(R.drawable.common_state_no_net, "网络好像不给力啊~");
        ToastUtils.showShort(msg);
    }

    /**
     * New tiers are copied into the list the activity keeps and applied at once to the current
     * selection.
     */
    @Override
    public void showDiscountList(List<DiscountInfo> discountList) {
        this.discountList.clear();
        this.discountList.addAll(discountList);
        updateDiscount();
    }

    @Override
    public void showDiscountFailure(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Queues downloads for the bought selection through startDownload and, when the playback
     * service is on this book, asks it to reload.
     */
    @Override
    public void showBuySuccess() {
        ToastUtils.showShort("购买成功");
        EventReporter.reportDownload(73, bookId, String.valueOf(subChapterList.size()), buildSubChapterIds());
        startDownload();
        try {
            // 正在播放本书时刷新播放服务
            if ((voiceService != null && voiceService.getBookId().equals(bookId))) {
                voiceService.reload();
            }
        } catch (RemoteException rex) {
            rex.printStackTrace();
        }

    }

    @Override
    public void showBuyFailure(String msg) {
        ToastUtils.showShort(msg);
        openVipDialog.showIfAlive(this);
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    /**
     * Runs on every return to the screen, e.g. from top-up or the voucher screen, so balance and
     * VIP state are fetched again and showAmountSuccess redraws the price.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BatchDownloadPresenter) mPresenter).loadAllAmount();
        ((BatchDownloadPresenter) mPresenter).loadVipFlag();
    }

    //组全选监听
    @Override
    public void selectGroup(GroupVoiceBatchInfo group) {
        // Same rules as selectAllChapters for one group: charged chapters are checked whether
        // downloaded or not, free ones only when not downloaded, and charged ones stop at 100.
        int groupDownloadedChapterCount = 0;
        for (ChapterInfo chapter : group.getChapterList()) {
            if (chapter.getPayStatus() == 2) {
                if (chapter.getIsChecked() == 1) {
                    groupDownloadedChapterCount++;
                }
                if (chapter.getIsChecked() != 1) {
                    if (chapter.getPayStatus() == 2) {
                        if (selectedChargeCount >= 100) {
                            continue;
                        }
                        selectedChargeCount++;
                        originalPriceTotal += price;
                        if (isSpecial == 1) {
                            specialPriceTotal += specialPrice;
                        }
                    }
                    groupDownloadedChapterCount++;
                    selectedChapterCount++;
                    chapter.setIsChecked(1);
                }
            } else {
                if (chapter.getIsChecked() == 1 || chapter.getHasDown() == 1) {
                    groupDownloadedChapterCount++;
                }
                if (chapter.getIsChecked() != 1 && chapter.getHasDown() != 1) {
                    if (chapter.getPayStatus() == 2) {
                        if (selectedChargeCount >= 100) {
                            continue;
                        }
                        selectedChargeCount++;
                        originalPriceTotal += price;
                        if (isSpecial == 1) {
                            specialPriceTotal += specialPrice;
                        }
                    }
                    groupDownloadedChapterCount++;
                    selectedChapterCount++;
                    chapter.setIsChecked(1);
                }
            }
        }//设置组全选
        // Unlike selectAllChapters, a group that is already checked is set again; the cap toast
        // follows the price update.
        if (groupDownloadedChapterCount == group.getChapterList().size()) {
            group.setIsChecked(1);
        }
        adapter.notifyDataSetChanged();
        updateDiscount();
        if (selectedChargeCount >= maxSelectCount) {
            ToastUtils.showShortResource(R.string.txt_choice_max_count);
        }
    }

    @Override
    public void deselectGroup(GroupVoiceBatchInfo group) {
        // Unchecks every checked chapter of the group, downloaded or not, and takes back its
        // counts and prices.
        group.setIsChecked(0);
        for (ChapterInfo chapter : group.getChapterList()) {
            if (chapter.getIsChecked() == 1) {
                chapter.setIsChecked(0);
                selectedChapterCount--;
                if (chapter.getPayStatus() == 2) {
                    selectedChargeCount--;
                    originalPriceTotal -= price;
                    if (isSpecial == 1) {
                        specialPriceTotal -= specialPrice;
                    }
                }
            }
        }
        adapter.notifyDataSetChanged();
        updateDiscount();
    }

    //子项选择监听
    @Override
    public void selectChapter(GroupVoiceBatchInfo group, ChapterInfo chapter) {
        // Once the charged count reaches the cap, no chapter, charged or free, can be added one at
        // a time.
        if (selectedChargeCount >= maxSelectCount) {
            ToastUtils.showShortResource(R.string.txt_choice_max_count);
            return;
        }
        chapter.setIsChecked(1);
        selectedChapterCount++;
        if (chapter.getPayStatus() == 2) {
            selectedChargeCount++;
            originalPriceTotal += price;
            if (isSpecial == 1) {
                specialPriceTotal += specialPrice;
            }
        }
        //设置组选中状态
        boolean allChecked = false;
        // The group becomes checked only if every chapter is checked, downloaded free chapters
        // included; an empty group stays unchecked.
        for (ChapterInfo mChapter : group.getChapterList()) {
            if (mChapter.getIsChecked() != 1) {
                allChecked = false;
                break;
            } else {
                allChecked = true;
            }
        }
        if (allChecked) {
            group.setIsChecked(1);
        } else {
            group.setIsChecked(0);
        }
        adapter.notifyDataSetChanged();
        updateDiscount();
    }

    /**
     * Result of the voucher screen, started with request code 0. The price is not redrawn here;
     * onResume follows this callback and its balance reload ends in updateDiscount.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            voucherDeduction = data.getIntExtra("result_vouchers_price", 0);
            vouchers = (List<SubCashInfo>) data.getSerializableExtra("result_vouchers_list");
        }
    }

    /**
     * The group is unchecked unconditionally, since one of its chapters no longer is.
     */
    @Override
    public void deselectChapter(GroupVoiceBatchInfo group, ChapterInfo chapter) {
        chapter.setIsChecked(0);
        group.setIsChecked(0);
        selectedChapterCount--;
        if (chapter.getPayStatus() == 2) {
            selectedChargeCount--;
            originalPriceTotal -= price;
            if (isSpecial == 1) {
                specialPriceTotal -= specialPrice;
            }
        }
        adapter.notifyDataSetChanged();
        updateDiscount();
    }

    /**
     * ClickFilter drops fast repeated taps on the same view.
     */
    @OnClick({R.id.iv_batch_download_choice_all, R.id.tv_batch_download_vouchers, R.id.btn_batch_download_buy})
    public void onViewClicked(View view) {
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.tv_batch_download_vouchers: //代金券
                startActivityForResult(ChoiceVouchersActivity.newIntent(VoiceBatchDownloadActivity.this, vouchers,
                        "3782"), 0);
                EventReporter.reportDownload(68, bookId, "", "");
                break;
            case R.id.btn_batch_download_buy: //购买/下载按钮
                String netWorkStatus = NetworkUtils.getNetworkType();
                // Purchases and downloads need a known network type other than none.
                if (!netWorkStatus.equals("none") && !netWorkStatus.equals("unknown")) {
                    // Rebuilds selectedChapters and subChapterList from the check flags before
                    // they are sent or downloaded.
                    collectSelectedChapters();
                    if (selectedChargeCount != 0) {
                        // lackOfBalance comes from the last refreshPriceView; top-up opens the web
                        // page or the native screen depending on CommonParams.useH5. A sent
                        // purchase answers through showBuySuccess or showBuyFailure.
                        if (lackOfBalance) {// 余额不足
                            if (CommonParams.useH5) {
                                ActivityNavigator.openWebPage(this, UrlManager.webTopUp(0,
                                        RechargeEnum.Default_Recharge.getRechargeType()));
                            } else {
                                ActivityNavigator.startActivity(this, TopUpActivity
                                        .createIntent(this, 0, "3803"));
                            }
                            EventReporter.reportDownload(71, bookId, "", "");
                        } else {
                            ((BatchDownloadPresenter) mPresenter).buyChapters(bookId, discountId, payCopperCount,
                                    subChapterList, vouchers);
                            EventReporter.reportDownload(70, bookId, "", "");
                        }
                    } else {//免费下载
                        // With nothing charged and nothing checked there is nothing to download,
                        // so only a hint is shown.
                        if (selectedChapters.size() == 0) {
                            ToastUtils.showShort("请选择下载章节哦~");
                        } else {
                            EventReporter.reportDownload(69, bookId, "", "");
                            startDownload();
                        }
                    }
                } else {
                    ToastUtils.showShortResource(R.string.txt_no_network);
                }
                break;
            case R.id.iv_batch_download_choice_all: //全选
                //全部下载完毕时没有可选择章节
                if (!isAllDownloaded()) {
                    // Nothing is selectable when every group is downloaded; otherwise
                    // isPartlyChecked decides whether the button deselects or selects all.
                    if (isPartlyChecked()) {
                        deselectAllChapters();
                    } else {
                        selectAllChapters();
                    }
                    EventReporter.reportDownload(67, bookId, "", "");
                }
                break;
        }
    }
}

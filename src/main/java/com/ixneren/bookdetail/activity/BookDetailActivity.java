/*
 * Runs a book detail screen: it reads a book id and source code from the launching intent, asks
 * BookDetailPresenter for header, related-book, chapter, balance, VIP and download data, and
 * receives each result through View2 callbacks. Those callbacks copy the data into the list items
 * shown by BookDetailAdapter and refresh the bottom buttons. The header, author-book and
 * recommendation objects are created once and stay in the items list, so the callbacks update them
 * in place and then notify the adapter. Purchases go through BookBuyDialog, and the price and
 * vouchers are kept in fields so a failed purchase can be resubmitted from a retry dialog. A
 * successful purchase queues every chapter in the loaded volume list for batch download, and user
 * actions are logged through the ReportEvent mapping.
 */
package com.ixneren.bookdetail.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.adapter.BookDetailAdapter;
import com.ixneren.bookdetail.dialog.BookBuyDialog;
import com.ixneren.bookdetail.dialog.VipDialog;
import com.ixneren.bookdetail.entity.BaseBookOtherInfo;
import com.ixneren.bookdetail.entity.BaseBookReadInfo;
import com.ixneren.bookdetail.entity.BookDownloadInfo;
import com.ixneren.bookdetail.entity.BookHeaderInfo;
import com.ixneren.bookdetail.entity.BookOtherInfo;
import com.ixneren.bookdetail.entity.BookReadInfo;
import com.ixneren.bookdetail.entity.BookTitleInfo;
import com.ixneren.bookdetail.entity.ChapterInfo;
import com.ixneren.bookdetail.entity.SubCashInfo;
import com.ixneren.bookdetail.entity.VolumeInfo;
import com.ixneren.bookdetail.contract.BookDetailContract;
import com.ixneren.bookdetail.presenter.BookDetailPresenter;
import com.ixneren.bookshelf.manager.BookshelfManager;
import com.ixneren.bookshelf.util.BookShareHelper;
import com.ixneren.mine.activity.MyVipActivity;
import com.ixneren.mine.activity.TopUpActivity;
import com.ixneren.mine.dialog.ConfirmDialog2;
import com.ixneren.mine.entity.AllAmountInfo;
import com.ixneren.mine.entity.VipFlagInfo;
import com.ixneren.pay.RechargeEnum;
import com.ixneren.reader.ui.ActivityNavigator;
import com.ixneren.reader.ui.util.ChapterBatchDownloader;
import com.ixneren.reader.ui.util.ChapterReaderHelper;
import com.ixneren.reader.ui.util.GlobalApp;
import com.ixneren.readerapi.beans.IBookbase;
import com.ixneren.readerapi.beans.ShelfItemBook;
import com.ixneren.readerapi.entity.Chapter;
import com.ixneren.readerapi.network.UrlManager;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.network.CommonParams;
import com.cysanor.common.report.LogReporter;
import com.cysanor.common.utils.ClickFilter;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.view.TitleBarView;
import com.cysanor.common.voice.EventReporter;
import com.cysanor.norvorio.history.BrowseHistoryFacade;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the presenter's view (View2) and as the adapter's action listener, so list taps and
 * presenter results both arrive here and change the same shared fields.
 */
public class BookDetailActivity extends BaseActivity implements BookDetailAdapter.BookDetailActionListener, BookDetailContract.View2 {

    @Bind(R.id.btn_book_detail_download)
    Button btnDownload;

    @Bind(R.id.btn_book_detail_shelf)
    Button btnShelf;

    @Bind(R.id.rv_book_detail)
    RecyclerView rvBookDetail;

    @Bind(R.id.title_bar)
    TitleBarView titleBar;

    @Bind(R.id.btn_book_detail_read)
    Button btnRead;

    @Bind(R.id.iv_book_detail_read)
    ImageView ivRead;

    private BookDetailAdapter adapter;

    /**
     * Adapter rows in display order: header, author-books title, author books, recommendation
     * title, recommendations; showBookOther may remove the two author-book rows.
     */
    private List<Object> items;

    /**
     * Created once in initList and also held by items, so showBookHeader must fill this instance
     * rather than replace it, or the adapter would keep showing the empty original.
     */
    private BookHeaderInfo headerInfo;

    private BaseBookOtherInfo otherInfo;

    private BaseBookReadInfo readInfo;

    private ConfirmDialog2 confirmDialog;

    private VipDialog vipDialog;

    private BookDownloadInfo downloadInfo;

    private BookBuyDialog buyDialog;

    private String bookId;

    private String fromPft;

    /**
     * Set to an empty list before the chapter request is sent, because showVolumes clears and
     * refills it and cacheChapters reads it after a purchase.
     */
    private List<VolumeInfo> volumes;

    /**
     * Built only by cacheChapters; each entry carries nothing but a chapter id for the batch
     * downloader.
     */
    private Chapter[] chapters;

    /**
     * Price of the last submitted purchase, kept so the retry dialog can resubmit the same amount.
     */
    private int buyCount;

    private BookShareHelper shareHelper;

    /**
     * Set from the presenter's VIP flag (1 means VIP); it chooses the read button style, the
     * download label and whether a paid whole-book download opens the buy dialog.
     */
    private boolean isVip;

    /**
     * 使用的代金券信息
     */
    private List<SubCashInfo> vouchers = new ArrayList<>();

    /**
     * Every cast of mPresenter to BookDetailPresenter in this class relies on this returning that
     * type.
     */
    @Override
    public BasePresenter onCreatePresenter() {
        return createPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.act_book_detail_layout;
    }

    /**
     * The extra keys written here must match the ones initArguments reads; fromPft is only passed
     * on to logging.
     */
    public static Intent newIntent(Context context, String bookId, String fromPft) {
        Intent intent = new Intent(context, BookDetailActivity.class);
        intent.putExtra("action_to_book_detail_book_id", bookId);
        intent.putExtra("action_to_book_detail_pft", fromPft);
        return intent;
    }

    /**
     * Order matters: bookId must be read before any request, and the dialogs must exist before
     * initList fires requests whose callbacks (showBookHeader, showAllAmount) write into
     * buyDialog.
     */
    @Override
    public void initData() {
        initArguments();
        initShareHelper();
        initDialogs();
        initTitleBar();
        initList();
        loadVolumes();

        reportEvent(ReportEvent.EXP_BOOK_DETAIL, bookId, fromPft);
    }

    @Override
    public String getPft() {
        return "3001";
    }

    /**
     * Balance, VIP flag and download state are requested again on every resume, so coming back
     * from the top-up, VIP or batch download screens shows fresh values; the shelf button is
     * rechecked locally.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((BookDetailPresenter)mPresenter).loadAllAmount();
        ((BookDetailPresenter)mPresenter).loadVipFlag();
        ((BookDetailPresenter)mPresenter).loadBookDownload(bookId);
        refreshShelfButton();
    }

    private void initArguments() {
        bookId = getIntent().getStringExtra("action_to_book_detail_book_id");
        fromPft = getIntent().getStringExtra("action_to_book_detail_pft");
    }

    private void initShareHelper() {
        shareHelper = new BookShareHelper(this);
    }

    /**
     * Builds the three dialogs once; their listeners read bookId, buyCount and vouchers when they
     * fire, so they always use the current field values.
     */
    private void initDialogs() {
        buyDialog = BookBuyDialog.newInstance();
        buyDialog.setListener(new BookBuyDialog.BuyListener() {

            @Override
            public void onChooseVoucher() {
                reportEvent(ReportEvent.BUY_CHOICE_VOUCHER, bookId, "");
                // Request code 0 is what onActivityResult checks to take back the chosen vouchers
                // and their deduction.
                startActivityForResult(ChoiceVouchersActivity.newIntent(BookDetailActivity.this, vouchers, "3001"), 0);
            }

            @Override
            public void onPay(int price) {
                reportEvent(ReportEvent.BUY_TO_PAY, bookId, "");
                // Kept before submitting so that showError's retry dialog can resend the same
                // price with the current vouchers.
                buyCount = price;
                ((BookDetailPresenter)mPresenter).submitBookBuy(1, bookId, price, vouchers);
            }

            @Override
            public void onBuyVip() {
                reportEvent(ReportEvent.BUY_VIP, "", "");
                ActivityNavigator.startActivity(BookDetailActivity.this,
                        MyVipActivity.createIntent(BookDetailActivity.this, 0, "3001"));
            }

            @Override
            public void onTopUp() {
                reportEvent(ReportEvent.BUY_TO_TOP_UP, bookId, "");
                if (CommonParams.useH5) {
                    ActivityNavigator.openWebPage(BookDetailActivity.this, UrlManager.webTopUp(0, RechargeEnum.Default_Recharge.getRechargeType()));
                } else {
                    ActivityNavigator.startActivity(BookDetailActivity.this, TopUpActivity.createIntent(BookDetailActivity.this
                            , 0, "3001"));
                }
            }

            @Override
            public void onClose() {
                reportEvent(ReportEvent.BUY_CLOSE, "", "");
            }
        });

        // Retry dialog shown by showError; confirming repeats submitBookBuy with buyCount and the
        // current vouchers.
        confirmDialog = ConfirmDialog2.newInstance("购买失败，是否重试？");
        confirmDialog.setCellText("取消");
        confirmDialog.setConfirmText("重试");
        confirmDialog.setConfirmListener(new ConfirmDialog2.OnConfirmClickListener() {
            @Override
            public void onConfirmClick() {
                ((BookDetailPresenter)mPresenter).submitBookBuy(1, bookId, buyCount, vouchers);
            }
        });

        // Shown from the download button when a free book is tapped by a non-VIP user; both
        // buttons only report an event, and confirm also opens the VIP screen.
        vipDialog = VipDialog.newInstance();
        vipDialog.setTitle("免费下载为VIP特权哦");
        vipDialog.setContent("付费小说免费看，有声书免费听，尊贵头像权益尽在VIP");
        vipDialog.setCancel("以后再说", new VipDialog.CancelListener() {
            @Override
            public void onCancel() {
                EventReporter.reportLogin(104,"","");
            }
        });
        vipDialog.setConfirm("开通VIP", new VipDialog.ConfirmListener() {
            @Override
            public void onConfirm() {
                EventReporter.reportLogin(105,"","");
                ActivityNavigator.startActivity(BookDetailActivity.this,
                        MyVipActivity.createIntent(BookDetailActivity.this, 0,
                                "3001"));
            }
        });
    }

    /**
     * Styles the title bar: back arrow finishes the activity, and the share icon is shown only
     * when CommonParams.useShare is set.
     */
    private void initTitleBar() {
        mTitleBar.setBackgroundColor(getResources().getColor(R.color.white));
        mTitleBar.setLeftDrawable(R.drawable.ic_back_black);
        if (CommonParams.useShare) {
            mTitleBar.setRightDrawable(R.drawable.ic_share);
        }
        mTitleBar.setOnTitleBarClickListener(new TitleBarView.OnTitleBarClickListener() {

            @Override
            public void onLeftClick() {
                finish();
            }

            // Builds a shelf item from headerInfo and shares it with the introduction text and a
            // cover URL made by joining the domain and image path, the same way the cover is built
            // elsewhere.
            @Override
            public void onRightClick() {
                LogReporter.recordLogWithMsg("3009", "", bookId, "");
                ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                book.setBookId(bookId);
                book.setName(headerInfo.getBookName());
                shareHelper.shareBookWithText(book, headerInfo.getIntroduction(),
                        headerInfo.getDomainUrl() + headerInfo.getImgUrl(), false, new SocializeListeners.SnsPostListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onComplete(SHARE_MEDIA share_media, int i, SocializeEntity socializeEntity) {

                    }
                });
            }

            @Override
            public void onRightSecondClick() {

            }

            @Override
            public void onTitleClicked() {

            }

        });

        mTitleBar.setTitleTextColor(getResources().getColor(R.color.rv3_common_text_color));
    }

    /**
     * Creates the shared row objects, attaches the adapter, then starts the three content
     * requests; their results come back through showBookHeader, showBookOther and showBookRead.
     */
    private void initList() {
        items = new ArrayList<>();
        headerInfo = new BookHeaderInfo();
        otherInfo = new BaseBookOtherInfo();
        readInfo = new BaseBookReadInfo();

        // Rows are added in display order; showBookOther removes positions 1 and 2 by index, so
        // this layout must not change without updating that method.
        items.add(headerInfo);
        items.add(new BookTitleInfo(0, "作者的其他图书"));
        items.add(otherInfo);
        items.add(new BookTitleInfo(1, "看过此书的人还在看"));
        items.add(readInfo);

        adapter = new BookDetailAdapter(this, items);
        adapter.setListener(this);
        rvBookDetail.setAdapter(adapter);
        rvBookDetail.setLayoutManager(new LinearLayoutManager(this));

        ((BookDetailPresenter)mPresenter).loadBookHeader(bookId);
        ((BookDetailPresenter)mPresenter).loadOtherBook(bookId);
        ((BookDetailPresenter)mPresenter).loadReadOtherBook(bookId, 4);
    }

    /**
     * Results arrive in showVolumes and are used only after a successful purchase in
     * cacheChapters.
     */
    private void loadVolumes() {
        volumes = new ArrayList<>();
        ((BookDetailPresenter)mPresenter).loadChapterList(bookId);
    }

    /**
     * Flattens all volumes into one Chapter array and hands it to ChapterBatchDownloader; it does
     * nothing if no volumes have loaded yet.
     */
    private void cacheChapters() {
        if (volumes == null || volumes.size() == 0) {
            return;
        }

        // Array is sized first by a full count; for example volumes with 3 and 2 chapters give
        // length 5, and the running index fills slots 0 to 4 in volume then chapter order.
        chapters = new Chapter[countChapters()];
        int index = 0;
        for (int i = 0; i < volumes.size(); i++) {
            for (int j = 0; j < volumes.get(i).getChapter().size(); j++) {
                ChapterInfo info = volumes.get(i).getChapter().get(j);
                Chapter chapter = new Chapter();
                chapter.setId(String.valueOf(info.getId()));
                chapters[index] = chapter;
                index++;
            }
        }

        // This shelf item carries only the book id, which is all the downloader is given about the
        // book here.
        ShelfItemBook book = new ShelfItemBook();
        book.setBookId(bookId);

        ChapterBatchDownloader.getInstance(this).downloadChapters(book, null, chapters);
    }

    /**
     * Counts the chapters across every volume by walking the same nested loops that cacheChapters
     * uses to fill the array, so both always agree on the length.
     */
    private int countChapters() {
        int count = 0;
        for (int i = 0; i < volumes.size(); i++) {
            for (int j = 0; j < volumes.get(i).getChapter().size(); j++) {
                count++;
            }
        }
        return count;
    }

    /**
     * The shelf button is disabled while the book is already on the shelf, so it cannot be added
     * twice.
     */
    private void refreshShelfButton() {
        ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
        book.setBookId(bookId);
        if (BookshelfManager.getInstance().containsBook(book)) {
            btnShelf.setEnabled(false);
            btnShelf.setText("已在书架");
        } else {
            btnShelf.setEnabled(true);
            btnShelf.setText("加入书架");
        }
    }

    /**
     * Does nothing until the download state has arrived; it is called from the header, VIP and
     * download callbacks, which can arrive in any order, and it reads isVip and headerInfo as they
     * stand at that moment.
     */
    private void updateDownloadButton() {
        if (downloadInfo != null) {
            // Free books are checked first, so the purchased state is ignored for them; this
            // branch only sets the text and leaves the enabled state unchanged.
            if (headerInfo.getIsFree() == 1) {
                btnDownload.setText("免费下载");
            } else if (downloadInfo.getState() == 1) {
                btnDownload.setEnabled(false);
                btnDownload.setText("已购买");
            } else {
                btnDownload.setEnabled(true);
                // Example: payType 2 with isVip false gives the buy-whole-book label; a VIP user
                // or any other payType gets the batch download label.
                if (headerInfo.getPayType() == 2 && !isVip) {
                    btnDownload.setText("购买全本");
                } else {
                    btnDownload.setText("批量下载");
                }
            }
        }
    }

    /**
     * Picks one of three styles: free books first, then VIP (orange style), otherwise the default
     * start-reading style.
     */
    private void updateReadButton() {
        if (headerInfo != null) {
            if (headerInfo.getIsFree() == 1) {
                btnRead.setBackgroundResource(R.drawable.common_btn_nor);
                btnRead.setText("免费阅读");
                ivRead.setBackgroundResource(R.drawable.ic_blue_half_projection);
            } else if (isVip) {
                btnRead.setBackgroundResource(R.drawable.shape_btn_orange);
                btnRead.setText("VIP免费读");
                ivRead.setBackgroundResource(R.drawable.ic_orange_half_projection);
            } else {
                btnRead.setBackgroundResource(R.drawable.common_btn_nor);
                btnRead.setText("开始阅读");
                ivRead.setBackgroundResource(R.drawable.ic_blue_half_projection);
            }
        }
    }

    public BookDetailPresenter createPresenter() {
        return new BookDetailPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Only the voucher picker's result (request 0, RESULT_OK) is handled; the returned list
     * replaces vouchers for the next onPay or retry, and the price becomes the dialog's deduction.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
            // Defaults to 0 when the extra is absent, so no deduction is applied.
            int price = data.getIntExtra("result_vouchers_price", 0);
            vouchers = (List<SubCashInfo>) data.getSerializableExtra("result_vouchers_list");

            buyDialog.setVoucherDeduction(price);
        }
    }

    @OnClick({R.id.btn_book_detail_download, R.id.btn_book_detail_read, R.id.btn_book_detail_shelf})
    public void onViewClicked(View view) {
        // Rapid repeat taps on the same view are dropped before any action or report.
        if (ClickFilter.isFastClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            case R.id.btn_book_detail_download:
                if ( headerInfo.getIsFree() == 1) {
                    EventReporter.reportLogin(102,"","");
                }
                // A free book tapped by a non-VIP user opens the VIP dialog and stops here, so
                // none of the download branches below run.
                if (headerInfo.getIsFree() == 1 && !GlobalApp.getInstance().getUserInfo().getVipFlag()) {
                    EventReporter.reportLogin(103,"",fromPft);
                    vipDialog.showIfAlive(BookDetailActivity.this);
                    break;
                }

                // payType 2 is the whole-book purchase case: VIPs go straight to batch download,
                // others get the buy dialog with the price and balance set by earlier callbacks.
                if (headerInfo.getPayType() == 2) {
                    reportEvent(ReportEvent.CLICK_DOWNLOAD_ALL, bookId, "");
                    reportEvent(ReportEvent.EXP_BUY, bookId, fromPft);
                    if (isVip) {
                        ActivityNavigator.startActivity(this, BatchDownloadActivity.buildIntent(this, bookId, "3001"));
                    } else {
                        buyDialog.showIfAlive(this);
                    }
                } else {
                    reportEvent(ReportEvent.CLICK_DOWNLOAD_SINGLE, bookId, "");
                    ActivityNavigator.startActivity(this, BatchDownloadActivity.buildIntent(this, bookId, "3001"));
                }
                break;
            // Needs a loaded header; the book id is only filled in by showBookHeader, so before
            // that the tap shows a busy message instead.
            case R.id.btn_book_detail_read:
                if (headerInfo == null || headerInfo.getBookID() == null) {
                    ToastUtils.showShort("网络繁忙,稍后再试");
                    break;
                }

                if (isVip) {
                    reportEvent(ReportEvent.CLICK_VIP_READ, bookId, "");
                } else {
                    reportEvent(ReportEvent.CLICK_READ, bookId, "");
                }
                ShelfItemBook book = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                book.setBookId(bookId);
                book.setName(headerInfo.getBookName());
                book.setAuthorName(headerInfo.getAuthorName());
                book.setCover(headerInfo.getDomainUrl() + headerInfo.getImgUrl());
                Chapter chapter = new Chapter();
                // Chapter id "0" is passed to open the reader at its starting chapter.
                chapter.setId("0");
                ChapterReaderHelper.getInstance().openChapter(this, book, chapter, true, null);

                LogReporter.recordLogWithMsg("3601", "", bookId, "3001");
                break;
            case R.id.btn_book_detail_shelf:
                if (headerInfo == null || headerInfo.getBookID() == null) {
                    ToastUtils.showShort("网络繁忙,稍后再试");
                    break;
                }
                reportEvent(ReportEvent.CLICK_ADD_SHELF, bookId, "");
                // Unlike the read path, this item takes its id from the loaded header and records
                // the current time as its last-read date.
                ShelfItemBook book1 = new ShelfItemBook(IBookbase.BookType.Type_IxneRen);
                book1.setBookId(headerInfo.getBookID());
                book1.setName(headerInfo.getBookName());
                book1.setAuthorName(headerInfo.getAuthor());
                book1.setCover(headerInfo.getDomainUrl() + headerInfo.getImgUrl());
                book1.setLastReadDate(System.currentTimeMillis());
                BookshelfManager.getInstance().addBook(book1);

                // Updates the button at once instead of waiting for refreshShelfButton on the next
                // resume.
                btnShelf.setEnabled(false);
                btnShelf.setText("已在书架");
                break;
            default:break;
        }
    }

    /**
     * Copies every field from the response into the shared headerInfo, updates the buy dialog
     * price, records a browse-history entry, then redraws the list and both buttons.
     */
    @Override
    public void showBookHeader(BookHeaderInfo info) {
        headerInfo.setBookID(info.getBookID());
        headerInfo.setBookName(info.getBookName());
        headerInfo.setWordsCount(info.getWordsCount());
        headerInfo.setPrice(info.getPrice());
        headerInfo.setPriceBefore(info.getPriceBefore());
        headerInfo.setPriceText(info.getPriceText());
        headerInfo.setPriceBeforeText(info.getPriceBeforeText());
        headerInfo.setIsTJ(info.getIsTJ());
        headerInfo.setIsXM(info.getIsXM());
        headerInfo.setIsFree(info.getIsFree());
        headerInfo.setPayType(info.getPayType());
        headerInfo.setImgUrl(info.getImgUrl());
        headerInfo.setOpenVip(info.getOpenVip());
        headerInfo.setIntroduction(info.getIntroduction());
        headerInfo.setBookStatue(info.getBookStatue());
        headerInfo.setUpdateDate(info.getUpdateDate());
        headerInfo.setUpdateDateText(info.getUpdateDateText());
        headerInfo.setLastUpdateChapterDate(info.getLastUpdateChapterDate());
        headerInfo.setLastUpdateChapterId(info.getLastUpdateChapterId());
        headerInfo.setLastUpdateChapterName(info.getLastUpdateChapterName());
        headerInfo.setCreateDate(info.getCreateDate());
        headerInfo.setDomainUrl(info.getDomainUrl());
        headerInfo.setAuthor(info.getAuthor());
        headerInfo.setAuthorName(info.getAuthorName());
        headerInfo.setSameBookId(info.getSameBookId());

        // Sets the price the buy dialog shows before it can be opened from the download button.
        buyDialog.setPrice(info.getPrice());


        adapter.notifyDataSetChanged();

        if (GlobalApp.getInstance() != null && !GlobalApp.getInstance().getUserInfo().getVipFlag() && headerInfo.getIsFree() == 0) {
        }

        //存储到最近浏览
        BrowseHistoryFacade.addBrowseHistory(info.getBookID(), info.getBookName(), 0);

        // Both buttons depend on isFree and payType, so they are refreshed only after the header
        // fields are copied.
        updateReadButton();
        updateDownloadButton();
    }

    /**
     * Maps each event to a fixed LogReporter code: some cases log with the book id and pft, others
     * with a sub-code and optionally the book id; arguments a case does not use are ignored.
     */
    private void reportEvent(ReportEvent event, String bookId, String pft) {
        switch (event) {
            case EXP_BOOK_DETAIL:
                LogReporter.recordLogWithMsg("3001", "", bookId, pft);
                break;
            case EXP_OPEN_VIP_URL:
                LogReporter.recordLogWithDid("3002", "1-1", "");
                break;
            case CLICK_OPEN_VIP_URL:
                LogReporter.recordLogWithDid("3002", "2-1", "");
                break;
            case CLICK_DIR:
                LogReporter.recordLogWithDid("3003", "", "");
                break;
            case CLICK_DOWNLOAD_ALL:
                LogReporter.recordLogWithDid("3004", "1-1", bookId);
                break;
            case CLICK_DOWNLOAD_SINGLE:
                LogReporter.recordLogWithDid("3004", "1-2", bookId);
                break;
            case CLICK_READ:
                LogReporter.recordLogWithDid("3005", "1-1", bookId);
                break;
            case CLICK_VIP_READ:
                LogReporter.recordLogWithDid("3005", "1-2", bookId);
                break;
            case CLICK_ADD_SHELF:
                LogReporter.recordLogWithDid("3006", "", bookId);
                break;
            case EXP_OTHER_BOOK:
                LogReporter.recordLogWithDid("3007", "", "");
                break;
            case CLICK_CHANGE:
                LogReporter.recordLogWithDid("3008", "", bookId);
                break;
            case CLICK_SHARE:
                LogReporter.recordLogWithMsg("3009", "", bookId, pft);
                break;
            case EXP_BUY:
                LogReporter.recordLogWithMsg("3780", "", bookId, pft);
                break;
            case BUY_CHOICE_VOUCHER:
                LogReporter.recordLogWithDid("3781", "1-1", bookId);
                break;
            case BUY_TO_PAY:
                LogReporter.recordLogWithDid("3781", "2-1", bookId);
                break;
            case BUY_TO_TOP_UP:
                LogReporter.recordLogWithDid("3781", "2-2", bookId);
                break;
            case BUY_VIP:
                LogReporter.recordLogWithDid("3781", "3-1", "");
                break;
            case BUY_CLOSE:
                LogReporter.recordLogWithDid("3781", "4-1", "");
                break;
            default:break;
        }
    }

    /**
     * With author books present, fills otherInfo and logs an exposure; with none, removes the
     * author-book title and list rows.
     */
    @Override
    public void showBookOther(BaseBookOtherInfo info) {
        if (info.getResult() != null && info.getResult().size() != 0) {
            reportEvent(ReportEvent.EXP_OTHER_BOOK, "", "");
            otherInfo.setResult(info.getResult());
        } else {
            // Removing index 1 twice drops two adjacent rows: [header, title0, other, title1,
            // read] becomes [header, other, title1, read], then [header, title1, read].
            items.remove(1);
            items.remove(1);
        }

        adapter.notifyDataSetChanged();
    }

    /**
     * Replaces the results on the shared readInfo row; also called again after onVipClick requests
     * a new batch.
     */
    @Override
    public void showBookRead(BaseBookReadInfo info) {
        readInfo.setResult(info.getResult());
        adapter.notifyDataSetChanged();
    }

    /**
     * Pushes the flag to the adapter, sets isVip, stores the flag on the global user info, then
     * redraws both buttons.
     */
    @Override
    public void showVipFlag(VipFlagInfo info) {
        adapter.setVipStatus(info.getVipFlag());
        if (info.getVipFlag() == 1) {
            isVip = true;
        } else {
            isVip = false;

        }
        if (GlobalApp.getInstance() != null) {
            // Stored as text by appending an empty string to the integer flag.
            GlobalApp.getInstance().getUserInfo().setVipFlag(info.getVipFlag() + "");
        }

        updateReadButton();
        updateDownloadButton();
    }

    /**
     * Balance and voucher count are held by the buy dialog for when it is next shown.
     */
    @Override
    public void showAllAmount(AllAmountInfo info) {
        buyDialog.setBalance(info.getAmount());
        buyDialog.setVoucherCount(info.getCouponNum());
    }


    /**
     * Stores the download state and redraws the download button, which shows nothing new until
     * this arrives.
     */
    @Override
    public void showBookDownload(BookDownloadInfo info) {
        this.downloadInfo = info;
        updateDownloadButton();
    }

    /**
     * Clears and refills the existing list, so volumes must already exist, which loadVolumes
     * ensures.
     */
    @Override
    public void showVolumes(List<VolumeInfo> infos) {
        volumes.clear();
        volumes.addAll(infos);
    }

    @Override
    public void showMessage(String msg) {
        ToastUtils.showShort(msg);
    }

    /**
     * Marks the book as bought on the button at once and starts caching all chapters.
     */
    @Override
    public void onPurchaseComplete() {
        btnDownload.setEnabled(false);
        btnDownload.setText("已购买");
        ToastUtils.showShort("购买成功");

        cacheChapters();
    }

    /**
     * A failed purchase shows the message and then offers a retry, which resubmits with buyCount
     * and the current vouchers.
     */
    @Override
    public void showError(String msg) {
        ToastUtils.showShort(msg);
        confirmDialog.showIfAlive(BookDetailActivity.this);
    }

    /**
     * Requests a new set of recommendations with the same arguments as the first load; the result
     * replaces readInfo's contents in showBookRead.
     */
    @Override
    public void onVipClick() {
        reportEvent(ReportEvent.CLICK_CHANGE, bookId, "");
        ((BookDetailPresenter)mPresenter).loadReadOtherBook(bookId, 4);
    }

    /**
     * Opens the chapter directory using headerInfo, passing the cover URL built from domain plus
     * image path.
     */
    @Override
    public void onDirClick(BookHeaderInfo info) {
        reportEvent(ReportEvent.CLICK_DIR, "", "");

        ActivityNavigator.startActivity(this,
                CheckDirActivity.createIntent(this, bookId, headerInfo.getBookName(),
                        headerInfo.getAuthorName(), headerInfo.getIsXM(),
                        headerInfo.getDomainUrl() + headerInfo.getImgUrl()));
    }

    /**
     * Opens another detail screen for the tapped book, passing the same source code that getPft
     * returns.
     */
    @Override
    public void onReadBookClick(BookReadInfo info) {
        ActivityNavigator.startActivity(this, newIntent(this, info.getBookid(), "3001"));
    }

    @Override
    public void onOtherBookClick(BookOtherInfo info) {
        ActivityNavigator.startActivity(this, newIntent(this, info.getBookid(), "3001"));
    }

    /**
     * Event kinds accepted by reportEvent; each case there maps one value to its own log code.
     */
    enum ReportEvent {
        EXP_BOOK_DETAIL, EXP_OPEN_VIP_URL, CLICK_OPEN_VIP_URL, CLICK_DIR, CLICK_DOWNLOAD_ALL, CLICK_DOWNLOAD_SINGLE, CLICK_READ
        , CLICK_VIP_READ, CLICK_ADD_SHELF, EXP_OTHER_BOOK, CLICK_CHANGE, CLICK_SHARE
        , EXP_BUY
        , BUY_CHOICE_VOUCHER, BUY_TO_PAY, BUY_TO_TOP_UP, BUY_VIP, BUY_CLOSE
    }
}

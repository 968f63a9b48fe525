/*
 * Shows the user's browsing history as a paged list with pull-to-refresh, loading of further pages
 * on scroll, and single or bulk deletion. Loads and deletes go to BrowseHistoryPresenter, which
 * answers through the PageBreakView callbacks showPageBreakInfo, showLoadError and
 * onHistoryDeleted. dataList is the list handed to the adapter. After any non-empty load it ends
 * with one footer row built by BHBookInfo(int), whose type marks the footer's state. pageNo and
 * isLastPage together decide whether scrolling may request another page.
 */
package com.ixneren.browse_history;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.bookshelf.view.VpSwipeRefreshLayout;
import com.ixneren.boutique.view.EmptyView;
import com.ixneren.browse_history.adapter.BhAdapter;
import com.ixneren.browse_history.bean.BHBookInfo;
import com.ixneren.browse_history.bean.PageBreakInfo;
import com.ixneren.browse_history.presenter.BrowseHistoryPresenter;
import com.ixneren.browse_history.ui.DeleteConfirmDialog;
import com.ixneren.browse_history.ui.PageBreakView;
import com.ixneren.reader.ui.ActivityNavigator;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.utils.ActionRouter;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.cysanor.common.voice.EventReporter;

import java.util.ArrayList;
import java.util.List;

public class BrowseHistoryActivity extends BaseActivity implements PageBreakView {
    @Bind(R.id.bh_recyclerView)
    RecyclerView bhRecyclerView;
    @Bind(R.id.bh_sRefresh)
    VpSwipeRefreshLayout bhSRefresh;
    @Bind(R.id.bh_emptyView)
    EmptyView bhEmptyView;
    @Bind(R.id.title_left)
    RelativeLayout titleLeft;
    @Bind(R.id.title_title_txt)
    TextView titleTitleTxt;
    @Bind(R.id.titlt_right)
    TextView titltRight;
    @Bind(R.id.title_status_height)
    View titleStatusHeight;
    @Bind(R.id.tltle_content)
    LinearLayout tltleContent;

    @Bind(R.id.bh_delete_txt)
    TextView bhDeleteTxt;
    @Bind(R.id.bh_delete_content)
    LinearLayout bhDeleteContent;

    private BhAdapter adapter;

    /**
     * Stays -1 in this class and is passed unchanged to every load request.
     */
    private int sourceId = -1;
    private int pageNo = 1; // 请求的页号
    private int pageSize = 20; // 显示的记录数
    // 是否到最后一页
    private boolean isLastPage = false;
    /**
     * The same instance is handed to the adapter, so removing or adding rows here changes what the
     * adapter shows once it is notified.
     */
    private List<BHBookInfo> dataList = new ArrayList<>();


    @Override
    public BasePresenter onCreatePresenter() {
        return newPresenter();
    }

    @Override
    public int getLayout() {
        return R.layout.activity_browse_history;
    }

    public BrowseHistoryPresenter newPresenter() {
        return new BrowseHistoryPresenter(this);
    }

    @Override
    public void initData() {
        initTitleBar();
        // The assignment inside the argument resets pageNo to 1, so the response takes the
        // first-page branch that clears and replaces the list.
        bhSRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ((BrowseHistoryPresenter) mPresenter).loadBrowseHistory(sourceId, pageNo = 1, pageSize);
            }
        });
        bhEmptyView.setOnClickListener(new EmptyView.EmptyViewListener() {
            @Override
            public void onEmptyViewClick(EmptyView.EmptyViewType emptyViewType) {
                bhSRefresh.setRefreshing(true);
                ((BrowseHistoryPresenter) mPresenter).loadBrowseHistory(sourceId, pageNo = 1, pageSize);
            }
        });
        //  刷新布局开始刷新，刷新数据
        bhSRefresh.measure(0, 0);
        // The measure call just before this gives the layout a size, so the spinner can appear
        // even though refreshing starts before the first layout pass.
        bhSRefresh.setRefreshing(true);

        bhRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        bhRecyclerView.setHasFixedSize(true);
        adapter = new BhAdapter(this);
        adapter.setListener(adapterListener);
        // Adds a 12dp gap above only the item at adapter position 0, and none between the rows
        // below it.
        bhRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int itemPosition = parent.getChildAdapterPosition(view);
                if (itemPosition == 0) {
                    outRect.top = (int) NetworkUtils.dpToPx(BrowseHistoryActivity.this, 12.0F);
                } else {
                    outRect.top = 0;
                }
            }
        });
        bhRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastPosition = layoutManager.findLastVisibleItemPosition();
                // While items are being selected for deletion, reaching the bottom never triggers
                // a page load.
                if (adapter.isEditMode()) return;
                if (!isLastPage && lastPosition == (adapter.getItemCount() - 1)) {
                    //滑动到了最后一个Item
                    if (dy > 0) {
                        //向下滑动
                        isLastPage = true;
                        // isLastPage is set to true before the request so that later scroll events
                        // cannot send duplicate requests for the same page. showPageBreakInfo
                        // recomputes it from the response, so after page 1 of 3 this asks for page
                        // 2.
                        pageNo = pageNo + 1;
                        ((BrowseHistoryPresenter) mPresenter).loadBrowseHistory(sourceId, pageNo, pageSize);
                    }
                }
            }
        });
        bhRecyclerView.setAdapter(adapter);
        ((BrowseHistoryPresenter) mPresenter).loadBrowseHistory(sourceId, pageNo = 1, pageSize);
    }

    /**
     * 设置标题右侧文字右侧的图标
     *
     * @param resId 图标的resID, 如果传0代表要清除图标
     */
    public void setRightIcon(@DrawableRes int resId) {
        // A resId of 0 leaves the drawable null, which clears the right icon. setBounds is
        // required because setCompoundDrawables draws using the drawable's own bounds.
        Drawable rightDrawable = null;
        if (resId != 0) {
            rightDrawable = getResources().getDrawable(resId);
            rightDrawable.setBounds(0, 0,
                    rightDrawable.getMinimumWidth(),
                    rightDrawable.getMinimumHeight());
            titltRight.setCompoundDrawablePadding(20);
        }
        titltRight.setCompoundDrawables(null, null, rightDrawable, null);
    }


    private BhAdapter.OnActionListener adapterListener = new BhAdapter.OnActionListener() {
        @Override
        public void onBookClicked(int clickMode, BHBookInfo data) {
            // Mode 1 opens the book: type 0 goes to the book detail screen and any other type to
            // the audio book player. Event 81 is then reported with the book type label. Any other
            // mode is treated as a click on the footer row.
            if (clickMode == 1) {
                int type = data.getBookType();
                if (type == 0) {
                    ActivityNavigator.startActivity(BrowseHistoryActivity.this,
                            BookDetailActivity.newIntent(BrowseHistoryActivity.this, data.getBookId(), ""));
                } else {
                    ActionRouter.openAudioBook(BrowseHistoryActivity.this, data.getBookId(), "");
                }
                EventReporter.reportShare(81, data.getBookId(),
                    type == 0 ?
                            EventReporter.buildJson(1, "booktype",
                    "图书", "", "") :
                        EventReporter.buildJson(1,
                    "booktype", "有声书", "", ""));
            } else {
                // Sets the footer row's type to 1 and repeats the request for the current pageNo,
                // so a page that failed to load is retried rather than skipped.
                BHBookInfo info = dataList.get(dataList.size() - 1);
                info.setType(1);
                adapter.notifyItemChanged(dataList.size() - 1);
                ((BrowseHistoryPresenter) mPresenter).loadBrowseHistory(sourceId, pageNo, pageSize);
            }
        }

        @Override
        public void onSelectionChanged(int mode, int count) {
            // Mode 2 shows the cancel text with no icon, and any other mode shows select-all with
            // an icon. The delete counter is updated either way.
            if (mode == 2) {
                setRightIcon(0);
                titltRight.setText("取消");
            } else {
                setRightIcon(R.drawable.ic_chapter_nor);
                titltRight.setText("全选");
            }
            setDeleteCount(count);
        }
    };

    private int selectedCount = 0; // 已选中删除条目个数
    private boolean editing = false;

    /**
     * 初始化标题栏
     */
    private void initTitleBar() {
        // On KitKat and above, the spacer view is sized to the status bar height so the title bar
        // sits below it. On older versions the spacer is hidden.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            titleStatusHeight.setVisibility(View.VISIBLE);
            int statusBarHeight = NetworkUtils.getStatusBarHeight(this);
            ViewGroup.LayoutParams params = titleStatusHeight.getLayoutParams();
            params.height = statusBarHeight;
            titleStatusHeight.setLayoutParams(params);
        } else {
            titleStatusHeight.setVisibility(View.GONE);
        }
        titleLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titltRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no rows loaded there is nothing to delete, so the confirmation dialog is
                // not shown.
                if (dataList == null || dataList.size() == 0) return;
                new DeleteConfirmDialog().setTitle("删除").setMessage("是否确定全部删除！")
                        .setRightButton("确定", new DeleteConfirmDialog.RightClickListener() {
                            @Override
                            public void onRightClick(View view) {
                                ((BrowseHistoryPresenter) mPresenter).deleteAllBrowseHistory();
                            }
                        }).showIfAlive(BrowseHistoryActivity.this);
            }
        });
        bhDeleteContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // selectedCount is only updated through setDeleteCount, from the adapter's
                // selection callback.
                if (selectedCount == 0) {
                    ToastUtils.showShort("请选中后操作！");
                    return;
                }
                ToastUtils.showShort("删除");
                ((BrowseHistoryPresenter) mPresenter).deleteBrowseHistory(adapter.getSelectedIds());
                // Event 85 reports the selected ids together with the number of deleted items.
                EventReporter.reportShare(85, "", EventReporter.buildJson(2,
                        "bookid", adapter.getSelectedIds(),
                        "booknum", selectedCount + ""));
            }
        });
    }

    /**
     * 设置删除个数显示效果
     */
    public void setDeleteCount(int count) {
        this.selectedCount = count;
        // With nothing selected, the label uses the same red at alpha 0x55, so it looks disabled.
        if (count == 0) {
            bhDeleteTxt.setText("删除");
            bhDeleteTxt.setTextColor(Color.parseColor("#55FF6666"));
        } else {
            bhDeleteTxt.setText("删除(" + count + ")");
            bhDeleteTxt.setTextColor(Color.parseColor("#FF6666"));
        }
    }

    @Override
    public void onHistoryDeleted() {
        // Clearing first means that if the reload returns nothing, showLoadError sees page 1 with
        // an empty list and shows the empty view instead of updating a footer.
        dataList.clear();
        bhSRefresh.setRefreshing(true);
        ((BrowseHistoryPresenter) mPresenter).loadBrowseHistory(sourceId, pageNo = 1, pageSize);
    }


    @Override
    public void showPageBreakInfo(PageBreakInfo results) {
        // A null response is handled like an empty page, with error code 2.
        if (results == null) {
            showLoadError(2, "无更多记录！");
        } else {
            bhSRefresh.setRefreshing(false);
            pageNo = results.getPageNo();
            // For example, page 3 of 3 sets isLastPage to true, and the new footer is built with
            // type 2 instead of 1.
            isLastPage = (pageNo == results.getPages());
            List<BHBookInfo> list = results.getDataList();
            if (list != null && list.size() > 0) {
                // Page 1 replaces the whole list. A later page first removes the old footer row,
                // which is the adapter's last item because the adapter shows dataList. So 20 books
                // plus a footer makes 21 rows; index 20 is dropped, and then 20 books and a new
                // footer bring the total to 41.
                if (pageNo == 1) {
                    EventReporter.reportShare(80, "", "");
                    dataList.clear();
                } else {
                    dataList.remove(adapter.getItemCount() - 1);
                }
                dataList.addAll(list);
                dataList.add(new BHBookInfo(isLastPage ? 2 : 1));
                adapter.setBookList(dataList);
            } else {
                showLoadError(2, "无更多记录！");
            }
        }
    }

    @Override
    public void showLoadError(int code, String msg) {
        bhSRefresh.setRefreshing(false);
        // The empty view appears only when nothing is shown yet on the first page. Code 2 shows
        // the no-data state and any other code shows the network-error state.
        if (pageNo == 1 && dataList.size() == 0) {
            bhEmptyView.showType(code == 2 ? EmptyView.EmptyViewType.NO_DATA : EmptyView.EmptyViewType.NET_ERR);
        } else {
            // Otherwise the error is shown in the footer row: code 1 sets its type to 3 and any
            // other code sets it to 2.
            dataList.get(dataList.size() - 1).setType(code == 1 ? 3 : 2);
            adapter.notifyItemChanged(dataList.size() - 1);
        }
    }
}

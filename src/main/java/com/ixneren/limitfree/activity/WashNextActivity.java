/*
 * Shows a three-column grid of wish books loaded for the period passed to newIntent and lets the
 * user vote. The presenter reports the period and the user's wish state through showWashBookList
 * and the books through showWishBooks. A praise click from the adapter subscribes, and a
 * successful subscribe reloads the same period.
 */
package com.ixneren.limitfree.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.base.BaseActivity;
import com.cysanor.common.utils.ToastUtils;
import com.ixneren.bookdetail.activity.BookDetailActivity;
import com.ixneren.limitfree.adapter.WashAdapter;
import com.ixneren.limitfree.contract.WashNextContract;
import com.ixneren.limitfree.entity.WashBookListInfo;
import com.ixneren.limitfree.entity.WashNextBookInfo;
import com.ixneren.limitfree.presenter.WashNextPresenter;

import java.util.ArrayList;
import java.util.List;

public class WashNextActivity extends BaseActivity<WashNextPresenter> implements WashNextContract.View,
        WashAdapter.OnWashActionListener {

    /**
     * Key shared by newIntent and initData; both must use it for the period to arrive.
     */
    private static final String EXTRA_LAST_PERIOD = "action_to_wash_next_last_period";
    private WashAdapter adapter;
    private int lastPeriod;

    public static Intent newIntent(Context context, int lastPeriod) {
        Intent intent = new Intent(context, WashNextActivity.class);
        intent.putExtra(EXTRA_LAST_PERIOD, lastPeriod);
        return intent;
    }

    @Override
    public WashNextPresenter onCreatePresenter() {
        return new WashNextPresenter(this);
    }

    @Override
    public String getPft() {
        return "3502";
    }

    @Override
    public int getLayout() {
        return R.layout.act_wash_next_layout;
    }

    @Override
    public void initData() {
        mTitleBar.setTitle("许愿池");
        // Without the extra the period defaults to 0.
        lastPeriod = getIntent().getIntExtra(EXTRA_LAST_PERIOD, 0);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.rv_wash_next);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new WashAdapter(this, new ArrayList<WashNextBookInfo>());
        adapter.setActionListener(this);
        recyclerView.setAdapter(adapter);
        mPresenter.loadNextWash(lastPeriod);
    }

    @Override
    public void showWashBookList(WashBookListInfo washBookList) {
        // Only adapter state changes here; the book list itself comes separately through
        // showWishBooks.
        adapter.setPeriod(washBookList.getPeriod());
        adapter.setWishBookId(washBookList.getWishBookId());
        adapter.setWishState(washBookList.getIsWish());
    }

    @Override
    public void showWishBooks(List<WashNextBookInfo> wishBooks) {
        // Called on each load, including the reload after a successful vote.
        adapter.replaceData(wishBooks, true);
    }

    @Override
    public void showError(String strMessage) {
        ToastUtils.showShort(strMessage);
    }

    @Override
    public void onSubscribed() {
        ToastUtils.showShort("许愿成功");
        // reload: the vote counts and the voted state come from the server
        mPresenter.loadNextWash(lastPeriod);
    }

    @Override
    public void showSubscribeError(String strMessage) {
        // A failed vote changes nothing on screen; only a toast shows.
        ToastUtils.showShort(strMessage);
    }

    @Override
    public void onPraise(String bookId, int period) {
        mPresenter.subscribeWashBook(bookId, period);
    }

    @Override
    public void onCoverClick(String bookId) {
        startActivity(BookDetailActivity.newIntent(this, bookId, getPft()));
    }
}

/*
 * Connects a UserInfoActivity to the views in its layout. bind looks up each required view by
 * resource id and casts it into the matching activity field. Clicks on five of the views go
 * through debouncing listeners to the activity's single onViewClicked method. unbind later clears
 * the eight view fields but leaves the click listeners on the views.
 */
package com.ixneren.mine.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.view.CircleImageView;

public class UserInfoActivity$$ViewBinder<T extends UserInfoActivity>
		implements ButterKnife.ViewBinder<T> {
	@Override
	public void bind(ButterKnife.Finder finder, final T activity, Object source) {
		// Reused for each lookup that also gets a click listener, so each assignment replaces the
		// previous view.
		View view;
		// The description names both the field and the method, so if the required view is missing,
		// the lookup error says what depended on it.
		view = (View) finder.findRequiredView(source,
				R.id.iv_user_info_header, "field 'ivHeader' and method 'onViewClicked'");
		activity.ivHeader = (CircleImageView) finder.castView(view,
				R.id.iv_user_info_header, "field 'ivHeader'");
		// The debouncing listener ignores a click that comes right after one it already handled,
		// so a quick double tap calls onViewClicked only once.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View view) {
				// Every listener forwards to this one method and passes the clicked view, so the
				// handler can tell the sources apart by id.
				activity.onViewClicked(view);
			}
		});
		// Views used only as fields get no listener, so the lookup and the cast happen inline.
		activity.ivHeaderProjection = (ImageView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.iv_user_info_header_projection,
						"field 'ivHeaderProjection'"),
				R.id.iv_user_info_header_projection, "field 'ivHeaderProjection'");
		activity.ivVip = (ImageView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.iv_user_info_header_vip, "field 'ivVip'"),
				R.id.iv_user_info_header_vip, "field 'ivVip'");
		view = (View) finder.findRequiredView(source,
				R.id.tv_user_info_bind_num_for_gift, "field 'tvBindNumForGift' and method 'onViewClicked'");
		activity.tvBindNumForGift = (TextView) finder.castView(view,
				R.id.tv_user_info_bind_num_for_gift, "field 'tvBindNumForGift'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                activity.onViewClicked(view);
            }
        });
		activity.tvAccount = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.tv_user_info_account, "field 'tvAccount'"),
				R.id.tv_user_info_account, "field 'tvAccount'");
		activity.tvNickname = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.tv_user_info_nickname, "field 'tvNickname'"),
				R.id.tv_user_info_nickname, "field 'tvNickname'");
		activity.tvSex = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.tv_user_info_sex, "field 'tvSex'"),
				R.id.tv_user_info_sex, "field 'tvSex'");
		activity.tvBindBirthday = (TextView) finder.castView(
				(View) finder.findRequiredView(source,
						R.id.tv_user_info_bind_birthday, "field 'tvBindBirthday'"),
				R.id.tv_user_info_bind_birthday, "field 'tvBindBirthday'");
		// The three row layouts are click targets only and are never stored in fields, so unbind
		// has nothing to clear for them.
		view = (View) finder.findRequiredView(source,
				R.id.rl_user_info_nickname, "method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onViewClicked(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.rl_user_info_sex,
				"method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onViewClicked(v);
			}
		});
		view = (View) finder.findRequiredView(source, R.id.rl_user_info_birthday,
				"method 'onViewClicked'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) {
				activity.onViewClicked(v);
			}
		});
	}

	@Override
	public void unbind(T activity) {
		// Nulling the fields drops the activity's references to the views, while the listeners set
		// in bind stay attached.
		activity.ivHeader = null;
		activity.ivHeaderProjection = null;
		activity.ivVip = null;
		activity.tvBindNumForGift = null;
		activity.tvAccount = null;
		activity.tvNickname = null;
		activity.tvSex = null;
		activity.tvBindBirthday = null;
	}
}

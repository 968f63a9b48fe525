/*
 * Builds and fills one kind of home-screen row whose header, book grid and optional countdown
 * depend on two switches fixed in the constructor. layoutType picks which of three layouts to
 * inflate, and bangdanType picks which bean on the item feeds the row. bindItem delegates to
 * bindGridding, which turns the chosen bean into a VoiceJpBangdan stored back on the item, passes
 * it to the inherited bindBangdan for the header, and hands the item to the CustomGriddingView.
 * For bangdanType 1 a single CountDownTimer is shared by all holders of one instance; timerHolder
 * records its owner, and each holder's attach listener restarts or cancels it as rows enter or
 * leave the window.
 */
package com.norvorio.home.adapter.item;

import android.content.Context;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.TimeUtils;
import com.norvorio.home.manager.HomeRefreshManager;
import com.norvorio.home.bean.JpLimitFreeBangdanVOBean;
import com.norvorio.home.bean.JpSpecialBangdanVOBean;
import com.norvorio.home.bean.VoiceHomeBean;
import com.norvorio.home.bean.VoiceJpBangdan;
import com.norvorio.home.view.CustomGriddingView;

public class ItemGridding extends VoiceItem {
    /**
     * 1 inflates voice_one_to_four, 2 inflates voice_gridding, and any other value inflates
     * voice_ver_list.
     */
    private int layoutType;
    /**
     * At most one timer per ItemGridding: each start in bindGridding cancels the previous one, so
     * only the most recently bound holder keeps ticking.
     */
    private CountDownTimer countDownTimer;
    /**
     * Holder whose views the current timer writes to; the detach listener cancels the timer only
     * when this holder is the one detaching.
     */
    private GriddingVH timerHolder;
    /**
     * 1 reads getJpLimitFreeBangdanVO and runs a countdown, 2 reads getJpSpecialBangdanVO, and any
     * other value uses the item's existing getJpBangdan unchanged.
     */
    private int bangdanType = 0;
    /**
     * Stays null when the font asset cannot be loaded; the holders then keep the layout's default
     * font.
     */
    private Typeface typeface;

    public ItemGridding(Context context, int layoutType, int bangdanType) {
        super(context);
        // Any exception while opening the asset is caught, so a missing or bad font does not stop
        // the row from being built.
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "voice/time_text_type.ttf");
        } catch (Exception e) {
            typeface = null;
        }

        this.layoutType = layoutType;
        this.bangdanType = bangdanType;
    }

    /**
     * Holds the row's views plus the item and position last bound on the countdown path, so the
     * row can rebind itself on reattach without the adapter.
     */
    class GriddingVH extends RecyclerView.ViewHolder {
        @Bind(R.id.voice_hone_free_time_content)
        RelativeLayout voiceHomeFreeTimeContent;
        @Bind(R.id.voice_hone_free_time_day)
        TextView voiceHomeFreeTimeDay;
        @Bind(R.id.voice_hone_free_time_hour)
        TextView voiceHomeFreeTimeHour;
        @Bind(R.id.voice_hone_free_time_minute)
        TextView voiceHomeFreeTimeMinute;
        @Bind(R.id.voice_hone_free_time_sec)
        TextView voiceHomeFreeTimeSec;
        @Bind(R.id.voice_title_name)
        TextView voiceTitleName;
        @Bind(R.id.voice_title_operation)
        TextView voiceTitleOperation;
        @Bind(R.id.custom_scroll_view)
        CustomGriddingView customScrollView;
        /**
         * Set only in the bangdanType 1 branch; while it is null the attach listener does not
         * rebind.
         */
        VoiceHomeBean.VoiceHomeItem boundData;
        int boundPosition;

        public GriddingVH(View itemView) {
            super(itemView);
            // Binding has to happen before the typeface block below, which dereferences the bound
            // TextViews.
            ButterKnife.bind(this, itemView);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Restarts the countdown when the row returns after a detach or finish has
                    // cleared the timer; if another holder owns a running timer, nothing happens.
                    if (countDownTimer == null && boundData != null) {
                        bindGridding(GriddingVH.this, boundData, boundPosition);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // The owner check keeps a detaching holder from cancelling a timer that a
                    // different holder is still using.
                    if (countDownTimer != null && timerHolder == GriddingVH.this) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            });
            if (typeface != null) {
                voiceHomeFreeTimeDay.setTypeface(typeface);
                voiceHomeFreeTimeHour.setTypeface(typeface);
                voiceHomeFreeTimeMinute.setTypeface(typeface);
                voiceHomeFreeTimeSec.setTypeface(typeface);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return createGriddingViewHolder(parent);
    }

    public GriddingVH createGriddingViewHolder(ViewGroup parent) {
        GriddingVH holder;
        if (this.layoutType == 1) {
            View view = inflater.inflate(R.layout.voice_one_to_four, parent, false);
            holder = new GriddingVH(view);
        } else if (this.layoutType == 2) {
            View view = inflater.inflate(R.layout.voice_gridding, parent, false);
            holder = new GriddingVH(view);
        } else {
            View view = inflater.inflate(R.layout.voice_ver_list, parent, false);
            holder = new GriddingVH(view);
        }
        return holder;
    }


    /**
     * The item is changed here: types 1 and 2 replace its VoiceJpBangdan, and type 1 also writes
     * the remaining time onto the bean on every tick, so a later rebind resumes from it.
     */
    public void bindGridding(final GriddingVH holder, VoiceHomeBean.VoiceHomeItem data, final int position) {
        VoiceJpBangdan voiceJpBangdan;
        if (bangdanType == 1) {
            JpLimitFreeBangdanVOBean jpLimitFreeBangdanVOBean = data.getJpLimitFreeBangdanVO();
            holder.boundData = data;
            holder.boundPosition = position;

            // Both dates are strings parsed as longs below; a null or non-numeric value makes
            // Long.valueOf throw, the catch logs it, and the row is still filled but no new
            // countdown starts.
            final String currentDate = jpLimitFreeBangdanVOBean.getCurrentDate();
            final String endDate = jpLimitFreeBangdanVOBean.getEndDate();

            final JpLimitFreeBangdanVOBean limitFree = jpLimitFreeBangdanVOBean;
            try {
                long start = Long.valueOf(currentDate);
                long end = Long.valueOf(endDate);
                // temp is the whole window in milliseconds. A non-zero saved residue smaller than
                // it wins: start 1000 and end 61000 give 60000, and a saved 15000 makes the timer
                // run 15 s. A residue equal to or above the window is reset to 0 and the full
                // window is used.
                long temp = end - start;
                if (limitFree.getResidueTime() != 0) {
                    if (limitFree.getResidueTime() < temp) {
                        temp = limitFree.getResidueTime();
                    } else {
                        limitFree.setResidueTime(0);
                    }
                }
                // The old timer is stopped before replacement so it no longer writes into the
                // holder it captured.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }
                // Ticks every 1000 ms, saving the remaining time on the bean and showing
                // zero-padded parts; 5 minutes left shows 00, 00, 05, 00.
                countDownTimer = new CountDownTimer(temp, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                        limitFree.setResidueTime(millisUntilFinished);
                        TimeUtils.TimeParts parts = TimeUtils.splitDuration(millisUntilFinished);
                        holder.voiceHomeFreeTimeDay.setText("" + (parts.getDays() < 10 ? "0" + parts.getDays() : parts.getDays()));
                        holder.voiceHomeFreeTimeHour.setText("" + (parts.getHours() < 10 ? "0" + parts.getHours() : parts.getHours()));
                        holder.voiceHomeFreeTimeMinute.setText("" + (parts.getMinutes() < 10 ? "0" + parts.getMinutes() : parts.getMinutes()));
                        holder.voiceHomeFreeTimeSec.setText("" + (parts.getSeconds() < 10 ? "0" + parts.getSeconds() : parts.getSeconds()));
                    }

                    @Override
                    public void onFinish() {
                        countDownTimer.cancel();
                        countDownTimer = null;

                        HomeRefreshManager.getInstance().refreshItem(position);
                    }
                }.start();
                // Recorded after start so the detach listener can tell that this holder owns the
                // timer.
                timerHolder = holder;
            } catch (Exception e) {
                LogUtils.logErrorTag("特价详情", "----" + e.getMessage());
            }


            // The countdown panel is shown and the bean's fields are copied into a fresh
            // VoiceJpBangdan that replaces the item's previous one.
            voiceJpBangdan = new VoiceJpBangdan();
            voiceJpBangdan.setCurrentDate(jpLimitFreeBangdanVOBean.getCurrentDate());
            voiceJpBangdan.setEndDate(jpLimitFreeBangdanVOBean.getEndDate());
            voiceJpBangdan.setStartDate(jpLimitFreeBangdanVOBean.getStartDate());
            holder.voiceHomeFreeTimeContent.setVisibility(View.VISIBLE);
            voiceJpBangdan.setBangStyle(jpLimitFreeBangdanVOBean.getBangStyle());
            voiceJpBangdan.setBookNum(jpLimitFreeBangdanVOBean.getBookNum());
            voiceJpBangdan.setBookIds(jpLimitFreeBangdanVOBean.getBookIds());
            voiceJpBangdan.setBookType(jpLimitFreeBangdanVOBean.getBookType());
            voiceJpBangdan.setJpBangdanBook(jpLimitFreeBangdanVOBean.getJpBangdanBooks());
            voiceJpBangdan.setId(jpLimitFreeBangdanVOBean.getId());
            voiceJpBangdan.setMoreContent(jpLimitFreeBangdanVOBean.getMoreContent());
            voiceJpBangdan.setMoreFlag(jpLimitFreeBangdanVOBean.getMoreFlag());
            voiceJpBangdan.setName(jpLimitFreeBangdanVOBean.getName());
            data.setJpBangdan(voiceJpBangdan);
        } else if (bangdanType == 2) {
            JpSpecialBangdanVOBean jpSpecialBangdan = data.getJpSpecialBangdanVO();
            voiceJpBangdan = new VoiceJpBangdan();
            voiceJpBangdan.setBangStyle(jpSpecialBangdan.getBangStyle());
            voiceJpBangdan.setBookNum(jpSpecialBangdan.getBookNum());
            voiceJpBangdan.setBookIds(jpSpecialBangdan.getBookIds());
            voiceJpBangdan.setBookType(jpSpecialBangdan.getBookType());
            voiceJpBangdan.setJpBangdanBook(jpSpecialBangdan.getJpBangdanBooks());
            voiceJpBangdan.setId(jpSpecialBangdan.getId());
            voiceJpBangdan.setMoreContent(jpSpecialBangdan.getMoreContent());
            voiceJpBangdan.setMoreFlag(jpSpecialBangdan.getMoreFlag());
            voiceJpBangdan.setName(jpSpecialBangdan.getName());
            voiceJpBangdan.setEndDate(jpSpecialBangdan.getEndDate());
            voiceJpBangdan.setStartDate(jpSpecialBangdan.getStartDate());
            data.setJpBangdan(voiceJpBangdan);
            holder.voiceHomeFreeTimeContent.setVisibility(View.GONE);
        } else {
            voiceJpBangdan = data.getJpBangdan();
            holder.voiceHomeFreeTimeContent.setVisibility(View.GONE);
        }
        // 头部标题
        bindBangdan(voiceJpBangdan, data.getKeyId(), holder.voiceTitleName, holder.voiceTitleOperation, position, data.getType());
        // The grid view receives the whole item and bangdanType, not the VoiceJpBangdan built
        // above.
        holder.customScrollView.bindBangdan(data, bangdanType);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder holder, Object item, int position) {
        bindGridding((GriddingVH) holder, (VoiceHomeBean.VoiceHomeItem) item, position);
    }
}

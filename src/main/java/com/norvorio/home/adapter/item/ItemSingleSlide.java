/*
 * Binds a home-page section that shows a titled horizontal strip of books in one of three modes
 * fixed at construction: a plain list, a limited-time-free list with a live day/hour/minute/second
 * countdown, or a special-offer list. bindSingleSlide takes the bean for the current mode, copies
 * it into a VoiceJpBangdan, passes it to bindBangdan with the title views, and then feeds its
 * books to the holder's SingleSLideAdapter. One CountDownTimer is shared per item instance,
 * together with the holder it draws into. Each holder's attach listener rebinds to restart a
 * stopped countdown, and its detach listener cancels the timer only when that holder owns it.
 */
package com.norvorio.home.adapter.item;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.CountDownTimer;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.cysanor.common.utils.LogUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.TimeUtils;
import com.norvorio.home.manager.HomeRefreshManager;
import com.norvorio.home.adapter.SingleSLideAdapter;
import com.norvorio.home.bean.JpLimitFreeBangdanVOBean;
import com.norvorio.home.bean.JpSpecialBangdanVOBean;
import com.norvorio.home.bean.VoiceHomeBean;
import com.norvorio.home.bean.VoiceJpBangdan;

public class ItemSingleSlide extends VoiceItem<Object, RecyclerView.ViewHolder> {

    /**
     * Stays null when the asset fails to load or the one-argument constructor is used, and the
     * countdown digits then keep the default font.
     */
    private Typeface typeface;

    /**
     * Shared by every holder this instance binds, so only one countdown runs at a time and each
     * new limited-time bind replaces the previous one.
     */
    private CountDownTimer countDownTimer;
    /**
     * Owner of the running timer, so a different holder leaving the screen does not stop this
     * countdown.
     */
    private SingleSlideVH timerHolder;
    private int bangType = 0;//0普通榜单，1限时免费，2特价专区类型

    /**
     * Leaves bangType at 0 and typeface null, so the item takes the plain-list path in the default
     * font.
     */
    public ItemSingleSlide(Context context) {
        super(context);
    }

    public ItemSingleSlide(Context context, int bangType) {
        super(context);
        try {
            typeface = Typeface.createFromAsset(context.getAssets(), "voice/time_text_type.ttf");
        } catch (Exception e) {
            typeface = null;
        }
        this.bangType = bangType;

    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(ViewGroup parent) {
        return inflateHolder(parent);
    }

    public SingleSlideVH inflateHolder(ViewGroup parent) {
        View view = inflater.inflate(R.layout.voice_single_slide, parent, false);
        return new SingleSlideVH(view);
    }

    @Override
    public void bindItem(RecyclerView.ViewHolder viewHolder, Object data, int position) {
        // The casts assume the holder came from createViewHolder and the data is a VoiceHomeItem;
        // anything else throws ClassCastException.
        bindSingleSlide((SingleSlideVH) viewHolder, (VoiceHomeBean.VoiceHomeItem) data, position);
    }

    public void bindSingleSlide(final SingleSlideVH holder, final VoiceHomeBean.VoiceHomeItem data, final int position) {

        VoiceJpBangdan bangdan = null;
        if (bangType == 1) {
            final JpLimitFreeBangdanVOBean limitFreeBean = data.getJpLimitFreeBangdanVO();
            // Kept so the attach listener can rebind the same data after a detach has cancelled
            // the timer.
            holder.boundData = data;
            holder.boundPosition = position;
            String startDataStr = limitFreeBean.getCurrentDate();
            String endDataStr = limitFreeBean.getEndDate();
            try {
                // A non-numeric or null date throws NumberFormatException, which the catch below
                // logs, so no timer starts but the list is still bound.
                long start = Long.valueOf(startDataStr);
                long end = Long.valueOf(endDataStr);
                // Example: current 1000 and end 61000 give a 60000 ms countdown of one minute.
                long longTime = end - start;
                // The stored residue holds the remainder written by the last tick, so a rebind
                // resumes instead of restarting. With a 60000 span and residue 25000 the timer
                // runs 25000; a residue of 60000 or more is cleared and the full span is used.
                if (limitFreeBean.getResidueTime() != 0) {
                    if (limitFreeBean.getResidueTime() < longTime) {
                        longTime = limitFreeBean.getResidueTime();
                    } else {
                        limitFreeBean.setResidueTime(0);
                    }
                }

                // Stops any earlier countdown so two timers never write to the shared state.
                if (countDownTimer != null) {
                    countDownTimer.cancel();
                    countDownTimer = null;
                }

                countDownTimer = new CountDownTimer(longTime, 1000L) {

                    @Override
                    public void onTick(long millisUntilFinished) {
                        // Writing the remainder back gives the resume point used on a later
                        // rebind.
                        limitFreeBean.setResidueTime(millisUntilFinished);
                        TimeUtils.TimeParts timeParts = TimeUtils.splitDuration(millisUntilFinished);
                        // Each part is padded to two digits, so 5 becomes "05" and 12 stays "12";
                        // a day count above 99 shows in full.
                        holder.voiceHomeFreeTimeDay.setText(
                                String.valueOf((timeParts.getDays() < 10
                                        ? ("0" + timeParts.getDays())
                                        : timeParts.getDays())));

                        holder.voiceHomeFreeTimeHour.setText(
                                String.valueOf((timeParts.getHours() < 10
                                        ? ("0" + timeParts.getHours())
                                        : timeParts.getHours())));

                        holder.voiceHomeFreeTimeMinute.setText(
                                String.valueOf((timeParts.getMinutes() < 10
                                        ? ("0" + timeParts.getMinutes())
                                        : timeParts.getMinutes())));

                        holder.voiceHomeFreeTimeSec.setText(
                                String.valueOf((timeParts.getSeconds() < 10
                                        ? ("0" + timeParts.getSeconds())
                                        : timeParts.getSeconds())));
                    }

                    @Override
                    public void onFinish() {
                        // Clearing the field lets the attach listener rebind later; the refresh
                        // uses the position captured at bind time.
                        countDownTimer.cancel();
                        countDownTimer = null;
                        HomeRefreshManager.getInstance().refreshItem(position);
                    }
                }.start();
                // Recorded after start so the detach listener can tell which holder owns this
                // timer.
                timerHolder = holder;

            } catch (Exception e) {
                LogUtils.logErrorTag("特价详情", "----" + e.getMessage());
            }

            // Copies the limited-time fields into the common shape so the title and list binding
            // below need no per-mode code.
            bangdan = new VoiceJpBangdan();
            bangdan.setCurrentDate(limitFreeBean.getCurrentDate());
            bangdan.setEndDate(limitFreeBean.getEndDate());
            bangdan.setStartDate(limitFreeBean.getStartDate());
            holder.voiceHomeFreeTimeContent.setVisibility(View.VISIBLE);
            bangdan.setBangStyle(limitFreeBean.getBangStyle());
            bangdan.setBookNum(limitFreeBean.getBookNum());
            bangdan.setBookIds(limitFreeBean.getBookIds());
            bangdan.setBookType(limitFreeBean.getBookType());
            bangdan.setJpBangdanBook(limitFreeBean.getJpBangdanBooks());
            bangdan.setId(limitFreeBean.getId());
            bangdan.setMoreContent(limitFreeBean.getMoreContent());
            bangdan.setMoreFlag(limitFreeBean.getMoreFlag());
            bangdan.setName(limitFreeBean.getName());
        } else if (bangType == 2) {
            // No current date is copied and no timer starts here, so the countdown panel is
            // hidden.
            JpSpecialBangdanVOBean JpSpecialBangdanVO = data.getJpSpecialBangdanVO();
            bangdan = new VoiceJpBangdan();
            bangdan.setBangStyle(JpSpecialBangdanVO.getBangStyle());
            bangdan.setBookNum(JpSpecialBangdanVO.getBookNum());
            bangdan.setBookIds(JpSpecialBangdanVO.getBookIds());
            bangdan.setBookType(JpSpecialBangdanVO.getBookType());
            bangdan.setJpBangdanBook(JpSpecialBangdanVO.getJpBangdanBooks());
            bangdan.setId(JpSpecialBangdanVO.getId());
            bangdan.setMoreContent(JpSpecialBangdanVO.getMoreContent());
            bangdan.setMoreFlag(JpSpecialBangdanVO.getMoreFlag());
            bangdan.setName(JpSpecialBangdanVO.getName());
            bangdan.setEndDate(JpSpecialBangdanVO.getEndDate());
            bangdan.setStartDate(JpSpecialBangdanVO.getStartDate());
            holder.voiceHomeFreeTimeContent.setVisibility(View.GONE);
        } else {
            // Used as given and may be null, in which case the title is still bound but the inner
            // list keeps its old data.
            bangdan = data.getJpBangdan();
            holder.voiceHomeFreeTimeContent.setVisibility(View.GONE);
        }

        bindBangdan(bangdan, data.getKeyId(), holder.voiceTitleName, holder.voiceTitleOperation,position,data.getType());

        if (bangdan != null) {
            // The mode is passed on with the books, name and icon flag.
            holder.adapter.setData(bangdan.getJpBangdanBook(), bangdan.getName(), bangdan.getShowIconFlag(), bangType);
        }
    }

    /**
     * An inner class, so it reaches the item's timer, typeface, context and bindSingleSlide.
     */
    class SingleSlideVH extends RecyclerView.ViewHolder {

        @Bind(R.id.voice_title_name)
        TextView voiceTitleName;
        @Bind(R.id.voice_title_operation)
        TextView voiceTitleOperation;
        @Bind(R.id.voice_hone_free_time_day)
        TextView voiceHomeFreeTimeDay;
        @Bind(R.id.voice_hone_free_time_hour)
        TextView voiceHomeFreeTimeHour;
        @Bind(R.id.voice_hone_free_time_minute)
        TextView voiceHomeFreeTimeMinute;
        @Bind(R.id.voice_hone_free_time_sec)
        TextView voiceHomeFreeTimeSec;
        @Bind(R.id.voice_hone_free_time_content)
        RelativeLayout voiceHomeFreeTimeContent;
        @Bind(R.id.rv_single_slide)
        RecyclerView rvSingleSlide;
        SingleSLideAdapter adapter;
        VoiceHomeBean.VoiceHomeItem boundData;
        int boundPosition;
        public SingleSlideVH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // boundData is set only in limited-time mode, so only those holders rebind,
                    // and only when no timer is running.
                    if (countDownTimer == null && boundData != null) {
                        bindSingleSlide(SingleSlideVH.this, boundData, boundPosition);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Cancels only when this holder owns the timer; the residue saved by the last
                    // tick lets the next attach resume from there.
                    if (countDownTimer != null && timerHolder == SingleSlideVH.this) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            });

            rvSingleSlide.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
            adapter = new SingleSLideAdapter(context);
            // The first book sits flush left and every later one gets a 4 dp gap, converted to
            // pixels for the device density.
            rvSingleSlide.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    if ((parent.getChildAdapterPosition(view)) == 0) {
                        outRect.left = 0;
                    } else {
                        outRect.left = (int) NetworkUtils.dipToPx(context, 4.0F);
                    }
                }
            });
            rvSingleSlide.setAdapter(adapter);

            // Applied once per holder, since the font is loaded once per item instance.
            if (typeface != null) {
                voiceHomeFreeTimeDay.setTypeface(typeface);
                voiceHomeFreeTimeHour.setTypeface(typeface);
                voiceHomeFreeTimeMinute.setTypeface(typeface);
                voiceHomeFreeTimeSec.setTypeface(typeface);
            }
        }
    }

}

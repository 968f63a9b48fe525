/*
 * Renders a chapter list from ChapterInfo entries by extending BaseEasyAdapter, supplying the row
 * layout id and filling each row in convert. A row shows the title, the formatted duration, the
 * update date and a lock badge chosen from the pay status. The chapter matching the stored playing
 * id also gets a highlighted title and a play indicator. updatePlayState changes that id and the
 * playing flag, then redraws every row.
 */
package com.norvorio.voicedetail.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.reader.ui.widget.recycler.BaseEasyAdapter;
import com.ixneren.reader.ui.widget.recycler.RecyclerViewHolder;
import com.cysanor.common.utils.NetworkUtils;
import com.norvorio.voicedetail.entity.ChapterInfo;

import java.util.List;

public class VoiceDirAdapter extends BaseEasyAdapter<ChapterInfo> {

    /**
     * Starts at 0, so before the first updatePlayState any chapter whose id is 0 is shown as the
     * current one.
     */
    private int playingId = 0;

    private boolean playing = false;

    public VoiceDirAdapter(Context context, List<ChapterInfo> list) {
        super(context, list);
    }


    /**
     * Redraws the whole list because both the old and the new current row change. Callers pass a
     * chapter id, not a list position.
     */
    public void updatePlayState(boolean playing, int id) {
        this.playing = playing;
        this.playingId = id;
        notifyDataSetChanged();
    }

    @Override
    protected int getItemLayoutId() {
        return R.layout.item_voice_dir_layout;
    }

    @Override
    protected void convert(RecyclerViewHolder holder, int position) {
        TextView title = (TextView) holder.getView(R.id.tv_voice_dir_name);
        TextView duration = (TextView) holder.getView(R.id.tv_voice_dir_time);
        TextView updateTime = (TextView) holder.getView(R.id.tv_voice_dir_date);
        ImageView play = (ImageView) holder.getView(R.id.iv_voice_dir_start_state);
        ImageView lock = (ImageView) holder.getView(R.id.iv_voice_dir_lock);
        ChapterInfo info = getItem(position);
        title.setText((info.getTitle()));
        // getAudioTime is truncated to int before formatting, and the formatted text is placed
        // into the txt_time_during format string.
        duration.setText(String.format(context.getString(R.string.txt_time_during), NetworkUtils.formatDuration((int)(info.getAudioTime()))));
        updateTime.setText(info.getUpdateDate());
        // Statuses 1, 3 and 4 show the unlock icon, 2 shows the lock icon and 0 hides it. Any
        // other value leaves the lock view as the recycled row last had it.
        switch (info.getPayStatus()) {
            case 0:
                lock.setVisibility(View.GONE);
                break;
            case 1:
                lock.setVisibility(View.VISIBLE);
                lock.setImageResource(R.drawable.ic_voice_unlock);
                break;
            case 2:
                lock.setVisibility(View.VISIBLE);
                lock.setImageResource(R.drawable.ic_voice_lock);
                break;
            case 3:
                lock.setVisibility(View.VISIBLE);
                lock.setImageResource(R.drawable.ic_voice_unlock);
                break;
            case 4:
                lock.setVisibility(View.VISIBLE);
                lock.setImageResource(R.drawable.ic_voice_unlock);
                break;
        }


        // Runs after the switch so the current chapter's lock is hidden whatever its pay status.
        if (playingId == info.getId()) {
            play.setVisibility(View.VISIBLE);
            lock.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.blue_2776FE));
        } else {
            play.setVisibility(View.GONE);
            title.setTextColor(context.getResources().getColor(R.color.gray_333333));
        }
        // Applies to every row, though only the current row's play view is visible. The cast
        // requires voice_anim to be an animation-list drawable, and when not playing the static
        // voice_anim_1 frame is shown instead.
        if (playing) {
            play.setImageResource(R.drawable.voice_anim);
            AnimationDrawable animationDrawable = (AnimationDrawable) play.getDrawable();
            animationDrawable.start();
        } else {
            play.setImageResource(R.drawable.voice_anim_1);
        }
    }


}

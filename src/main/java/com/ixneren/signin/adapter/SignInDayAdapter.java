/*
 * Adapter that turns a list of SignInDayInfo entries into one view per day, each made of a status
 * text, a today marker and a status icon. getView first sorts a day by whether it is in the
 * current month, then by today, earlier or later, and within today and earlier days by prize flag
 * and sign status. Every branch sets the visibility of all three views, because recycled rows keep
 * whatever state the previous day left them in. View lookups are cached in a ViewHolder stored as
 * the row's tag.
 */
package com.ixneren.signin.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.changcheng.qbmfwjxs.R;
import com.ixneren.signin.entity.SignInDayInfo;

import java.util.List;

public class SignInDayAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so getCount and getView always read the list as it is now.
     */
    private List<SignInDayInfo> dayInfos;

    public SignInDayAdapter(Context context, List<SignInDayInfo> dayInfos) {
        this.context = context;
        this.dayInfos = dayInfos;
    }

    @Override
    public int getCount() {
        return dayInfos.size();
    }

    @Override
    public Object getItem(int position) {
        return dayInfos.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and do not stay tied to a given
        // day.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means there is no row to recycle, so the layout is inflated and its
        // three child views are looked up once. Passing a null parent means the root's layout
        // params from the XML are not applied.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sign_in_new, null);
            holder.todayView = convertView.findViewById(R.id.v_item_sign_in_new_today);
            holder.stateText = (TextView) convertView.findViewById(R.id.tv_item_sign_in_new_state);
            holder.stateIcon = (ImageView) convertView.findViewById(R.id.iv_item_sign_in_new_state);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Branches that hide stateText leave its old text and background unchanged, which is
        // harmless only because the text is invisible.
        SignInDayInfo info = dayInfos.get(position);
        if(info.isCurrentMonth()) {//当前月
            if (info.isCurrentDay()) {//当前天
                // The prize flag is checked before the sign status, so a flagged day shows the
                // blue "翻" label whatever its status.
                if (info.isPrizeFlag()) {
                    //可翻牌
                    holder.stateText.setText("翻");
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.user_info_bind_num));
                    holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_sign_in_blue));
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.stateIcon.setVisibility(View.INVISIBLE);
                    holder.todayView.setVisibility(View.INVISIBLE);
                } else if(info.getSignStatus()==1||info.getSignStatus()==5
                        ||info.getSignStatus()==6||info.getSignStatus()==7
                        ||info.getSignStatus()==8){
                    // Statuses 1, 5, 6, 7 and 8 on today show the day number with the today marker
                    // behind it. For example, day 12 with status 6 shows "12" over the marker.
                    holder.stateText.setText(String.valueOf(info.getDay()));
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.user_info_bind_num));
                    holder.stateText.setBackgroundDrawable(null);
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.todayView.setVisibility(View.VISIBLE);
                    holder.stateIcon.setVisibility(View.INVISIBLE);
                } else {
                    // Any other status, for example 2, shows only the icon.
                    holder.stateText.setVisibility(View.INVISIBLE);
                    holder.todayView.setVisibility(View.INVISIBLE);
                    holder.stateIcon.setVisibility(View.VISIBLE);
                }
            } else if (info.isBeforCurrent()) {//之前天
                // Earlier days use the same priority as today: the prize flag first, then the
                // status set.
                if (info.isPrizeFlag()) {
                    //之前可翻牌
                    holder.stateText.setText("翻");
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.user_info_bind_num));
                    holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_sign_in_blue));
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.stateIcon.setVisibility(View.INVISIBLE);
                    holder.todayView.setVisibility(View.INVISIBLE);
                } else if(info.getSignStatus()==1||info.getSignStatus()==5
                        ||info.getSignStatus()==6||info.getSignStatus()==7
                        ||info.getSignStatus()==8){
                    // On an earlier day, the same status set shows an orange "补" label instead of
                    // the day number.
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.stateIcon.setVisibility(View.INVISIBLE);
                    holder.todayView.setVisibility(View.INVISIBLE);
                    holder.stateText.setVisibility(View.VISIBLE);
                    holder.stateText.setText("补");
                    holder.stateText.setTextColor(context.getResources().getColor(R.color.orange_FFA92D));
                    holder.stateText.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_sign_in_orange));
                }else {
                    holder.stateText.setVisibility(View.INVISIBLE);
                    holder.todayView.setVisibility(View.INVISIBLE);
                    holder.stateIcon.setVisibility(View.VISIBLE);
                }
            } else {//之后天
                // Later days in the month show just the number in the common text color, with no
                // background, marker or icon.
                holder.stateText.setText(String.valueOf(info.getDay()));
                holder.stateText.setTextColor(context.getResources().getColor(R.color.rv3_common_text_color));
                holder.stateText.setBackgroundDrawable(null);
                holder.stateText.setVisibility(View.VISIBLE);
                holder.todayView.setVisibility(View.INVISIBLE);
                holder.stateIcon.setVisibility(View.INVISIBLE);
            }
        } else {//非本月
            // Days outside the current month show only the number, in the shelf description color.
            holder.stateText.setText(String.valueOf(info.getDay()));
            holder.stateText.setTextColor(context.getResources().getColor(R.color.rv3_shelf_item_desc_color));
            holder.stateText.setBackgroundDrawable(null);
            holder.stateText.setVisibility(View.VISIBLE);
            holder.todayView.setVisibility(View.INVISIBLE);
            holder.stateIcon.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    /**
     * Holds the three child views so a recycled row skips findViewById.
     */
    class ViewHolder {
        /**
         * 状态文字
         */
        TextView stateText;
        /**
         * 今天的底
         */
        View todayView;
        /**
         * 状态图标
         */
        ImageView stateIcon;
    }

}

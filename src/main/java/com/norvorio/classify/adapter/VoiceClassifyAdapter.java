/*
 * Shows voice categories as a list of cover images in a RecyclerView. setItems stores the category
 * list and redraws every row. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and bindItem. bindItem turns each category's string id into a number, picks a
 * drawable for it through getBackgroundResource, and sends row taps to the optional click listener
 * along with the row position. Until setItems is called, the list is null and getItemCount reports
 * zero rows.
 */
package com.norvorio.classify.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.changcheng.qbmfwjxs.R;
import com.norvorio.classify.bean.VoiceClassifyInfo;

import java.util.List;

public class VoiceClassifyAdapter extends RecyclerView.Adapter<VoiceClassifyAdapter.VoiceClassifyViewHolder> {

    /**
     * Set only by setItems, and stays null until then. getItemCount counts null as zero rows, so
     * bindItem is never reached without a list.
     */
    private List<VoiceClassifyInfo.ResultBean> items;
    private final Context context;
    private final LayoutInflater inflater;

    public VoiceClassifyAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    // ---------------------------------------------- ViewHolder ----------------------------------------------

    static class VoiceClassifyViewHolder extends RecyclerView.ViewHolder {


        /**
         * Filled by ButterKnife.bind in the constructor from the inflated row view.
         */
        @Bind(R.id.voice_classify_item_cove)
        ImageView voiceClassifyItemCove;

        public VoiceClassifyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    // ---------------------------------------------- RecyclerView.Adapter ----------------------------------------------

    @Override
    public VoiceClassifyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        return inflateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final VoiceClassifyViewHolder holder, final int position) {

        bindItem(holder, position);
    }

    public VoiceClassifyViewHolder inflateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself; the parent only supplies
        // the layout params.
        View view = inflater.inflate(R.layout.voice_class_item_new_layout, parent, false);
        return new VoiceClassifyViewHolder(view);
    }

    public void bindItem(VoiceClassifyViewHolder holder, final int position) {


        final VoiceClassifyInfo.ResultBean resultBean = items.get(position);

        // An empty id becomes 0, which matches no case, so the background resource is 0 and
        // Android clears the background. A non-numeric id makes parseInt throw. Example: id "4"
        // gives 4, which gives voice_classify_3.
        holder.voiceClassifyItemCove.setBackgroundResource(getBackgroundResource(TextUtils.isEmpty(resultBean.getId())? 0 : Integer.parseInt(resultBean.getId())));

        // The listener field is read when the tap happens, so one set after binding still gets the
        // event. The position is the one captured when the row was bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (listener != null){
                    listener.onItemClick(position);
                }
            }
        });
    }

    /**
     * Ids 2 through 9 map one-to-one onto voice_classify_1 through voice_classify_8, so the
     * drawable number is the id minus one. Any other id, including 0 and 1, returns 0.
     */
    private int getBackgroundResource(int id){

        int value = 0;

        switch (id){

            case 2:

                value = R.drawable.voice_classify_1;
                break;
            case 3:
                value = R.drawable.voice_classify_2;
                break;
            case 4:
                value = R.drawable.voice_classify_3;
                break;

            case 5:
                value = R.drawable.voice_classify_4;
                break;

            case 6:
                value = R.drawable.voice_classify_5;
                break;

            case 7:
                value = R.drawable.voice_classify_6;
                break;

            case 8:
                value = R.drawable.voice_classify_7;
                break;
            case 9:
                value = R.drawable.voice_classify_8;
                break;

        }

        return  value;
    }

    @Override
    public int getItemCount() {

        return items == null ? 0 : items.size();
    }

    /**
     * Keeps the given list reference instead of copying it, and redraws every row rather than only
     * the changed ones.
     */
    public void setItems(List<VoiceClassifyInfo.ResultBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }


    /**
     * Optional; while it is null, taps on rows are ignored.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public interface OnItemClickListener {

        void onItemClick(int position);
    }
}

/*
 * Binds banner-style earn ads: each row shows a banner image and a reward line, and a tap opens
 * the ad's URL in a browser. The reward text depends on whether the record's click flag is set and
 * on its repayType. The first tap on an ad that has not been clicked also requests the earn URL
 * through AdClickStore.
 */
package com.cysanor.ad.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanor.ad.AdResources;
import com.cysanor.ad.bean.EarnBalanceData;
import com.cysanor.ad.manager.AdClickStore;
import com.cysanor.ad.manager.AdImageOptions;
import com.cysanor.common.CommonApp;
import com.cysanor.common.utils.BrowserUtils;
import com.cysanor.common.utils.NetworkUtils;
import com.cysanor.common.utils.ToastUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class EarnNormalAdsAdapter extends BaseEarnMoneyAdapter {
    private final static String TAG = EarnNormalAdsAdapter.class.getSimpleName();

    /**
     * Collects each distinct record bound so far; contains uses the record's equals.
     */
    private List<EarnBalanceData> dataList = new ArrayList<EarnBalanceData>();
	private List<String> labels;

	private EarnBalanceData selectedData;
    public EarnNormalAdsAdapter(Context context) {
        super(context);
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The holder is cached on the row view so recycled rows skip the lookups.
            convertView = inflater.inflate(AdResources.LayoutRes.admodule_earnnormal_adlist_item, null);
            viewHolder.banner = (ImageView) convertView.findViewById(AdResources.IdRes.iv_binner);
            viewHolder.desc = (TextView) convertView.findViewById(AdResources.IdRes.tv_earn_feeds_desc);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Object o = getItem(position);
        bindView(o, viewHolder, convertView, position);
        return convertView;
    }

    private void bindView(Object o, ViewHolder viewHolder, View convertView, final int position) {
        if (null != o && o instanceof EarnBalanceData) {
            final EarnBalanceData data = (EarnBalanceData) o;

            if(!dataList.contains(data)){
                dataList.add(data);
            }

            String img = data.img;
            final int id = data.id;
            int money = data.money;
            int repayType = data.repayType;
            // A null or empty image URL shows the default banner drawable instead of loading
            // anything.
            if (null != img && !TextUtils.isEmpty(img)) {
                ImageLoader.getInstance().displayImage(img, viewHolder.banner, AdImageOptions.getInstance().getBannerOptions());
            } else {
                viewHolder.banner.setImageResource(AdResources.DrawableRes.admodule_binner_default);
            }

            // The flag is captured at bind time, and the click listener uses this value rather
            // than the flag at click time. A change only takes effect after the next bind, for
            // example the redraw that markClicked triggers.
            final boolean clicked = data.clickFlag == 1;

            // Clicked rows use admodule_txt_onclick_earn_normal2 for repayType 1 or normal4 for
            // repayType 2. Unclicked rows use normal1 or normal3, and money fills each string.
            if (clicked) {
                viewHolder.desc.setVisibility(View.VISIBLE);

                if (repayType == 1) {
                    viewHolder.desc.setText(context.getString(AdResources.StringRes.admodule_txt_onclick_earn_normal2, money));
                } else   if (repayType == 2) {
                    viewHolder.desc.setText(context.getString(AdResources.StringRes.admodule_txt_onclick_earn_normal4, money));

                }
            } else {
                viewHolder.desc.setVisibility(View.VISIBLE);
                if (repayType == 1) {
                    viewHolder.desc.setText(context.getString(AdResources.StringRes.admodule_txt_onclick_earn_normal1, money));
                } else if (repayType == 2) {
                    viewHolder.desc.setText(context.getString(AdResources.StringRes.admodule_txt_onclick_earn_normal3, money));
                }
            }

            // The listener is replaced on every bind so it closes over this row's record, ID and
            // position.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The toast only reports the missing network; the tap still goes on to the
                    // steps below.
                    if (!NetworkUtils.isNetworkAvailable(context)) {
                        ToastUtils.showShort(context.getString(AdResources.StringRes.comm_net_error));
                    }

                    if (context != null) {
                        if (!clicked) {
                            // Only an unclicked ad requests the earn URL, passing type 1, the ad
                            // ID and the row position. The browser opens the record's URL either
                            // way.
                            AdClickStore.getInstance(CommonApp.getAppContext()).requestEarnUrl("", 1, id, null, position);
                        }
                        BrowserUtils.openUrl(context, data.url, "");
                    }
                }
            });

        }
    }

    /**
     * After the base fields are released, the labels, the selected record and the list of bound
     * records are released too.
     */
    @Override
    public void clear() {
        super.clear();

        if (labels != null) {
            labels.clear();
            labels = null;
        }
		selectedData = null;

        if (dataList != null) {
            dataList.clear();
            dataList = null;
        }
    }

    class ViewHolder {
        ImageView banner;
        TextView desc;
    }
}

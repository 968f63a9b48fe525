/*
 * Base list adapter for earn-money ad lists that keeps two maps beside the inherited item list:
 * keyword lists per page ID and balance records per key. Subclasses inherit these maps, the click
 * marker and the teardown in clear, which empties and nulls them together with the inherited
 * context, items and inflater.
 */
package com.cysanor.ad.adapter;

import android.content.Context;
import android.text.TextUtils;

import com.cysanor.ad.bean.EarnBalanceData;
import com.cysanor.common.adapter.BaseListAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseEarnMoneyAdapter extends BaseListAdapter<Object> {

    private Map<String, List<String>> keywordLists = new HashMap<String, List<String>>();
    private Map<String, EarnBalanceData> balanceMap = new HashMap<String, EarnBalanceData>();

    public BaseEarnMoneyAdapter(Context ctx) {
        super(ctx);
    }

    /**
     * Empty keys and null or empty lists are ignored. The list is stored by reference, so a later
     * addKeyword for the same key appends to the caller's own list.
     */
    public void putKeywordList(String keyword, List<String> l) {
        if (TextUtils.isEmpty(keyword) || l == null || l.isEmpty()) {
            return;
        }

        keywordLists.put(keyword, l);
        notifyDataSetChanged();
    }

    /**
     * Stores the record without calling notifyDataSetChanged, so no redraw follows. A null record
     * or empty key is dropped.
     */
    public void putBalanceData(String key, EarnBalanceData data) {
        if (TextUtils.isEmpty(key) || data == null) {
            return;
        }

        balanceMap.put(key, data);
    }

    public boolean hasBalanceData(String key) {
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        return balanceMap.containsKey(key);
    }

    /**
     * Sets the flag only when the item at position is an EarnBalanceData, and ignores positions
     * outside the item list. Subclasses read clickFlag == 1 when binding, so the redraw switches
     * the row to its clicked look.
     */
    public void markClicked(int position) {
        if (items != null && position >= 0 && position < items.size()) {
            Object obj = items.get(position);
            if (obj instanceof EarnBalanceData) {
                ((EarnBalanceData)obj).clickFlag = 1;
                this.notifyDataSetChanged();
            }
        }
    }

    /**
     * 添加关键词
     * @param keyword
     */
    public void addKeyword(String pageID, String keyword) {
        if (keywordLists == null || TextUtils.isEmpty(keyword)) {
            return;
        }

        if (TextUtils.isEmpty(pageID)) {
            return;
        }

        // Creates and registers an empty list the first time a page ID is seen. For example,
        // addKeyword("p1", "a") followed by addKeyword("p1", "b") leaves p1 mapped to [a, b].
        List<String> list;
        if (keywordLists.isEmpty() || !keywordLists.containsKey(pageID)) {
            list = new ArrayList<String>();
            keywordLists.put(pageID, list);
        } else {
            list = keywordLists.get(pageID);
        }

        list.add(keyword);
        notifyDataSetChanged();
    }

    /**
     * Each collection is emptied before its field is nulled. Subclass overrides call this first
     * and then release their own fields.
     */
    public void clear() {
        if (context != null) {
            context = null;
        }

        if (balanceMap != null) {
            balanceMap.clear();
            balanceMap = null;
        }

        if (keywordLists != null) {
            keywordLists.clear();
            keywordLists = null;
        }

        if (items != null) {
            items.clear();
            items = null;
        }

        if (inflater != null) {
            inflater = null;
        }
    }
}

/*
 * Stores recent search words as one PushHelper string under search_history, joined by
 * #search_history#. Reading splits the string back into a list, and adding rewrites the whole
 * string. Clearing stores an empty string, which reads back as an empty list.
 */
package com.ixneren.search.presenter;

import android.text.TextUtils;

import com.cysanor.common.base.BaseModel;
import com.cysanor.common.base.BasePresenter;
import com.cysanor.common.base.BaseView;
import com.cysanor.common.utils.PushHelper;

import java.util.ArrayList;

public class SearchHistory<V extends BaseView, M extends BaseModel> extends BasePresenter<V, M> {

    public ArrayList<String> getSearchHistory(){
        ArrayList<String> assList = new ArrayList<>();
        String historys = PushHelper.getInstance().getString("search_history");
        if (!TextUtils.isEmpty(historys)){
            String [] hisArr = historys.split("#search_history#");
            for (String item : hisArr){
                assList.add(item);
            }
        }
        return assList;
    }

    // Keeps at most 9 entries, newest first, without duplicates.
    public void addSearchHistory(String word){
        ArrayList<String> assList = getSearchHistory();
        // With a full list, a repeated word moves to the front, and a new word replaces index 8,
        // the oldest. Either way the size stays 9, so the next block is skipped.
        if (assList != null && assList.size() == 9){
            if (assList.contains(word)){
                assList.remove(word);
                assList.add(0, word);
            }else{
                assList.remove(8);
                assList.add(0, word);
            }
        }
        // Runs only when the list began with fewer than 9 entries. remove(word) uses the Object
        // overload and removes by value.
        if (assList != null && assList.size() < 9){
            if (assList.contains(word)){
                assList.remove(word);
                assList.add(0, word);
            }else{
                assList.add(0, word);
            }
        }

        StringBuffer assBuff = new StringBuffer();
        int index = 0;
        for (String s : assList){
            assBuff.append(s);
            // The separator goes between entries only, so ["b","a"] is stored as
            // b#search_history#a.
            if (index != assList.size() - 1){
                assBuff.append("#search_history#");
            }
            index++;
        }
        PushHelper.getInstance().putString("search_history", assBuff.toString());
    }

    public void clearSearchHistory(){
        PushHelper.getInstance().putString("search_history", "");
    }

}

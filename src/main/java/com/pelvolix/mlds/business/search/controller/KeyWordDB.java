/*
 * Keeps the search keyword history in a LitePal table, scoped to the user id and login
 * organization that ZXYApplication returns at the time of each call. save deletes earlier rows for
 * the same keyword before inserting, so a repeated save leaves one row for that keyword. findById
 * returns at most ten rows, in descending id order.
 */
package com.pelvolix.mlds.business.search.controller;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.search.bean.SearchKeyWord;
import com.pelvolix.mlds.common.utils.ListUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

public class KeyWordDB {
    public static void save(String keyword, String type, String category) {
        // The delete happens first, so a repeated search moves the keyword to the top of
        // findById's id-descending order instead of adding a duplicate row.
        delete(getFind(keyword));
        SearchKeyWord bean = new SearchKeyWord();
        bean.setIds("");
        bean.setCategory(category);
        // Keyword is stored as given and matched in getFind with both sides upper-cased, so a
        // mixed-case keyword still matches its earlier saves.
        bean.setKeyword(keyword);
        bean.setType(type);
        bean.setSave_cache_user_id(ZXYApplication.getUserId_2());
        bean.setSave_cache_org(ZXYApplication.getLogin_Org());
        bean.save();
    }

    public static void delete(List<SearchKeyWord> list) {
        if (!ListUtils.isEmpty(list)) {
            for (SearchKeyWord searchKeyWord : list) {
                searchKeyWord.delete();
            }
        }
    }

    /**
     * Clears the whole history for the current user and organization only; rows saved under
     * another user or organization stay.
     */
    public static void delete() {
        List<SearchKeyWord> list = DataSupport.where(getWhere(), ZXYApplication.getUserId_2(), ZXYApplication.getLogin_Org()).find(SearchKeyWord.class);
        if (!ListUtils.isEmpty(list)) {
            for (SearchKeyWord searchKeyWord : list) {
                searchKeyWord.delete();
            }
        }
    }

    public static List<SearchKeyWord> findById() {
        // Example: with fifteen rows for this user and organization, ids 1 to 15, this returns ids
        // 15 down to 6.
        return DataSupport.where(getWhere(), ZXYApplication.getUserId_2(), ZXYApplication.getLogin_Org()).order(" id desc ").limit(10).find(SearchKeyWord.class);
    }

    public static List<SearchKeyWord> getFind(String keyword) {
        return DataSupport.where(getWhere() + " and upper(keyword) = upper(?) ", ZXYApplication.getUserId_2(), ZXYApplication.getLogin_Org(), keyword).find(SearchKeyWord.class);
    }

    /**
     * Every query binds the user id and then the organization, in that order. Any longer where
     * clause must append its own placeholders after these two, as getFind does with the keyword.
     */
    public static String getWhere() {
        return " save_cache_user_id = ? and save_cache_org = ? ";
    }
}

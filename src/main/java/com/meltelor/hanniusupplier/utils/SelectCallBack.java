package com.meltelor.hanniusupplier.utils;

/**
 * Answer of {@link SelectData#getType}: the chosen ProvinceBean's name, description and others,
 * and its position in the list.
 * Java, so that implementers may declare the parameters as String or String?.
 */
public interface SelectCallBack {

    /**
     * position is the index in the list passed to getType.
     */
    void onSuccess(String name, String description, String others, int position);
}

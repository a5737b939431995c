/*
 * Holds one saved search: its text, a millisecond timestamp and a FilterItem stored as JSON
 * through the app's Gson instance. The keyword constructor derives the id from the text's hash,
 * and the four-argument constructor rebuilds a stored row.
 */
package com.beltaza.app.dao;

import android.support.annotation.Keep;

import com.beltaza.app.App;
import com.beltaza.app.ui.charging.FilterItem;

import java.io.Serializable;

@Keep
public class Word implements Serializable {

    private Long id;

    private String text;

    private Long time;

    private FilterItem filterItem;

    public Word() {
    }

    public Word(String keyWord) {
        // Equal keywords get equal ids, so repeating a search maps to the same key.
        this.id = (long) keyWord.hashCode();
        this.text = keyWord;
        this.time = System.currentTimeMillis();
        filterItem = new FilterItem();
        filterItem.setKeyWord(keyWord);
    }

    public Word(Long id, String text, Long time, String filterItem_json) {
        this.id = id;
        this.text = text;
        // text must be set before the JSON is parsed, because setFilterItem_json copies it into
        // the filter as its keyword.
        this.time = time;
        setFilterItem_json(filterItem_json);
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getText() {
        return this.text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Long getTime() {
        return this.time;
    }

    public void setTime(Long time) {
        this.time = time;
    }

    public String getFilterItem_json() {
        // Null only for a Word made with the no-arg constructor and never given JSON.
        return filterItem == null ? null : App.getGson().toJson(filterItem);
    }

    public void setFilterItem_json(String s) {
        // A null string gives an empty FilterItem; either way the keyword is overwritten with
        // text, which is null if the no-arg constructor was used.
        if (s == null)
            filterItem = new FilterItem();
        else
            filterItem = App.getGson().fromJson(s, FilterItem.class);
        filterItem.setKeyWord(text);
    }

    public FilterItem getFilterItem() {
        return filterItem;
    }
}

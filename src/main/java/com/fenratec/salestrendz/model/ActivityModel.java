package com.fenratec.salestrendz.model;

import java.util.ArrayList;
import java.util.List;

/**
 * One day of an activity feed: the date and that day's mixed activity items.
 */
public class ActivityModel {
    String date;

    List<Object> lists = new ArrayList<>();

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<Object> getLists() {
        return lists;
    }

    public void setLists(List<Object> lists) {
        this.lists = lists;
    }

}

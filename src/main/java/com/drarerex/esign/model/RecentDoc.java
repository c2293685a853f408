/*
 * Carries two counts and a recents list that starts empty, so an unassigned list reads as empty
 * rather than null.
 */
package com.drarerex.esign.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页数据: 待我签署数, 待他人签署数, 最近文件.
 */
public class RecentDoc extends BaseBean<Object> {
    public int watting;
    public int wattingOthers;
    public List<RecentsBean> recents = new ArrayList<>();

    public int getWatting() {
        return watting;
    }

    public int getWattingOthers() {
        return wattingOthers;
    }

    public List<RecentsBean> getRecents() {
        return recents;
    }
}

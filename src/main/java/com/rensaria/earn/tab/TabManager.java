/*
 * Keeps the app-wide list of bottom tabs and switches a shared ViewPager to a tab by id.
 * requestTabInfo fills mTabList and hands it to the caller. The open*Tab helpers then look up an
 * id in that list and, on a match, move the pager registered through setViewPager to that index.
 * mTabList starts empty, so the open helpers find nothing until requestTabInfo has run.
 */
package com.rensaria.earn.tab;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.rensaria.commoncore.http.callback.ApiCallback;
import com.rensaria.commoncore.imageloader.ImageLoader;
import com.rensaria.earn.config.ConfigManager;
import com.rensaria.earn.config.GlobalInfoHelper;
import com.rensaria.earn.model.BottomTabInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

public class TabManager {

    /**
     * The instance is created eagerly on class load, so getInstance never returns null and needs
     * no locking.
     */
    private static final TabManager sInstance = new TabManager();
    private ViewPager mViewPager;

    private ArrayList<BottomTabInfo> mTabList = new ArrayList<>();
    private TabManager() {

    }

    public static TabManager getInstance() {
        return sInstance;
    }

    /**
     * Must be set before any open*Tab call that finds its tab id, because openPageById calls
     * setCurrentItem on this pager.
     */
    public void setViewPager(ViewPager viewPager) {
        mViewPager = viewPager;

    }

    /**
     * Whatever ConfigManager returns, mTabList ends up holding the built-in list from
     * getDefaultTabList. If a callback is given, it receives that list synchronously on the
     * calling thread.
     */
    public void requestTabInfo(final ApiCallback<List<BottomTabInfo>> callback) {
        List<BottomTabInfo> list = ConfigManager.getBottomTabList();
        if (list == null || list.size() <= 0) {
            // 使用内置底下列表
            getDefaultTabList();
        }
        mTabList = getDefaultTabList();
        if (callback != null) {
            callback.onSuccess(mTabList);
        }


    }

    private ArrayList<BottomTabInfo> getDefaultTabList() {
        ArrayList<BottomTabInfo> list = new ArrayList<>();
        // With the ad switch on, the list holds three tabs with ids 3, 7 and 8, in that order.
        // Otherwise it holds one tab with id 9.
        if(ConfigManager.getAdSwitch()){
            list.add(new BottomTabInfo("3","任务中心"));
            list.add(new BottomTabInfo("7", "签到"));
            list.add(new BottomTabInfo("8", "转盘"));
        }else{
            list.add(new BottomTabInfo("9", "抽奖"));
        }

        return list;
    }

    private ArrayList<BottomTabInfo> sortTabList(List<BottomTabInfo> list) {
        //按照position 从小到大 排序
        BottomTabInfo[] tabInfos = list.toArray(new BottomTabInfo[0]);
        // Sorts by ascending position. For example, o1 at 5 and o2 at 2 gives 5 - 2 = 3, so o2
        // comes first. Arrays.sort on objects is stable, so tabs with equal positions keep their
        // input order.
        Arrays.sort(tabInfos, new Comparator<BottomTabInfo>() {
            @Override
            public int compare(BottomTabInfo o1, BottomTabInfo o2) {
                return o1.position - o2.position;
            }
        });
        ArrayList<BottomTabInfo> newList = new ArrayList<>();
        for (int i = 0; i < tabInfos.length; i++) {
            BottomTabInfo tabInfo = tabInfos[i];
            // Starts loading both icon URLs of every tab ahead of display, with no callback.
            ImageLoader.loadImage(tabInfo.iconImgSelected, null);
            ImageLoader.loadImage(tabInfo.iconImgNormal, null);
            newList.add(tabInfo);
        }
        return newList;
    }

    /**
     * Returns whatever GlobalInfoHelper holds as the home fragment; this class keeps no fragment
     * of its own.
     */
    public Fragment getHomeTabFragment() {
        return GlobalInfoHelper.getHomeFragment();
    }



    public boolean openHomeTab() {
        return openPageById("1");
    }

    public boolean openGameTab() {

        return openPageById("4");
    }

    public boolean openMineTab() {
        return openPageById("5");
    }

    public boolean openNewsTab() {
        return openPageById("2");
    }

    public boolean openTaskTab() {
        return openPageById("3");
    }

    /**
     * A linear scan in which the first tab with a matching id wins. For example, with the ad
     * switch on, openTaskTab finds id "3" at index 0 and jumps there without animation. When no
     * tab has the id, it returns false and leaves the pager alone.
     */
    private boolean openPageById(String tabId) {
        for (int i = 0; i < mTabList.size(); i++) {
            if (tabId.equals(mTabList.get(i).tabId)) {
                mViewPager.setCurrentItem(i, false);
                return true;
            }
        }
        return false;
    }
}

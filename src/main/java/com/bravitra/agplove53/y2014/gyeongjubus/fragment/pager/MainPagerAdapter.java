/*
 * Supplies the main screen's four tabs to a ViewPager. Positions 0–3 map to the bookmark, route
 * search, station search and schedule fragments. Tab titles come from string resources, uppercased
 * with the Korean locale. getCount must stay equal to the number of cases in getItem and
 * getPageTitle.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.fragment.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.route.BookMarkFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.route.RouteFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.route.ScheduleFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.route.StationFragment;

import java.util.Locale;

public class MainPagerAdapter extends FragmentPagerAdapter {

    public static String TAG = MainPagerAdapter.class.getSimpleName();

    /**
     * Used only to resolve title strings in getPageTitle.
     */
    private Context context;

    /**
     * The FragmentManager keeps the fragments this adapter creates. Only the visible page reaches
     * the resumed state, while the other pages stay started.
     */
    public MainPagerAdapter(FragmentManager fm, Context context) {
        // 1 : 현재 페이지의 프래그먼트만 resume 상태로 둔다
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
    }

    /**
     * FragmentPagerAdapter calls this only when it holds no fragment for the position yet, so a
     * new instance is created once per page. An index outside 0–3 returns null.
     */
    @Override
    public Fragment getItem(int index) {
        Fragment fragmnet = null;
        switch (index) {
            case 0:
                // 즐겨찾기
                fragmnet = new BookMarkFragment();
                break;
            case 1:
                // 노선검색
                fragmnet = new RouteFragment();
                break;
            case 2:
                // 정류소 검색
                fragmnet = new StationFragment();
                break;
            case 3:
                // 시간표 검색
                fragmnet = new ScheduleFragment();
                break;
            default:
                break;
        }
        return fragmnet;
    }

    @Override
    public int getCount() {
        return 4;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Uppercasing only changes Latin letters; Hangul titles come back unchanged.
        Locale l = Locale.KOREA;
        switch (position) {
            case 0:
                return context.getString(R.string.bookmark).toUpperCase(l);
            case 1:
                return context.getString(R.string.route).toUpperCase(l);
            case 2:
                return context.getString(R.string.station).toUpperCase(l);
            case 3:
                return context.getString(R.string.schedule).toUpperCase(l);
        }
        // Positions outside 0–3 have no title.
        return null;
    }

}

/*
 * Shows one route in two pages, both built from the same BaseVo: a real-time page and a stop-list
 * page. The first page's title is built from the route's region, type and number, and the second
 * uses a fixed string resource. getCount must match the two cases in getItem.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.fragment.pager;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.bravitra.agplove53.y2014.gyeongjubus.R;
import com.bravitra.agplove53.y2014.gyeongjubus.route.RouteRealFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.route.RouteStopFragment;
import com.bravitra.agplove53.y2014.gyeongjubus.util.CommonUtil;
import com.bravitra.agplove53.y2014.gyeongjubus.vo.BaseVo;
import com.viewpagerindicator.IconPagerAdapter;

public class RoutePagerAdapter extends FragmentPagerAdapter implements IconPagerAdapter {

	/**
	 * Route data shared by both pages and by the first page's title; it is fixed for the life of
	 * the adapter.
	 */
	private BaseVo vo;
	private Context context;


    public RoutePagerAdapter(FragmentManager fm, Context context, BaseVo vo) {
        // 1 : 현재 페이지의 프래그먼트만 resume 상태로 둔다
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.context = context;
        this.vo = vo;
    }

	@Override
	public Fragment getItem(int index) {
		Fragment fragmnet = null;
		switch (index) {
		case 0:
			// Both pages receive the same vo through newInstance.
			fragmnet = new RouteRealFragment().newInstance(this.vo);
			break;
		case 1:
			fragmnet = new RouteStopFragment().newInstance(this.vo);
			break;
		default:
			break;
		}
		return fragmnet;
	}

	@Override
	public int getCount() {
		return 2;
	}


	@Override
	public CharSequence getPageTitle(int position) {
		StringBuilder sb = null;
		switch (position) {
		case 0:
			// [ 지역명 + 노선유형 ] 노선번호
			sb = new StringBuilder();
			sb.append("[ ");
			sb.append(CommonUtil.getRegionName(vo.getRegion()));
			sb.append(CommonUtil.getRouteTypeName(vo.getRouteType()));
			sb.append(" ] ");
			sb.append(vo.getRouteNumber());
			return sb.toString();
		case 1:
			return this.context.getString(R.string.msg_route_run_info);
		default:
			break;
		}
		// Positions other than 0 and 1 have no title.
		return null;
	}

    @Override
    public int getIconResId(int index) {
        // Always 0, so no tab gets an icon from this adapter.
        return 0;
    }
}

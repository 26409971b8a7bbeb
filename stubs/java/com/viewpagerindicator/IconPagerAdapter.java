// Stand-in for ViewPagerIndicator's icon adapter interface, which no registry here serves.
package com.viewpagerindicator;

public interface IconPagerAdapter {
	int getIconResId(int index);

	int getCount();
}

/*
 * Does the same four-part comparison as the store check, but the newer version comes in as a
 * string from the caller rather than from a web page. Both strings first lose every ASCII letter
 * and hyphen, then are split on dots into four ints and compared from the left; any exception
 * leads to false.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.StringTokenizer;

public class RemoteConfigVersionChecker {

    public static String TAG = RemoteConfigVersionChecker.class.getSimpleName();

    public static boolean getMarketVersion(Context context, String sRemoteConfigAppVersion) {
        boolean bVersionNewThanLocal = false;

        try {

            // For example v2024.1.2-beta becomes 2024.1.2. and then [2024, 1, 2, 0]; a null
            // argument throws here and ends in the catch with false.
            String sMarketVersion = sRemoteConfigAppVersion.replaceAll("[a-zA-Z]|-", "");
            String sDeviceVersion = "";

            if (sMarketVersion.length() < 1) {
                throw new Exception("마켓 버전 sMarketVersion.length가 1보다 작음");
            }

            final String sDelimiter = ".";
            StringTokenizer st = null;
            // Holds at most four parts; missing ones stay 0, a fifth overruns the array, and a
            // part still non-numeric after stripping fails Integer.valueOf, each case giving
            // false.
            int iMarketVersion[] = new int[4];
            int iCount = 0;
            st = new StringTokenizer(sMarketVersion, sDelimiter);

            while (st.hasMoreElements()) {
                String sCount = st.nextToken();
                if (sCount.length() > 0) {
                    iMarketVersion[iCount] = Integer.valueOf(sCount);
                }
                iCount++;

            }

            /* 디바이스 버전 처리 */
            int iDeviceVersion[] = new int[4];
            iCount = 0;

            try {
                PackageInfo packInfo = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), 0);
                // Stripped the same way as the remote value so a suffix like -debug on the
                // installed name does not break parsing; a null versionName throws here and leaves
                // this empty.
                sDeviceVersion = packInfo.versionName.replaceAll("[a-zA-Z]|-", "");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (sDeviceVersion.length() < 1) {
                throw new Exception("디바이스 버전 sDeviceVersion.length가 1보다 작음");
            }

            st = new StringTokenizer(sDeviceVersion, sDelimiter);

            while (st.hasMoreElements()) {
                String sCount = st.nextToken();
                if (sCount.length() > 0) {
                    iDeviceVersion[iCount] = Integer.valueOf(sCount);
                }
                iCount++;
            }

            // True only when the first differing part is larger on the remote side; 2024.1.0.5
            // against installed 2024.0.9.9 is true at index 1.
            for (int i = 0; i < 4; i++) {
                if (iMarketVersion[i] > iDeviceVersion[i]) {
                    bVersionNewThanLocal = true;
                    break;
                } else if (iMarketVersion[i] < iDeviceVersion[i]) {
                    break;
                } else {
                    continue;
                }
            }

            LogUtil.i(TAG, "확인MarketVersion.java | getMarketVersion| 마켓버전 iMarketVersion= "
                            + Arrays.toString(iMarketVersion)
            );

            LogUtil.i(TAG,
                    "확인MarketVersion.java | getMarketVersion| 디바이스버전 iDeviceVersion= "
                            + Arrays.toString(iDeviceVersion)
            );

            LogUtil.i(TAG, "확인MarketVersion.java | getMarketVersion| bVersionCheck="
                            + bVersionNewThanLocal
            );

        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i(TAG, "확인MarketVersion.java =오류 발생");
        }

        LogUtil.i(TAG, "확인MarketVersion.java" + (bVersionNewThanLocal
                ? " 로컬버전 보다 마켓버전이 높음 [메시지 나옴] ▲▲▲"
                : " 로컬버전이 마켓버전과 동일하거나 낮음 ▼▼▼"));

        return bVersionNewThanLocal;
    }

}

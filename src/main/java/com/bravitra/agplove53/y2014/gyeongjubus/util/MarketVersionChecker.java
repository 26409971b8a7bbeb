/*
 * Decides whether the app store lists a newer version than the installed one by scraping the store
 * details page, picking the first element text shaped like a four-part version, and comparing it
 * part by part with the installed versionName. Any failure on the way, from network or parsing to
 * malformed numbers, is caught and reported as false, so true only comes from a completed
 * comparison.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.Arrays;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import com.bravitra.agplove53.y2014.gyeongjubus.AppConstants;
import com.bravitra.agplove53.y2014.gyeongjubus.api.HttpHelper;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

public class MarketVersionChecker {

    public static String TAG = MarketVersionChecker.class.getSimpleName();

    public static boolean getMarketVersion(Context context) {
        boolean bVersionNewThanLocal = false;

        try {
            // 구글 마켓 버전 체크
            String sUrlMarket =
                    AppConstants.S_MARKET_URL + "/store/apps/details?id=" + context.getPackageName()
                            + "&hl=en";
            // The package id and hl=en go in the query; the fetched page is handed to Jsoup and
            // searched for elements of class htlgb.
            Document doc = Jsoup.parse(
                    HttpHelper.getOkHttpClient(3, sUrlMarket, null, null, null, null));
            Elements elementMarketVersion = doc.getElementsByClass("htlgb");

            String sMarketVersion = "";
            String sDeviceVersion = "";

            for (int i = 0, size = elementMarketVersion.size(); i < size; i++) {
                String sText = elementMarketVersion.get(i).text().trim();

                // Takes the first match: four digits then three single digits, each joined by any
                // one character since the dot is unescaped, e.g. 2024.1.2.3; a two-digit part such
                // as 2024.1.10.0 does not match.
                if (Pattern.matches("^[0-9]{4}.[0-9]{1}.[0-9]{1}.[0-9]{1}$", sText)) {
                    sMarketVersion = sText;
                    break;
                }
            }

            if (sMarketVersion.length() < 1) {
                throw new Exception("마켓 버전 sMarketVersion.length가 1보다 작음");
            }

            final String sDelimiter = ".";
            StringTokenizer st = null;
            // Missing parts stay 0, so 2024.1 reads as [2024, 1, 0, 0]; a fifth part overruns the
            // array and a non-numeric part fails Integer.valueOf, both ending in the outer catch.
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
                sDeviceVersion = packInfo.versionName;
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If the package lookup failed this is still empty and the method gives false.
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

            // Compares from the leftmost part and stops at the first difference: market [2024, 1,
            // 2, 0] against device [2024, 1, 1, 9] is true at index 2, while equal arrays leave
            // false.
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

        LogUtil.i(TAG, "확인MarketVersion.java" + (bVersionNewThanLocal ? "로컬버전 보다 마켓버전이 높음 [메시지 나옴]"
                : "로컬버전이 마켓버전과 동일하거나 낮음"));

        return bVersionNewThanLocal;
    }

}

/*
 * Maps a result code, passed as a string, to a Korean message for the user. One static method does
 * the mapping, with no shared state, so callers need no setup or call order.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.error;

public class ErrorMessages {

    /**
     * The switch matches exact text, so "08" or " 8" fall through to the default message instead
     * of code 8; a null argument makes the String switch throw NullPointerException.
     */
    public static String getErrorMessage(String sErrorMessage) {

        String rtnErrorMessage;

        // Codes 0 to 8 and 20 to 32 are service result codes, 99 is a not-ready notice, and 500
        // and 503 echo HTTP statuses; 2001 to 2004 each name one regional bus information system
        // in their text, while 2005 gives the same delay notice without naming one.
        switch (sErrorMessage) {
            // Code "0" means success yet still returns a message, so callers must check the code
            // itself rather than treat any message as an error.
            case "0":
                rtnErrorMessage = "정상적으로 처리되었습니다.";
                break;
            case "1":
                rtnErrorMessage = "시스템 에러가 발생하였습니다.";
                break;
            case "2":
                rtnErrorMessage = "필수 요청 Parameter가 존재하지 않습니다.";
                break;
            case "3":
                rtnErrorMessage = "필수 요청 Parameter가 잘못되었습니다.";
                break;
            case "4":
                rtnErrorMessage = "결과가 존재하지 않습니다.";
                break;
            case "5":
                rtnErrorMessage = "필수 요청 Parameter(인증키)가 존재하지 않습니다.";
                break;
            case "6":
                rtnErrorMessage = "등록되지 않은 키 입니다.";
                break;
            case "7":
                rtnErrorMessage = "사용할 수 없는(등록은 되었으나, 일시적으로 사용중지된) 키입니다.";
                break;
            case "8":
                rtnErrorMessage = "요청 제한을 초과하였습니다.";
                break;
            case "20":
                rtnErrorMessage = "잘못된 위치로 요청하였습니다. 위경도 좌표값이 정확한지 확인하십시오.";
                break;
            case "21":
                rtnErrorMessage = "노선번호는 1자리 이상 입력하세요.";
                break;
            case "22":
                rtnErrorMessage = "정류소 명/번호는 1자리 이상 입력하세요.";
                break;
            case "23":
                rtnErrorMessage = "버스 도착 정보가 존재하지 않습니다.";
                break;
            case "31":
                rtnErrorMessage = "존재하지 않는 출발 정류소 아이디(ID)/번호 입니다.";
                break;
            case "32":
                rtnErrorMessage = "존재하지 않는 도착 정류소 아이디(ID)/번호 입니다.";
                break;
            case "99":
                rtnErrorMessage = "API서비스 준비중입니다.";
                break;
            case "500":
                // Messages for 500, 503 and the 2000 range contain embedded newlines, so the
                // display must allow multi-line text.
                rtnErrorMessage = "일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.\n[ 에러 코드 : 500, Internal Server Error ]";
                break;
            case "503":
                rtnErrorMessage = "일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.\n[ 에러 코드 : 503, Service Unavailable ]";
                break;
            case "1100":
                rtnErrorMessage = "위젯 정보가 존재하지 않습니다. 위젯을 재생성 해보세요.";
                break;
            case "2001":
                rtnErrorMessage = "서울시 대중교통정보시스템(m.bus.go.kr)이\n일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";
                break;
            case "2002":
                rtnErrorMessage = "경기도 버스정보시스템(www.gbis.go.kr)이\n일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";
                break;
            case "2003":
                rtnErrorMessage = "인천버스정보관리시스템(bus.incheon.go.kr)이\n일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";
                break;
            case "2004":
                rtnErrorMessage = "경주시 버스정보시스템(its.gyeongju.go.kr)이\n일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";
                break;
            case "2005":
                rtnErrorMessage = "일시적으로 데이터 처리가 지연되고 있습니다.\n잠시후 다시 시도하시기 바랍니다.";
                break;
            // Any unlisted code gets this generic failure text, so the method never returns null.
            default:
                rtnErrorMessage = "요청한 정보를 가져오지 못했습니다.";
                break;
        }

        // Every branch assigns rtnErrorMessage before its break, which is why it can be returned
        // without an initializer.
        return rtnErrorMessage;
    }
}

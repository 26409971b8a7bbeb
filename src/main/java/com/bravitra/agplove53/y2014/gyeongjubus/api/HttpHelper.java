/*
 * Sends one synchronous HTTP request with OkHttp and returns the response body as a string. Each
 * public entry point converts timeouts given in seconds to milliseconds, using 5000 ms when a
 * timeout is below 1. It then builds a new client and passes it to the private request method.
 * That method chooses GET, form POST or JSON POST, adds headers, runs the call through Firebase
 * Performance's OkHttp wrapper and decodes the body. The entry points differ only in their timeout
 * parameters, TLS connection specs and body type, and in whether the builder first goes through
 * configureClient.
 */
package com.bravitra.agplove53.y2014.gyeongjubus.api;

import android.text.TextUtils;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;
import com.bravitra.agplove53.y2014.gyeongjubus.error.ErrorException;
import com.bravitra.agplove53.y2014.gyeongjubus.util.LogUtil;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.CacheControl;
import okhttp3.ConnectionSpec;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;


/**
 * Base class of the region API classes, which extend it and so reach these static helpers.
 */
public class HttpHelper {

    public static String TAG = HttpHelper.class.getSimpleName();



    /**
     * Logs one line and returns the same builder with no setting changed.
     * getOkHttpClientCertPathValidator passes its builder through here before adding its
     * interceptor and timeouts.
     */
    public static OkHttpClient.Builder configureClient(final OkHttpClient.Builder builder) {

        LogUtil.i(TAG, "CommonHTMLParser.java | configureClient (line 150)| = 인증서 통과");


        return builder;

    }

    /**
     * Builds and runs one request on the given client. iResponseType picks the body only when
     * sParam is non-empty: 0 sends form fields and 1 sends sParam as JSON. On a 2xx status the
     * body comes back as text. Any other status, an I/O failure or an OutOfMemoryError ends in a
     * thrown Exception.
     */
    private static String request(int iResponseType, OkHttpClient client, String sURL, String sParam, String sReferer, HashMap<String, String> mHeader, String sCharsetName) throws Exception {

        Request.Builder builderRequest = new Request.Builder();
        // no-store asks that neither this request nor its response be kept by any cache.
        builderRequest.cacheControl(new CacheControl.Builder().noStore().build());
        builderRequest.url(sURL);

        // TextUtils.isEmpty treats null and "" alike, so both give a GET. A string holding only
        // spaces is not empty and goes to a POST branch.
        if (TextUtils.isEmpty(sParam)) {
            LogUtil.i(TAG, "CommonHTMLParser.java | getOkHttpClient (line 70) | = GET방식 \n");
            builderRequest.get();
        } else {

            // A type other than 0 or 1 takes neither branch, so the builder's default GET is sent.
            if (0 == iResponseType) {
                LogUtil.i(TAG, "CommonHTMLParser.java | getOkHttpClient (line 75) | = POST 방식 \n");

                FormBody.Builder formBuilder = new FormBody.Builder();

                // For "a=1&b=&c" this adds a="1", b="" and c="". A pair with two '=' such as
                // "d=x=y" also gets an empty value. split drops a trailing '&', but an empty
                // middle segment adds a field with an empty name and value.
                String[] arrParamAnd = sParam.split("&");
                String[] arrParamEqual;
                for (String s : arrParamAnd) {
                    arrParamEqual = s.split("=");
                    // Names and values are added as written. FormBody percent-encodes them, so
                    // input that is already encoded is encoded a second time.
                    formBuilder.add(arrParamEqual[0], arrParamEqual.length == 2 ? arrParamEqual[1] : "");
                }

                RequestBody formBody = formBuilder.build();
                builderRequest.post(formBody);
            } else if (1 == iResponseType) {

                LogUtil.i(TAG, "CommonHTMLParser.java | getOkHttpClient (line 75) | = POST 방식 JSON 입력방식 \n");

                // sParam is sent unchanged as the UTF-8 JSON body. Nothing checks that it is valid
                // JSON.
                RequestBody body = RequestBody.create(
                        sParam
                        , MediaType.parse("application/json; charset=utf-8"));

                builderRequest.post(body);
            }
        }


        // header() replaces any earlier Referer. The mHeader entries below use addHeader, which
        // appends, so a "Referer" key in mHeader adds a second Referer value.
        if (TextUtils.isEmpty(sReferer) == false) {
            builderRequest.header("Referer", sReferer);
        }

        if (mHeader != null) {
            for (Map.Entry<String, String> entry : mHeader.entrySet()) {
                builderRequest.addHeader(entry.getKey(), entry.getValue());
            }
        }

        // The call runs synchronously on the calling thread, so on Android the caller must not be
        // on the main thread. Try-with-resources closes the response and its body before a catch
        // block runs or the method returns.
        try (Response responseRequest = FirebasePerfOkHttpClient.execute(client.newCall(builderRequest.build()))) {

            int iResult = responseRequest.code();

            if (responseRequest.isSuccessful()) {
                // With no charset given, string() decodes by the charset in Content-Type and falls
                // back to UTF-8.
                if (sCharsetName == null || "".equals(sCharsetName.trim())) {
                    return responseRequest.body().string();
                } else {
                    InputStream is = responseRequest.body().byteStream();
                    // An unknown sCharsetName makes InputStreamReader throw
                    // UnsupportedEncodingException. The catch below logs it and rethrows it.
                    BufferedReader reader = new BufferedReader(new InputStreamReader(is, sCharsetName));

                    // Lines are joined with no separator, so "a\nb" comes back as "ab". An empty
                    // body makes the first readLine return null, and the method then returns null.
                    String body = reader.readLine(), line;

                    while ((line = reader.readLine()) != null) {
                        body += line;
                    }

                    return body;

                }

            } else {

                // 500 and 503 carry their status code as the ErrorException message. Any other
                // non-2xx status, such as 404, is reported as "2005".
                if (iResult == 503) {
                    throw new ErrorException(String.valueOf(iResult));
                } else if (iResult == 500) {
                    throw new ErrorException(String.valueOf(iResult));
                }

                throw new ErrorException("2005");
            }
        } catch (Exception e) {
            // Logs the message and rethrows the exception unchanged.
            LogUtil.i(TAG, "***** HTMLParser 조회 Exception 오류 발생 Message : " + e.getMessage());

            throw e;
        } catch (OutOfMemoryError e) {
            // An OutOfMemoryError is an Error, so the Exception catch above does not see it. It is
            // turned into a checked Exception that keeps only its message, so callers only need to
            // handle Exception.
            LogUtil.i(TAG, "***** HTMLParser 조회 OutOfMemoryError 오류 발생 Message : " + e.getMessage());
            throw new Exception("OutOfMemoryError Message : " + e.getMessage());
        }
    }

    /**
     * Uses one timeout, in seconds, for connect, write and read. Sends a form POST when sParam is
     * non-empty and a GET otherwise.
     */
    public static String getOkHttpClient(int iTimeOut, String sURL, String sParam, String sReferer
            , HashMap<String, String> mHeader, String sCharsetName) throws Exception {

        LogUtil.i(TAG, "**********" +
                "\n1.sURL : " + sURL +
                "\n2.sParam : " + sParam +
                "\n3.sReferer : " + sReferer +
                "\n**********");

        // A value below 1 becomes 5000 ms: 3 gives 3000, while 0 or -2 gives 5000. Values above
        // 2147483 overflow the int product.
        int iTimeOutParam = 1 > iTimeOut ? 5 * 1000 : iTimeOut * 1000;

        // Level NONE makes the interceptor log nothing, so it has no visible effect on the
        // request.
        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(level);

        // A new client is built on every call, so these timeouts apply only to this request.
        OkHttpClient.Builder builderClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(logging);

        builderClient.connectTimeout(iTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.writeTimeout(iTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.readTimeout(iTimeOutParam, TimeUnit.MILLISECONDS);

        OkHttpClient client = builderClient.build();

        return request(0, client, sURL, sParam, sReferer, mHeader, sCharsetName);
    }

    /**
     * Works like the two-timeout getOkHttpClient but allows only ConnectionSpec.COMPATIBLE_TLS,
     * which accepts older TLS versions and cipher suites. Connect and read timeouts are separate,
     * and the write timeout reuses the read value.
     */
    public static String getOkHttpClientCompatible(int iConnectTimeOut, int iReadTimeOut, String sURL, String sParam
            , String sReferer, HashMap<String, String> mHeader, String sCharsetName) throws Exception {

        LogUtil.i(TAG, "**********" +
                "\n1.sURL : " + sURL +
                "\n2.sParam : " + sParam +
                "\n3.sReferer : " + sReferer +
                "\n**********");

        int iConnectTimeOutParam = 1 > iConnectTimeOut ? 5 * 1000 : iConnectTimeOut * 1000;
        // Both lines follow the same rule written two ways: 1 or more becomes seconds times 1000,
        // and anything else becomes 5000. For example, connect 2 and read 0 give 2000 ms and 5000
        // ms.
        int iReadTimeOutParam = iReadTimeOut >= 1 ? iReadTimeOut * 1000 : 5 * 1000;

        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(level);

        OkHttpClient.Builder builderClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(logging);
        builderClient.connectTimeout(iConnectTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.writeTimeout(iReadTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.readTimeout(iReadTimeOutParam, TimeUnit.MILLISECONDS);

        builderClient.connectionSpecs(Arrays.asList(ConnectionSpec.COMPATIBLE_TLS));


        OkHttpClient client = builderClient.build();

        return request(0, client, sURL, sParam, sReferer, mHeader, sCharsetName);
    }

    /**
     * Posts sParam as an application/json body in UTF-8, or sends a GET when sParam is empty.
     * Timeouts follow the same seconds-to-milliseconds rule, and the write timeout reuses the read
     * value.
     */
    public static String getOkHttpClientJson(int iConnectTimeOut, int iReadTimeOut, String sURL, String sParam, String sReferer
            , HashMap<String, String> mHeader, String sCharsetName) throws Exception {

        LogUtil.i(TAG, "**********" +
                "\n1.sURL : " + sURL +
                "\n2.sParam : " + sParam +
                "\n3.sReferer : " + sReferer +
                "\n**********");

        int iConnectTimeOutParam = 1 > iConnectTimeOut ? 5 * 1000 : iConnectTimeOut * 1000;
        int iReadTimeOutParam = iReadTimeOut >= 1 ? iReadTimeOut * 1000 : 5 * 1000;

        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(level);

        OkHttpClient.Builder builderClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(logging);

        builderClient.connectTimeout(iConnectTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.writeTimeout(iReadTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.readTimeout(iReadTimeOutParam, TimeUnit.MILLISECONDS);

        OkHttpClient client = builderClient.build();

        Request.Builder builderRequest = new Request.Builder();
        builderRequest.cacheControl(new CacheControl.Builder().noStore().build());
        builderRequest.url(sURL);

        return request(1, client, sURL, sParam, sReferer, mHeader, sCharsetName);
    }

    /**
     * Overload with separate connect and read timeouts, where write takes the read value, and
     * OkHttp's default connection specs. It sends a form POST or a GET under the same rule as the
     * single-timeout version.
     */
    public static String getOkHttpClient(int iConnectTimeOut, int iReadTimeOut, String sURL, String sParam, String sReferer
            , HashMap<String, String> mHeader, String sCharsetName) throws Exception {

        LogUtil.i(TAG, "**********" +
                "\n1.sURL : " + sURL +
                "\n2.sParam : " + sParam +
                "\n3.sReferer : " + sReferer +
                "\n**********");

        int iConnectTimeOutParam = 1 > iConnectTimeOut ? 5 * 1000 : iConnectTimeOut * 1000;
        int iReadTimeOutParam = iReadTimeOut >= 1 ? iReadTimeOut * 1000 : 5 * 1000;

        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(level);

        OkHttpClient.Builder builderClient = new OkHttpClient()
                .newBuilder()
                .addInterceptor(logging);

        builderClient.connectTimeout(iConnectTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.writeTimeout(iReadTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.readTimeout(iReadTimeOutParam, TimeUnit.MILLISECONDS);

        OkHttpClient client = builderClient.build();

        return request(0, client, sURL, sParam, sReferer, mHeader, sCharsetName);
    }

    /**
     * Same as the two-timeout getOkHttpClient, except that the builder first passes through
     * configureClient, which returns it unchanged.
     */
    public static String getOkHttpClientCertPathValidator(int iConnectTimeOut, int iReadTimeOut, String sURL, String sParam, String sReferer
            , HashMap<String, String> mHeader, String sCharsetName) throws Exception {

        LogUtil.i(TAG, "**********" +
                "\n1.sURL : " + sURL +
                "\n2.sParam : " + sParam +
                "\n3.sReferer : " + sReferer +
                "\n**********");

        int iConnectTimeOutParam = 1 > iConnectTimeOut ? 5 * 1000 : iConnectTimeOut * 1000;
        int iReadTimeOutParam = iReadTimeOut >= 1 ? iReadTimeOut * 1000 : 5 * 1000;

        HttpLoggingInterceptor.Level level = HttpLoggingInterceptor.Level.NONE;
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(level);

        // configureClient runs before the interceptor and timeouts are set, so the later calls
        // override any of those options it might set.
        OkHttpClient.Builder builderClient = configureClient(new OkHttpClient().newBuilder());
        builderClient.addInterceptor(logging);

        builderClient.connectTimeout(iConnectTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.writeTimeout(iReadTimeOutParam, TimeUnit.MILLISECONDS);
        builderClient.readTimeout(iReadTimeOutParam, TimeUnit.MILLISECONDS);

        OkHttpClient client = builderClient.build();

        return request(0, client, sURL, sParam, sReferer, mHeader, sCharsetName);
    }

}

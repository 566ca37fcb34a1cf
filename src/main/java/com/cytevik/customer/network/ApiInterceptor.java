/*
 * Adds a fixed set of headers to each outgoing OkHttp request and passes it down the chain. It
 * then logs the status and reports the endpoint, status code and round-trip time as an analytics
 * event. The response is handed back unchanged.
 */
package com.cytevik.customer.network;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

@Instrumented
public class ApiInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {

        // header() replaces any Authorization value already on the request with the one read from
        // AppConfig at call time, while addHeader() appends next to any existing values.
        Request newRequest = chain.request().newBuilder()
                .header("Authorization", AppConfig.activeApiKeyHeader)
                .addHeader("Content-Type", "application/json")
                .addHeader("application_name", "CustomerAppAndroid")
                .addHeader("application_version",
                        AppUtils.getCurrentAppVersionName())
                .build();
        Response response = chain.proceed(newRequest);
        timber.log.Timber.d("okhttp Authorization: <hidden>");
        timber.log.Timber.i("ApiCall success response : "
                + response.code() + " message :" + response.message());
        logApiCall(response);
        return response;
    }

    private void logApiCall(Response response) {
        try {
            String url = response.request().url().toString();
            String urlEndpoint = url.split("/api/")[1];
            int code = response.code();
            // Both timestamps come from OkHttp, so a request sent at 1000 and received at 1250
            // records 250 ms.
            long time_taken = response.receivedResponseAtMillis() - response.
                    sentRequestAtMillis();
            String queryParams = response.request().url().query();
            timber.log.Timber.d("Code_Url_and_time_taken_params -->> "
                    + code + " -->> " + urlEndpoint + " -->> " + time_taken
                    + " == " + queryParams);
            Map<String, String> params = new HashMap<>();
            params.put("urlEndpoint", urlEndpoint);
            params.put("responseCode", code + "");
            params.put("timeTaken", time_taken + "");
            // query() is null when the URL has no query string, so the key is left out rather than
            // stored as "null".
            if (queryParams != null) {
                params.put("queryParams", queryParams + "");
            }
            CmaApplication.getInstance().
                    getTracker().send(new com.google.android.gms.analytics.HitBuilders.EventBuilder()
                    .setCategory("API event logging").
                    setAction("api").setAll(params).build());
        } catch (Exception e) {
            // logging failures are ignored
        }
    }
}

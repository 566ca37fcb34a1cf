/*
 * OkHttp authenticator that handles a 401 received while the user is logged in: it refreshes the
 * access token synchronously through ApiClient and retries the failed request with the new
 * Authorization header. A static map keyed by the full request URL counts 401s per URL, and once
 * that count reaches 2 the next 401 logs the user out instead of refreshing. A successful refresh
 * writes the new tokens to Prefs, to AppConfig.activeApiKeyHeader and to the SessionData instance.
 * It returns null for other codes, for logged-out users, for failed refreshes and after logout,
 * which hands the 401 response back to the caller.
 */
package com.cytevik.customer.network;

import com.google.gson.Gson;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.cytevik.customer.models.login.LoginResponseModel;
import com.cytevik.customer.utils.AppConfig;
import com.cytevik.customer.utils.AppUtils;
import com.cytevik.customer.utils.CmaApplication;
import com.cytevik.customer.utils.Prefs;
import com.cytevik.customer.utils.SessionData;

import java.io.IOException;
import java.util.HashMap;

import okhttp3.Authenticator;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.Route;

@Instrumented
public class TokenAuthenticator implements Authenticator {
    public static final String TAG = "com.cytevik.customer.b.h";
    /**
     * Shared by every instance and every thread OkHttp uses, so each access happens under
     * synchronized(retryCounts).
     */
    public static HashMap<String, Integer> retryCounts = new HashMap<>();

    @Override
    public Request authenticate(Route route, Response response) throws IOException {
        // Read before the increment further down, so the count logged on success is the value from
        // before this refresh.
        int retryCount = Prefs.getInt("network_call_retry", 1);
        //Refresh your access_token using a synchronous api request
        if (response.code() == 401 && Prefs.getBoolean("is_loggedin", false)) {
            Request req = response.request();
            String url = req.url().toString();

            timber.log.Timber.tag(TAG).d("Token retry status  Tone expiry called");
            timber.log.Timber.tag(TAG).d("401 error >>>>>>>> Tone expiry called " + url);

            // First 401 sets the count to 1, the second to 2, and the third logs out instead of
            // refreshing. A refresh that succeeds for a call's first 401 clears the count.
            synchronized (retryCounts) {
                // Trace for one URL: the first 401 of a call stores 1, and a successful refresh
                // removes it. A 401 on the retried request stores 1 again and keeps it, because
                // priorResponse is set. The next 401 stores 2, and the 401 after that logs out.
                if (retryCounts.get(url) != null && retryCounts.get(url) == 2) {
                    timber.log.Timber.tag(TAG).d("401 error >>>>>>>> logout for  401 error");
                    AppUtils.logout(CmaApplication.getInstance());
                    return null;
                }

                if (retryCounts.get(url) != null) {
                    retryCounts.put(url, retryCounts.get(url) + 1);
                } else {
                    retryCounts.put(url, 1);
                }
            }
            //refresh token
            String refreshToken = Prefs.getString("refresh_token", "");
            String clientId = AppConfig.clientId;
            String loginAppId = AppConfig.loginAppId;
            String appKey = AppConfig.loginAppSecret;

            // execute runs the refresh on the current OkHttp thread and blocks until it answers; a
            // connection failure throws IOException out of authenticate.
            retrofit2.Response<LoginResponseModel> loginResponse = ApiClient.getApi().refreshTokenAsync("refresh_token", refreshToken, clientId, loginAppId, appKey).execute();
            // Counts every refresh attempt, whether or not it succeeds.
            Prefs.put("network_call_retry",
                    Prefs.getInt("network_call_retry", 1) + 1);
            if (loginResponse != null && loginResponse.code() == 200) {
                Prefs.put("login_time", "" + AppUtils.getCurrentTimeMillis());
                Gson gson = new Gson();
                String json = gson.toJson(loginResponse.body());
                Prefs.put("login_response", json);

                // The header value is the token type, a space and the access token, so type T and
                // token x give "T x".
                AppConfig.activeApiKeyHeader = loginResponse.body().getTokenType() + " " + loginResponse.body().getAccessToken();
                Prefs.put("access_token", loginResponse.body().getAccessToken());
                Prefs.put("refresh_token", loginResponse.body().getRefreshToken());
                SessionData.peekInstance().setLoginResponse(loginResponse.body());
                SessionData.peekInstance().setCenterCode(loginResponse.body().getCenterId());
                SessionData.peekInstance().setLastSearch(loginResponse.body().getCenterName());
                // priorResponse is null only for a call's first attempt, so a successful refresh
                // after a retry's 401 leaves the count in place.
                if (response.priorResponse() == null) {
                    synchronized (retryCounts) {
                        retryCounts.remove(url);
                    }
                }

                timber.log.Timber.tag(TAG).d("Token retry status " + loginResponse.code());
                timber.log.Timber.tag(TAG).d("Token retry count " + retryCount);

                // Copies the failed request with the Authorization header replaced by the new
                // value; OkHttp sends this copy as the retry.
                return response.request().newBuilder()
                        .header("Authorization", AppConfig.activeApiKeyHeader).build();
            }
        }

        // null tells OkHttp to stop and deliver the 401 response to the caller.
        return null;
    }
}

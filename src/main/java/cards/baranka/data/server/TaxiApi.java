/*
 * Exposes a backend HTTP API as static methods that enqueue Retrofit calls and turn each reply
 * into calls on a small callback interface. initApiService must run before any other method: it
 * builds two Retrofit clients that differ only in their timeouts and stores them in static fields
 * shared by every request method. Most methods read phone, device id and customer id from the
 * UserInfo and DeviceInfo singletons instead of taking them as parameters. Replies are usually
 * unpacked from an envelope with a result flag, an error text and a response payload: success goes
 * to Success or success, a negative or empty answer goes to fail with the server error or a fixed
 * fallback text, and a transport failure goes to error(Throwable). Because of the callback
 * executor set in provideRetrofit, all of these callbacks run on the Android main thread.
 */
package cards.baranka.data.server;

import android.util.Log;

import androidx.annotation.NonNull;

import cards.baranka.JumpApplication;
import cards.baranka.data.callbacks.BaseCallback;
import cards.baranka.data.callbacks.ICallbackAddRequisite;
import cards.baranka.data.callbacks.ICallbackSuccess;
import cards.baranka.data.callbacks.ICallbackAppSettings;
import cards.baranka.data.callbacks.ICallbackBase;
import cards.baranka.data.callbacks.ICallbackClientCards;
import cards.baranka.data.callbacks.ICallbackClientInfo;
import cards.baranka.data.callbacks.ICallbackContractData;
import cards.baranka.data.callbacks.ICallbackCountries;
import cards.baranka.data.callbacks.ICallbackCreateClientCheck;
import cards.baranka.data.callbacks.ICallbackCreateFillTicket;
import cards.baranka.data.callbacks.ICallbackGeWithdrawPreview;
import cards.baranka.data.callbacks.ICallbackGetAppPages;
import cards.baranka.data.callbacks.ICallbackGetClientCheck;
import cards.baranka.data.callbacks.ICallbackGetContactsUrl;
import cards.baranka.data.callbacks.ICallbackGetLimits;
import cards.baranka.data.callbacks.ICallbackInfoUrl;
import cards.baranka.data.callbacks.ICallbackNews;
import cards.baranka.data.callbacks.ICallbackOtpVerification;
import cards.baranka.data.callbacks.ICallbackParks;
import cards.baranka.data.callbacks.ICallbackPaymentTypes;
import cards.baranka.data.callbacks.ICallbackProviderCategories;
import cards.baranka.data.callbacks.ICallbackProviders;
import cards.baranka.data.callbacks.ICallbackReferralHistoryByPeriod;
import cards.baranka.data.callbacks.ICallbackReferralInfo;
import cards.baranka.data.callbacks.ICallbackReferralPeriods;
import cards.baranka.data.callbacks.ICallbackRegistrationFields;
import cards.baranka.data.callbacks.ICallbackRegistrationGetAutoReg;
import cards.baranka.data.callbacks.ICallbackRegistrationOffer;
import cards.baranka.data.callbacks.ICallbackRemoveClientCheck;
import cards.baranka.data.callbacks.ICallbackRequisites;
import cards.baranka.data.callbacks.ICallbackTicket;
import cards.baranka.data.callbacks.ICallbackTicketDescription;
import cards.baranka.data.callbacks.ICallbackTransactions;
import cards.baranka.data.callbacks.ICallbackUserRegisterWithAuth;
import cards.baranka.data.callbacks.ICallbackValidateRegistration;
import cards.baranka.data.callbacks.ICallbackWidgets;
import cards.baranka.data.callbacks.IScenarioCallback;
import cards.baranka.data.dataModels.ApiAuthScenario;
import cards.baranka.data.dataModels.ApiResponse;
import cards.baranka.data.dataModels.ApiResponseClientCards;
import cards.baranka.data.dataModels.ApiResponseClientInfo;
import cards.baranka.data.dataModels.ApiResponseContractData;
import cards.baranka.data.dataModels.ApiResponseCreateClientCheck;
import cards.baranka.data.dataModels.ApiResponseGetAppPages;
import cards.baranka.data.dataModels.ApiResponseGetClientCheck;
import cards.baranka.data.dataModels.ApiResponseGetClientParks;
import cards.baranka.data.dataModels.ApiResponseGetContactsUrl;
import cards.baranka.data.dataModels.ApiResponseGetCountries;
import cards.baranka.data.dataModels.ApiResponseGetPaymentTypes;
import cards.baranka.data.dataModels.ApiResponseGetProviderCategories;
import cards.baranka.data.dataModels.ApiResponseGetProviders;
import cards.baranka.data.dataModels.ApiResponseGetRegistrationFields;
import cards.baranka.data.dataModels.ApiResponseGetRequisites;
import cards.baranka.data.dataModels.ApiResponseGetWithdrawLimits;
import cards.baranka.data.dataModels.ApiResponseGetWithdrawPreview;
import cards.baranka.data.dataModels.ApiResponseInfoUrl;
import cards.baranka.data.dataModels.ApiResponseNews;
import cards.baranka.data.dataModels.ApiResponseOffer;
import cards.baranka.data.dataModels.ApiResponseReferralHistoryByPeriod;
import cards.baranka.data.dataModels.ApiResponseReferralInfo;
import cards.baranka.data.dataModels.ApiResponseReferralPeriods;
import cards.baranka.data.dataModels.ApiResponseRegistrationGetAutoReg;
import cards.baranka.data.dataModels.ApiResponseSettings;
import cards.baranka.data.dataModels.ApiResponseTicket;
import cards.baranka.data.dataModels.ApiResponseTransactions;
import cards.baranka.data.dataModels.ApiResponseWidgets;
import cards.baranka.data.dataModels.AuthData;
import cards.baranka.data.dataModels.ClientPark;
import cards.baranka.data.dataModels.TicketDescription;
import cards.baranka.data.dataModels.UserRegister;
import cards.baranka.data.dataModels.api.ApiResponseAppSettings;
import cards.baranka.data.downloader.DownloadImageTask;
import cards.baranka.data.local.CurrencyPref;
import cards.baranka.data.local.DeviceInfo;
import cards.baranka.data.local.UserInfo;
import cards.baranka.utility.UtilsKt;

import com.chuckerteam.chucker.api.ChuckerInterceptor;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Holds no instance state; everything is static and shared process-wide, so the two service fields
 * are written once by initApiService and then only read by the request methods.
 */
public class TaxiApi {

    /**
     * Log tag used for Timber output in this class, including every line written by the HTTP body
     * logger in provideRetrofit.
     */
    private final static String TAG = "TAXI_API";

    /**
     * Sent as the "v" query parameter on every request except the three registration and requisite
     * endpoints that the first interceptor in provideRetrofit excludes.
     */
    public static final String API_VERSION = "1.37";
    /**
     * Fallback text for getAppPages when the body is missing or carries no page payload.
     */
    private static final String EMPTY_DATA_MESSAGE =    "Не получены данные о страницах. Обратитесь, пожалуйста, в службу поддержки";


    /**
     * Base URL for both Retrofit instances; endpoint paths declared on the service interfaces are
     * resolved against it.
     */
    private static final String API_URL = "https://api.example";
    /**
     * Added as the "apiKey" query parameter to every outgoing request by the first interceptor in
     * provideRetrofit, with no exceptions.
     */
    private static final String API_KEY = "YOUR_API_KEY";
    /**
     * Used for the connect, read and write timeouts of delayedApiService, in seconds, compared
     * with 60 seconds for the regular service.
     */
    private static final long LONG_TIMEOUT = 100; //seconds



    /**
     * Header read when a reply has no parsable body; userRegister, userConfirm and createBTicket
     * parse its value as a whole number of seconds.
     */
    private static final String RETRY_AFTER_HEADER_KEY = "Retry-After";

    /**
     * Verification channel chosen by getAuthScenario; SMS is also the fallback whenever the server
     * answer is missing or unrecognised.
     */
    public enum AuthScenario {
        CALL,
        SMS
    }

    /**
     * Guards initApiService so the two Retrofit clients are built only once per process.
     */
    private static boolean isInitialized = false;
    /**
     * Null until initApiService runs; every request method except createBTicket goes through this
     * instance, so calling them earlier throws a NullPointerException.
     */
    private static ZalsaVelService service;
    /**
     * Built with LONG_TIMEOUT instead of 60 seconds; createBTicket is the one method here that
     * uses it.
     */
    private static DelayedApiService delayedApiService; //used for calls that need more time for response



    /**
     * Must be called once before any request method; a repeated call only logs an error and keeps
     * the existing clients, so timeouts cannot be changed by calling it again.
     */
    public static void initApiService(){
        if(isInitialized){
            Timber.tag(TAG).e("TaxiApi Taxi service already initialized");
            return;
        }

        // Both services share the interceptors and base URL from provideRetrofit; only the timeout
        // argument differs.
        service = provideRetrofit(60).create(ZalsaVelService.class);
        delayedApiService = provideRetrofit(LONG_TIMEOUT).create(DelayedApiService.class);
        // Set last, after both fields are assigned, so the flag is only true once both clients
        // exist.
        isInitialized = true;
    }

    /**
     * Builds a Retrofit instance whose OkHttp client uses the same value, in seconds, for the
     * connect, read and write timeouts, adds the query and header rewriting and the inspection and
     * logging interceptors, parses JSON with Gson and delivers callbacks on the main looper.
     */
    public static Retrofit provideRetrofit(long timeout) {


        OkHttpClient.Builder okHttpClientBuilder = new OkHttpClient.Builder()
                .connectTimeout(timeout, TimeUnit.SECONDS)
                .readTimeout(timeout, TimeUnit.SECONDS)
                .writeTimeout(timeout, TimeUnit.SECONDS);

        // Routes OkHttp's log lines into Timber under TAG; with level BODY, whole request and
        // response bodies, query parameters included, reach the log.
        HttpLoggingInterceptor.Logger logger = message -> Timber.tag(TAG).i(message);
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor(logger);
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

       // Application interceptors run in the order they are added, so this rewrite happens before
       // Chucker, the body logger and BackendUrl see the request, and all three observe the added
       // query parameters and header.
       okHttpClientBuilder.addInterceptor(chain -> {
            Request request = chain.request();
         // Every request gets the apiKey parameter here, before any endpoint-specific decision is
         // made.
         HttpUrl url = request.url().newBuilder()
                    .addQueryParameter("apiKey", API_KEY)
                    .build();
         // The builder comes from the original request, so its headers are kept; the rewritten URL
         // is attached to it just before proceeding.
         Request.Builder requestBuilder = request.newBuilder();


           // Checks are plain substring matches on the whole original URL, so any path or query
           // containing one of these names is treated the same way.
           String requestLink = request.url().toString();
            // For example a getCountries request leaves with both apiKey and v, while a
            // userRegister request gets apiKey only and no version.
            if (!requestLink.contains("userRegister")
                    && !requestLink.contains("updateBDriverRequisite")
                    && !requestLink.contains("addBDriverRequisite")){
                url = url.newBuilder()
                        .addQueryParameter("v", API_VERSION)
                        .build();
            }
           // Only registration requests carry the Device-Model header, filled from
           // UtilsKt.getDeviceName().
           if (requestLink.contains("userRegister")){
                requestBuilder.addHeader("Device-Model", UtilsKt.getDeviceName());
            }

            // The URL built above replaces the original one, so the added parameters are what the
            // next interceptors and the server receive.
            return chain.proceed(requestBuilder.url(url).build());
        });


        // Chucker records traffic against the application context obtained from JumpApplication,
        // after the rewrite above has been applied.
        okHttpClientBuilder.addInterceptor(new ChuckerInterceptor(JumpApplication.Companion.getApplicationContext()));
        okHttpClientBuilder.addInterceptor(interceptor);
        // Added last, so BackendUrl runs after the key, version and header rewriting and after
        // logging, directly ahead of the network.
        okHttpClientBuilder.addInterceptor(BackendUrl.INSTANCE);


        // Posting through a main-looper Handler makes every onResponse and onFailure in this class
        // run on the UI thread, so callbacks may touch views directly but must not block.
        return new Retrofit.Builder()
                .baseUrl(API_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClientBuilder.build())
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post)
                .build();
    }

    /**
     * Loads the country list; the fallback message is used unless the body exists and already
     * carries a countries list.
     */
    public static void getCountries(ICallbackCountries callback) {
        service.getCountries().enqueue(new Callback<ApiResponseGetCountries>() {
            @Override
            public void onResponse(Call<ApiResponseGetCountries> call, Response<ApiResponseGetCountries> response) {

                try {
                    ApiResponseGetCountries r = response.body();
                    // Success needs a body, a true result and a non-null list; an empty list still
                    // counts as success.
                    if (r != null && r.getResult() && r.getCountries() != null) {
                        callback.Success(r.getCountries());
                    } else {
                        // With a body and a list but a false result, the server error is passed
                        // on; a missing body or missing list gets the fixed fallback text instead.
                        callback.fail(((r != null) && r.getCountries() != null) ? r.getError() : "Список стран пуст");
                    }
                }catch (Exception e){
                    Timber.tag(TAG).e("Failed to get countries, cause: " + e.getMessage());
                    callback.fail("Список стран пуст");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetCountries> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Asks which verification channel to use and always finishes with onComplete, never with an
     * error, so the login flow can proceed even when this request fails.
     */
    public static void getAuthScenario(IScenarioCallback callback){
        service.getAuthScenario().enqueue(new Callback<ApiAuthScenario>() {
            @Override
            public void onResponse(Call<ApiAuthScenario> call, Response<ApiAuthScenario> response) {
                ApiAuthScenario authScenario = response.body();
                if(authScenario != null && authScenario.getScenario() != null){

                    // The match ignores case, so "call", "CALL" or "Call" all select CALL; any
                    // other text, including "sms" or an unknown word, selects SMS.
                    if (authScenario.getScenario().equalsIgnoreCase("call")) {
                        callback.onComplete(AuthScenario.CALL);
                    }else{
                        callback.onComplete(AuthScenario.SMS);
                    }
                }else
                    callback.onComplete(AuthScenario.SMS);
            }

            @Override
            public void onFailure(Call<ApiAuthScenario> call, Throwable t) {
                // A transport failure is not reported; it silently falls back to SMS like a
                // missing or unrecognised answer.
                callback.onComplete(AuthScenario.SMS);
            }
        });
    }


    /**
     * Fetches the client's parks; checkDate is unboxed, so it must not be null, and it is sent as
     * "1" for true and "0" for false.
     */
    public static void getClientParks(String phone, String deviceID, Boolean checkDate, ICallbackParks callback) {
        service.getClientParks(phone, deviceID, checkDate?"1":"0").enqueue(new Callback<ApiResponseGetClientParks>() {
            @Override
            public void onResponse(Call<ApiResponseGetClientParks> call, Response<ApiResponseGetClientParks> response) {
                ApiResponseGetClientParks r = response.body();
                if (r != null) {
                    List<ClientPark> data = r.response;
                    // Unlike most list loaders here, an empty list is not a success: it reaches
                    // fail with the server's error text.
                    if (r.getResult() && data != null && !data.isEmpty()) {
                        callback.Success(data);
                    } else {
                        // A body without a list gets the fixed fallback text; a body with a list,
                        // empty or with a false result, gets r.getError().
                        callback.fail(data != null ? r.getError() : "Список парков пуст");
                    }
                } else {
                    // A missing body, which Retrofit returns for non-2xx replies, is reported as a
                    // failure with an empty message.
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetClientParks> call, Throwable t) {
                callback.error(t);
            }
        });
    }


    /**
     * Starts phone registration or login and reports whether an SMS code must be verified next;
     * the callback argument comes before registerByUserType.
     */
    public static void userRegister(String phone, String deviceID, String referralCode, ICallbackUserRegisterWithAuth callback, int registerByUserType) {
        // Only a type of 0 selects the service overload that sends the type; any other value
        // selects the overload without it, so the value itself is then not transmitted.
        Call<UserRegister> call = registerByUserType==0
                ? service.userRegister(phone, deviceID, registerByUserType, referralCode)
                : service.userRegister(phone, deviceID, referralCode);

        call.enqueue(new Callback<UserRegister>() {
            @Override
            public void onResponse(Call<UserRegister> call, Response<UserRegister> response) {
                UserRegister userRegister = response.body();

                if (userRegister!=null) {
                    if(userRegister.getResult()){
                        if (userRegister.getResponse() != null) {
                            // The boolean handed to Success is true only when needSmsVerification
                            // is present and equal to 1; null, 0 or 2 all give false.
                            callback.Success(userRegister.getResponse().getNeedSmsVerification() != null &&
                                    userRegister.getResponse().getNeedSmsVerification() == 1);
                        }
                    } else
                        callback.error(userRegister.getError(), userRegister.getErrorType());
                    } else {
                        // A null body normally means a non-2xx reply; if it carries Retry-After,
                        // for example "30", the caller receives timeoutError(30) to show a wait,
                        // otherwise fail(null).
                        String retryAfterStr = response.headers().get(RETRY_AFTER_HEADER_KEY);
                        if(retryAfterStr != null) {
                            int timeout = Integer.parseInt(retryAfterStr);
                            callback.timeoutError(timeout);
                        } else {
                            callback.fail(null);
                        }
                    }
            }

            @Override
            public void onFailure(Call<UserRegister> call, Throwable t) {
                callback.error(t);
            }
        });
    }


    /**
     * Fetches application settings and passes on only the agreement content from the auth section.
     */
    public static void appSettings(ICallbackAppSettings callback){
        service.getAppSettings().enqueue(new Callback<ApiResponseAppSettings>() {
            @Override
            public void onResponse(Call<ApiResponseAppSettings> call, Response<ApiResponseAppSettings> response) {
                ApiResponseAppSettings appSettings = response.body();
                if(appSettings != null) {
                    if (appSettings.result()) {
                        if (appSettings.response() != null) {
                                AuthData authData = appSettings.response().getAuth();
                                callback.Success(authData.getAgreementContent());
                        }
                    }else{
                        // A false result passes the server's error text to the caller; a missing
                        // body gives an empty message instead.
                        callback.fail(appSettings.error());
                    }
                }else
                    callback.fail("");
            }

            @Override
            public void onFailure(Call<ApiResponseAppSettings> call, Throwable t) {
                callback.error(t);
            }
        });
    }


    /**
     * Confirms the OTP code for phone and device.
     */
    public static void userConfirm(String phone, String code, String deviceID, ICallbackOtpVerification callback) {
        service.userConfirm(phone, code, deviceID).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse r = response.body();

                if (r!=null) {
                    if(r.getResult()){
                        callback.success();
                    } else {
                        // Any negative answer is shown with the same fixed wrong-code text; the
                        // server's own error message is not used.
                        callback.fail("Неверный код. Попробуйте еще раз");
                    }
                } else {
                    // Same Retry-After handling as userRegister: the header's seconds go to
                    // timeoutError, and without it the failure message is null.
                    String retryAfterStr = response.headers().get(RETRY_AFTER_HEADER_KEY);
                    if(retryAfterStr != null) {
                        int timeout = Integer.parseInt(retryAfterStr);
                        callback.timeoutError(timeout);
                    } else {
                        callback.fail(null);
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Creates a card top-up ticket; the customer id is read from UserInfo and appended after the
     * caller's arguments.
     */
    public static void createFillCardTicket(String phone, String deviceID, String countryCode, int amount, String message,
                                            ICallbackCreateFillTicket callback){
        service.createFillTicket(phone, deviceID, countryCode, amount, message, UserInfo.INSTANCE.getCustomerId())
                .enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse r = response.body();

                if (r!=null && r.getResult()) {
                    callback.Success();
                } else {
                    // Without a body, the caller receives a fixed HTTP 500 text instead of a
                    // server message.
                    callback.fail(r!=null ? r.getError() : "500 Internal Server Error");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });

    }

    /** MoneyGetScreen's (another version's) fill request, whose answer is read as {result_code, autocompleted, error_desc}. */
    public static void createFillCardTicket(String phone, String deviceID, String cardId, int amount, String fromCardId,
                                            Callback<cards.baranka.data.dataModels.ApiResponseCreateTicket> callback) {
        // The caller's Retrofit callback is handed straight to enqueue, so it receives the raw
        // Response and does its own null and result checks.
        service.createFillTicketOutcome(phone, deviceID, cardId, amount, fromCardId, UserInfo.INSTANCE.getCustomerId()).enqueue(callback);
    }

    /**
     * Creates a ticket through delayedApiService, so this request may take up to LONG_TIMEOUT
     * seconds before it fails with a timeout.
     */
    public static void createBTicket(String phone, String deviceID, String countryCode, int amount, ICallbackTicket callback) {
        // the ticket type is always "2"
        delayedApiService.createBTicket(phone, deviceID, "2", countryCode, amount,
                UserInfo.INSTANCE.getCustomerId())
                .enqueue(new Callback<ApiResponseTicket>() {
            @Override
            public void onResponse(Call<ApiResponseTicket> call, Response<ApiResponseTicket> response) {
                ApiResponseTicket r = response.body();

                if (r!=null && r.getResult()) {
                    // On success the caller gets the server's message id, not the whole response.
                    callback.Success(r.getMessageId());
                } else {
                    // The Retry-After header is consulted on every failed reply, not only when the
                    // body is missing.
                    String retryAfterStr = response.headers().get(RETRY_AFTER_HEADER_KEY);
                    if(retryAfterStr != null) {
                        int timeout = Integer.parseInt(retryAfterStr);
                        // With a value of 45 the caller reads a fixed text saying to retry after
                        // 45 seconds.
                        String timeoutError = "Превышено количество попыток. Попробуйте повторно через " + timeout + " секунд. ";
                        // When a body exists its error text wins over the built retry message,
                        // even if Retry-After was also sent.
                        callback.fail(r == null ? timeoutError : r.getError());
                    } else {
                        callback.fail(r!=null ? r.getError() : "500 Internal Server Error");
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponseTicket> call, Throwable t) {
                callback.error(t);
            }
        });

    }

    /**
     * Loads one page of transactions; filter, page and pageSize are forwarded unchanged, so page
     * numbering follows the server's convention.
     */
    public static void getTransactions(String phone, String deviceID, String filter, int page, int pageSize,
                                       ICallbackTransactions callback) {
        service.getTransactions(phone, deviceID, filter, page, pageSize, UserInfo.INSTANCE.getCustomerId())
                .enqueue(new Callback<ApiResponseTransactions>() {
            @Override
            public void onResponse(Call<ApiResponseTransactions> call, Response<ApiResponseTransactions> response) {
                ApiResponseTransactions r = response.body();

                if (r!=null) {
                    // A present but empty list is a success, so the caller sees an empty page
                    // rather than a failure.
                    if(r.getResult() && r.response != null){
                        callback.Success(r.response);
                    } else {
                        // The server error is used only when the body had a list but a false
                        // result; a missing list gets the fixed fallback text.
                        callback.fail(r.response != null ? r.getError() : "Список заказов пуст");
                    }
                } else {
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseTransactions> call, Throwable t) {
                callback.error(t);
            }
        });

    }

    /**
     * Loads client details and leaves a Crashlytics log entry with the response before handing it
     * to Success.
     */
    public static void getClientInfo(String phone, String deviceID, ICallbackClientInfo callback) {
        service.getClientInfo(phone, deviceID, UserInfo.INSTANCE.getCustomerId()).enqueue(new Callback<ApiResponseClientInfo>() {

            @Override
            public void onResponse(Call<ApiResponseClientInfo> call, Response<ApiResponseClientInfo> response) {
                ApiResponseClientInfo r = response.body();

                if (r!=null && r.response != null && r.getResult()) {
                    // The breadcrumb shows up in later crash reports from this session, so
                    // anything in the response's string form is attached to them.
                    FirebaseCrashlytics.getInstance().log("getClientInfo response " + r.response);
                    callback.Success(r.response);
                } else {
                    // The server error is passed only when a payload came back with a false
                    // result; otherwise the fixed fallback text is used.
                    callback.fail(((r != null) && r.response != null) ? r.getError() : "Нет информации о клиенте");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseClientInfo> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Loads company settings, stores the currency, then reports the whole settings object.
     */
    public static void loadAppCompanySettings(String phone, String deviceID, BaseCallback<ApiResponseSettings.CurrencyHolder> callbackBase){
        service.getAppCompanySettings(phone, deviceID, UserInfo.INSTANCE.getCustomerId()).enqueue(new Callback<ApiResponseSettings>() {

            @Override
            public void onResponse(Call<ApiResponseSettings> call, Response<ApiResponseSettings> response) {
                ApiResponseSettings r = response.body();

                if (r != null && r.getResponse() != null && r.getResult()) {
                    // Code and symbol are written to CurrencyPref before success is called, so
                    // anything the callback reads from CurrencyPref already sees the new currency.
                    CurrencyPref.INSTANCE.setCode(r.getResponse().getCurrency().getCode());
                    CurrencyPref.INSTANCE.setSymbol(r.getResponse().getCurrency().getSymbol());
                    callbackBase.success(r.getResponse());
                } else {
                    // A negative answer reports the server error; a missing body reports an empty
                    // string.
                    callbackBase.fail(r != null ? r.getError() : "");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseSettings> call, Throwable t) {
                // Unlike most methods here, a transport failure goes to fail with the throwable's
                // localized message instead of to an error(Throwable) callback.
                callbackBase.fail(t.getLocalizedMessage());
            }
        });
        }


    /**
     * Loads balances into ICallbackClientCards; success needs a non-null payload and a true
     * result.
     */
    public static void getBDriverBalances(String phone, String deviceID, ICallbackClientCards callback) {
        service.getBDriverBalances(phone, deviceID, UserInfo.INSTANCE.getCustomerId()).enqueue(new Callback<ApiResponseClientCards>() {
            @Override
            public void onResponse(Call<ApiResponseClientCards> call, Response<ApiResponseClientCards> response) {
                ApiResponseClientCards r = response.body();

                if (r != null && r.getResponse() != null && r.getResult()) {
                    callback.Success(r.getResponse());
                } else {
                    // The server error is passed only when a payload exists; otherwise the fixed
                    // fallback text is used.
                    callback.fail(r != null && r.getResponse() != null ? r.getError() : "Нет информации о карте");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseClientCards> call, Throwable t) {
                callback.error(t);
            }
        });
    }


    /**
     * Loads start-screen widgets for a location; latitude and longitude must be non-null because
     * they are turned into strings before sending.
     */
    public static void getBStartWidgets(String phone, String deviceID, String countryCode,
                                        Double latitude, Double longitude,
                                        ICallbackWidgets callback) {
        // Coordinates go out as Double.toString text, so 55.75 is sent as "55.75" and very small
        // values may be sent in exponent form such as "1.0E-4".
        service.getBStartWidgets(phone, deviceID, countryCode, latitude.toString(), longitude.toString())
                .enqueue(new Callback<ApiResponseWidgets>() {

            @Override
            public void onResponse(Call<ApiResponseWidgets> call, Response<ApiResponseWidgets> response) {
                ApiResponseWidgets r = response.body();

                if (r != null && r.getResponse() != null && r.getResult()) {
                    callback.Success(r.getResponse());
                } else {
                    // Fallback text is used whenever the body or its payload is missing; otherwise
                    // the server error is passed on.
                    callback.fail(((r != null) && r.getResponse() != null) ? r.getError() : "Нет информации о виджетах");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseWidgets> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Loads referral details; success needs both a payload and a true result.
     */
    public static void getReferralInfo(String phone, String deviceID, ICallbackReferralInfo callback) {
        service.getReferralInfo(phone, deviceID, UserInfo.INSTANCE.getCustomerId()).enqueue(new Callback<ApiResponseReferralInfo>() {

            @Override
            public void onResponse(Call<ApiResponseReferralInfo> call, Response<ApiResponseReferralInfo> response) {
                ApiResponseReferralInfo r = response.body();

                if (r != null && r.getResponse() != null && r.getResult()) {
                    callback.Success(r.getResponse());
                } else {
                    callback.fail(((r != null) && r.getResponse() != null) ? r.getError() : "Нет информации о ссылке");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseReferralInfo> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Creates a client check; amount is sent as the caller's string without conversion, alongside
     * countryCode, parkId and the stored customer id.
     */
    public static void createBClientCheck(String phone, String deviceID, String amount, String countryCode, String parkId,
                                          ICallbackCreateClientCheck callback) {
        service.createBClientCheck(phone, deviceID, UserInfo.INSTANCE.getCustomerId(), amount, countryCode, parkId).enqueue(new Callback<ApiResponseCreateClientCheck>() {

            @Override
            public void onResponse(Call<ApiResponseCreateClientCheck> call, Response<ApiResponseCreateClientCheck> response) {
                ApiResponseCreateClientCheck r = response.body();

                if (r != null && r.getResponse() != null && r.getResult()) {
                    callback.Success(r.getResponse());
                } else {
                    // A payload with a false result reports the server error; a missing body or
                    // payload gets the fixed fallback text.
                    callback.fail(((r != null) && r.getResponse() != null) ? r.getError() : "Невозможно создать чек");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseCreateClientCheck> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Fetches an existing check by requestId and parkId; unlike createBClientCheck it sends no
     * customer id.
     */
    public static void getBClientCheck(String phone, String deviceID, String requestId, String parkId,
                                       ICallbackGetClientCheck callback) {
        service.getBClientCheck(phone, deviceID, requestId, parkId).enqueue(new Callback<ApiResponseGetClientCheck>() {
            @Override
            public void onResponse(Call<ApiResponseGetClientCheck> call, Response<ApiResponseGetClientCheck> response) {
                ApiResponseGetClientCheck r = response.body();

                if (r != null && r.getResponse() != null && r.getResult()) {
                    callback.Success(r.getResponse());
                } else {
                    // Same rule as the other loaders: the server error only when a payload came
                    // back, otherwise the fixed fallback text.
                    callback.fail(((r != null) && r.getResponse() != null) ? r.getError() : "Невозможно отобразить чек");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetClientCheck> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Deletes a check by requestId for the stored customer.
     */
    public static void removeBClientCheck(String phone, String deviceID, String requestId,
                                          ICallbackRemoveClientCheck callback) {
        service.removeBClientCheck(phone, deviceID, UserInfo.INSTANCE.getCustomerId(),
                requestId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse r = response.body();

                if (r != null && r.getResult()) {
                    callback.Success();
                } else {
                    // Every negative or missing answer gives the same fixed English text; the
                    // server's error is not forwarded.
                    callback.fail("remove Client Check Error");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Reads phone, device id and customer id from the singletons, so it only makes sense after
     * they have been set.
     */
    public static void getTicketDescription(ICallbackTicketDescription callback) {
        service.getTicketDescription(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                UserInfo.INSTANCE.getCustomerId())
                .enqueue(new Callback<TicketDescription>() {
            @Override
            public void onResponse(Call<TicketDescription> call, Response<TicketDescription> response) {
                TicketDescription r = response.body();

                if (r != null) {
                    if (r.getResponse() != null && r.getResult()) {
                        callback.Success(r.getResponse());
                    } else {
                        // A payload with a false result gives the server error; a missing payload
                        // gives the fixed text.
                        callback.fail(r.getResponse() != null ? r.getError() : "Введите сумму запроса");
                    }
                } else {
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<TicketDescription> call, Throwable t) {
                callback.error(t);
            }
        });
    }


    /**
     * Loads provider categories for a location; coordinates are primitives here, so unlike
     * getBStartWidgets they cannot be null.
     */
    public static void getProviderCategories(String phone, String deviceID, double latitude, double longitude,
                                             ICallbackProviderCategories callback) {
        service.getProviderCategories(phone, deviceID, latitude, longitude, UserInfo.INSTANCE.getCustomerId()).enqueue(new Callback<ApiResponseGetProviderCategories>() {
            @Override
            public void onResponse(Call<ApiResponseGetProviderCategories> call,
                                   Response<ApiResponseGetProviderCategories> response) {
                ApiResponseGetProviderCategories r = response.body();

                if (r != null) {
                    if (r.getResult() && r.getCategories() != null) {
                        List<ApiResponseGetProviderCategories.ProviderCategory> data = r.getCategories();
                        // One DownloadImageTask is started per category before Success is called;
                        // the callback does not wait for these tasks.
                        for (int i = 0; i < data.size(); i++) {
                            new DownloadImageTask().execute(data.get(i));
                        }
                        callback.Success(data);
                    } else {
                        // A missing category list uses the fixed fallback text; an existing list
                        // with a false result uses the server error.
                        callback.fail(r.getCategories() != null ? r.getError() : "Список заказов пуст");
                    }
                } else {
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetProviderCategories> call, Throwable t) {
                callback.error(t);
            }
        });

    }

    /**
     * Loads one page of providers for a category and location.
     */
    public static void getProviders(String phone, String deviceID, double latitude, double longitude,
                                    int categoryId, int page, int pageSize, ICallbackProviders callback) {
        service.getProviders(phone, deviceID, latitude, longitude, categoryId, page, pageSize,
                        UserInfo.INSTANCE.getCustomerId())
                .enqueue(new Callback<ApiResponseGetProviders>() {
            @Override
            public void onResponse(Call<ApiResponseGetProviders> call, Response<ApiResponseGetProviders> response) {
                ApiResponseGetProviders r = response.body();

                // A present list, even an empty one, is a success when the result flag is true.
                if (r != null && r.getResult() && r.getProviders() != null) {
                    callback.Success(r.getProviders());
                } else {

                    if (r != null) {
                        // Same split as the other loaders: server error when a list came back,
                        // fixed text when it did not.
                        callback.fail(r.getProviders() != null ? r.getError() : "Список заказов пуст");
                    } else {
                        callback.fail("");
                    }
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetProviders> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Loads the saved payout requisites of the stored user.
     */
    public static void getRequisites(ICallbackRequisites callback) {
        service.getRequisites(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(), UserInfo.INSTANCE.getCustomerId())
                .enqueue(new Callback<ApiResponseGetRequisites>() {
            @Override
            public void onResponse(Call<ApiResponseGetRequisites> call,
                                    Response<ApiResponseGetRequisites> response) {
                ApiResponseGetRequisites r = response.body();

                if (r != null) {
                    List<ApiResponseGetRequisites.Requisites> data = r.response;
                    // An empty list counts as success, so a user without requisites is not
                    // reported as an error.
                    if (r.getResult() && data != null) {
                        callback.Success(data);
                    } else {
                        callback.fail(data != null ? r.getError() : "Список реквизитов пуст");
                    }
                } else {
                        callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetRequisites> call, Throwable t) {
                callback.error(t);
            }
        });
    }


    /**
     * Loads the available payment types; an empty list also counts as success.
     */
    public static void getPaymentTypes(ICallbackPaymentTypes callback) {
        service.getPaymentTypes(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(), UserInfo.INSTANCE.getCustomerId())
                .enqueue(new Callback<ApiResponseGetPaymentTypes>() {
            @Override
            public void onResponse(Call<ApiResponseGetPaymentTypes> call,
                                   Response<ApiResponseGetPaymentTypes> response) {
                ApiResponseGetPaymentTypes r = response.body();

                if (r != null) {
                    List<ApiResponseGetPaymentTypes.PaymentType> data = r.response;
                    if (r.getResult() && data != null) {
                        callback.Success(data);
                    } else {
                        callback.fail(data != null ? r.getError() : "Список пуст" );
                    }
                } else {
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetPaymentTypes> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Adds a payout requisite; identity comes from the singletons, and the fixed "1.70" string is
     * passed in the last position in place of API_VERSION.
     */
    public static void addRequisite(String bankName, String cardNumber, JSONObject parameters, String countryCode,
                                    int paymentTypeId, ICallbackAddRequisite callback) {

        Call<ApiResponse> call = service.addRequisite(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(), UserInfo.INSTANCE.getCustomerId(),
                bankName, cardNumber, parameters, paymentTypeId, countryCode, "1.70");
        // Logs the customer id at error level before the call is enqueued.
        Timber.tag(TAG).e("addRequisite  UserInfo.INSTANCE.getCustomerId() " + UserInfo.INSTANCE.getCustomerId());
        call.enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call,
                                   Response<ApiResponse> response) {
                Timber.tag(TAG).e("addRequisite  onResponse ");
                ApiResponse r = response.body();

                if (r != null) {
                    if (r.getResult()) {
                        Timber.tag(TAG).e("addRequisite  r.getResult() ");
                        callback.success();
                    } else {
                        // The server's error text reaches the caller unchanged; a missing body
                        // gives an empty string.
                        callback.fail(r.getError());
                    }
                } else {
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                Timber.tag(TAG).e("addRequisite  onFailure " + t.toString());
                callback.error(t);
            }
        });
    }

    /**
     * Same request shape as addRequisite plus the requisiteId to change, and the same fixed "1.70"
     * argument.
     */
    public static void updateRequisiste(String requisiteId, String bankName, String cardNumber,
                                        JSONObject parameters, String countryCode,
                                        int paymentTypeId, ICallbackAddRequisite callback){
        service.updateRequisite(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(), UserInfo.INSTANCE.getCustomerId(),
                requisiteId, bankName, cardNumber, parameters, paymentTypeId, countryCode, "1.70")
                .enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call,
                                           Response<ApiResponse> response) {
                        ApiResponse r = response.body();

                        if (r != null) {
                            if (r.getResult()) {
                                callback.success();
                            } else {
                                callback.fail(r.getError());
                            }
                        } else {
                            callback.fail("");
                        }
                    }

                    @Override
                    public void onFailure(Call<ApiResponse> call, Throwable t) {
                        callback.error(t);
                    }
                });
    }

    /**
     * Asks for withdrawal limits for a target country and amount; the amount is a preformatted
     * string.
     */
    public static void getWithdrawLimits(String countryCodeTo, String totalCoinsSum, ICallbackGetLimits callback) {
        service.getWithdrawLimits(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(), UserInfo.INSTANCE.getCustomerId(),
                        countryCodeTo, totalCoinsSum).enqueue(new Callback<ApiResponseGetWithdrawLimits>() {
            @Override
            public void onResponse(Call<ApiResponseGetWithdrawLimits> call,
                                   Response<ApiResponseGetWithdrawLimits> response) {
                ApiResponseGetWithdrawLimits r = response.body();

                if (r != null) {
                    if (r.getResult()) {
                        // The whole response object is handed over, so the caller reads the limit
                        // fields from it directly.
                        callback.success(r);
                    } else {
                        callback.fail(r.getError());
                    }
                } else {
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetWithdrawLimits> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Previews a withdrawal to a given requisite; like getWithdrawLimits, success passes the whole
     * response.
     */
    public static void getWithdrawPreview(String countryCodeTo, String totalCoinsSum, String requisiteId,
                                          ICallbackGeWithdrawPreview callback) {
        service.getWithdrawPreview(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(), UserInfo.INSTANCE.getCustomerId(),
                        countryCodeTo, totalCoinsSum, requisiteId).enqueue(new Callback<ApiResponseGetWithdrawPreview>() {
            @Override
            public void onResponse(Call<ApiResponseGetWithdrawPreview> call,
                                   Response<ApiResponseGetWithdrawPreview> response) {
                ApiResponseGetWithdrawPreview r = response.body();

                if (r != null) {
                    if (r.getResult()) {
                        callback.success(r);
                    } else {
                        callback.fail(r.getError());
                    }
                } else {
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetWithdrawPreview> call, Throwable t) {
                callback.error(t);
            }
        });
    }


    /**
     * Removes a requisite by id; success is reported with an empty string because ICallbackSuccess
     * takes a text argument.
     */
    public static void removeRequisiste(String requisisteId, ICallbackSuccess callback){
        service.removeRequisite(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                UserInfo.INSTANCE.getCustomerId(), requisisteId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call,
                                   Response<ApiResponse> response) {
                ApiResponse r = response.body();

                if (r != null) {
                    if (r.getResult()) {
                        callback.Success("");
                    } else {
                        callback.fail(r.getError());
                    }
                } else {
                        callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Loads the registration form for the stored customer id, with no field values sent.
     */
    public static void getRegistrationFields(ICallbackRegistrationFields callback){
        service.getRegistrationFields(UserInfo.INSTANCE.getCustomerId()).enqueue(new Callback<ApiResponseGetRegistrationFields>() {
            @Override
            public void onResponse(Call<ApiResponseGetRegistrationFields> call, Response<ApiResponseGetRegistrationFields> response) {
                ApiResponseGetRegistrationFields r = response.body();

                if(r != null){
                    if(r.getResult()){
                        // Passes the field list together with the auto-registration flag read from
                        // the same response.
                        callback.Success(r.response.fields, r.response.isAutoRegistration());
                    }else{
                        // A false result is reported with an empty message, so the server's error
                        // text is not shown.
                        callback.fail("");
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetRegistrationFields> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Reloads the form after sending the values entered so far, so the server can return fields
     * that depend on them.
     */
    public static void getRegistrationFields(JSONArray values, ICallbackRegistrationFields callback){
        service.getRegistrationFields(UserInfo.INSTANCE.getCustomerId(), values).enqueue(new Callback<ApiResponseGetRegistrationFields>() {
            @Override
            public void onResponse(Call<ApiResponseGetRegistrationFields> call, Response<ApiResponseGetRegistrationFields> response) {
                ApiResponseGetRegistrationFields r = response.body();

                if(r != null){
                    if(r.getResult()){

                        // Before the fields are handed over, each non-null values array is
                        // stripped of null entries: ["a", null, "b"] becomes ["a", "b"], and a
                        // field whose array is null keeps it null.
                        for (ApiResponseGetRegistrationFields.Field f: r.response.fields) {
                            if(f.values != null)
                                f.values = Arrays.stream(f.values).filter(Objects::nonNull).toArray(String[]::new);
                        }

                        callback.Success(r.response.fields, r.response.isAutoRegistration());
                    }else{
                        callback.fail("");

                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetRegistrationFields> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Validates entered registration values and reports either Success or the server's error text.
     */
    public static void validateRegistration(JSONArray values, ICallbackValidateRegistration callback){
        service.validateRegistration(values).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse r = response.body();
                if(r != null){
                    if(r.getResult())
                        callback.Success();
                    else{
                        callback.fail(r.getError());
                    }
                }else{
                    // A missing body gets a fixed generic failure text instead of an empty string.
                    callback.fail("Что-то пошло не так");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Submits the final registration with a code, the entered values and any attached files; each
     * file is sent as its own multipart part.
     */
    public static void processBRegistration(String code, JSONArray values, @NonNull List<File> files, ICallbackRegistrationGetAutoReg callback){
        List<MultipartBody.Part> filesMP = new ArrayList<>();
        for (File f : files) {
            // The part name and the file name both come from f.getName(), so two files with the
            // same name produce two parts with identical names.
            filesMP.add(prepareFilePart(f.getName(), f));
        }
        // The values array is sent as one form part containing its JSON text from toString(); an
        // empty files list sends no file parts.
        service.processBRegistration(code, DeviceInfo.INSTANCE.getDeviceId(), createPartFromString(values.toString()), filesMP)
                        .enqueue(new Callback<ApiResponseRegistrationGetAutoReg>() {
            @Override
            public void onResponse(Call<ApiResponseRegistrationGetAutoReg> call, Response<ApiResponseRegistrationGetAutoReg> response) {
                ApiResponseRegistrationGetAutoReg r = response.body();
                if(r != null){
                    if(r.getResult()){
                        callback.Success(r.getResponse());
                    }else{
                        callback.fail(r.getError());
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseRegistrationGetAutoReg> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Wraps plain text as a multipart body typed with MultipartBody.FORM, which is how the
     * serialized values travel next to the file parts.
     */
    @NonNull
    private static RequestBody createPartFromString(String str) {
        return RequestBody.create(MultipartBody.FORM, str);
    }

    @NonNull
    private static MultipartBody.Part prepareFilePart(String partName, File file) {
        RequestBody requestFile = RequestBody.create(MediaType.parse("*/*"), file);
        return MultipartBody.Part.createFormData(partName, file.getName(), requestFile);
    }

    /**
     * Checks contract data before submission; the JSON array goes first, followed by the stored
     * phone and device id.
     */
    public static void validateContract(JSONArray contracts, ICallbackValidateRegistration callback){
        service.validateContract(contracts, UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId())
                .enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse r = response.body();

                if(r != null){
                    if(r.getResult()){
                        callback.Success();
                    }else{
                        callback.fail(r.getError());
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Submits contracts as a JSON array for the stored customer and reports through
     * ICallbackAddRequisite, whose success takes no arguments.
     */
    public static void processContract(JSONArray contracts, ICallbackAddRequisite callback){
        service.processContract(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                UserInfo.INSTANCE.getCustomerId(), contracts).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse r = response.body();

                if(r != null){
                    if(r.getResult()){
                        callback.success();
                    }else{
                        callback.fail(r.getError());
                    }
                }else{
                    callback.fail("");
                }

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Submits one contract by id together with files; file parts are built exactly as in
     * processBRegistration.
     */
    public static void processContractNew(String contractId,
                                          @NonNull List<File> files,
                                          ICallbackAddRequisite callback){

        List<MultipartBody.Part> filesMP = new ArrayList<>();
        for (File f : files) {
            filesMP.add(prepareFilePart(f.getName(), f));
        }

        service.processContract(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                UserInfo.INSTANCE.getCustomerId(), contractId, filesMP).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse r = response.body();

                if(r != null){
                    if(r.getResult()){
                        callback.success();
                    }else{
                        callback.fail(r.getError());
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Same request as the overload with files, but selects the service overload that sends only
     * the contract id, with no multipart parts.
     */
    public static void processContractNew(String contractId,
                                          ICallbackAddRequisite callback){

        service.processContract(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                UserInfo.INSTANCE.getCustomerId(), contractId).enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {
                ApiResponse r = response.body();

                if(r != null){
                    if(r.getResult()){
                        callback.success();
                    }else{
                        callback.fail(r.getError());
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Fetches the information page URL and passes response.url to Success on a true result.
     */
    public static void getInfoUrl(ICallbackInfoUrl callback){
        service.getInformationUrl().enqueue(new Callback<ApiResponseInfoUrl>() {
            @Override
            public void onResponse(Call<ApiResponseInfoUrl> call, Response<ApiResponseInfoUrl> response) {
                ApiResponseInfoUrl r = response.body();
                if(r != null){
                    if(r.getResult()){
                        callback.Success(r.response.url);
                    }else{
                        callback.fail(r.getError());
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseInfoUrl> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Sends the push token for the stored user and device; only negative or missing answers reach
     * the callback.
     */
    public static void registerClientPushToken(String pushToken, ICallbackBase callback) {
        service.registerClientPushToken(
                UserInfo.INSTANCE.getPhone(),
                DeviceInfo.INSTANCE.getDeviceId(),
                UserInfo.INSTANCE.getCustomerId(),
                pushToken).enqueue(new Callback<ApiResponse>() {
                    @Override
                    public void onResponse(Call<ApiResponse> call,
                                           Response<ApiResponse> response) {
                        ApiResponse r = response.body();
                        if (r != null) {
                            if (!r.getResult()) {
                                callback.fail(r.getError());
                            }
                        } else {
                            callback.fail("");
                        }
                    }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Fetches the registration offer URL; a missing body ends here with a fixed generic text and
     * an early return.
     */
    public static void getResgistrationOffer(ICallbackRegistrationOffer callback){
        service.getRegistrationOffer().enqueue(new Callback<ApiResponseOffer>() {
            @Override
            public void onResponse(Call<ApiResponseOffer> call, Response<ApiResponseOffer> response) {
                ApiResponseOffer r = response.body();

                if(r == null)
                {
                    callback.fail("Что-то пошло не так");
                    return;
                }
                // Success needs a true result and a non-empty URL; a true result with an empty URL
                // is still reported as fail with the server's error text.
                if(r.getResult() && r.response.url != null && !r.response.url.isEmpty()){
                    callback.Success(r.response.url);
                }else{
                    callback.fail(r.getError());
                }
            }

            @Override
            public void onFailure(Call<ApiResponseOffer> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Loads news items; a true result with no payload is reported as a failure carrying the
     * server's error text.
     */
    public static void getNews(ICallbackNews callback){
        service.getNews(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                UserInfo.INSTANCE.getCustomerId()).enqueue(new Callback<ApiResponseNews>() {
            @Override
            public void onResponse(Call<ApiResponseNews> call, Response<ApiResponseNews> response) {
                ApiResponseNews r = response.body();

                if(r != null){
                    if(r.getResult() && r.response!=null){
                        callback.Success(r.response);
                    }else{
                        callback.fail(r.getError());
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseNews> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Sends the logout request without a callback; the reply and any transport failure are both
     * discarded, so the caller cannot tell whether it succeeded.
     */
    public static void userLogout(){
        service.userLogout(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(), UserInfo.INSTANCE.getCustomerId())
                .enqueue(new Callback<ApiResponse>() {
            @Override
            public void onResponse(Call<ApiResponse> call, Response<ApiResponse> response) {

            }

            @Override
            public void onFailure(Call<ApiResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Loads contract data; a true result calls success with response as received, which can be
     * null, so callers need to handle that case.
     */
    public static void getContractData(ICallbackContractData callback){
            service.getContractData(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                            UserInfo.INSTANCE.getCustomerId())
                    .enqueue(new Callback<ApiResponseContractData>() {
                @Override
                public void onResponse(Call<ApiResponseContractData> call, Response<ApiResponseContractData> response) {
                    ApiResponseContractData r = response.body();

                    if(r != null) {
                        // Logs the result flag and whether a payload is present at error level, so
                        // both outcomes appear in the log.
                        Timber.tag(TAG).e("CONTRACT_DATA RES: "+ r.getResult() + "resp: " + (r.response == null ? "NULL" : "NOT NULL"));
                        if (!r.getResult()) {
                            callback.fail(r.getError());
                        } else {
                            callback.success(r.response);
                        }
                    }else{
                        callback.fail("");
                    }
                }

                @Override
                public void onFailure(Call<ApiResponseContractData> call, Throwable t) {
                    // Transport failures are logged before being passed on through error.
                    Timber.tag(TAG).e("CONTRACT_DATA ERROR: "+ t.getLocalizedMessage());
                    callback.error(t);
                }
            });
    }

    /**
     * Fetches the contacts URL; a true result without a payload is reported as a failure.
     */
    public static void getCustomerContacts(ICallbackGetContactsUrl callback){
        service.getContactsUrl()
                .enqueue(new Callback<ApiResponseGetContactsUrl>() {
            @Override
            public void onResponse(Call<ApiResponseGetContactsUrl> call, Response<ApiResponseGetContactsUrl> response) {
                ApiResponseGetContactsUrl r = response.body();
                if(r != null){
                    if(r.getResult() && r.response != null){
                        callback.success(r.response.url);
                    }else{
                        callback.fail(r.getError());
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseGetContactsUrl> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Loads referral periods; success needs both a payload and a true result.
     */
    public static void getReferralPeriods(ICallbackReferralPeriods callback){
        service.getReferralPeriods(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                        UserInfo.INSTANCE.getCustomerId())
                .enqueue(new Callback<ApiResponseReferralPeriods>() {
            @Override
            public void onResponse(Call<ApiResponseReferralPeriods> call, Response<ApiResponseReferralPeriods> response) {
                ApiResponseReferralPeriods r = response.body();

                if(r != null){
                    if(r.getResponse() != null && r.getResult()){
                        callback.Success(r.getResponse());
                    }else{
                        // Without a payload the failure message is empty instead of a fixed text.
                        callback.fail(r.getResponse() != null ? r.getError() : "");
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseReferralPeriods> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Loads referral history between from and to, sent as the caller's strings without any date
     * parsing.
     */
    public static void getReferralHistoryByPeriod(String from, String to,
                                                  ICallbackReferralHistoryByPeriod callback){
        service.getReferralHistoryByPeriod(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                        UserInfo.INSTANCE.getCustomerId(), from, to)
                .enqueue(new Callback<ApiResponseReferralHistoryByPeriod>() {
            @Override
            public void onResponse(Call<ApiResponseReferralHistoryByPeriod> call, Response<ApiResponseReferralHistoryByPeriod> response) {
                ApiResponseReferralHistoryByPeriod r = response.body();

                if(r != null){
                    if(r.getResponse() != null && r.getResult()){
                        callback.Success(r.getResponse());
                    }else{
                        callback.fail(r.getResponse() != null ? r.getError() : "");
                    }
                }else{
                    callback.fail("");
                }
            }

            @Override
            public void onFailure(Call<ApiResponseReferralHistoryByPeriod> call, Throwable t) {
                callback.error(t);
            }
        });
    }

    /**
     * Loads the app's page set for a location; both coordinates must be non-null because
     * toString() is called on them.
     */
    public  static void getAppPages(Double latitude, Double longitude, ICallbackGetAppPages callback) {
        service.getAppPages(UserInfo.INSTANCE.getPhone(), DeviceInfo.INSTANCE.getDeviceId(),
                                UserInfo.INSTANCE.getCustomerId(), latitude.toString(), longitude.toString())
                .enqueue(new Callback<ApiResponseGetAppPages>() {
                    @Override
                    public void onResponse(Call<ApiResponseGetAppPages> call, Response<ApiResponseGetAppPages> response) {
                        ApiResponseGetAppPages pages = response.body();
                        // Any failure without a payload, including a missing body, falls back to
                        // EMPTY_DATA_MESSAGE.
                        String errorEmptyData = EMPTY_DATA_MESSAGE;
                        if(pages != null){
                            if(pages.getResponse() != null && pages.getResult()){
                                callback.Success(pages.getResponse());
                            }else{
                                // A payload with a false result gives the server's error text;
                                // without a payload the fallback message is used.
                                callback.fail(pages.getResponse() != null ? pages.getError() : errorEmptyData);
                            }
                        }else{
                            callback.fail(errorEmptyData);
                        }
                    }
                    @Override
                    public void onFailure(Call<ApiResponseGetAppPages> call, Throwable t) {
                        callback.error(t);
                    }
                });
    }
}

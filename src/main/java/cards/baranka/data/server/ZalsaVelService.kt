/*
 * Declares the Retrofit endpoints the app calls on its main server: registration and login,
 * tickets, client checks, card balances, requisites, withdrawals, contracts, providers, referrals,
 * news, widgets and settings. Each method only builds a Call, and nothing goes over the network
 * until the caller executes or enqueues it. Each path is resolved against the base URL of the
 * Retrofit instance that creates the service. Most calls identify the user with phone, deviceId
 * and customerId passed explicitly, though some pass only part of that set and a few pass none.
 * Several endpoints are declared more than once, differing in encoding, parameters or response
 * type.
 */
package cards.baranka.data.server

import cards.baranka.data.dataModels.ApiAuthScenario
import cards.baranka.data.dataModels.ApiResponse
import cards.baranka.data.dataModels.ApiResponse2
import cards.baranka.data.dataModels.ApiResponseClientCards
import cards.baranka.data.dataModels.ApiResponseClientInfo
import cards.baranka.data.dataModels.ApiResponseContractData
import cards.baranka.data.dataModels.ApiResponseCreateClientCheck
import cards.baranka.data.dataModels.ApiResponseGetAppPages
import cards.baranka.data.dataModels.ApiResponseGetClientCheck
import cards.baranka.data.dataModels.ApiResponseGetClientParks
import cards.baranka.data.dataModels.ApiResponseGetContactsUrl
import cards.baranka.data.dataModels.ApiResponseGetCountries
import cards.baranka.data.dataModels.ApiResponseGetPaymentTypes
import cards.baranka.data.dataModels.ApiResponseGetProviderCategories
import cards.baranka.data.dataModels.ApiResponseGetProviders
import cards.baranka.data.dataModels.ApiResponseGetRegistrationFields
import cards.baranka.data.dataModels.ApiResponseGetRequisites
import cards.baranka.data.dataModels.ApiResponseGetWithdrawLimits
import cards.baranka.data.dataModels.ApiResponseGetWithdrawPreview
import cards.baranka.data.dataModels.ApiResponseInfoUrl
import cards.baranka.data.dataModels.ApiResponseNews
import cards.baranka.data.dataModels.ApiResponseOffer
import cards.baranka.data.dataModels.ApiResponseReferralHistoryByPeriod
import cards.baranka.data.dataModels.ApiResponseReferralInfo
import cards.baranka.data.dataModels.ApiResponseReferralPeriods
import cards.baranka.data.dataModels.ApiResponseRegistration
import cards.baranka.data.dataModels.ApiResponseRegistrationGetAutoReg
import cards.baranka.data.dataModels.ApiResponseSettings
import cards.baranka.data.dataModels.ApiResponseTransactions
import cards.baranka.data.dataModels.ApiResponseWidgets
import cards.baranka.data.dataModels.CardBalanceRes
import cards.baranka.data.dataModels.ClientChecks
import cards.baranka.data.dataModels.ClientTicketsRest
import cards.baranka.data.dataModels.TicketDescription
import cards.baranka.data.dataModels.UserRegister
import cards.baranka.data.dataModels.api.ApiResponseAppSettings

import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONArray
import org.json.JSONObject

import retrofit2.Call
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query

interface ZalsaVelService {

    // The following variables are mandatory parameters for the majority of requests

    // phone
    // deviceId
    // customerId


    //** Registration Start ** //

    @FormUrlEncoded
    @POST("userRegister")
    fun userRegister(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("checkClient") checkClient: Int,
        @Field("v") v: String
    ): Call<UserRegister>

    /**
     * Same userRegister endpoint without checkClient, so that field is absent from the body rather
     * than sent with a default value.
     */
    @FormUrlEncoded
    @POST("userRegister")
    fun userRegister(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("v") v: String
    ): Call<UserRegister>

    /**
     * Posts a code for a phone and deviceId pair, the same two field names that userRegister
     * sends.
     */
    @FormUrlEncoded
    @POST("userConfirm")
    fun userConfirm(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("code") code: String
    ): Call<ApiResponse>

    /**
     * Unlike the two registration calls above, logout also needs customerId.
     */
    @FormUrlEncoded
    @POST("userLogout")
    fun userLogout(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String
    ): Call<ApiResponse>


    //**Registration End**//

    @GET("getBClientTickets")
    fun getClientTickets(): Call<ClientTicketsRest>

    /**
     * Identity goes in the URL query string here rather than in a form body, so these values
     * appear in the request URL.
     */
    @GET("getBTicketDescription")
    fun getTicketDescription(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Query("customerId") customerId: String
    ): Call<TicketDescription>


    /**
     * Fetches one check chosen by checkId; removeBClientCheck below takes exactly the same four
     * fields.
     */
    @FormUrlEncoded
    @POST("getBClientCheck")
    fun getBClientCheck(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("checkId") checkId: String
    ): Call<ApiResponseGetClientCheck>

    /**
     * Takes no parameters, like getClientTickets, so the request carries no phone, deviceId or
     * customerId of its own.
     */
    @GET("getBClientChecks")
    fun getBClientChecks(): Call<ClientChecks>

    /**
     * The reply is the generic ApiResponse, not the removed check.
     */
    @FormUrlEncoded
    @POST("removeBClientCheck")
    fun removeBClientCheck(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("checkId") checkId: String
    ): Call<ApiResponse>


    /**
     * cardId is the only input and travels as a query parameter.
     */
    @GET("updatebalanceclient")
    fun updateCardBalance(@Query("cardId") cardId: String): Call<CardBalanceRes>

    /**
     * orderId is a Long and stateId an Int, both written into the query as decimal text; the reply
     * is parsed as ApiResponse2, not ApiResponse.
     */
    @GET("updateClientOrderState")
    fun updateClientOrderState(
        @Query("orderId") orderId: Long,
        @Query("stateId") stateId: Int
    ): Call<ApiResponse2>

    /**
     * Sends only stateId, with no identifying fields in the signature.
     */
    @GET("updateBDriverState")
    fun updateDriverState(@Query("stateId") stateId: Int): Call<ApiResponse>


    /**
     * POST with no body parameters, so Retrofit sends an empty request body.
     */
    @POST("getBInformationUrl")
    fun getInformationUrl(): Call<ApiResponseInfoUrl>

    /**
     * Same bodiless POST pattern as getInformationUrl.
     */
    @POST("getBContactsUrl")
    fun getContactsUrl(): Call<ApiResponseGetContactsUrl>

    /**
     * Plain GET with no parameters.
     */
    @GET("scenario")
    fun getAuthScenario(): Call<ApiAuthScenario>


    /**
     * fields is one JSONArray placed in a single form field, so the whole array travels as one
     * text value instead of as separate fields.
     */
    @FormUrlEncoded
    @POST("validateBContract")
    fun validateContract(
        @Field("fields") fields: JSONArray,
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String
    ): Call<ApiResponse>


    /**
     * This overload sends customerId in the query and has no body.
     */
    @POST("getBRegistrationData")
    fun getRegistrationFields(@Query("customerId") customerId: String): Call<ApiResponseGetRegistrationFields>

    /**
     * Same endpoint as the overload above, but adds fields as a form body while customerId stays
     * in the query string.
     */
    @FormUrlEncoded
    @POST("getBRegistrationData")
    fun getRegistrationFields(
        @Query("customerId") customerId: String,
        @Field("fields") fields: JSONArray
    ): Call<ApiResponseGetRegistrationFields>


    /**
     * Sends only the fields array, with no phone or deviceId.
     */
    @FormUrlEncoded
    @POST("validateBRegistration")
    fun validateRegistration(@Field("fields") fields: JSONArray): Call<ApiResponse>


    /**
     * Bodiless POST, parsed into ApiResponseOffer.
     */
    @POST("getBRegistrationOffer")
    fun getRegistrationOffer(): Call<ApiResponseOffer>


    /**
     * Bodiless POST with no parameters.
     */
    @POST("getCountries")
    fun getCountries(): Call<ApiResponseGetCountries>

    /**
     * App-wide settings, parsed into ApiResponseAppSettings, a different model from the
     * ApiResponseSettings returned by getAppCompanySettings.
     */
    @POST("getAppSettings")
    fun getAppSettings(): Call<ApiResponseAppSettings>


    /**
     * The token is posted as given, alongside the three identifying fields.
     */
    @FormUrlEncoded
    @POST("registerClientPushToken")
    fun registerClientPushToken(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("token") token: String
    ): Call<ApiResponse>


    /**
     * The path begins with a capital G and is sent exactly as written; GetBClientTransactions
     * follows the same spelling.
     */
    @FormUrlEncoded
    @POST("GetBClientInfo")
    fun getClientInfo(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String
    ): Call<ApiResponseClientInfo>


    /**
     * Multipart: phone and deviceId go in the URL, fields is already a RequestBody part, and files
     * defaults to null, in which case Retrofit adds no file parts.
     */
    @POST("processBRegistration")
    @Multipart
    fun processBRegistration(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Part("fields") fields: RequestBody,
        @Part files: MutableList<MultipartBody.Part>? = null
    ): Call<ApiResponseRegistrationGetAutoReg>

    /**
     * Builds the same request as processBRegistration; only the parsed response type differs, so
     * the caller picks the overload whose model matches the reply it reads.
     */
    @POST("processBRegistration")
    @Multipart
    fun processRegistration(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Part("fields") fields: RequestBody,
        @Part files: MutableList<MultipartBody.Part>? = null
    ): Call<ApiResponseRegistration>


    /**
     * A POST with no body parameters: phone, deviceId and the String autoReg all go in the query
     * string.
     */
    @POST("getBClientParks")
    fun getClientParks(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Query("autoReg") autoReg: String
    ): Call<ApiResponseGetClientParks>


    /**
     * additional is a JSONObject sent as one form field; updateRequisite below takes the same
     * fields plus reqId, so a change to one list usually belongs in the other.
     */
    @FormUrlEncoded
    @POST("addBDriverRequisite")
    fun addRequisite(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("paymentTypeId") paymentTypeId: String,
        @Field("accountNumber") accountNumber: String,
        @Field("additional") additional: JSONObject,
        @Field("isDefault") isDefault: Int,
        @Field("name") name: String,
        @Field("v") v: String,
    ): Call<ApiResponse>

    /**
     * reqId alone selects the requisite to remove.
     */
    @FormUrlEncoded
    @POST("removeBDriverRequisite")
    fun removeRequisite(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("reqId") reqId: String
    ): Call<ApiResponse>

    /**
     * The same fields as addRequisite, with reqId choosing the record.
     */
    @FormUrlEncoded
    @POST("updateBDriverRequisite")
    fun updateRequisite(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("reqId") reqId: String,
        @Field("paymentTypeId") paymentTypeId: String,
        @Field("accountNumber") accountNumber: String,
        @Field("additional") additional: JSONObject,
        @Field("isDefault") isDefault: Int,
        @Field("name") name: String,
        @Field("v") v: String,
    ): Call<ApiResponse>


    @FormUrlEncoded
    @POST("getBDriverPaymentTypes")
    fun getPaymentTypes(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String
    ): Call<ApiResponseGetPaymentTypes>

    @FormUrlEncoded
    @POST("getBDriverRequisites")
    fun getRequisites(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String
    ): Call<ApiResponseGetRequisites>

    /**
     * Form POST with the three identifying fields, parsed into ApiResponseContractData.
     */
    @FormUrlEncoded
    @POST("getBContractData")
    fun getContractData(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String
    ): Call<ApiResponseContractData>

    /**
     * One of four processContract overloads for the same endpoint; this one puts the fields
     * JSONArray in a form body.
     */
    @FormUrlEncoded
    @POST("processBContract")
    fun processContract(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("fields") fields: JSONArray
    ): Call<ApiResponse>


    /**
     * Form overload taking fields as a String; Kotlin chooses between this and the JSONArray
     * overload by the static type of the argument.
     */
    @FormUrlEncoded
    @POST("processBContract")
    fun processContract(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("fields") fields: String
    ): Call<ApiResponse>

    /**
     * Multipart overload: identity goes in the query, fields becomes a named part through the
     * service's body converter, and file parts follow when files is not null.
     */
    @POST("processBContract")
    @Multipart
    fun processContract(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Query("customerId") customerId: String,
        @Part("fields") fields: JSONArray,
        @Part files: MutableList<MultipartBody.Part>? = null
    ): Call<ApiResponse>

    /**
     * Here fields goes in the query string, so the multipart body holds only the files parts.
     */
    @POST("processBContract")
    @Multipart
    fun processContract(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Query("customerId") customerId: String,
        @Query("fields") fields: String,
        @Part files: MutableList<MultipartBody.Part> ? = null
    ): Call<ApiResponse>


    /**
     * Company-level settings fetched by GET, with identity in the query string.
     */
    @GET("getAppCompanySettings")
    fun getAppCompanySettings(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Query("customerId") customerId: String,
    ): Call<ApiResponseSettings>

    /**
     * latitude and longitude are Strings, so the caller decides their text form, for example the
     * number of decimals.
     */
    @GET("updateBDriverGps")
    fun updateGpsData(
        @Query("latitude") latitude: String,
        @Query("longitude") longitude: String
    ): Call<ApiResponse>



    /**
     * Coordinates are Doubles here, sent as their text form; the Kotlin parameter categoryId maps
     * to the bCategoryId field, and offset and limit are passed through unchanged.
     */
    @POST("getBProviders")
    @FormUrlEncoded
    fun getProviders(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
        @Field("bCategoryId") categoryId: Int,
        @Field("offset") offset: Int,
        @Field("limit") limit: Int,
        @Field("customerId") customerId: String
    ): Call<ApiResponseGetProviders>

    /**
     * Same location and identity fields as getProviders, without a category or offset and limit.
     */
    @POST("getBCategories")
    @FormUrlEncoded
    fun getProviderCategories(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("latitude") latitude: Double,
        @Field("longitude") longitude: Double,
        @Field("customerId") customerId: String
    ): Call<ApiResponseGetProviderCategories>


    /**
     * The query names are lat and long, although the Kotlin parameters are called latitude and
     * longitude.
     */
    @GET("getAppPages")
    fun getAppPages(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Query("customerId") customerId: String,
        @Query("lat") latitude: String,
        @Query("long") longitude: String
    ): Call<ApiResponseGetAppPages>


    /**
     * fromCardId and customerId may be null, and Retrofit leaves a null form field out of the
     * body, so a null fromCardId is never sent; amount is an Int.
     */
    @FormUrlEncoded
    @POST("fillInBCard")
    fun createFillTicket(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("cardId") cardId: String,
        @Field("amount") amount: Int,
        @Field("fromCardId") fromCardId: String?,
        @Field("customerId") customerId: String?
    ): Call<ApiResponse>

    // The same request as MoneyGetScreen (another version) reads its answer
    @FormUrlEncoded
    @POST("fillInBCard")
    fun createFillTicketOutcome(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("cardId") cardId: String,
        @Field("amount") amount: Int,
        @Field("fromCardId") fromCardId: String?,
        @Field("customerId") customerId: String?
    ): Call<cards.baranka.data.dataModels.ApiResponseCreateTicket>


    /**
     * offsetDays and limitDays go as integer form fields, together with the card chosen by cardId.
     */
    @FormUrlEncoded
    @POST("GetBClientTransactions")
    fun getTransactions(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("cardId") cardId: String,
        @Field("offsetDays") offsetDays: Int,
        @Field("limitDays") limitDays: Int,
        @Field("customerId") customerId: String
    ): Call<ApiResponseTransactions>


    /**
     * Form POST with the three identifying fields.
     */
    @FormUrlEncoded
    @POST("getReferralInfo")
    fun getReferralInfo(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String
    ): Call<ApiResponseReferralInfo>


    /**
     * Identity travels as query parameters on this GET.
     */
    @GET("getReferralPeriods")
    fun getReferralPeriods(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Query("customerId") customerId: String
    ): Call<ApiResponseReferralPeriods>


    /**
     * fromDate and toDate are passed on as ready-made Strings, and no format is enforced here.
     */
    @GET("getReferralHistoryByPeriod")
    fun getReferralHistoryByPeriod(
        @Query("phone") phone: String,
        @Query("deviceId") deviceId: String,
        @Query("customerId") customerId: String,
        @Query("fromDate") fromDate: String,
        @Query("toDate") toDate: String
    ): Call<ApiResponseReferralHistoryByPeriod>

    /**
     * Mixed encoding: phone, deviceId and customerId go in the form body, while lat and long are
     * appended to the URL of this POST.
     */
    @FormUrlEncoded
    @POST("getBStartWidgets")
    fun getBStartWidgets(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Query("lat") latitude: String,
        @Query("long") longitude: String,
    ): Call<ApiResponseWidgets>


    /**
     * card_id and requisite_id use snake_case, unlike the camelCase names elsewhere, and must stay
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("getWithdrawLimits")
    fun getWithdrawLimits(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("card_id") cardId: String,
        @Field("requisite_id") requisiteId: String
    ): Call<ApiResponseGetWithdrawLimits>


    /**
     * Same fields as getWithdrawLimits plus amount, which is a String here, whereas
     * createFillTicket sends amount as an Int.
     */
    @FormUrlEncoded
    @POST("withdrawPreview")
    fun getWithdrawPreview(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("card_id") cardId: String,
        @Field("requisite_id") requisiteId: String,
        @Field("amount") amount: String
    ): Call<ApiResponseGetWithdrawPreview>

    //** News **//

    @FormUrlEncoded
    @POST("getBNews")
    fun getNews(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String
    ): Call<ApiResponseNews>

    //** Card **//


    @FormUrlEncoded
    @POST("getBDriverBalances")
    fun getBDriverBalances(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String
    ): Call<ApiResponseClientCards>


    /**
     * amount is a String, and clientPhone is a second phone number, separate from the caller's own
     * phone field.
     */
    @POST("createBClientCheck")
    @FormUrlEncoded
    fun createBClientCheck(
        @Field("phone") phone: String,
        @Field("deviceId") deviceId: String,
        @Field("customerId") customerId: String,
        @Field("cardId") cardId: String,
        @Field("amount") amount: String,
        @Field("clientPhone") clientPhone: String
    ): Call<ApiResponseCreateClientCheck>


}

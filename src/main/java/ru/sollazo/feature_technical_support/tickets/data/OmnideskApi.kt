/*
 * Declares the helpdesk endpoints that TicketsComponent hands to the tickets' repository, plus the
 * wallet-server endpoint for a company's support settings. The list and user lookups return a raw
 * ResponseBody for the caller to parse, while creating, messaging and rating use typed wrappers
 * that the component's Moshi converter reads and writes. TechSupportApi is created on the wallet's
 * Retrofit rather than on the helpdesk client.
 */
package ru.sollazo.feature_technical_support.tickets.data

import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.ResponseBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Streaming
import retrofit2.http.Url
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperReq
import ru.sollazo.feature_technical_support.tickets.data.model.TicketRatingWrapperReq
import ru.sollazo.feature_technical_support.tickets.data.model.TicketWrapperReq
import ru.sollazo.feature_technical_support.tickets.data.model.TicketWrapperResp
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperResp
import ru.sollazo.feature_technical_support.tickets.data.model.TechSupportInfoResp

/**
 * The helpdesk's API (its requests carry the support's staff e-mail and API key). Paged lists come as numbered
 * wrapped items plus total_count; OmnideskAdapter reads them from the bodies.
 */
interface OmnideskApi {
    @GET("api/users")
    suspend fun getUsers(@Query("user_phone") phone: String): ResponseBody

    /**
     * Statuses go as one query string; Retrofit drops a null from_time or to_time from the URL
     * entirely, so both bounds are optional.
     */
    @GET("api/cases")
    suspend fun getTickets(
        @Query("user_id") userId: String,
        @Query("status") statuses: String,
        @Query("page") page: Long,
        @Query("limit") limit: Long,
        @Query("from_time") from: String?,
        @Query("to_time") to: String?,
    ): ResponseBody

    @POST("api/cases")
    suspend fun createTicket(@Body ticket: TicketWrapperReq): TicketWrapperResp

    @GET("api/cases/{id}/messages")
    suspend fun getMessages(@Path("id") ticketId: String, @Query("page") page: Long, @Query("limit") limit: Long): ResponseBody

    /**
     * Text-only variant: the message goes as a JSON body.
     */
    @POST("api/cases/{id}/messages")
    suspend fun sendMessage(@Path("id") ticketId: String, @Body message: TicketMessageWrapperReq): TicketMessageWrapperResp

    /**
     * Overload of the same path for a file: user id and content travel as form parts named in
     * bracket notation, next to the file part.
     */
    @Multipart
    @POST("api/cases/{id}/messages")
    suspend fun sendMessage(
        @Path("id") ticketId: String,
        @Part("message[user_id]") userId: RequestBody,
        @Part("message[content]") content: RequestBody,
        @Part attachment: MultipartBody.Part,
    ): TicketMessageWrapperResp

    /**
     * PUT, not POST: the rating is set on the existing case, and the updated case comes back.
     */
    @PUT("api/cases/{id}/rate")
    suspend fun rate(@Path("id") ticketId: String, @Body rate: TicketRatingWrapperReq): TicketWrapperResp

    @Streaming
    @GET
    suspend fun download(@Url url: String): ResponseBody
}

/** The wallet's server: the current company's technical support (the helpdesk's key, staff e-mail, brand, topics). */
interface TechSupportApi {
    /**
     * The company id goes into the path; the response carries what the helpdesk client needs.
     */
    @GET("api/v1/companies/{id}/support")
    suspend fun getSupportInfo(@Path("id") companyId: Long): TechSupportInfoResp
}

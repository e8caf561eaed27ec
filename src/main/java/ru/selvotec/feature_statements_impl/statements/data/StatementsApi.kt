package ru.selvotec.feature_statements_impl.statements.data

import okhttp3.MultipartBody
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.Multipart
import retrofit2.http.Part
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import ru.selvotec.core.data.entity.AgentRes
import ru.selvotec.feature_statements_impl.statementtemplates.data.model.StatementGroupRes
import ru.selvotec.feature_statements_impl.statementtemplates.data.model.TemplateRes
import ru.selvotec.feature_statements_impl.statementtemplates.data.model.VacationInfoRes
import ru.selvotec.feature_statements_impl.statements.data.model.StatementAttachmentRes
import ru.selvotec.feature_statements_impl.statements.data.model.StatementRejectionReq
import ru.selvotec.feature_statements_impl.statements.data.model.StatementReq
import ru.selvotec.feature_statements_impl.statements.data.model.StatementRes
import ru.selvotec.feature_statements_impl.workplaces.data.model.WorkplaceResp
import ru.selvotec.feature_statements_impl.statements.data.model.StatementsCountsRes
import ru.selvotec.feature_statements_impl.statements.data.model.StatementsPageRes

/** The statements tab's calls to the server. */
interface StatementsApi {
    /** The user's own statements, a page at a time (from 1); an empty page is past the last. */
    @GET("api/v1/statements")
    suspend fun getStatements(@Query("page") page: Int): List<StatementRes>

    /** How many statements await the user's signature and approval. */
    @GET("api/v1/statements/counts")
    suspend fun getCounts(): StatementsCountsRes

    /** The statements awaiting the user's signature: the page at [pageToken] (the first without one). */
    @GET("api/v1/statements/signable")
    suspend fun getSignableStatements(@Query("page_token") pageToken: String?): StatementsPageRes

    /** The statements' templates the user can fill. */
    @GET("api/v1/statements/templates")
    suspend fun getTemplates(): List<TemplateRes>

    /** The templates' groups, each of one employer (agent), in their order by index. */
    @GET("api/v1/statements/groups")
    suspend fun getGroups(): List<StatementGroupRes>

    /** The user's remaining vacation days. */
    @GET("api/v1/vacations/info")
    suspend fun getVacationInfo(): VacationInfoRes

    /** The user's employers (agents). */
    @GET("api/v1/agents")
    suspend fun getAgents(): List<AgentRes>

    /** The user's workplaces at an employer (position and department). */
    @GET("api/v1/agents/{agentId}/workplaces")
    suspend fun getWorkplaces(@Path("agentId") agentId: String): List<WorkplaceResp>

    /** A new statement from a template's filled form. */
    @POST("api/v1/statements")
    suspend fun createStatement(@Body statement: StatementReq): StatementRes

    // h-docs: a statement, its approval or rejection, its attachments, the statements to approve

    @GET("api/v1/statements/{id}")
    suspend fun getStatement(@Path("id") id: String): StatementRes

    /** The user's approval (an approver's) of the statement. */
    @POST("api/v1/statements/{id}/approvals/{approvalId}/approve")
    suspend fun approve(@Path("id") id: String, @Path("approvalId") approvalId: String): StatementRes

    /** The user's refusal (an approver's), with its reason. */
    @POST("api/v1/statements/{id}/approvals/{approvalId}/reject")
    suspend fun reject(@Path("id") id: String, @Path("approvalId") approvalId: String, @Body request: StatementRejectionReq): StatementRes

    /** A file attached to the statement. */
    @Multipart
    @POST("api/v1/statements/{id}/attachments")
    suspend fun addAttachment(@Path("id") id: String, @Part file: MultipartBody.Part): StatementAttachmentRes

    @DELETE("api/v1/statements/{id}/attachments/{attachmentId}")
    suspend fun deleteAttachment(@Path("id") id: String, @Path("attachmentId") attachmentId: String)

    /** An attachment's file (its bytes). */
    @retrofit2.http.Streaming
    @GET("api/v1/statements/{id}/attachments/{attachmentId}/file")
    suspend fun getAttachmentFile(@Path("id") id: String, @Path("attachmentId") attachmentId: String): okhttp3.ResponseBody

    /** The statements awaiting the user's approval (and those they approved), a page at a time (from 1). */
    @GET("api/v1/statements/approvable")
    suspend fun getApprovableStatements(@Query("page") page: Int): List<StatementRes>

    /** A statement's status changed by a confirmed approval or rejection (`approve_confirmation_id`/`reject_confirmation_id`). */
    @POST("api/v1/statements/{id}/status")
    suspend fun changeStatus(@Path("id") id: Int, @Body confirmation: Map<String, String>): StatementRes
}

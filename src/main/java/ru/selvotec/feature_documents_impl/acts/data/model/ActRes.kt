package ru.selvotec.feature_documents_impl.acts.data.model

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.selvotec.core.data.entity.AgentRes
import java.math.BigDecimal

/** An act as the server sends it. description, number and the two document ids may be absent. */
@JsonClass(generateAdapter = true)
data class ActRes(
    val agent: AgentRes,
    @Json(name = "created_at") val createdAt: String,
    val description: String?,
    @Json(name = "employee_signature") val employeeSignature: EmployeeSignatureRes,
    val id: String,
    @Json(name = "manager_signature") val managerSignature: ManagerSignatureRes,
    val name: String,
    val number: String?,
    @Json(name = "period_from") val periodFrom: String,
    @Json(name = "period_to") val periodTo: String,
    val status: String,
    @Json(name = "total_price") val totalPrice: BigDecimal,
    @Json(name = "act_document_id") val actDocumentId: String?,
    @Json(name = "source_document_id") val sourceDocumentId: String?,
) {

    /** The contractor's side; signature stays null until the contractor signs. */
    @JsonClass(generateAdapter = true)
    data class EmployeeSignatureRes(
        val contractor: ContractorRes,
        val signature: SignatureRes?,
    ) {
        @JsonClass(generateAdapter = true)
        data class SignatureRes(
            val id: Int,
            @Json(name = "employee_signature_at") val employeeSignatureAt: String,
        )
    }

    /** The company's side; signature stays null until the manager signs. */
    @JsonClass(generateAdapter = true)
    data class ManagerSignatureRes(
        val contractor: ContractorRes,
        val signature: SignatureRes?,
    ) {
        @JsonClass(generateAdapter = true)
        data class SignatureRes(
            val id: Int,
            @Json(name = "manager_signature_at") val managerSignatureAt: String?,
        )
    }
}

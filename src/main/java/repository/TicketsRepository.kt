/*
 * Works with two back ends for support tickets: the app's server supplies per-company support
 * settings, and the helpdesk holds tickets, messages and ratings. Every public helpdesk call first
 * runs supportInfo(), which refetches the settings and the stored helpdesk key when the company
 * changes. Calls that act as the user also look up the helpdesk user by the profile's phone and
 * cache that user. Responses are parsed into domain models, attachments are uploaded from content
 * URIs and downloaded into app storage, and a just-rated ticket is held in memory until it is
 * taken once.
 */
package repository

import android.content.Context
import android.net.Uri
import android.os.Environment
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.squareup.moshi.JsonReader
import com.squareup.moshi.Moshi
import config.AppConfig
import di.PickedFile
import di.TicketCreationDependencies
import domain.TicketTopicsDependencies
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.time.Instant
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.ResponseBody
import result.Result
import result.resultOf
import ru.selvotec.core.data.prefs.Prefs
import ru.selvotec.feature_companies_impl.companies.data.CompaniesApi
import ru.sollazo.feature_technical_support.tickets.data.OmnideskAdapter
import ru.sollazo.feature_technical_support.tickets.data.OmnideskApi
import ru.sollazo.feature_technical_support.tickets.data.TechSupportApi
import ru.sollazo.feature_technical_support.tickets.data.model.OmnideskUserResp
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperReq
import ru.sollazo.feature_technical_support.tickets.data.model.TicketMessageWrapperResp.TicketMessageResp
import ru.sollazo.feature_technical_support.tickets.data.model.TicketRatingWrapperReq
import ru.sollazo.feature_technical_support.tickets.data.model.TicketWrapperReq
import ru.sollazo.feature_technical_support.tickets.data.model.TicketWrapperResp.TicketResp
import ru.sollazo.feature_technical_support.tickets.data.pref.OmnideskPrefModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TechSupportInfoModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketMessageModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketModel
import ru.sollazo.feature_technical_support.tickets.domain.model.TicketStatus
import ru.sollazo.feature_technical_support.tickets.domain.model.TopicModel
import ru.sollazo.feature_technical_support.tickets.presentation.details.domain.MessageStatus
import ru.zalsavel.feature_profile_impl.profile.data.ProfileApi
import xj.PagedResult
import attachments.AttachmentState

/**
 * The user's support tickets. The current company's support settings come from the wallet's server (the helpdesk's
 * key and staff e-mail are kept in OmnideskPrefModel for the helpdesk's requests); the tickets, their messages and
 * ratings from the helpdesk, where the user is found by the profile's phone.
 */
class TicketsRepository(
    private val context: Context,
    private val omnidesk: OmnideskApi,
    private val supportApi: TechSupportApi,
    private val profileApi: ProfileApi,
    private val companiesApi: CompaniesApi,
    private val moshi: Moshi,
    private val prefs: Prefs,
) : TicketTopicsDependencies, TicketCreationDependencies {

    /**
     * Parses the helpdesk's list responses; read() feeds it a JSON reader and a Moshi adapter for
     * the item type.
     */
    private val pages = OmnideskAdapter()
    /**
     * Cached settings paired with the company id they were fetched for; after a company switch the
     * ids differ, so the next supportInfo() call fetches them again.
     */
    private var info: Pair<Long, TechSupportInfoModel>? = null
    /**
     * Null means not yet found, so userId() asks the helpdesk again on its next call.
     */
    private var userId: String? = null
    /**
     * Results of rate() keyed by ticket id until ratedTicket() removes them; a second rating of
     * the same ticket replaces the first.
     */
    private val rated = mutableMapOf<String, TicketModel>()

    /** The current company's support settings, asked once a company. */
    suspend fun supportInfo(): TechSupportInfoModel = info?.takeIf { it.first == prefs.companyId }?.second
        ?: supportApi.getSupportInfo(prefs.companyId).let { resp ->
            OmnideskPrefModel.apiKey = resp.apiKey.orEmpty()
            // The key is written before any helpdesk call that follows, which is why the other
            // methods call supportInfo() even when they ignore its result.
            OmnideskPrefModel.stuffEmail = resp.stuffEmail.orEmpty()
            // New settings may point to another helpdesk account, so the cached user is dropped
            // and looked up again.
            userId = null
            TechSupportInfoModel(resp.topics.orEmpty().map { TopicModel(it.id, it.name.orEmpty(), it.welcomeText.orEmpty()) },
                resp.brandName.orEmpty(), resp.apiKey.orEmpty(), resp.channelApiKey.orEmpty())
        }.also { info = prefs.companyId to it }

    /**
     * Any failure while loading the settings gives an empty topic list instead of an error.
     */
    override suspend fun getTopics(): List<TopicModel> = (resultOf(moshi) { supportInfo().topics } as? Result.Success)?.data.orEmpty()

    /** The user's tickets of those statuses created within [dateRange] (UTC days, in ms), a page of [limit]. */
    suspend fun getTickets(statuses: List<TicketStatus>, offset: Long, limit: Long, dateRange: Pair<Long, Long>?): Result<List<TicketModel>> =
        resultOf(moshi) {
            supportInfo()
            // With no helpdesk user yet, there can be no tickets, so this returns a successful
            // empty page.
            val user = userId() ?: return@resultOf emptyList()
            // Turns a millisecond bound into a UTC calendar date string; for example, 0 becomes
            // "1970-01-01".
            val day = { ms: Long -> Instant.ofEpochMilli(ms).atZone(ZoneOffset.UTC).toLocalDate().toString() }
            // Statuses are sent comma-joined by their wire values, and an absent range sends no
            // date bounds.
            omnidesk.getTickets(user, statuses.joinToString(",") { it.value }, offset, limit, dateRange?.first?.let(day), dateRange?.second?.let(day))
                .read { pages.parseTicketRespJson(it, moshi.adapter(TicketResp::class.java)) }.items.map { it.toModel() }
        }

    override suspend fun createTicket(topic: TopicModel, text: String, attachment: PickedFile?): Result<TicketModel> = resultOf(moshi) {
        val info = supportInfo()
        val profile = profileApi.getProfile()
        // The company name is an empty string when the current company id is not in the list.
        val company = companiesApi.getCompanies().firstOrNull { it.id == prefs.companyId }?.name.orEmpty()
        val request = TicketWrapperReq.TicketReq(profile.email.orEmpty(), topic.name, text, profile.phone, company, emptyMap(), info.channelApiKey)
        val ticket = omnidesk.createTicket(TicketWrapperReq(request)).case.toModel()
        // The attachment goes as a second message with empty text after the ticket exists; the
        // inner resultOf swallows its failure, so the ticket is still returned.
        if (attachment != null) resultOf(moshi) { post(ticket.id, "", attachment) }
        ticket
    }

    /** A page (of [MESSAGES_PAGE]) of a ticket's messages and their total. */
    internal suspend fun getMessages(ticketId: String, page: Long): Result<PagedResult<TicketMessageModel>> = resultOf(moshi) {
        supportInfo()
        // The page number and MESSAGES_PAGE go straight to the helpdesk; the parsed total lets the
        // caller work out whether more pages remain.
        val result = omnidesk.getMessages(ticketId, page, MESSAGES_PAGE).read { pages.parseTicketMessageResp(it, moshi.adapter(TicketMessageResp::class.java)) }
        PagedResult(result.items.map { it.toModel() }, result.totalCount)
    }

    internal suspend fun sendMessage(ticketId: String, text: String, attachment: PickedFile?): Result<TicketMessageModel> = resultOf(moshi) {
        supportInfo()
        // Fails, through resultOf, when no helpdesk user matches the profile's phone.
        post(ticketId, text, attachment)
    }

    /** Rates the manager of a closed ticket, 1 to 5 (low up to 2, middle 3, high from 4), with a comment. */
    suspend fun rate(ticketId: String, rating: Int, comment: String): Result<TicketModel> = resultOf(moshi) {
        supportInfo()
        // Maps ratings to levels: 1 or 2 (and anything lower) is LOW, 3 is MIDDLE, and 4, 5 or
        // higher is HIGH.
        val level = when {
            rating <= 2 -> TicketRatingWrapperReq.Rating.LOW
            rating == 3 -> TicketRatingWrapperReq.Rating.MIDDLE
            else -> TicketRatingWrapperReq.Rating.HIGH
        }
        // The level is sent as its lower-case name, and the returned ticket is kept for
        // ratedTicket().
        omnidesk.rate(ticketId, TicketRatingWrapperReq(TicketRatingWrapperReq.TicketRatingReq(level.name.lowercase(), comment))).case.toModel()
            .also { rated[ticketId] = it }
    }

    /** The ticket as its last rating left it (once), null when it was not rated since. */
    fun ratedTicket(ticketId: String): TicketModel? = rated.remove(ticketId)

    /** Fetches an attachment (its url may be relative to the server) into the app's downloads. */
    internal suspend fun download(attachment: TicketMessageModel.AttachmentModel): Result<File> = resultOf(moshi) {
        supportInfo()
        val file = downloaded(attachment)
        // An absolute attachment url is kept as it is; a relative one is resolved against the
        // app's base url.
        val body = omnidesk.download(AppConfig.BASE_URL.toHttpUrl().resolve(attachment.url).toString())
        withContext(Dispatchers.IO) {
            body.use {
                // The downloads directory may not exist yet.
                file.parentFile?.mkdirs()
                try {
                    file.outputStream().use { out -> it.byteStream().copyTo(out) }
                } catch (e: Exception) {
                    // A partly written file is removed, so the existence check in message parsing
                    // never marks a broken download as loaded.
                    file.delete()
                    throw e
                }
            }
        }
        file
    }

    /** A file the user picked: its name, size and type as the device tells them (a file's own, for a file uri). */
    override fun pickedFile(uri: Uri): PickedFile {
        // Starts from the uri's last path segment and, for file uris only, the file's length;
        // other schemes start at size 0.
        var name = uri.lastPathSegment.orEmpty()
        var size = uri.takeIf { it.scheme == "file" }?.path?.let { File(it).length() } ?: 0L
        // The content resolver's name and size override those defaults when it returns a row; a
        // failed query leaves the defaults.
        runCatching {
            context.contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE), null, null, null)?.use {
                if (it.moveToFirst()) {
                    name = it.getString(0) ?: name
                    size = it.getLong(1)
                }
            }
        }
        // Falls back to the extension's type; for example, "Photo.JPG" is looked up as "jpg". With
        // neither, the generic binary type is used.
        val type = context.contentResolver.getType(uri)
            ?: MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substringAfterLast('.', "").lowercase())
        return PickedFile(uri.toString(), name, size, type ?: "application/octet-stream")
    }

    /**
     * Uses app-specific external downloads when available, otherwise internal files. The fileId
     * prefix (e.g. "42-report.pdf") keeps same-named attachments apart.
     */
    private fun downloaded(attachment: TicketMessageModel.AttachmentModel) =
        File(context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: context.filesDir, "${attachment.fileId}-${attachment.fileName}")

    private suspend fun post(ticketId: String, text: String, attachment: PickedFile?): TicketMessageModel {
        // Throws so the enclosing resultOf reports a failure.
        val user = userId() ?: error("no helpdesk user with the profile's phone")
        val message = if (attachment == null) {
            omnidesk.sendMessage(ticketId, TicketMessageWrapperReq(TicketMessageWrapperReq.TicketMessageReq(user, text)))
        } else {
            val bytes = withContext(Dispatchers.IO) {
                // Reads the whole attachment into memory off the main thread before building the
                // multipart part.
                requireNotNull(context.contentResolver.openInputStream(Uri.parse(attachment.uri))).use { it.readBytes() }
            }
            // The single file goes in the first slot of the message's attachments field.
            val file = MultipartBody.Part.createFormData("message[attachments][0]", attachment.name,
                bytes.toRequestBody(attachment.mimeType.toMediaTypeOrNull()))
            omnidesk.sendMessage(ticketId, user.toRequestBody(), text.toRequestBody(), file)
        }
        return message.message.toModel()
    }

    /** The helpdesk's user of the profile's phone (none until the first ticket is sent). */
    private suspend fun userId(): String? = userId ?: omnidesk.getUsers(profileApi.getProfile().phone)
        .read { pages.parseOmnideskUserResp(it, moshi.adapter(OmnideskUserResp::class.java)) }.items.firstOrNull()?.id
        .also { userId = it }

    /**
     * Closes the body once parsing finishes, whether it succeeds or throws.
     */
    private fun <T> ResponseBody.read(parse: (JsonReader) -> T): T = use { parse(JsonReader.of(it.source())) }

    /**
     * A status the app does not know becomes UNKNOWN instead of failing the parse.
     */
    private fun TicketResp.toModel() = TicketModel(id, number.orEmpty(), subject.orEmpty(), date(createdAt),
        TicketStatus.entries.firstOrNull { it.value == status } ?: TicketStatus.UNKNOWN, rating)

    private fun TicketMessageResp.toModel(): TicketMessageModel = TicketMessageModel(
        id, userId.orEmpty(), staffId.orEmpty(), content, date(createdAt),
        attachments.orEmpty().map {
            // A missing file name falls back to the file id.
            val model = TicketMessageModel.AttachmentModel(it.fileId, it.fileName ?: it.fileId, it.fileSize, it.mimeType, it.url, AttachmentState.NotLoaded)
            val file = downloaded(model)
            // An attachment whose file is already on disk is shown as loaded without downloading
            // it again.
            if (file.isFile) model.copy(attachmentStatus = AttachmentState.Loaded(file.path)) else model
        },
        TicketMessageModel.MessageType.entries.firstOrNull { it.value == type } ?: TicketMessageModel.MessageType.UNKNOWN,
        isViewed == true,
        if (isViewed == true) MessageStatus.VIEWED else MessageStatus.SENT,
    )

    /** The helpdesk's times: ISO-8601, or as in mail headers ("Mon, 05 May 2014 00:15:17 +0300"). */
    private fun date(value: String): ZonedDateTime =
        runCatching { ZonedDateTime.parse(value) }.getOrElse { ZonedDateTime.parse(value, DateTimeFormatter.RFC_1123_DATE_TIME) }

    companion object {
        /**
         * Page size for getMessages; it is public, so other code can use the same value.
         */
        const val MESSAGES_PAGE = 30L
    }
}

package competitiondata

import com.squareup.moshi.Moshi
import kotlinx.coroutines.flow.MutableStateFlow
import result.Result
import result.resultOf
import ru.zalsavel.feature_competition.data.CompetitionApi
import ru.zalsavel.feature_competition.data.model.CompetitionAwaitingResultsStageResp
import ru.zalsavel.feature_competition.data.model.CompetitionFinishedStageResp
import ru.zalsavel.feature_competition.data.model.CompetitionInProgressStageResp
import ru.zalsavel.feature_competition.data.model.CompetitionRegistrationStageResp
import stage.StageResp

/**
 * The competition's current stage (`GET api/v1/competition`, read by its `status`: `registration`, `in_progress`,
 * `awaiting_results`, `finished`), kept in [stage] for the stage screens; the registration and the exchange.
 */
internal class CompetitionRepository(private val api: CompetitionApi, private val moshi: Moshi) {

    val stage = MutableStateFlow<StageResp?>(null)

    /** Asks for the stage again; false when the server could not be asked or named no known stage. */
    suspend fun refresh(): Boolean {
        val result = resultOf(moshi) {
            @Suppress("UNCHECKED_CAST")
            val value = moshi.adapter(Any::class.java).fromJson(api.getStage().source()) as Map<String, Any?>
            val type = when (value["status"]) {
                "registration" -> CompetitionRegistrationStageResp::class.java
                "in_progress" -> CompetitionInProgressStageResp::class.java
                "awaiting_results" -> CompetitionAwaitingResultsStageResp::class.java
                "finished" -> CompetitionFinishedStageResp::class.java
                else -> null
            }
            type?.let { moshi.adapter<StageResp>(it).fromJsonValue(value) }
        }
        val loaded = (result as? Result.Success)?.data ?: return false
        stage.value = loaded
        return true
    }

    /** The server's answer (its message), or null when it refused. */
    suspend fun register(): String? = (resultOf(moshi) { api.register() } as? Result.Success)?.data?.message

    suspend fun exchange(): String? = (resultOf(moshi) { api.exchange() } as? Result.Success)?.data?.message
}

/** An Editor.js text as rows: paragraphs, headings and lists as text, link buttons as themselves. */
internal fun List<work.upstarts.editorjskit.models.EJBlock>.toRows(): List<Any> = mapNotNull { block ->
    when (val data = block.data) {
        is work.upstarts.editorjskit.models.data.EJParagraphData -> data.text
        is work.upstarts.editorjskit.models.data.EJHeaderData -> "<b>${data.text}</b>"
        is work.upstarts.editorjskit.models.data.EJListData -> data.items.joinToString("<br>") { "• $it" }
        is ru.zalsavel.core_editorjs.data.EditorJsLinkButtonBlockData -> data
        else -> null
    }
}

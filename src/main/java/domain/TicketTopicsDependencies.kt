package domain

import ru.sollazo.feature_technical_support.tickets.domain.model.TopicModel

/** What the topic picker of a new ticket needs: the support's topics (none when they can't be had). */
interface TicketTopicsDependencies {
    suspend fun getTopics(): List<TopicModel>
}

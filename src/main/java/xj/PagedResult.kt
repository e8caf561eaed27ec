package xj

/** One page of a paged helpdesk list: the items of this page and the server's total_count. */
data class PagedResult<T>(
    val items: List<T>,
    val totalCount: Long
)

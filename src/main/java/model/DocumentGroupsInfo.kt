package model

/** How many of the user's documents are signed, await the user, await the company. */
data class DocumentGroupsInfo(val signedCount: Int, val unsignedCount: Int, val awaitCompanyCount: Int)

package base

import common.CompanyInfo

/** What the company toolbar shows: the company, once known. */
data class ToolbarState(val companyInfo: CompanyInfo? = null)

/*
 * Gson-mapped reply for app pages: an optional response wraps a list of pages, each carrying
 * display fields and link data.
 */
package cards.baranka.data.dataModels

import com.google.gson.annotations.SerializedName

class ApiResponseGetAppPages: ApiResponse() {
    var response: Pages?= null

    data class Pages(var pages: List<Page>?)
    data class Page(var type: String?,
                    var title: String?,
                    @SerializedName("analytics_id")
                    var analyticsId: String?,
                    var data: Data?,
                    var icon: String?)
    data class Data(var url: String?, var referUrl: String?)
}

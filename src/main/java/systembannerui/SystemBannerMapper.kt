package systembannerui

import notice.BottomNoticeItem
import ru.selvotec.core.data.entity.BannerListModuleResp.BannerResp

/** The system banner as the home screen's bottom notice. */
class SystemBannerMapper {
    fun map(banner: BannerResp) = BottomNoticeItem(banner.content, banner.url)
}

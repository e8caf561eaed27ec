package domain

/** Where the stories come from: the company's banners. */
typealias BannerSource = banners.BannerRepository

package searchcontract

/** A search screen's view model, as the street search names it. */
typealias SearchViewModel = l00.BaseSearchViewModel

package mapping

/** Given to the documents tab's hub by its injector; the hub builds its view model itself. */
class DocumentTypesMapper

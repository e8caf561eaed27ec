package apiresult

/** What was thrown. */
val ApiResult.ExceptionFailure.exception get() = throwable

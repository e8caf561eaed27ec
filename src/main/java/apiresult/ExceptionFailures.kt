package apiresult

/** What was thrown. */
val ApiResult.ExceptionFailure.exception get() = throwable

/** What the server said. */
val ApiResult.ValidationFailure.error get() = model

/** What was thrown (the tickets' name for it). */
val ApiResult.ExceptionFailure.error get() = throwable

/*
 * MIME types mapped to their string values; only JPEG is defined.
 */
package ru.zalsavel.core.util

enum class MimeTypes(val value: String) {
  IMAGE_JPEG("image/jpeg")
}

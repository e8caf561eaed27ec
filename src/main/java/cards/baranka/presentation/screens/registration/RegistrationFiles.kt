package cards.baranka.presentation.screens.registration

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Largest side, in pixels, of a photo sent with the registration. */
private const val MAX_PHOTO_SIDE = 1600

/** JPEG quality of a compressed photo. */
private const val PHOTO_QUALITY = 80

/** Writes the whole stream into this file (replacing it) and closes the stream. */
fun File.writeFully(inputStream: InputStream) {
    inputStream.use { input -> outputStream().use { input.copyTo(it) } }
}

/** The file as it is sent: the copy itself (files other than photos are not changed). */
fun File.resolveFile(): File = this

/**
 * A smaller JPEG of the photo in [file] (its larger side at most MAX_PHOTO_SIDE), written next to
 * it; the file itself when it can't be read as an image.
 */
suspend fun compressFile(file: File): File = withContext(Dispatchers.IO) {
    val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
    BitmapFactory.decodeFile(file.path, bounds)
    if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return@withContext file
    var sample = 1
    while (maxOf(bounds.outWidth, bounds.outHeight) / (sample * 2) >= MAX_PHOTO_SIDE) sample *= 2
    val decoded = BitmapFactory.decodeFile(file.path, BitmapFactory.Options().apply { inSampleSize = sample })
        ?: return@withContext file
    val scale = MAX_PHOTO_SIDE.toFloat() / maxOf(decoded.width, decoded.height)
    val bitmap = if (scale < 1f) {
        Bitmap.createScaledBitmap(
            decoded,
            (decoded.width * scale).toInt().coerceAtLeast(1),
            (decoded.height * scale).toInt().coerceAtLeast(1),
            true
        ).also { if (it !== decoded) decoded.recycle() }
    } else decoded
    val out = File(file.parentFile, "compressed_" + file.name)
    out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, PHOTO_QUALITY, it) }
    bitmap.recycle()
    out
}

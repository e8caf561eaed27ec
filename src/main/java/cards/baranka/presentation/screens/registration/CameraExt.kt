/*
 * Adds a camera launcher to any Activity. It checks that a camera app exists, creates an empty
 * .jpg temp file in the cache directory, hands that file to the caller, and then starts the camera
 * with a FileProvider URI so the photo is written into the file. The result comes back through the
 * activity's result callback with the given request code, so the caller has to keep the file it
 * was given in order to read the picture.
 */
package cards.baranka.presentation.screens.registration

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.core.content.FileProvider
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.io.File
import java.io.IOException
import timber.log.Timber

private const val LOG_FILE: String = "yy.MM.dd-HH:mm:ss"

const val IMAGE_FILE_EXTENSION = ".jpg"


fun Activity.showCamera(
    requestCode: Int,
    title: String = "",
    imageFileCreatedListener: (path: File?) -> Unit
) {

    val takePictureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)

    // If no installed app handles image capture, nothing happens and the listener is never called.
    if (takePictureIntent.resolveActivity(packageManager) != null) {

        var photoFile: File? = null

        try {
            // A title such as "Front side" becomes the prefix Front_side. An empty title uses the
            // current time in the LOG_FILE pattern instead.
            val fileBase: String =
                when (title) {
                    "" -> {
                        LocalDateTime
                            .now()
                            .format(
                            DateTimeFormatter
                                .ofPattern(
                                    LOG_FILE
                                )
                        )
                    }
                    else -> {
                        title.replace(" ", "_")
                    }
                }

            Timber.tag(TAG).e(fileBase)

            photoFile = File.createTempFile(
                fileBase,
                IMAGE_FILE_EXTENSION,
                cacheDir
            )
        } catch (ex: IOException) {
            Timber.tag(TAG).e(ex);
        }

        // This runs even when creating the file failed, so the listener can receive null, and in
        // that case no camera is started.
        imageFileCreatedListener(photoFile)

        Timber.tag(TAG).e("start activity")

        photoFile?.let {
            // The authority string must match a FileProvider declared for the app, or
            // getUriForFile throws.
            val photoURI: Uri =
                FileProvider.getUriForFile(
                    this,
                    "cards.baranka.provider",
                    it
                )

            Timber.tag(TAG).e("start activity $photoURI $requestCode")
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI)

            startActivityForResult(
                takePictureIntent,
                requestCode,
            )
        }
    }
}

private const val TAG = "CameraExt"

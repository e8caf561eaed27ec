/*
 * Holds registration screen state and turns picked document URIs into local files.
 * processActivityResult copies each URI's content into a cache temp file named after the field's
 * id and name. It then starts one asynchronous job per file on the view model's scope: jpg files
 * go through compressFile on the IO dispatcher, and other files go through resolveFile. The caller
 * awaits the returned Deferred list. URIs that cannot be read are skipped, so the list can be
 * shorter than the input. addNewResultToState appends picked URIs to the state.
 */
package cards.baranka.presentation.screens.registration

import android.content.ContentResolver
import android.location.Location
import android.net.Uri
import android.webkit.MimeTypeMap
import cards.baranka.JumpApplication
import cards.baranka.data.repo.MainRepo
import cards.baranka.framework.arch.BaseViewModel
import cards.baranka.framework.arch.handleError
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import unnamed.log

class RegistrationViewModel(
    val mainRepo: MainRepo
) : BaseViewModel<RegistrationViewState>(
    RegistrationViewState()
) {

    fun processActivityResult(
        uriList: List<Pair<Uri, RegistrationScreen.IFileField>>,
        contentResolver: ContentResolver
    ): List<Deferred<File>> {

        val compressors = arrayListOf<Deferred<File>>()

        log("urilist processActivityResult ${uriList.size} $uriList")

        uriList.forEach { uri ->
            val mimeType = uri.first.let { returnUri ->
                contentResolver.getType(returnUri)
            }
            // The extension comes from the MIME type the resolver reports. For example, image/jpeg
            // maps to jpg, which selects the compression branch below.
            val fileExtension = mimeType?.let {
                MimeTypeMap.getSingleton().getExtensionFromMimeType(it)
            }
            var file: File? = File(uri.first.path)
            var tempFile: File? = null

            val last = file?.name
            file = try {
                //create file
                val inputStream =
                    contentResolver.openInputStream(uri.first)
                // If the resolver returns a null stream, file becomes null and this URI produces
                // no job.
                inputStream?.let {
                    val newFile = File.createTempFile(
                        "${uri.second.id}_${uri.second.name}",
                        ".$fileExtension",
                        JumpApplication.instance.cacheDir,
                    )

                    // the temp file is removed by the catch block if writing fails
                    tempFile = newFile
                    newFile.writeFully(inputStream)

                    newFile
                }
            } catch (exception: IOException) {
                log(exception)
                tempFile?.delete()
                null
            }
            // Only files that were copied successfully get a job, and jobs are added in the same
            // order as the input list.
            if (file != null && last != null) {
                if (fileExtension ==  "jpg") {
                    compressors.add(file!!.compressToFile())
                } else {
                    compressors.add(
                        scope.async {
                            file!!.resolveFile()
                        }
                    )
                }

            }
        }

        log("urilist compressorFlowables ${compressors.size} ")

        return compressors
    }

    /**
     * Because this runs as scope.async, the compression job is cancelled together with the view
     * model's scope.
     */
    private fun File.compressToFile(): Deferred<File> =
        scope.async(Dispatchers.IO) {
            compressFile(this@compressToFile)
        }


    fun addNewResultToState(uriList: List<Pair<Uri, RegistrationScreen.IFileField>>) {
        // This changes state.uris in place instead of replacing the state object.
        state.uris.addAll(uriList)
    }

    /**
     * Coordinates are sent as strings through the repository on the IO dispatcher. Failures switch
     * back to the Main dispatcher so that handleError runs on the main thread.
     */
    private fun sendLocationToServer(location: Location) {
        scope.launch {
            withContext(Dispatchers.IO) {
                mainRepo.updateLocationData(
                    location.latitude.toString(),
                    location.longitude.toString()
                )
                    .onSuccess {
                        val response = it
                    }
                    .onFailure {
                        withContext(Dispatchers.Main) {
                            handleError(it)
                        }
                    }
            }
        }
    }

}

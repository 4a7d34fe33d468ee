/*
 * Keeps receipt PDFs in a folder under the app cache directory. It saves them from a stream,
 * returns them as FileProvider content URIs and deletes one receipt or the whole folder. The
 * folder name comes from the receipt_file_path resource, and the receipt_file_name resource
 * formats each file name around the given fileName. getReceiptFile, getReceiptUri and
 * saveReceiptPdf therefore all resolve the same path for a given fileName.
 */
package app.core

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import hu.spar.mobile.R
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import plus.spar.si.AppLogger

object ReceiptFileManager {

    /**
     * getReceiptUri passes this authority to FileProvider.getUriForFile, which needs a provider
     * registered under it.
     */
    private fun getReceiptAuthority(context: Context) = context.packageName + ".receiptfileprovider"

    private fun buildReceiptPath(file: File, context: Context, fileName: String) =
        "$file" + "/" + context.getString(
            R.string.receipt_file_name,
            fileName
        )

    /**
     * Deletes children depth-first before their directory. The fold keeps visiting children after
     * a failure, and the result is true only when everything was deleted. A missing file gives
     * false because delete() fails, and a null listFiles() counts as success.
     */
    private fun deleteRecursively(file: File): Boolean {
        return try {
            val childrenDeleted = if (file.isDirectory) {
                file.listFiles()?.fold(true) { result, item -> deleteRecursively(item) && result } ?: true
            } else
                true
            file.delete() && childrenDeleted
        } catch (e: IOException) {
            AppLogger.logErrorWithException("Purge receipts failed", e)
            return false
        }
    }

    fun purgeAllReceipts(context: Context) {
        deleteRecursively(File(context.cacheDir, context.getString(R.string.receipt_file_path)))
    }

    fun purgeReceipt(context: Context, fileName: String) {
        deleteRecursively(getReceiptFile(context, fileName))
    }

    fun getReceiptFile(context: Context, fileName: String): File {
        return File(
            File(
                context.cacheDir,
                context.getString(R.string.receipt_file_path)
            ),
            context.getString(
                R.string.receipt_file_name,
                fileName
            )
        )
    }

    fun getReceiptUri(context: Context, fileName: String): Uri =
        FileProvider.getUriForFile(
            context,
            getReceiptAuthority(context),
            getReceiptFile(context, fileName)
        )

    @Throws(IOException::class)
    fun saveReceiptPdf(context: Context, pdfStream: InputStream, fileName: String): File {
        val cacheDir = File(context.cacheDir, context.getString(R.string.receipt_file_path))

        // The folder must exist before FileOutputStream can create the file inside it.
        cacheDir.mkdirs()

        val file = File(buildReceiptPath(cacheDir, context, fileName))

        FileOutputStream(file).use {
            pdfStream.copyTo(it)
        }

        // The caller's stream is closed here too. If the copy throws first, the stream stays open.
        pdfStream.close()

        return file
    }
}

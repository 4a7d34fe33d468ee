/*
 * Converts objects to and from JSON with one shared Gson instance and stores them as UTF-8 files
 * under the app's files directory. That Gson writes non-primitive map keys as arrays of key-value
 * pairs, uses GsonDateAdapter for Date, and skips fields whose @Since or @Until annotations
 * exclude version 1.0. Reading a file is synchronous, while writing is fire-and-forget on the IO
 * dispatcher. Both paths log every failure and send it to the crash reporter, except
 * FileNotFoundException, which is only logged.
 */
package plus.spar.si.api

import com.google.gson.GsonBuilder
import app.core.CrashReporter
import plus.spar.si.AppLogger
import plus.spar.si.SparApplication
import si.garratia.inuit.android.serverapi.DataParser
import java.io.BufferedWriter
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStream
import java.io.OutputStreamWriter
import java.io.Reader
import java.io.Writer
import java.lang.reflect.Type
import java.nio.charset.StandardCharsets
import java.util.Date
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class ApiDataParser : DataParser {
    /**
     * This scope has no Job, so nothing in this class cancels a write once it has started. Each
     * launch picks Dispatchers.IO itself.
     */
    private val scope = CoroutineScope(EmptyCoroutineContext)
    internal val gson = GsonBuilder()
        .enableComplexMapKeySerialization()
        .registerTypeAdapter(Date::class.java, GsonDateAdapter())
        .setVersion(1.0)
        .create()

    override fun toString(`object`: Any): String {
        // The runtime class is used, so subclass fields are written. Generic type arguments are
        // erased, so generic objects should go through a Type instead.
        return gson.toJson(`object`, `object`::class.java)
    }

    override fun <T> toObject(reader: Reader, clazz: Class<T>): T {
        return gson.fromJson(reader, clazz)
    }

    fun <T> toObject(json: String?, typeOfT: Type?): T {
        return gson.fromJson(json, typeOfT)
    }

    fun <T> toObject(json: String?, clazz: Class<T>?): T {
        return gson.fromJson(json, clazz)
    }

    fun <T> toObject(reader: Reader?, typeOfT: Type?): T {
        return gson.fromJson(reader, typeOfT)
    }

    /**
     * Returns null whenever the file is missing, unreadable or holds JSON that does not parse, so
     * callers cannot tell these cases apart from the result alone.
     */
    fun <T> fromFile(type: Type, fileName: String): T? {
        var inputStream: FileInputStream? = null
        var result: T? = null
        var reader: Reader? = null

        val file = File(SparApplication.getInstance().filesDir, fileName)

        try {
            inputStream = FileInputStream(file)

            reader = InputStreamReader(inputStream, StandardCharsets.UTF_8)
            result = gson.fromJson<T>(reader, type)

            // Closing the reader also closes the stream. The finally block closes the stream again
            // to cover exceptions thrown before this line.
            reader.close()
        } catch (e: Exception) {
            // Catching Exception also covers Gson's parse errors, so malformed content yields null
            // instead of throwing.
            AppLogger.logErrorWithException("Failed reading json object from file $fileName", e)

            // A missing file is expected and not reported
            if (e !is FileNotFoundException) {
                CrashReporter.instance.recordException(e)
            }
        } finally {
            try {
                inputStream?.close()
            } catch (e: IOException) {
                AppLogger.logErrorWithException("Failed cleanup while reading json object from file $fileName", e)
            }
        }

        return result
    }

    /**
     * Returns before anything is written, so an immediate fromFile may still see old content.
     * FileOutputStream truncates an existing file when it opens, and two writes to the same name
     * are not ordered.
     */
    fun toFileAsync(`object`: Any, type: Type, fileName: String) {
        scope.launch(Dispatchers.IO) {
            var outputStream: OutputStream? = null
            var writer: Writer? = null

            val file = File(SparApplication.getInstance().filesDir, fileName)

            try {
                outputStream = FileOutputStream(file)

                writer = BufferedWriter(OutputStreamWriter(outputStream, StandardCharsets.UTF_8))
                gson.toJson(`object`, type, writer)
                // The close flushes the BufferedWriter's buffer. The finally block flushes only
                // the raw stream, so skipping this close would lose buffered JSON.
                writer.close()
            } catch (e: Exception) {
                AppLogger.logErrorWithException("Failed saving json object to file $fileName", e)

                if (e !is FileNotFoundException) {
                    CrashReporter.instance.recordException(e)
                }
            } finally {
                try {
                    outputStream?.flush()
                    outputStream?.close()
                } catch (e: IOException) {
                    AppLogger.logErrorWithException("Failed cleanup while saving json object to file $fileName", e)
                }
            }
        }
    }
}

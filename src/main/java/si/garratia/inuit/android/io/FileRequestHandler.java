/*
 * Each file request starts from the cached copy in the file storage. A complete copy is returned
 * as it is. Otherwise the file is downloaded, and a partial copy is resumed with a Range header
 * that starts at its length, together with its stored ETag. Before storing a resumed body,
 * handleDownload checks that the response's ETag and Content-Range fit the cached part. On a
 * mismatch it deletes the cached part and sets REDOWNLOAD_ATTR, so the service enqueues the
 * request again. After processing, onProcessCanceled deletes the cached file when cancelAndRemove
 * asked for it.
 */
package si.garratia.inuit.android.io;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.util.List;
import java.util.Map;

import si.garratia.inuit.android.log.Logger;
import si.garratia.inuit.android.util.Descriptor;
import si.garratia.inuit.android.util.DescriptorBuilder;
import si.garratia.inuit.android.util.RequestUtil;

/**
 * Request handler for {@link FileRequest}s. Fully downloaded files are served from the file
 * storage, others are downloaded or, where possible, resumed with a range request.
 */
public class FileRequestHandler
        extends BaseRequestHandler<FileRequest, CachedRangeInfo, File> {

    protected static final String LOG_TAG = FileRequestHandler.class.getSimpleName();

    public FileRequestHandler(FileStorage storage) {
        super(storage);
    }

    public FileRequestHandler(FileStorage storage, int retryInterval) {
        super(storage, retryInterval);
    }

    private String getHeaderValue(Map<String, List<String>> headers, String header) {
        String val = null;
        if (headers == null) {
            return null;
        }
        List<String> headerValues = headers.get(header);
        if (headerValues != null && headerValues.size() > 0) {
            val = headerValues.get(0);
        }
        return val;
    }

    /**
     * Compares the expected total size from the stored headers with the file's length on disk.
     * When sizes is given, it is filled as [expected, downloaded]. A missing descriptor or missing
     * file returns false and leaves sizes untouched.
     */
    protected boolean isFullyDownloaded(Descriptor<File> cacheDesciptor, long[] sizes) {
        boolean result = false;
        if (cacheDesciptor != null && cacheDesciptor.getValue().exists()) {
            String contentRange = cacheDesciptor.getHeader("Content-Range");
            String contentLength = cacheDesciptor.getHeader("Content-Length");
            long expectedSize = 0;
            // total size from Content-Range is preferred over Content-Length
            if (!TextUtils.isEmpty(contentRange)) {
                // Example: "bytes 100-199/200" gives start 17 and the total "200". A header
                // without '/' gives start 0, and a total such as "*" is not digits, so both leave
                // expectedSize at 0.
                int start = contentRange.lastIndexOf("/") + 1;
                if (start > 0 && start < contentRange.length()) {
                    contentRange = contentRange.substring(start);
                    if (TextUtils.isDigitsOnly(contentRange)) {
                        expectedSize = Long.parseLong(contentRange);
                    }
                }
            } else if (!TextUtils.isEmpty(contentLength) && TextUtils.isDigitsOnly(contentLength)) {
                expectedSize = Long.parseLong(contentLength);
            }
            long downloadedSize = cacheDesciptor.getValue().length();
            if (sizes != null) {
                sizes[0] = expectedSize;
                sizes[1] = downloadedSize;
            }
            // If neither header gives a number, expectedSize stays 0, so only an empty file counts
            // as complete.
            if (expectedSize == downloadedSize) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Stores downloaded data in the file storage. If a resumed download does not match the
     * cached part, the cached file is removed and the request is marked for redownload.
     */
    @Override
    protected Descriptor<File> handleDownload(FileRequest request,
            CachedRangeInfo requestData,
            InputStream stream,
            Map<String, List<String>> headers)
            throws IOException {

        // A fresh download always passes this check. Returning null makes download skip
        // finalizeDownload and return null.
        if (!isRangeResponseValid(headers, requestData)) {
            // cached part can not be continued, download the file again
            fileStorage.remove(request.getFileCacheKey());
            request.setAttribute(FileRequest.REDOWNLOAD_ATTR, Boolean.TRUE.toString());
            return null;
        }

        Descriptor<File> result;
        DescriptorBuilder<File> builder = new DescriptorBuilder<>();
        {
            File f = null;
            // The request itself is passed as the FileProgressListener. The stored file's headers
            // are added before the live HTTP headers.
            if (fileStorage != null) {
                DescriptorBuilder<InputStream> fileDescriptorBuilder = new DescriptorBuilder<>();
                fileDescriptorBuilder.addHttpHeaders(headers);
                fileDescriptorBuilder.setValue(stream);
                Descriptor<File> fileDescriptor =
                        fileStorage.put(request.getFileCacheKey(),
                                fileDescriptorBuilder.build(),
                                false,
                                request);
                builder.addHeaders(fileDescriptor);
                f = fileDescriptor.getValue();
            }
            builder.setValue(f);
        }
        builder.addHttpHeaders(headers);
        result = builder.build();
        // With no file storage there is no file, so the result is null. It is also null if the
        // request's owner went away while the file was being stored.
        if (result.getValue() == null || !request.isValid()) {
            return null;
        }
        return result;
    }

    @Override
    protected boolean isRequestValid(FileRequest request) {
        // download uses this check right after connecting and stops without reading the body when
        // it fails, if the request closes its connection on cancel.
        return request.isValid() && !request.wasCanceled();
    }

    /**
     * Removes the cached file if the request has the
     * {@link FileRequest#REMOVE_FILE_AFTER_CANCEL_ATTR} attribute set.
     *
     * @param request Request which has been processed
     */
    @Override
    protected void onProcessCanceled(FileRequest request) {
        super.onProcessCanceled(request);
        // The attribute is null unless cancelAndRemove set it, and parseBoolean(null) is false.
        boolean removeAfterCancel = Boolean.parseBoolean(
                request.getAttribute(
                        FileRequest.REMOVE_FILE_AFTER_CANCEL_ATTR));
        if (removeAfterCancel) {
            try {
                fileStorage.remove(request.getFileCacheKey());
            } catch (IOException e) {
                Logger.d("Couldnt remove file cache for request "+ request.getUrl());
            }
        }
    }

    protected CachedRangeInfo onProcessRequestCreateOptions() {
        return new CachedRangeInfo();
    }

    @Override
    protected Descriptor<File> processRequest(FileRequest request, CachedRangeInfo requestData)
            throws Exception {
        Descriptor<File> result;
        boolean fullyDownloaded;
        Descriptor<File> cacheDesc;

        cacheDesc = getLocalCache(request.getFileCacheKey());
        long[] sizes = new long[2];
        // Example: 300 of 1000 bytes cached sets rangeBytes to 300, so the request asks for
        // "bytes=300-". An empty cached file leaves rangeBytes unset, and the whole file is
        // downloaded.
        fullyDownloaded = isFullyDownloaded(cacheDesc, sizes);
        if (fullyDownloaded) {
            result = cacheDesc;
        } else {
            if (cacheDesc != null && cacheDesc.getValue().exists()) {
                long downloadedRangeSize = sizes[1];
                if (downloadedRangeSize > 0) {
                    requestData.rangeBytes = downloadedRangeSize;
                }
                // The ETag is kept even when no range is set; isRangeResponseValid uses it only
                // for resumed downloads.
                requestData.ETag = cacheDesc.getHeader("ETag");
            }
            result = download(request, requestData);
        }
        return result;
    }

    @Override
    protected void setupConnectionParameters(HttpURLConnection con,
            CachedRangeInfo options) {
        // Called inside the options lock for every connection, including each redirect target, so
        // the Range header is set again after a redirect.
        if (options.rangeBytes > 0) {
            con.setRequestProperty("Range",
                    "bytes=" + options.rangeBytes + "-");
        }
        super.setupConnectionParameters(con, options);
    }

    private boolean isRangeResponseValid(Map<String, List<String>> headers,
            CachedRangeInfo options) {
        boolean result = false;
        // do/while(false) lets each failed check break out, leaving the result false.
        do {
            // not a resumed download
            if (options.rangeBytes <= 0) {
                result = true;
                break;
            }
            if (options.ETag != null) {
                String etag = getHeaderValue(headers, "ETag");
                if (etag != null) {
                    // The ETag can only fail the check when both the cached and the response ETag
                    // are present.
                    if (!options.ETag.equals(etag)) {
                        break;
                    }
                }
            }
            String contentRange = getHeaderValue(headers, "Content-Range");
            // A resumed download whose response has no Content-Range is rejected and downloaded
            // again from the start.
            if (contentRange != null) {
                result = RequestUtil.isValidContentRange(options.rangeBytes, contentRange);
            }
        } while (false);
        return result;
    }

    @Override
    protected void finalizeDownload(FileRequest request, Descriptor<File> descriptor) {
        // download calls this only with a non-null descriptor.
        if (descriptor.getValue() == null) {
            throw new IllegalArgumentException("Could not decode: url");
        }
    }
}

/*
 * A BaseService for FileRequests with a thread limit that defaults to 6. get(Context) gives each
 * context its own service, created through the shared FileServiceManager, whose single
 * FileRequestHandler stores into a "files" cache directory of 100 MiB. When the handler flags a
 * request for redownload, onProcessRequestFinished puts it back in the queue once at high priority
 * instead of delivering a result. getRequestsForId looks up bound requests by their UUID
 * attribute.
 */
package si.garratia.inuit.android.io;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import si.garratia.inuit.android.util.Descriptor;

/**
 * Service used to load files from network into the file storage.
 */
public class FileService extends BaseService<FileRequest, File> {

    private static final String TAG = FileService.class.getSimpleName();
    private int maxThreadCount = 6;

    public FileService(FileServiceManager manager) {
        super(manager.getRequestHandler());
    }

    public FileService(FileRequestHandler requestHandler, int threadCount) {
        super(requestHandler);
        if (threadCount < 1) {
            throw new IllegalArgumentException("maxThreadCount must be >= 1");
        }
        this.maxThreadCount = threadCount;
    }

    public static synchronized FileService get(Context context) {
        // A new FileStorage is built on each call, but only the first call's storage reaches the
        // manager. The limit is 100 * 1024 * 1024 = 104857600 bytes.
        FileServiceManager registry = FileServiceManager.getInstance(
                new FileStorage(new File(context.getCacheDir(), "files"), 100 * 1024 * 1024),
                context);
        FileService service = registry.get(context);
        if (service == null) {
            service = new FileService(registry);
            registry.add(context, service);
        }
        return service;
    }

    @Override
    BaseRequestHandler getRequestHandler() {
        return ensureThreads();
    }


    FileRequestHandler ensureThreads() {
        // Both constructors take a FileRequestHandler, so this cast holds.
        return (FileRequestHandler)requestHandler;
    }



    /**
     * Creates new request for given owner and url, cached under given key
     *
     * @param owner        Request owner
     * @param url          File URL
     * @param fileCacheKey Key of the file in the file storage
     * @return Created request
     */
    public final synchronized FileRequest createRequest(Object owner,
            String url,
            String fileCacheKey) {
        FileRequest request = super.createRequest(owner, url);
        request.setFileCacheKey(fileCacheKey);
        return request;
    }

    @Override
    protected int getMaxThreadCount() {
        return maxThreadCount;
    }

    public List<FileRequest> getRequestsForId(String uuid) {
        synchronized (this) {
            // A null uuid returns null; otherwise the list may be empty.
            if (uuid != null) {
                List<FileRequest> returnList = new ArrayList<>();
                for (FileRequest r : boundRequests) {
                    if (uuid.equals(r.getAttribute(FileRequest.UUID))) {
                        returnList.add(r);
                    }
                }
                return returnList;
            }
        }
        return null;
    }

    @Override
    protected void onDestroy() {
        for (FileRequest fileRequest : pendingRequests) {
            fileRequest.cancel();
        }
    }

    @Override
    protected FileRequest onCreateRequest(Object owner, String url) {
        return new FileRequest(this, owner, url);
    }

    @Override
    protected LoadResult<FileRequest, File> onProcessRequestFinished(FileRequest r,
            Descriptor<File> result) {
        // The IN_PROGRESS attribute allows only one requeue. If the second attempt is flagged
        // again, both attributes are true, and the result goes to the base class.
        if (Boolean.valueOf(r.getAttribute(FileRequest.REDOWNLOAD_ATTR))
                && !Boolean.valueOf(
                        r.getAttribute(FileRequest.REDOWNLOAD_IN_PROGRESS_ATTR))) {
            r.setAttribute(FileRequest.REDOWNLOAD_IN_PROGRESS_ATTR, Boolean.TRUE.toString());
            synchronized (this) {
                r.setPriority(RequestPriority.HIGH);
                pendingRequests.add(r);
                // The request was added to the pending list above, so the posted notifyPending can
                // pick it up; returning null sends no load result for this attempt.
                handler.post(notifyPending);
                return null;
            }
        } else {
            return super.onProcessRequestFinished(r, result);
        }
    }
}

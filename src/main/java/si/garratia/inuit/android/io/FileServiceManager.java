/*
 * A process-wide ContextServiceRegistry of FileServices that all share one FileRequestHandler. The
 * first getInstance call fixes its storage, and later calls ignore their storage argument.
 * onContextDestroyed passes a context's teardown on to the registry.
 */
package si.garratia.inuit.android.io;

import android.content.Context;

public class FileServiceManager extends ContextServiceRegistry<FileService, FileRequestHandler> {

    private static FileServiceManager instance;

    private FileServiceManager(FileStorage fileStorage, Context context) {
        setRequestHandler(new FileRequestHandler(fileStorage));
    }

    public static void onContextDestroyed(FileStorage fileStorage, Context c) {
        FileServiceManager manager = getInstance(fileStorage, c);
        manager.contextDestroyed(c);
    }

    public static synchronized FileServiceManager getInstance(FileStorage fileStorage,
            Context c) {
        if (instance == null) {
            instance = new FileServiceManager(fileStorage, c.getApplicationContext());
        }
        return instance;
    }
}

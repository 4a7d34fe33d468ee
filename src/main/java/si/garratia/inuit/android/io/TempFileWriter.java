/*
 * Writes into a sibling file with a .temp suffix (for example, /cache/a.png is written as
 * /cache/a.png.temp) and replaces the target only when commit succeeds. Callers open the temp
 * stream, write, and then call commit or abort. Both close the stream, and both delete the temp
 * file on failure.
 */
package si.garratia.inuit.android.io;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

/**
 * A transactional wrapper for target (moving is done by
 * the end of transaction, by {@link #commit(FileOutputStream)}).
 */
class TempFileWriter {
    private File target;
    private File tempFile;

    TempFileWriter(File target){
        this.target = target;
        this.tempFile = new File(this.target.getPath()+".temp");
    }

    FileOutputStream openTempStream() throws FileNotFoundException {
        // Append is false, so any temp file left from an earlier attempt is truncated.
        return new FileOutputStream(tempFile, false);
    }

    void abort(FileOutputStream fileStream){
        IOUtil.close(fileStream);
        tempFile.delete();
    }

    boolean commit(FileOutputStream fileStream){
        // The stream is closed before the rename so that the written bytes are in the file first.
        IOUtil.close(fileStream);

        if (target.exists()){
            if (!target.delete()){
                tempFile.delete();
                return false;
            }
        }

        // If the rename fails after the old target was deleted, the call returns false and neither
        // file remains.
        if (!tempFile.renameTo(target)){
            tempFile.delete();
            return false;
        }

        return true;
    }
}

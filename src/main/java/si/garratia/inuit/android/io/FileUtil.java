/*
 * Deletes a file or a whole directory tree depth-first. Returns true only if every nested entry
 * and the target itself were deleted; a failed child does not stop the walk.
 */
package si.garratia.inuit.android.io;

import java.io.File;

import si.garratia.inuit.android.log.Logger;

public class FileUtil {

	public static boolean purge(File file) {
		boolean success = true;
		
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			if (files != null) {
				for (File sub : files) {
					boolean res = purge(sub);
					if (success) {
						success = res;
					}
				}
			}
			
		}
		
		if (!file.delete()) {
            Logger.w("FileCache - Could not delete file:" + file);
			return false;
		}
		
		return success;
	}
	
	
}

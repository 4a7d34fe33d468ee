/*
 * Reads the asset named by the task input as UTF-8 text on a worker thread and returns the whole
 * content through BackgroundTask's result callbacks.
 */
package plus.spar.si;

import android.content.Context;

import java.io.InputStream;
import java.io.InputStreamReader;

import si.garratia.inuit.android.io.IOUtil;

public class AssetReaderTask extends BackgroundTask<String, String> {

  private final Context context;

  public AssetReaderTask(Context context) {
    this.context = context;
  }

  @Override
  protected String doInBackground(String parameter) throws Throwable {
    InputStream in = context.getAssets().open(parameter);
    return IOUtil.readFully(new InputStreamReader(in, "UTF-8"));
  }
}

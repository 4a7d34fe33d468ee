/*
 * Loads a list of countries from a bundled asset file: doInBackground opens the asset at the given
 * path and parses it as a JSON list of Country, and onPostExecute hands that list to the listener
 * given at construction.
 */
package plus.spar.si.api.countries;

import android.content.Context;

import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.util.List;

import plus.spar.si.api.DataManager;
import plus.spar.si.BackgroundTask;

public class ReadCountriesTask extends BackgroundTask<String, List<Country>> {

    private final Listener listener;
    private final Context context;

    public interface Listener {
        void onCountriesReceived(List<Country> countries);
    }

    public ReadCountriesTask(Context context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected List<Country> doInBackground(String path) throws Throwable {
        InputStream inputStream = context.getAssets().open(path);
        try {
            // The anonymous TypeToken subclass keeps the full List<Country> generic type, which
            // plain List.class would lose to erasure.
            Type listType = new TypeToken<List<Country>>(){}.getType();
            List<Country> result = DataManager.getInstance().getDataParser().toObject(new InputStreamReader(inputStream, "UTF-8"), listType);

            return result;
        } finally {
            // Runs whether parsing succeeds or throws, so the asset stream is released either way.
            inputStream.close();
        }
    }

    @Override
    protected void onPostExecute(List<Country> countries) {
        listener.onCountriesReceived(countries);
    }

}

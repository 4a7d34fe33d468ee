/*
 * Lazily created singleton that holds the country list delivered by a ReadCountriesTask.
 * loadCountries starts the task only while no list is stored. getCountries returns null until
 * onCountriesReceived has stored the result.
 */
package app.core;

import java.util.List;

import plus.spar.si.SparApplication;
import plus.spar.si.api.countries.Country;
import plus.spar.si.api.countries.ReadCountriesTask;

public class CountryCache implements ReadCountriesTask.Listener {

    private static CountryCache sInstance;

    private List<Country> mCountries;

    private CountryCache() {
    }

    public static CountryCache getInstance() {
        if (sInstance == null) {
            sInstance = new CountryCache();
        }
        return sInstance;
    }

    public List<Country> getCountries() {
        return mCountries;
    }

    public void loadCountries() {
        // A second call made before the first result arrives starts another task, since the list
        // is still null.
        if (mCountries == null) {
            SparApplication app = SparApplication.getInstance();
            ReadCountriesTask task = new ReadCountriesTask(app, this);
            task.execute("countries_hu.json");
        }
    }

    @Override
    public void onCountriesReceived(List<Country> countries) {
        mCountries = countries;
    }
}

/*
 * Receives a loader's preload and finished results, tagged with the loader id given at
 * registration.
 */
package si.garratia.inuit.android.dataloader;

public interface DataLoaderListener<TPreload, TFinished> {

    void onDataLoaderPreload(int id, TPreload data);

    void onDataLoaderFinished(int id, TFinished data);

}

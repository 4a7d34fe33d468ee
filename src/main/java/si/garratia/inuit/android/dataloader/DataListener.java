package si.garratia.inuit.android.dataloader;

/**
 * A DataLoader reports to this: any number of preloads, then the finished result.
 */
public interface DataListener<TPreload, TFinished> {

    /**
     * Receives an intermediate result. May be called several times before
     * onFinished.
     *
     * @param result intermediate result
     */
    void onPreload(TPreload result);

    /**
     * Receives the finished result.
     *
     * @param result finished result
     */
    void onFinished(TFinished result);

}

package si.garratia.inuit.android.serverapi;

/**
 * A task that reads its URL with GET.
 */
public abstract class GetTask<T> extends Task<T> {
    public GetTask(Class<T> responseClass) {
        super(responseClass);
    }
}

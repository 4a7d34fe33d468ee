package plus.spar.si.api.supershop;

/**
 * The "wrapper" response allowing for parsing of different response types.
 */

public class WrapperSSResponse<T extends BaseSSResponse> {

    private Meta meta;
    /**
     * Gson fills this with the concrete T only when parsing is given the full generic type.
     */
    private T response;

    public Meta getMeta() {
        return meta;
    }

    public T getResponse() {
        return response;
    }

    @Override
    public String toString() {
        return "PrimarySSResponse{" +
                "meta=" + meta +
                ", response=" + response +
                '}';
    }
}

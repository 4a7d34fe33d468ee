/*
 * Pairs a load request with its outcome, which is either a result descriptor or an error and never
 * both. The private constructor is reached only through the two factories, and each factory sets
 * exactly one of the two fields.
 */
package si.garratia.inuit.android.io;

import si.garratia.inuit.android.util.Descriptor;

class LoadResult<TRequest, TResult> {
	private TRequest request;
	private Descriptor<TResult> result;
	private Throwable error;

	private LoadResult(TRequest request) {
		super();
		this.request = request;
	}

	public static <TRequest, TResult> LoadResult<TRequest, TResult> createError(TRequest request, Throwable error){
		// Both factories reject a null request as well as a null payload with
		// IllegalArgumentException.
		if (error != null && request != null){
			LoadResult<TRequest, TResult> r = new LoadResult<>(request);
			r.error = error;
			return r;
		}else {
			throw new IllegalArgumentException("Error cannot be null");
		}
	}

	public static <TRequest, TResult> LoadResult<TRequest, TResult> createSuccess(TRequest request, Descriptor<TResult> result){
		if (result != null && request != null){
			LoadResult<TRequest, TResult> r = new LoadResult<>(request);
			r.result = result;
			return r;
		}else {
			throw new IllegalArgumentException("Success result cannot be null");
		}
	}

	/**
	 * Returns null on a success result, so callers can test it to tell success from failure.
	 */
	public Throwable getError() {
		return this.error;
	}

	public TRequest getRequest() {
		return this.request;
	}

	public Descriptor<TResult> getResult() {
		return this.result;
	}
}

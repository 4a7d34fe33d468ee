/*
 * Loads the details of one receipt by merging two requests, held in a MultiRequest, into a single
 * ReceiptDetailsResponse: the receipt file fetched by id, and the receipts list, either fresh or
 * cached depending on the input. Each getData call builds a new MultiRequest, registers both
 * requests and then executes it. The field keeps that request so onDestroy can cancel it. A failed
 * file request marks the whole result as an error, while a failed list request is only recorded on
 * the response. invalidateCache clears all receipts in the data manager.
 */
package app.receipt;

import androidx.annotation.Nullable;

import java.io.File;

import plus.spar.si.api.DataLoaderMultiRequestListener;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataLoaderWithCache;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.ReceiptDetailsListException;
import plus.spar.si.api.receipt.ReceiptDetailsInput;
import plus.spar.si.api.receipt.ReceiptDetailsResponse;
import plus.spar.si.api.receipt.ReceiptsListResponse;

import si.garratia.inuit.android.dataloader.DataListener;
import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.MultiRequest;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;
import si.garratia.inuit.android.serverapi.TaskStaleDataListener;

class ReceiptDetailsLoader extends DataLoaderWithCache<ReceiptDetailsInput,
        ReceiptDetailsResponse> {

    /**
     * Fetched once per loader from the shared DataManager instance and reached from the anonymous
     * requests through getDataManager.
     */
    private final DataManager dataManager = DataManager.getInstance();
    /**
     * Replaced on each getData call, so onDestroy cancels only the latest request.
     */
    private MultiRequest<DataLoaderResult<ReceiptDetailsResponse>, ReceiptDetailsResponse> request;

    ReceiptDetailsLoader(DataLoaderListener<ReceiptDetailsResponse,
            DataLoaderResult<ReceiptDetailsResponse>> dataLoaderListener) {
        super(dataLoaderListener);
    }

    static DataManager getDataManager(ReceiptDetailsLoader loader) {
        return loader.dataManager;
    }

    @Override
    protected void invalidateCache(ReceiptDetailsInput input) {
        // The input is not used: the whole receipts cache is invalidated, not only the entry for
        // this id.
        dataManager.invalidateReceipts();
    }

    @Override
    public void getData(final ReceiptDetailsInput input,
                        final DataListener<ReceiptDetailsResponse,
                                DataLoaderResult<ReceiptDetailsResponse>> listener) {

        // Starts from a result with the error flag false, no exception and an empty response. The
        // second empty response has the type the mergeStale methods fill, and the listener is
        // wrapped so the merged result reaches it.
        request = new MultiRequest<>(
                new DataLoaderResult<>(false, null, new ReceiptDetailsResponse()),
                new ReceiptDetailsResponse(),
                new DataLoaderMultiRequestListener<>(listener));

        //noinspection Anonymous2MethodRef
        request.addRequest(new MultiRequest.Request<File, DataLoaderResult<ReceiptDetailsResponse>,
                ReceiptDetailsResponse>() {

            @Override
            protected void merge(File file, @Nullable Throwable error,
                                 DataLoaderResult<ReceiptDetailsResponse> loaderResult) {
                // The error passed here may be null, so the result's exception is set to whatever
                // the file request ended with.
                loaderResult.setException(error);
                loaderResult.getResponse().setFile(file);
            }

            @Override
            protected void mergeError(Throwable error,
                                      DataLoaderResult<ReceiptDetailsResponse> loaderResult) {
                // A file failure flags the whole result as an error, unlike a list failure below.
                loaderResult.setError(true);
                loaderResult.setException(error);
            }

            @Override
            protected void mergeStale(File data, ReceiptDetailsResponse receiptDetailsResponse) {
                receiptDetailsResponse.setFile(data);
            }

            @Override
            protected TaskRunner<File> makeRequest(TaskListener<File> taskListener,
                                                   TaskStaleDataListener<File> taskStaleDataListener) {
                return getDataManager(ReceiptDetailsLoader.this)
                        .getReceiptDetails(input.getId(), taskListener, taskStaleDataListener);
            }
        });

        //noinspection Anonymous2MethodRef
        request.addRequest(new MultiRequest.Request<ReceiptsListResponse,
                DataLoaderResult<ReceiptDetailsResponse>, ReceiptDetailsResponse>() {

            @Override
            protected void merge(ReceiptsListResponse response, @Nullable Throwable error,
                                 DataLoaderResult<ReceiptDetailsResponse> loaderResult) {
                // The list response is stored beside the file; an error argument passed here is
                // not recorded.
                loaderResult.getResponse().setReceiptsResponse(response);
            }

            @Override
            protected void mergeError(Throwable error,
                                      DataLoaderResult<ReceiptDetailsResponse> loaderResult) {
                // A list failure is wrapped and kept on the response while the result's error flag
                // stays unchanged, so the file part of the result is still kept.
                loaderResult.getResponse().setReceiptsError(new ReceiptDetailsListException(error));
            }

            @Override
            protected void mergeStale(ReceiptsListResponse data,
                                      ReceiptDetailsResponse receiptDetailsResponse) {
                // Ignore
            }

            @Override
            protected TaskRunner<ReceiptsListResponse> makeRequest(
                    TaskListener<ReceiptsListResponse> taskListener,
                    TaskStaleDataListener<ReceiptsListResponse> taskStaleDataListener) {

                DataManager dataManager = getDataManager(ReceiptDetailsLoader.this);
                // When this is true the list comes from getReceipts, which also takes the
                // stale-data listener; when it is false it comes from getReceiptsCached, which
                // takes only the task listener.
                if (input.getFetchNewReceipts()) {
                    return dataManager.getReceipts(taskListener, taskStaleDataListener);
                } else {
                    return dataManager.getReceiptsCached(taskListener);
                }
            }
        });

        // Runs once both requests are registered.
        request.execute();
    }

    @Override
    protected void onDestroy() {
        // Cancels the request built by the latest getData call.
        request.cancel(false);
    }
}

/*
 * Sends a card number and expiration date to the server through
 * DataManager.postConnectSuperShopCard and delivers the UserCardResponse to the listener passed
 * in; the two values travel together as a Pair because the loader takes a single input.
 */
package plus.spar.si.ui.onboarding;

import android.util.Pair;

import java.util.Date;

import plus.spar.si.api.BasePostDataLoader;
import plus.spar.si.api.DataLoaderResult;
import plus.spar.si.api.DataManager;
import plus.spar.si.api.auth.UserCardResponse;

import si.garratia.inuit.android.dataloader.DataLoaderListener;
import si.garratia.inuit.android.serverapi.TaskListener;
import si.garratia.inuit.android.serverapi.TaskRunner;

class ConnectSuperShopCardLoader extends BasePostDataLoader<Pair<String, Date>, UserCardResponse> {
	public ConnectSuperShopCardLoader(DataLoaderListener<UserCardResponse, DataLoaderResult<UserCardResponse>> listener) {
		super(listener, true);
	}

	@Override
	protected TaskRunner<UserCardResponse> execute(Pair<String, Date> data, DataManager dataManager, TaskListener<UserCardResponse> internalListener) {
		// first holds the card number and second the expiration date.
		return dataManager.postConnectSuperShopCard(data.first, data.second, internalListener);
	}
}

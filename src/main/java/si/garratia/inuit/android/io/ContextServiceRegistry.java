/*
 * Keeps one service per Android Context and holds each context only weakly, so the registry does
 * not keep it alive. Every add and get first runs expunge, which calls destroy on each service
 * whose context has been collected and drops it. contextDestroyed clears a context's reference by
 * hand, so that same expunge path tears its service down at once. All list access is synchronized
 * on the registry, and lookups compare contexts by identity.
 */
package si.garratia.inuit.android.io;

import android.content.Context;
import android.util.Pair;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

abstract class ContextServiceRegistry<TService extends BaseService<?,?>, TRequestHandler> {
	protected List<Pair<WeakReference<Context>, TService>> services = new ArrayList<>();

	protected TRequestHandler requestHandler;

	/**
	 * Reaches every registered service, including ones whose context is already gone, since no
	 * expunge runs first.
	 */
	synchronized void updateAll(List<String> urls, boolean permanent){
		for (Pair<WeakReference<Context>, TService> pair: services){
			pair.second.setPermanentCacheForUrls(urls, permanent);
		}
	}



	public synchronized void add(Context context, TService service){
		expunge();
		this.services.add(new Pair<>(new WeakReference<>(context), service));
	}

	protected synchronized void contextDestroyed(Context context){
		for (Pair<WeakReference<Context>, TService> pair: services){
			if (pair.first.get() == context){
				pair.first.clear();
				break;
			}
		}

		expunge();
	}

	/**
	 * Flushes all weak references to <code>context</code>s
	 * that already have been gc'ed.
	 */
	public synchronized void expunge(){
		Iterator<Pair<WeakReference<Context>, TService>> i
			= services.iterator();

		while (i.hasNext()){
			Pair<WeakReference<Context>, TService> pair = i.next();
			if (pair.first.get() == null){
				pair.second.destroy();
				i.remove();
			}
		}
	}

	/**
	 * Returns the service registered for <tt>context</tt>,
	 * or <code>null</code> if there is none.
	 */
	public synchronized TService get(Context context){
		expunge();

		for (Pair<WeakReference<Context>, TService> pair:services){
			// add does not check for duplicates, so the earliest entry for a context wins;
			// get(null) finds nothing because expunge has already removed cleared references.
			if (pair.first.get() == context){
				return pair.second;
			}
		}

		return null;
	}

	public TRequestHandler getRequestHandler() {
		return this.requestHandler;
	}

	protected void setRequestHandler(TRequestHandler requestHandler){
		this.requestHandler = requestHandler;
	}
}

/*
 * Builds one background job that fetches chapters through HttpInterfaceTask.execSync: first the
 * comma-joined free chapter ids, then one VIP chapter when both a VIP id and a uid are given. The
 * observable emits true only if every attempted fetch succeeds; otherwise it errors with a
 * message.
 */
package cn.xs8.app.reader.interactor;

import android.content.Context;
import android.text.TextUtils;

import cn.xs8.app.content.BeanParent;
import cn.xs8.app.data.exception.Error;
import cn.xs8.app.data.interactor.UseCase;
import cn.xs8.app.global.AppConfig;
import cn.xs8.app.network.HttpInterface;
import cn.xs8.app.network.HttpInterfaceTask;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Scheduler;

/**
 * Fetches the free chapters beside the one read, and the next VIP chapter for a user who buys
 * them as they come, into their chapter files.
 */
public class PreloadChapterUseCase extends UseCase {
	private final String bid, freeIds, vipId, uid;

	public PreloadChapterUseCase(Context context, String bid, String freeIds, String vipId, String uid, Scheduler subscribeOn,
			Scheduler observeOn) {
		super(subscribeOn, observeOn);
		this.bid = bid;
		this.freeIds = freeIds;
		this.vipId = vipId;
		this.uid = uid;
	}

	@Override
	protected Observable<Boolean> buildUseCaseObservable() {
		return Observable.fromCallable(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				if (!TextUtils.isEmpty(freeIds))
					check(HttpInterfaceTask.execSync(HttpInterface.TASK_BOOK_CHAPTER_GET_STRING, bid, freeIds));
				// Runs only if the free fetch, when attempted, passed check, since a failing check
				// throws first.
				if (!TextUtils.isEmpty(vipId) && !TextUtils.isEmpty(uid))
					check(HttpInterfaceTask.execSync(HttpInterface.TASK_BOOK_CHAPTER_GETVIP_STRING, bid, vipId, uid, "2"));
				return true;
			}
		});
	}

	/**
	 * A short coin balance maps to the message stored under -1021; any other error uses the
	 * server's message, or the one stored under -1 when the server sends none.
	 */
	private static void check(BeanParent bean) throws Exception {
		if (bean.getErr_code() == AppConfig.CODE_COIN_LESS)
			throw new Exception(Error.MESSAGE.get(-1021));
		if (bean.isErr())
			throw new Exception(bean.getErr_msg() != null ? bean.getErr_msg() : Error.MESSAGE.get(-1));
	}
}

/*
 * Subclasses supply an RxJava Observable. execute subscribes to it on subscribeOn, delivers its
 * results on observeOn, and keeps the Subscription so that unsubscribe can cancel the work.
 */
package cn.xs8.app.data.interactor;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.Subscription;
import rx.subscriptions.Subscriptions;

/**
 * A piece of work run on one scheduler and reported on another.
 */
public abstract class UseCase {
	private final Scheduler subscribeOn;
	private final Scheduler observeOn;
	/**
	 * Starts empty, so calling unsubscribe before execute does nothing.
	 */
	private Subscription subscription = Subscriptions.empty();

	protected UseCase(Scheduler subscribeOn, Scheduler observeOn) {
		this.subscribeOn = subscribeOn;
		this.observeOn = observeOn;
	}

	protected abstract Observable<?> buildUseCaseObservable();

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void execute(Subscriber subscriber) {
		// Overwrites the stored subscription, so after two calls to execute only the second can be
		// cancelled by unsubscribe.
		subscription = ((Observable) buildUseCaseObservable()).subscribeOn(subscribeOn).observeOn(observeOn).subscribe(subscriber);
	}

	public void unsubscribe() {
		if (!subscription.isUnsubscribed())
			subscription.unsubscribe();
	}
}

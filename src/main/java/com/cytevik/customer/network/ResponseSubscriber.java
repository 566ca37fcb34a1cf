package com.cytevik.customer.network;

import rx.Subscriber;

/**
 * A subscriber to handle responses from the corresponding source observables.
 *
 */
public abstract class ResponseSubscriber<T>  extends Subscriber<T>
{
  /**
   * Left empty, so subclasses implement only handleResult and handleFailure.
   */
  @Override
  public void onCompleted()
  {
    // do nothing
  }

  @Override
  public void onError(Throwable e)
  {
    handleFailure(e);
  }

  /**
   * Called once for each result the source emits.
   */
  @Override
  public void onNext(T result)
  {
    handleResult(result);
  }

  /**
   * Template method to handle the result
   * @param result
   */
  protected abstract void handleResult(T result);

  /**
   * Template method to handle failure
   * @param e
   */
  protected abstract void handleFailure(Throwable e);
}

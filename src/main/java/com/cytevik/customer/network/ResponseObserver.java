package com.cytevik.customer.network;

/**
 * A observer to handle responses from the corresponding source observables.
 *
 */

public abstract class ResponseObserver<T> extends io.reactivex.observers.DisposableObserver<T>
{
  /**
   * Left empty, so subclasses implement only handleResult and handleFailure.
   */
  @Override
  public void onComplete()
  {
    // do nothing
  }

  /**
   * Each failure and each result goes straight to its template method.
   */
  @Override
  public void onError(Throwable e)
  {
    handleFailure(e);
  }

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

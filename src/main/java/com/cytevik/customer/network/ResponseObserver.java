package com.cytevik.customer.network;

/**
 * A observer to handle responses from the corresponding source observables.
 *
 */

public abstract class ResponseObserver<T> extends a.a.f.a_2<T>
{
  /**
   * Left empty, so subclasses implement only handleResult and handleFailure.
   */
  @Override
  public void p_()
  {
    // do nothing
  }

  /**
   * Each failure and each result goes straight to its template method.
   */
  @Override
  public void a(Throwable e)
  {
    handleFailure(e);
  }

  @Override
  public void a_(T result)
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

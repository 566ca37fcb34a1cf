package com.cytevik.customer.network;

import e.j;

/**
 * A subscriber to handle responses from the corresponding source observables.
 *
 */
public abstract class ResponseSubscriber<T>  extends j<T>
{
  /**
   * Left empty, so subclasses implement only handleResult and handleFailure.
   */
  @Override
  public void a()
  {
    // do nothing
  }

  @Override
  public void b(Throwable e)
  {
    handleFailure(e);
  }

  /**
   * Shares the name b with the failure callback; the parameter type alone selects which one runs.
   */
  @Override
  public void b(T result)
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

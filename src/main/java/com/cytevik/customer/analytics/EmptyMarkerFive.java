/*
 * Carries no state or behaviour; only its type tells instances apart.
 */
package com.cytevik.customer.analytics;

public class EmptyMarkerFive
{
  public EmptyMarkerFive()
  {

  }
}

/*
 * Empty response type; none of the answer's JSON keys are mapped.
 */
package com.cytevik.customer.models;

public class DeregisterResModel {
}

// Stand-in for the New Relic agent's @Instrumented marker: a class-retention annotation that does
// nothing.
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.CLASS)
public @interface Instrumented {
}

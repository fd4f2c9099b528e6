// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves. This
// build collects no New Relic data; calls are handed on to the plain Android behaviour.
package com.newrelic.agent.android.instrumentation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a class as already instrumented by the agent's build step. */
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Instrumented {
}

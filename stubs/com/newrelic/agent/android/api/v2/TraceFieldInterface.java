// Stand-in for the New Relic Android agent (com.newrelic.agent.android), which no registry serves. This
// build collects no New Relic data; calls are handed on to the plain Android behaviour.
package com.newrelic.agent.android.api.v2;

/** Marks a class the agent's build step instruments; it asks nothing of the class here. */
public interface TraceFieldInterface {
}

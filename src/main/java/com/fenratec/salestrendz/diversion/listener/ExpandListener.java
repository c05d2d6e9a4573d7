/*
 * Two callbacks an implementer receives when an expand or a collapse completes.
 */
package com.fenratec.salestrendz.diversion.listener;

public interface ExpandListener {

    void onExpandComplete();
    void onCollapseComplete();
}

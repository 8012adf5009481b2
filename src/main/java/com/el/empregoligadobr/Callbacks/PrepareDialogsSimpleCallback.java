/*
 * Declares a single no-argument done callback that carries no result data.
 */
package com.el.empregoligadobr.Callbacks;

public interface PrepareDialogsSimpleCallback {
    void done();
}

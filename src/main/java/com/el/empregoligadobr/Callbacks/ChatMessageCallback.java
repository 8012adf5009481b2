/*
 * Declares one no-argument callback for chat messages, passing no data.
 */
package com.el.empregoligadobr.Callbacks;

public interface ChatMessageCallback {
    void messageCallback();
}

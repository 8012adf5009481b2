/*
 * Declares a dialog callback that reports which button was clicked as an int.
 */
package com.el.empregoligadobr.Callbacks;

public interface PrepareDialogsCallback {
    void onButtonClicked(int button);
}

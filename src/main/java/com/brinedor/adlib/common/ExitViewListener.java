/*
 * Callbacks of an exit view: the user exits or cancels.
 */
package com.brinedor.adlib.common;

public interface ExitViewListener {
    void onExit();

    void onCancel();
}

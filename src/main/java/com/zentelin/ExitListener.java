package com.zentelin;

/**
 * Told the result of the browser, such as FileBrowserView.RESULT_OK.
 */
public interface ExitListener {
    void onExit(int result);
}

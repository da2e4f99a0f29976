/*
 * Callback handed one string, such as a new file's path.
 */
package com.zentelin;

public interface StringCallbackRunnable {
    void run(String value);
}

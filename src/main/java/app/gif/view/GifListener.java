/*
 * A listener with two argument-free notifications, onStart and onStop.
 */
package app.gif.view;

public interface GifListener {
    void onStart();

    void onStop();
}

/*
 * Declares an empty nested Callback interface inside an otherwise empty Callbacks interface.
 */
package app.ui.timer;

public interface Callbacks {

    interface Callback {
    }
}

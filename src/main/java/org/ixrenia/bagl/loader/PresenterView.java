/*
 * Receives presenter events and the signal that start has run.
 */
package org.ixrenia.bagl.loader;

public interface PresenterView {

    public void onEvent(Enum type);

    public void onPresenterReady();
}

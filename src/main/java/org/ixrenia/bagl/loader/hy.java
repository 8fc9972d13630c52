package org.ixrenia.bagl.loader;

/**
 * The events that a presenter sends to its view.
 */
public enum hy {
    yv
}

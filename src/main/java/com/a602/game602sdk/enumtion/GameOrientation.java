/*
 * Names three orientation choices; their ordinal values follow the listed order, 0 to 2.
 */
package com.a602.game602sdk.enumtion;

public enum GameOrientation {
    AUTO,
    LANDSCAPE,
    PORTRAIT
}

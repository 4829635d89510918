package com.ma.s602.sdk.app;

import com.a602.game602sdk.Game602Application;

/**
 * The S602 application class the game extends; Game602Application.onCreate sets the
 * application the SDK reads.
 */
public class S6Application extends Game602Application {
}

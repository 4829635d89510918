package com.ma.s602.sdk.connector;

/**
 * The billing SDK's own exit, handed to IExitCallback.onNoExiterProvide.
 */
public interface IExitSdk {
}

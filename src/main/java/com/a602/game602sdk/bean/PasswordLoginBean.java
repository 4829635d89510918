package com.a602.game602sdk.bean;

/**
 * The password login's reply: the same envelope and user data as the token login's.
 */
public class PasswordLoginBean extends TokenLoginBean {
}

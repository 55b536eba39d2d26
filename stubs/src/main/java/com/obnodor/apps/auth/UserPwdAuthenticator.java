/* Stand-in for the application frame's UserPwdAuthenticator: only its class name is used, as a value of the
 * launcher parameter Application.authenticator. */
package com.obnodor.apps.auth;

/**
 * An authenticator of the application frame.
 */
public class UserPwdAuthenticator
{
}

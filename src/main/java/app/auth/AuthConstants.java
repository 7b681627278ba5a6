/*
 * Exposes a shared ClientBuilder built with 0; loading the class also constructs profile and email
 * scopes.
 */
package app.auth;

import com.google.android.gms.common.api.Scope;

public abstract class AuthConstants {
    public static final ClientBuilder EMPTY_SCOPE = new ClientBuilder(0);

    static {
        new Scope(1, "profile");
        new Scope(1, "email");
    }
}

/*
 * Stand-in for Firebase Authentication's Google provider (see FirebaseAuth): the credential keeps
 * the Google ID token.
 */
package com.google.firebase.auth;

public class GoogleAuthProvider {

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}

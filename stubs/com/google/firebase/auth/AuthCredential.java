/*
 * Stand-in for Firebase Authentication's credential (see FirebaseAuth): it holds a Google ID token.
 */
package com.google.firebase.auth;

public class AuthCredential {

    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}

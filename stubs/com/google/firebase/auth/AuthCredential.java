// Stand-in for Firebase Authentication's AuthCredential: holds a Google id token (see FirebaseAuth).
package com.google.firebase.auth;

public final class AuthCredential {
    final String idToken;

    AuthCredential(String idToken) {
        this.idToken = idToken;
    }
}

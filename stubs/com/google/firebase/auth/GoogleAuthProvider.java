// Stand-in for Firebase Authentication's GoogleAuthProvider. The id token a run or test supplies
// has the form "<uid>:<email>", e.g. "u1:ann@example.com"; the access token is ignored.
package com.google.firebase.auth;

public final class GoogleAuthProvider {

    private GoogleAuthProvider() {
    }

    public static AuthCredential getCredential(String idToken, String accessToken) {
        return new AuthCredential(idToken);
    }
}

// Stand-in for Firebase Authentication's FirebaseUser: uid and e-mail taken from the Google id
// token "<uid>:<email>" (see FirebaseAuth).
package com.google.firebase.auth;

public final class FirebaseUser {
    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }
}

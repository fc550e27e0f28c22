// Stand-in for Firebase Authentication's FirebaseAuth: one per process, no network. A Google id
// token has the form "<uid>:<email>" (split at the first ':', neither part empty); signing in with
// it makes that user the current user at once. A null or malformed token fails the task with an
// IllegalArgumentException. Task listeners run as play-services-tasks runs them (main looper).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user == null ? null : user.getUid();
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<AuthResult> signInWithCredential(AuthCredential credential) {
        String token = credential.idToken;
        int colon = token == null ? -1 : token.indexOf(':');
        if (colon <= 0 || colon == token.length() - 1) {
            return Tasks.forException(new IllegalArgumentException(
                    "id token must be \"<uid>:<email>\", was " + token));
        }
        FirebaseUser user = new FirebaseUser(token.substring(0, colon), token.substring(colon + 1));
        currentUser = user;
        return Tasks.forResult(() -> user);
    }
}

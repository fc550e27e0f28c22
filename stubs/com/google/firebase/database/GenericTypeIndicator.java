// Stand-in for Firebase Realtime Database's GenericTypeIndicator: subclassed anonymously to name
// the type DataSnapshot.getValue should return (not checked here).
package com.google.firebase.database;

public abstract class GenericTypeIndicator<T> {
}

// Stand-in for Firebase's FirebaseApp: r() (whether data-collection changes are followed) and q() (the data-collection default) both answer false.
package com.google.firebase;

public class FirebaseApp {

    public boolean r() {
        return false;
    }

    public boolean q() {
        return false;
    }
}

// Stand-in for the Facebook SDK's CallbackManager (com.facebook), a sign-in service that is not
// rebuilt here. The stand-in LoginButton signs in without starting any activity, so no activity
// result belongs to this manager.
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {
        public static CallbackManager create() {
            return new CallbackManager() {
                @Override
                public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
                    return false;
                }
            };
        }
    }
}

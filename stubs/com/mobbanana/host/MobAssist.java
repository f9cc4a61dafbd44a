// Stand-in for the MobAssist host SDK: showOtherInsert shows nothing.
package com.mobbanana.host;

public final class MobAssist {

    private MobAssist() {
    }

    public static void showOtherInsert() {
    }
}

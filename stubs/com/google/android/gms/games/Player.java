package com.google.android.gms.games;

/**
 * Stand-in for a Play Games player: the signed-in Google account, named by the part of its
 * address before '@'.
 */
public class Player {

    private final String accountName;

    Player(String accountName) {
        this.accountName = accountName;
    }

    public String getPlayerId() {
        return accountName;
    }

    public String getName() {
        int at = accountName.indexOf('@');
        return at < 0 ? accountName : accountName.substring(0, at);
    }

    public String getDisplayName() {
        return getName();
    }
}

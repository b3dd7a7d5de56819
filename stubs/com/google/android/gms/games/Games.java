package com.google.android.gms.games;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Stand-in for the Play Games API: the player is the account that the client connected with.
 */
public class Games {

    public static final Object API = "Games.API";

    public static void signOut(GoogleApiClient client) {
    }

    public static class Players {
        /**
         * @return the player of the connected account, or null when not connected
         */
        public static Player getCurrentPlayer(GoogleApiClient client) {
            String accountName = client.getAccountName();
            return accountName == null ? null : new Player(accountName);
        }
    }

    public static class GamesOptions {

        public static Builder builder() {
            return new Builder();
        }

        public static class Builder {
            public Builder setShowConnectingPopup(boolean showConnectingPopup) {
                return this;
            }

            public GamesOptions build() {
                return new GamesOptions();
            }
        }
    }
}

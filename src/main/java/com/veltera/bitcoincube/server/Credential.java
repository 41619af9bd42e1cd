/*
 * Wraps a single user id in a nested Data object, read as getData().getUser_id().
 * BitcoinCubeApp.getCredential builds a new one from the stored id on each call, and neither level
 * can change.
 */
package com.veltera.bitcoincube.server;

/**
 * The signed-in user, shaped as a sign-in answer: data.user_id.
 */
public class Credential {
    private final Data data;

    public Credential(String user_id) {
        data = new Data(user_id);
    }

    public Data getData() {
        return data;
    }

    public static class Data {
        private final String user_id;

        Data(String user_id) {
            this.user_id = user_id;
        }

        public String getUser_id() {
            return user_id;
        }
    }
}

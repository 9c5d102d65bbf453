package backend;

import com.google.gson.JsonObject;

/**
 * The backend stand-in's message acts.
 */
class MessageActs {
    static int unread(BackendServer s, JsonObject me) {
        return 0;
    }
}

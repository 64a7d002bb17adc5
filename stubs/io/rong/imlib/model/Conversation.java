// Stand-in for io.rong.imlib.model.Conversation (RongCloud IMLib 2.x, not served by Maven Central).
// Only the conversation type is used.
package io.rong.imlib.model;

public class Conversation {

    public enum ConversationType {
        /**
         * Only PRIVATE exists here; the SDK enum also has GROUP and other types.
         */
        PRIVATE
    }
}

// Stand-in for io.rong.imlib.model.MessageContent (RongCloud IMLib 2.x, not served by Maven Central).
// The body of a message: a subclass carries @MessageTag, encodes itself to bytes (JSON) and has a
// (byte[]) constructor that decodes them, as in the SDK.
package io.rong.imlib.model;

import android.os.Parcelable;

public abstract class MessageContent implements Parcelable {

    public MessageContent() {
    }

    public MessageContent(byte[] data) {
    }

    public abstract byte[] encode();
}

// Stand-in for io.rong.imlib.AnnotationNotFoundException (RongCloud IMLib 2.x, not served by Maven Central).
// Thrown by RongIMClient.registerMessageType for a class without @MessageTag.
package io.rong.imlib;

public class AnnotationNotFoundException extends Exception {

    public AnnotationNotFoundException(String message) {
        super(message);
    }
}

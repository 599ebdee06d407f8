/*
 * Stand-in for the Getui push SDK's transmitted message (not available here): the payload of a
 * pass-through message and its ids.
 */
package com.igexin.sdk;

public class GTTransmitMessage {
    private final String messageId;
    private final String taskId;
    private final byte[] payload;

    public GTTransmitMessage(String messageId, String taskId, byte[] payload) {
        this.messageId = messageId;
        this.taskId = taskId;
        this.payload = payload;
    }

    public byte[] getPayload() {
        return payload;
    }
}

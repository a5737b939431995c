/*
 * An unchecked exception that carries only a detail message.
 */
package com.beltaza.app.ui.community.topic;

public class TopicErrorException extends RuntimeException {

    public TopicErrorException(String detailMessage) {
        super(detailMessage);
    }
}

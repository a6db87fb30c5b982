package com.mellevia.teacher.utils;

/** A two-string EventBus event: what happened ("ISREAD", "haveEvaluation", ...) and its value. */
public class MessageEvent {
    private final String firstMessage;
    private final String twoMesaage;

    public MessageEvent(String firstMessage, String twoMesaage) {
        this.firstMessage = firstMessage;
        this.twoMesaage = twoMesaage;
    }

    public String getFirstMessage() {
        return firstMessage;
    }

    public String getTwoMesaage() {
        return twoMesaage;
    }
}

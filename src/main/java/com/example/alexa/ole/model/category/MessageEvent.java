package com.example.alexa.ole.model.category;

/**
 * EventBus event; the home screen posts "re" to switch MainActivity to the category tab.
 */
public class MessageEvent {

    private final String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}

/*
 * Stand-in for the speech synthesizer SDK (com.baidu.tts), a vendor's speech engine with its own
 * licence check, not rebuilt: it lets the app's code run. No key, setting or mode passes auth.
 */
package com.baidu.tts.client;

public class SpeechError {
    private final int code;
    private final String description;

    public SpeechError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getDetailMessage() {
        return "(" + code + ")" + description;
    }

    @Override
    public String toString() {
        return getDetailMessage();
    }
}

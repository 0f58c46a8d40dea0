/*
 * Stand-in for the speech synthesizer SDK (com.baidu.tts), a vendor's speech engine with its own
 * licence check, not rebuilt: it lets the app's code run. No key, setting or mode passes auth.
 */
package com.baidu.tts.answer.auth;

import com.baidu.tts.client.SpeechError;

public class AuthInfo {
    private final SpeechError ttsError;

    public AuthInfo(SpeechError ttsError) {
        this.ttsError = ttsError;
    }

    public boolean isSuccess() {
        return ttsError == null;
    }

    public SpeechError getTtsError() {
        return ttsError;
    }
}

/*
 * Stand-in for the speech synthesizer SDK (com.baidu.tts), a vendor's speech engine with its own
 * licence check, not rebuilt: it lets the app's code run. No key, setting or mode passes auth.
 */
package com.baidu.tts.client;

import android.content.Context;

import com.baidu.tts.answer.auth.AuthInfo;

import java.io.File;

public class SpeechSynthesizer {
    public static final String PARAM_TTS_TEXT_MODEL_FILE = "tts_text_model_file";
    public static final String PARAM_TTS_SPEECH_MODEL_FILE = "tts_speech_model_file";
    public static final String PARAM_VOLUME = "vol";
    public static final String PARAM_SPEED = "spd";
    public static final String PARAM_PITCH = "pit";
    public static final String PARAM_SPEAKER = "per";
    public static final String PARAM_MIX_MODE = "mix_mode";
    public static final String MIX_MODE_DEFAULT = "DEFAULT";
    public static final String PARAM_AUDIO_ENCODE = "aue";
    public static final String AUDIO_ENCODE_AMR = "1";
    public static final String PARAM_AUDIO_RATE = "rate";
    public static final String AUDIO_BITRATE_AMR_15K85 = "6";
    public static final String PARAM_VOCODER_OPTIM_LEVEL = "vocoder_optim_level";

    /**
     * The engine's own error code for a missing licence.
     */
    public static final int ERROR_NO_LICENCE = -100;
    public static final int ERROR_MODEL_MISSING = -200;

    private static SpeechSynthesizer instance;
    private SpeechSynthesizerListener listener;

    public static synchronized SpeechSynthesizer getInstance() {
        if (instance == null) {
            instance = new SpeechSynthesizer();
        }
        return instance;
    }

    public void setContext(Context context) {
    }

    public void setSpeechSynthesizerListener(SpeechSynthesizerListener listener) {
        this.listener = listener;
    }

    public int setAppId(String appId) {
        return 0;
    }

    public int setApiKey(String apiKey, String secretKey) {
        return 0;
    }

    public int setParam(String key, String value) {
        return 0;
    }

    /**
     * Always refuses: the licence check stays in force.
     */
    public AuthInfo auth(TtsMode ttsMode) {
        return new AuthInfo(new SpeechError(ERROR_NO_LICENCE, "no licence: this engine stand-in synthesizes nothing"));
    }

    public int initTts(TtsMode ttsMode) {
        return 0;
    }

    /**
     * Fails when a model file is not there.
     */
    public int loadEnglishModel(String textModelFile, String speechModelFile) {
        return new File(textModelFile).exists() && new File(speechModelFile).exists() ? 0 : ERROR_MODEL_MISSING;
    }

    /**
     * Without a licence nothing is synthesized; the listener's onError says so.
     */
    public int speak(String text) {
        if (listener != null) {
            listener.onError("0", new SpeechError(ERROR_NO_LICENCE, "no licence, not spoken: " + text));
        }
        return ERROR_NO_LICENCE;
    }

    public void release() {
        listener = null;
    }
}

/*
 * Base activity that ties a speech synthesizer to a question-and-reply flow. initialEnv copies the
 * offline model files from assets into the app data directory and sets appDirPath, which startTTS
 * then uses to point the engine at those files, so initialEnv must run first. speak hands a
 * question to TtsPresenter, and the reply comes back through onQuestionReply, which speaks the
 * answer text and passes a log line to the subclass's scrollLog. An EventBus subscription,
 * registered in onCreate and removed in onDestroy, keeps stageID one ahead of the last stage
 * number posted.
 */
package com.prisatec.vrtts.base;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.baidu.tts.answer.auth.AuthInfo;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.TtsMode;
import com.prisatec.vrtts.activity.UpdateAppActivity;
import com.prisatec.vrtts.iview.ITtsView;
import com.prisatec.vrtts.presenter.TtsPresenter;
import com.prisatec.vrtts.response.bean.Answer;
import com.prisatec.vrtts.utils.FileUtils;
import com.prisatec.vrtts.utils.Loger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.io.File;

public abstract class TtsActivity extends UpdateAppActivity
        implements SpeechSynthesizerListener, ITtsView {
    /**
     * 滚动日志
     */
    public abstract void scrollLog(final String msg);


    /**
     * Stays null until startTTS runs; onDestroy releases it only if it was set.
     */
    public SpeechSynthesizer speechSynthesizer;


    public String appDirPath;
    /**
     * Starts at 1 and is overwritten by onEventMainThread; speak takes its stage as a parameter
     * and does not read this field.
     */
    protected int stageID = 1;
    public TtsPresenter ttsPresenter ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        ttsPresenter=new TtsPresenter(this);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (speechSynthesizer != null) {
            speechSynthesizer.release();
        }
    }
    /**
     * Any Integer posted to the default bus arrives here on the main thread; posting 2 sets
     * stageID to 3.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Integer stageID) {
        this.stageID = stageID+1;
    }
    // =========== 离线合成所需的模型文件名 =============
    public static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    public static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    public static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    public static final String ENGLISH_SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female_en.dat";
    public static final String ENGLISH_SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male_en.dat";
    public static final String ENGLISH_TEXT_MODEL_NAME = "bd_etts_text_en.dat";
    public static final String S_1 = "s_1";
    public static final String S_2_INPUTMETHOD = "s_2_InputMethod";
    public void initialEnv() {
        File sampleDir =FileUtils.makeDir(FileUtils.APP_DATA_DIR);
        appDirPath = sampleDir.getAbsolutePath();
        // Each model is copied to a file of the same name directly under appDirPath; the English
        // ones are read from the english/ asset folder but land beside the Chinese ones.
        FileUtils.copyFromAssetsToSdcard(context, false, SPEECH_FEMALE_MODEL_NAME, appDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        FileUtils.copyFromAssetsToSdcard(context, false, SPEECH_MALE_MODEL_NAME,   appDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        FileUtils.copyFromAssetsToSdcard(context, false, TEXT_MODEL_NAME,          appDirPath + "/" + TEXT_MODEL_NAME);
        FileUtils.copyFromAssetsToSdcard(context, false, "english/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME, appDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        FileUtils.copyFromAssetsToSdcard(context, false, "english/" + ENGLISH_SPEECH_MALE_MODEL_NAME,   appDirPath + "/" + ENGLISH_SPEECH_MALE_MODEL_NAME);
        FileUtils.copyFromAssetsToSdcard(context, false, "english/" + ENGLISH_TEXT_MODEL_NAME,          appDirPath + "/" + ENGLISH_TEXT_MODEL_NAME);
        FileUtils.copyFromAssetsToSdcard(context, false, S_1,                       appDirPath + "/" + S_1);
        FileUtils.copyFromAssetsToSdcard(context, false, S_2_INPUTMETHOD,           appDirPath + "/" + S_2_INPUTMETHOD);
    }
    /**
     * 初始化语音合成引擎
     */
    public void startTTS() {
        // 获取语音合成对象实例
        speechSynthesizer = SpeechSynthesizer.getInstance();

        speechSynthesizer.setContext(context);//填写activity的上下文
        // 设置语音合成状态监听器
        speechSynthesizer.setSpeechSynthesizerListener(this);

        // App ID、apikey和secretkey从应用的meta-data中读取
        String doubleAPP_ID = "";
        String doubleAPI_KEY = "";
        String doubleSECRET_KEY = "";
        try {
            ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            // Concatenating with the string turns the integer meta-data value into the String that
            // setAppId takes; a missing key reads as 0.
            doubleAPP_ID = doubleAPP_ID + appInfo.metaData.getInt("com.baidu.speech.APP_ID");
            doubleAPI_KEY = appInfo.metaData.getString("com.baidu.speech.API_KEY");
            doubleSECRET_KEY = appInfo.metaData.getString("com.baidu.speech.SECRET_KEY");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Loger.d("appId=" + doubleAPP_ID);

        // If the package lookup throws, all three values reach the engine exactly as they were
        // initialised above.
        speechSynthesizer.setAppId(doubleAPP_ID);
        speechSynthesizer.setApiKey(doubleAPI_KEY, doubleSECRET_KEY);

        // 离线合成所需的参数：中文文本模型、女声语音模型
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, appDirPath + "/" + TEXT_MODEL_NAME);
        // These paths must match where initialEnv copied the files; this pair selects the Chinese
        // text model with the female voice.
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, appDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);

        // 混合模式授权
        AuthInfo authInfo = speechSynthesizer.auth(TtsMode.MIX);
        // 设置合成音量
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOLUME, "5");
        // 设置合成语速
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, "5");
        // 设置合成音调
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_PITCH, "5");
        // 设置音频发音人
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, "0");
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);
        // 合成音频使用AMR编码，比特率15.85k
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_15K85);

        // 音频编码器优化等级
        speechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "0");
        // The auth outcome is only logged; startup goes on to initTts in either case.
        if (authInfo.isSuccess()) {
            Loger.d("auth success");
        } else {
            String errorMsg = authInfo.getTtsError().getDetailMessage();
            Loger.d("auth failed errorMsg=" + errorMsg);
        }

        // 初始化tts
        speechSynthesizer.initTts(TtsMode.MIX);
        // 加载离线英文资源（提供离线英文合成功能）
        int result =
                speechSynthesizer.loadEnglishModel(appDirPath + "/" + ENGLISH_TEXT_MODEL_NAME, appDirPath + "/" + ENGLISH_SPEECH_FEMALE_MODEL_NAME);
        // The load result is logged but not checked, so startup carries on whatever the English
        // models return.
        Loger.d("loadEnglishModel result=" + result);

    }


    /**
     * 请求问题的回复，回复内容在onQuestionReply中合成播放
     */
    public synchronized void speak(final int caseID, final String examID, final int stageID, final String loginName, final String questionContent) {
        // Nothing is spoken here; the call only requests the reply, and speech happens later in
        // onQuestionReply.
        ttsPresenter.loadQuestionReply(caseID, examID, stageID, loginName, questionContent);
    }

    @Override
    public void onSynthesizeStart(String utteranceId) {
        Loger.d("onSynthesizeStart 监听到合成开始");
    }

    /**
     * Audio chunks are ignored; the remaining listener callbacks only log synthesis and playback
     * events.
     */
    @Override
    public void onSynthesizeDataArrived(String utteranceId, byte[] audioData, int i) {
    }

    @Override
    public void onSynthesizeFinish(String utteranceId) {
        Loger.d("onSynthesizeFinish 监听到合成结束");
    }

    @Override
    public void onSpeechStart(String utteranceId) {
        Loger.d("onSpeechStart 监听到合成并播放开始");
    }

    @Override
    public void onSpeechProgressChanged(String utteranceId, int i) {
    }

    @Override
    public void onSpeechFinish(String utteranceId) {
        Loger.d("onSpeechFinish 监听到合成播放结束");
    }

    @Override
    public void onError(String utteranceId, SpeechError speechError) {
        Loger.d("onError " + speechError);
    }
    @Override
    public void onQuestionReply(String questionContent ,Answer answer) {
        // The reply is spoken with the engine set up in startTTS, then logged as the question and
        // reply joined by a comma.
        speechSynthesizer.speak(answer.getReplyContent());
        scrollLog(questionContent+","+answer.getReplyContent());
    }
}

/*
 * Runs a spoken patient-interview drill against robot cases: the presenter loads the case list
 * into the adapter, and a tapped row's position is saved through SpUtils and read back by
 * getSelectedCase. The AsrTtsFragment shows the case summary and the test and speak buttons, and
 * reports presses back through onBtnTestClicked and onBtnSpeakTouched. A started test sets examID;
 * while it is set, each recognized question goes to the server through the inherited speak(), and
 * otherwise it is answered locally by AnswerUtil. Stopping the test clears examID and posts the
 * result for the score dialog, and text-to-speech starts only once every requested permission is
 * granted.
 */
package com.prisatec.vrtts.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.prisatec.vrtts.R;
import com.prisatec.vrtts.adapter.RobotCaseAdapter;
import com.prisatec.vrtts.base.TtsActivity;
import com.prisatec.vrtts.enums.TestAction;
import com.prisatec.vrtts.event.ClearQueRecord;
import com.prisatec.vrtts.event.FenXiResult;
import com.prisatec.vrtts.fragment.AsrTtsFragment;
import com.prisatec.vrtts.iview.IMainView;
import com.prisatec.vrtts.listener.CheckPermissionListener;
import com.prisatec.vrtts.listener.SampleMultiplePermissionListener;
import com.prisatec.vrtts.presenter.MainPresenter;
import com.prisatec.vrtts.response.bean.Answer;
import com.prisatec.vrtts.response.bean.QuestionResult;
import com.prisatec.vrtts.response.bean.RobotCase;
import com.prisatec.vrtts.response.bean.RobotCaseList;
import com.prisatec.vrtts.response.bean.TestRecord;
import com.prisatec.vrtts.response.bean.TestResult;
import com.prisatec.vrtts.response.bean.User;
import com.prisatec.vrtts.utils.AnswerUtil;
import com.prisatec.vrtts.utils.SPKeys;
import com.prisatec.vrtts.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

/**
 * 主页面: the robot cases, the test with its stage pages, and the spoken questions and replies.
 */
public class MainActivity extends TtsActivity implements IMainView,
        AsrTtsFragment.OnFragmentInteractionListener, CheckPermissionListener {

    private ListView lvCases;
    private ScrollView svLog;
    private TextView tvLog;

    private MainPresenter mainPresenter;
    private RobotCaseAdapter robotCaseAdapter;
    private AsrTtsFragment asrTtsFragment;
    private SpeechRecognizer speechRecognizer;
    /**
     * Set while a test runs.
     */
    private String examID;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initData() {
        // The presenter must exist before initViews runs, because initViews asks it for the case
        // list.
        mainPresenter = new MainPresenter(this);
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        lvCases = findView(R.id.lv_cases);
        svLog = findView(R.id.sv_log);
        tvLog = findView(R.id.tv_log);
        // Starts with no cases; onGetCasesSuccess fills the adapter when the presenter's request
        // returns.
        robotCaseAdapter = new RobotCaseAdapter(context, new ArrayList<RobotCase>());
        lvCases.setAdapter(robotCaseAdapter);

        asrTtsFragment = AsrTtsFragment.newInstance("");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, asrTtsFragment)
                .commit();

        // The listener is attached here, before any press can call startListening, so no result
        // arrives without it.
        speechRecognizer = SpeechRecognizer.createSpeechRecognizer(context);
        speechRecognizer.setRecognitionListener(recognitionListener);

        // Answers arrive through onGetCasesSuccess or onFailure.
        mainPresenter.loadCaseListBean();
        // Asks for microphone and storage together; showAllPermissionGranted runs only if both are
        // granted, and each refusal gets its own toast.
        Dexter.checkPermissions(new SampleMultiplePermissionListener(this),
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Override
    protected void initListeners() {
        lvCases.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The saved position is the single record of the selection: getSelectedCase,
                // onBtnTestClicked and onQuestionHeard all read it back from here.
                SpUtils.saveData(SPKeys.ROBOT_CASE, position);
                robotCaseAdapter.notifyDataSetChanged();
                asrTtsFragment.onCaseSelected(robotCaseAdapter.getItem(position).getCaseSummary());
            }
        });
        findViewById(R.id.icon_user).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, UserActivity.class);
                // Hands the stored User profile to the profile screen as the "user" extra.
                intent.putExtra("user", SpUtils.getObject(SPKeys.USER, User.class));
                startActivity(intent);
            }
        });
        findViewById(R.id.icon_pwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, UpdatePwdActivity.class));
            }
        });
        findViewById(R.id.icon_update).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkUpdate();
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases the recognizer before the activity tears down, so it holds no callbacks into a
        // dead screen.
        speechRecognizer.destroy();
        super.onDestroy();
    }

    /**
     * The picked case, null when none is picked or the list does not hold it.
     */
    private RobotCase getSelectedCase() {
        // Returns null for a negative saved position, meaning nothing picked, and for a position
        // past the list, for example saved position 3 while only 2 cases are loaded.
        int position = SpUtils.getRobotCase();
        if (position < 0 || position >= robotCaseAdapter.getCount()) {
            return null;
        }
        return robotCaseAdapter.getItem(position);
    }

    @Override
    public void onGetCasesSuccess(RobotCaseList result) {
        robotCaseAdapter.setRobotCaseList(result.getRobotCaseList());
        robotCaseAdapter.notifyDataSetChanged();
        RobotCase robotCase = getSelectedCase();
        if (robotCase != null) {
            // After a reload, shows the summary of the case picked in an earlier session again, if
            // that position still exists.
            asrTtsFragment.onCaseSelected(robotCase.getCaseSummary());
        }
    }

    @Override
    public void onBtnTestClicked(int state) {
        RobotCase robotCase = getSelectedCase();
        if (robotCase == null) {
            showToast("请先选择病例");
            return;
        }
        // The state comes from the fragment: the START code (1) opens a test, and any other code
        // closes the open one with the current examID, stageID and login name.
        if (state == TestAction.START.getCode()) {
            mainPresenter.startTest(robotCase.getCaseID());
        } else {
            mainPresenter.stopTest(robotCase.getCaseID(), examID, stageID, SpUtils.getLoginName());
        }
    }

    @Override
    public void onStartTestSuccess(TestRecord testRecord) {
        // From here on onQuestionHeard sends questions to the server under this examID.
        examID = testRecord.getExamID();
        asrTtsFragment.onTestStateChanged(TestAction.START.getCode());
        // Tells every subscribed stage page to empty its question record, so the new test starts
        // blank.
        EventBus.getDefault().post(new ClearQueRecord(true));
    }

    @Override
    public void onStopTestSuccess(TestResult result) {
        // Setting examID to null sends later questions back to the local AnswerUtil replies.
        examID = null;
        asrTtsFragment.onTestStateChanged(TestAction.FINISH.getCode());
        // Subscribers of FenXiResult, such as onEventMainThread below, build the score dialog from
        // it.
        EventBus.getDefault().post(new FenXiResult(getSelectedCase().getCaseName(), result));
    }

    /**
     * 测试结果: the case, the total score and each question's points.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FenXiResult fenXiResult) {
        // Builds a message such as "总分：85" followed by one line per question, for example
        // "question：10分".
        StringBuilder message = new StringBuilder("总分：" + fenXiResult.getTestResult().getTotalScore());
        for (QuestionResult questionResult : fenXiResult.getTestResult().getUserCaseQuestionList()) {
            message.append("\n").append(questionResult.getQuestionContent())
                    .append("：").append(questionResult.getScore()).append("分");
        }
        new AlertDialog.Builder(context)
                .setTitle(fenXiResult.getCaseName())
                .setMessage(message)
                .setPositiveButton(R.string.action_confirm, null)
                .show();
    }

    @Override
    public void onBtnSpeakTouched(MotionEvent motionEvent) {
        // Works as push-to-talk: ACTION_DOWN starts listening, and every other action, including
        // ACTION_MOVE and ACTION_UP, calls stopListening.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            // Free-form recognition in Mandarin Chinese.
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN");
            speechRecognizer.startListening(intent);
        } else {
            speechRecognizer.stopListening();
        }
    }

    /**
     * The question picked from the candidates goes on the current stage page. During a test the
     * server replies; otherwise the patient answers from AnswerUtil.
     */
    private void onQuestionHeard(ArrayList<String> candidates) {
        // Reduces the recognizer's candidate phrasings to one question, which is logged on the
        // stage page before any reply comes back.
        String question = AnswerUtil.getQuestion(candidates);
        asrTtsFragment.onStopSpeak(question);
        if (examID != null) {
            speak(getSelectedCase().getCaseID(), examID, stageID, SpUtils.getLoginName(), question);
        } else {
            // The local reply is wrapped in an Answer so that both branches end in the same
            // onQuestionReply path.
            Answer answer = new Answer();
            answer.setReplyContent(AnswerUtil.getAnswer(question));
            onQuestionReply(question, answer);
        }
    }

    /**
     * Of all these callbacks, only onError and onResults act; the rest are left empty.
     */
    private RecognitionListener recognitionListener = new RecognitionListener() {
        @Override
        public void onReadyForSpeech(Bundle params) {
        }

        @Override
        public void onBeginningOfSpeech() {
        }

        @Override
        public void onRmsChanged(float rmsdB) {
        }

        @Override
        public void onBufferReceived(byte[] buffer) {
        }

        @Override
        public void onEndOfSpeech() {
        }

        @Override
        public void onError(int error) {
            // Every recognizer error code gets the same "say it again" toast.
            showToast("没有听清，请再说一遍");
        }

        @Override
        public void onResults(Bundle results) {
            ArrayList<String> candidates = results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
            // A result bundle may hold no list or an empty one; both are treated like an error.
            if (candidates == null || candidates.isEmpty()) {
                showToast("没有听清，请再说一遍");
                return;
            }
            onQuestionHeard(candidates);
        }

        @Override
        public void onPartialResults(Bundle partialResults) {
        }

        @Override
        public void onEvent(int eventType, Bundle params) {
        }
    };

    @Override
    public void scrollLog(final String msg) {
        tvLog.append(msg + "\n");
        // Posting the scroll lets the ScrollView lay out the appended line first, so scrolling to
        // the bottom reaches it.
        svLog.post(new Runnable() {
            @Override
            public void run() {
                svLog.fullScroll(View.FOCUS_DOWN);
            }
        });
    }

    @Override
    public void showPermissionRationale(PermissionToken token) {
        // Always goes on with the request without showing any rationale.
        token.continuePermissionRequest();
    }

    @Override
    public void showPermissionGranted(String permissionName) {
    }

    @Override
    public void showPermissionDenied(String permissionName, boolean isPermanentlyDenied) {
        showToast("未获得权限：" + permissionName + "，语音问答无法使用");
    }

    @Override
    public void showAllPermissionGranted() {
        // TTS is set up only here, so a refused permission leaves it unstarted.
        initialEnv();
        startTTS();
    }

    @Override
    public void onFailure(String message) {
        showToast(message);
    }
}

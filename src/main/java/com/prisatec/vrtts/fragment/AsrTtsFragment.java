/*
 * Shows a summary line, a speak button, a test button and a tabbed pager of eight
 * PlaceholderFragment pages, one per title. Button input goes out to the host activity through
 * OnFragmentInteractionListener, and the host sends results back through onStopSpeak,
 * onTestStateChanged and onCaseSelected. Page changes are broadcast on the default EventBus.
 * onAttach must find the listener, onCreate builds the page list, and onCreateView then creates
 * the views and adapter that the public callbacks rely on.
 */
package com.prisatec.vrtts.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.prisatec.vrtts.R;
import com.prisatec.vrtts.enums.TestAction;
import com.prisatec.vrtts.utils.Loger;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link AsrTtsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AsrTtsFragment extends Fragment {

    /**
     * Taken from the arguments, replaced by onCaseSelected, and shown in onResume when not empty.
     */
    private String txtSummary;
    private OnFragmentInteractionListener mListener;

    private TextView tv_txtSummary;
    private Button btnTest;
    private TabLayout tabLayout;

    /**
     * Its length sets both the number of pages built in onCreate and the adapter count, so page i
     * shows titles[i].
     */
    private static final String[] titles = new String[]{
            "引言", "主诉", "现病史", "过去史",
            "系统回顾", "个人史", "家族史", "其他"
    };

    private ViewPager viewPage;

    public AsrTtsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param txtSummary summary text shown above the pages.
     * @return A new instance of fragment AsrTtsFragment.
     */
    public static AsrTtsFragment newInstance(String txtSummary) {
        AsrTtsFragment fragment = new AsrTtsFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate; arguments are kept when the system
        // re-creates the fragment.
        args.putString("txtSummary", txtSummary);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            txtSummary = getArguments().getString("txtSummary");
        }
        // Builds one page per title before onCreateView makes the adapter, because getItem indexes
        // this list by position.
        for (int i = 0; i < titles.length; i++) {
            mFragments.add(PlaceholderFragment.newInstance(i));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_asr_tts, container, false);

        tv_txtSummary = (TextView) view.findViewById(R.id.txtSummary);

        viewPage = (ViewPager) view.findViewById(R.id.viewPage);
        // Uses the child fragment manager because the pages are nested inside this fragment.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        viewPage.setAdapter(mSectionsPagerAdapter);
        viewPage.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Posts the new page index as a boxed Integer, so subscribers receive it by the
                // Integer type.
                EventBus.getDefault().post(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        Button btnSpeak = (Button) view.findViewById(R.id.btnSpeak);
        btnSpeak.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                boolean result = false;
                // Only ACTION_DOWN returns true, which gives the button the rest of the gesture.
                // ACTION_UP and ACTION_CANCEL are forwarded but return false.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        Loger.i("btnSpeak ACTION_DOWN");
                        // mListener is null after onDetach, so each call is guarded.
                        if (mListener != null) mListener.onBtnSpeakTouched(event);
                        result = true;
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        if (mListener != null) mListener.onBtnSpeakTouched(event);
                }
                return result;
            }
        });

        btnTest = (Button) view.findViewById(R.id.btnTest);
        btnTest.setText(TestAction.START.getDesc());
        btnTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    // The button's current label picks the action: if it shows the START label,
                    // the START code is sent, otherwise FINISH. The click does not change the
                    // label itself; only onTestStateChanged does.
                    if (btnTest.getText().equals(TestAction.START.getDesc())) {
                        mListener.onBtnTestClicked(TestAction.START.getCode());
                    } else {
                        mListener.onBtnTestClicked(TestAction.FINISH.getCode());
                    }
                }
            }
        });

        tabLayout = (TabLayout) view.findViewById(R.id.frag_tabs);

        // The tab texts come from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPage);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (isAdded()) {
            // An empty or null summary leaves whatever text is already shown.
            if (!TextUtils.isEmpty(txtSummary)) {
                tv_txtSummary.setText(txtSummary);
            }
        }
    }

    ArrayList<PlaceholderFragment> mFragments = new ArrayList<>();
    private SectionsPagerAdapter mSectionsPagerAdapter;

    public void onStopSpeak(String content) {
        // Appends the text to the page at the pager's current index, looked up in mFragments. It
        // needs onCreateView to have run first, since that is where the pager and adapter are set.
        PlaceholderFragment placeholderFragment = (PlaceholderFragment) mSectionsPagerAdapter.getItem(viewPage.getCurrentItem());
        placeholderFragment.addContent(content);
    }

    public void onTestStateChanged(int state) {
        if (isAdded()) {
            // A START code makes the button offer FINISH; any other code returns it to START.
            if (state == TestAction.START.getCode()) {
                btnTest.setText(TestAction.FINISH.getDesc());
            } else {
                btnTest.setText(TestAction.START.getDesc());
            }
        }
    }

    public void onCaseSelected(String txtSummary) {
        // Stored even while detached, so that onResume shows it later.
        this.txtSummary = txtSummary;
        if (isAdded()) {
            if (!TextUtils.isEmpty(txtSummary)) {
                tv_txtSummary.setText(txtSummary);
            }
        }
    }

    /**
     * Serves the pre-built pages from mFragments and the titles array, and creates no fragments
     * itself.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return mFragments.get(position);
        }

        @Override
        public int getCount() {
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles[position];
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Fails at attach time, with a clear message, if the host activity does not implement
            // the listener.
            mListener = (OnFragmentInteractionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that button events after detach are not sent to an old activity.
        mListener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives ACTION_DOWN, ACTION_UP and ACTION_CANCEL events from the speak button.
         */
        void onBtnSpeakTouched(MotionEvent motionEvent);

        /**
         * The argument is a TestAction code, START or FINISH, chosen from the button label.
         */
        void onBtnTestClicked(int state);
    }
}

/*
 * Starts the recognizer as soon as its view is made and again each time it is shown, and cancels
 * it when hidden or closed. Recognizer callbacks append rows to mRows, the list the adapter shows,
 * and move the SpeakView between its speaking, working and normal states. A non-blank result goes
 * to the place search or to the host, and then close stops listening and asks the host to hide the
 * panel. The chained setters must be called before the words arrive, because onSpeechSuccess reads
 * them at that moment.
 */
package cn.obnotra.iov.app.drive;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.drive.adapter.NavVoiceAdapter;
import cn.obnotra.iov.app.drive.data.NavDefaultEntity;
import cn.obnotra.iov.app.drive.data.NavNoResultEntity;
import cn.obnotra.iov.app.drive.data.NavSearchEntity;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.MscSpeechRecognizerControl;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.OnSpeechRecognizerListener;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.obnotra.iov.app.widget.SpeakView;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Voice input of a destination: listens when shown, lists what was heard (or why nothing was).
 * With setToInputLocPage the place search opens for the words heard; else they go to the host's
 * switchToNearFragment. The host (parent fragment or activity) is an OnSwitchFragmentListener,
 * which hides this panel.
 */
public class NavVoiceFragment extends BaseFragment implements OnSpeechRecognizerListener {
    private static final String KEY_WORDS = "keyWords";

    /**
     * Rows shared with the adapter; every change to them is followed by notifyDataSetChanged.
     */
    private final List<Object> mRows = new ArrayList<>();
    private NavVoiceAdapter mAdapter;
    private SpeakView mSpeakView;
    private MscSpeechRecognizerControl mRecognizer;
    /**
     * Chooses where non-blank results go; false sends them to the host.
     */
    private boolean mToInputLocPage;
    private String mCid;
    private int mViewStatus;
    private int mPosition;

    public static NavVoiceFragment newInstance(String keyWords) {
        NavVoiceFragment fragment = new NavVoiceFragment();
        Bundle args = new Bundle();
        args.putString(KEY_WORDS, keyWords);
        fragment.setArguments(args);
        return fragment;
    }

    public NavVoiceFragment setToInputLocPage(boolean toInputLocPage) {
        mToInputLocPage = toInputLocPage;
        return this;
    }

    /** Where the words heard go: the car, the place search's viewStatus and position. */
    public NavVoiceFragment setJumpData(String cid, int viewStatus, int position) {
        mCid = cid;
        mViewStatus = viewStatus;
        mPosition = position;
        return this;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_nav_voice, container, false);
        RecyclerView list = (RecyclerView) view.findViewById(R.id.nav_voice_list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter must exist before the listen call below, which notifies it.
        mAdapter = new NavVoiceAdapter(mRows);
        list.setAdapter(mAdapter);
        mSpeakView = (SpeakView) view.findViewById(R.id.nav_speak_view);
        mSpeakView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listen();
            }
        });
        view.findViewById(R.id.nav_voice_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // Created with this fragment as its listener, so the recognizer callbacks below drive the
        // view.
        mRecognizer = new MscSpeechRecognizerControl(mActivity, savedInstanceState, this);
        listen();
        return view;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding stops listening; showing the panel again starts a new session with a fresh list.
        if (hidden) {
            mRecognizer.cancelSpeech();
        } else {
            listen();
        }
    }

    private void listen() {
        // Each session starts from a single default row, and earlier results are dropped.
        mRows.clear();
        mRows.add(new NavDefaultEntity());
        mAdapter.notifyDataSetChanged();
        mRecognizer.startSpeech();
    }

    private void close() {
        // Listening is cancelled and the view reset even when no host is found to hide the panel.
        mRecognizer.cancelSpeech();
        mSpeakView.toNormalStatus();
        if (host() != null) {
            host().hideVoiceFragment();
        }
    }

    /** The fragment or activity showing this panel. */
    private OnSwitchFragmentListener host() {
        // A parent fragment that listens is preferred over the activity. With neither, null is
        // returned and callers skip the host.
        if (getParentFragment() instanceof OnSwitchFragmentListener) {
            return (OnSwitchFragmentListener) getParentFragment();
        }
        return mActivity instanceof OnSwitchFragmentListener ? (OnSwitchFragmentListener) mActivity : null;
    }

    private void showRow(Object row) {
        mRows.add(row);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void initSpeechSuccess() {
    }

    @Override
    public void onSpeechStart() {
        mSpeakView.startSpeaking();
        // An empty search row stands for the words still being heard; the result later adds its
        // own row after it.
        showRow(new NavSearchEntity(""));
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onSpeechComplete() {
        mSpeakView.startDeal();
    }

    @Override
    public void onSpeechSuccess(SpeechResult result) {
        mSpeakView.toNormalStatus();
        showRow(new NavSearchEntity(result.text));
        // A blank result leaves its empty row shown and the panel open.
        if (MyTextUtils.isBlank(result.text)) {
            return;
        }
        if (mToInputLocPage) {
            ActivityNav.car().startNaviInputLoc(mActivity, mViewStatus, mPosition, mCid, result.text, "", null,
                    false, ((BaseActivity) mActivity).getPageInfo());
        } else if (host() != null) {
            host().switchToNearFragment(result.text);
        }
        // The panel closes after either destination, and also when no host took the words.
        close();
    }

    @Override
    public void onSpeechCancel() {
        mSpeakView.toNormalStatus();
    }

    @Override
    public void onSpeechFailed() {
        mSpeakView.toNormalStatus();
        showRow(new NavNoResultEntity(getString(R.string.nav_voice_no_result)));
    }

    @Override
    public void onSpeechError(String error) {
        mSpeakView.toNormalStatus();
        // An empty error text falls back to the no-result message.
        showRow(new NavNoResultEntity(MyTextUtils.isEmpty(error) ? getString(R.string.nav_voice_no_result) : error));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The recognizer is made in onCreateView, so it is still null here when the view was never
        // created.
        if (mRecognizer != null) {
            mRecognizer.destroySpeech();
        }
    }
}

/*
 * Runs one voice-search session as a list of rows, each row a type plus a text, shown by
 * VoiceAdapter. startListen adds an empty bubble and starts the recogniser. The recogniser
 * callbacks end listening through onHeard, onSpeechError or onSpeechCancel. onHeard cleans the
 * text, shows it, and starts a city search whose answer comes back in onSearchResult. mListening
 * lets only results from a live listen through, and mKeyword links a search to its answer. Hiding
 * the fragment cancels both; showing it again clears the list and listens anew.
 */
package cn.obnotra.iov.app.drive;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.obnotra.iov.app.BaseActivity;
import cn.obnotra.iov.app.BaseFragment;
import cn.obnotra.iov.app.bmap.model.PoiResult;
import cn.obnotra.iov.app.bmap.search.ISearch;
import cn.obnotra.iov.app.bmap.search.PeldenoSearch;
import cn.obnotra.iov.app.drive.holder.NavNoResultOrNoVoiceHolder;
import cn.obnotra.iov.app.drive.holder.NavSearchHolder;
import cn.obnotra.iov.app.drive.listener.OnSwitchFragmentListener;
import cn.obnotra.iov.app.messages.voice.msc.base.SpeechResult;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.MscSpeechRecognizerControl;
import cn.obnotra.iov.app.messages.voice.msc.recognizer.OnSpeechRecognizerListener;
import cn.obnotra.iov.app.messages.voice.msc.result.SpeechMsg;
import cn.obnotra.iov.app.messages.voice.msc.util.ResultUtil;
import cn.obnotra.iov.app.navi.inputdest.InputDestActivity;
import cn.obnotra.iov.app.sys.ActivityNav;
import cn.obnotra.iov.app.util.Log;
import cn.obnotra.iov.app.util.MyTextUtils;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音搜索目的地：显示即开始听，点"说完了"结束；听到的话显示为气泡，并在手机所在城市搜索该地点。
 * 搜到时隐藏自己，setToInputLocPage(true) 时按 setJumpData 打开地点结果页，否则交给宿主的"附近"页；
 * 没听清或没搜到时加一行提示，可再说一次。
 */
public class NavVoiceFragment extends BaseFragment implements OnSpeechRecognizerListener {

    /** Argument key of a text already heard, searched as soon as the view exists. */
    public static final String INTENT_KEY_VOICE_TEXT = "intent_key_voice_text";

    /**
     * Row types kept at index 0 of each row array; onCreateViewHolder picks the holder by them.
     */
    private static final int ITEM_SEARCH = 0;
    private static final int ITEM_NO_RESULT_OR_NO_VOICE = 1;

    private OnSwitchFragmentListener mCallback;
    private MscSpeechRecognizerControl mControl;
    private PeldenoSearch mPeldenoSearch;
    private TextView mSpeakBtn;
    /**
     * Each row is {Integer type, String text}; getItemViewType and onBindViewHolder cast index 0
     * and index 1 to these types.
     */
    private final List<Object[]> mItems = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;

    private boolean mToInputLocPage;
    private String mCid;
    private int mType = 1;
    private int mSetType = -1;
    /**
     * True from startListen until endListen. Recogniser results and errors that arrive while it is
     * false are dropped.
     */
    private boolean mListening;
    /** The keyword being searched; null when no search waits for its answer. */
    private String mKeyword;

    public static NavVoiceFragment newInstance(String voiceText) {
        NavVoiceFragment fragment = new NavVoiceFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_KEY_VOICE_TEXT, voiceText);
        fragment.setArguments(args);
        return fragment;
    }

    /** true: a found place opens the place results page; false: the host's nearby page gets the keyword. */
    public NavVoiceFragment setToInputLocPage(boolean toInputLocPage) {
        mToInputLocPage = toInputLocPage;
        return this;
    }

    /** What the place results page is opened with: car id, search type (1 keyword) and setType (-1 navigate, 0/1/2 set address). */
    public NavVoiceFragment setJumpData(String cid, int type, int setType) {
        mCid = cid;
        mType = type;
        mSetType = setType;
        return this;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // The host activity has to implement OnSwitchFragmentListener. Anything else fails
            // here with a ClassCastException that names the activity.
            mCallback = (OnSwitchFragmentListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnSwitchFragmentListener!");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mControl = new MscSpeechRecognizerControl(mActivity, new Bundle(), this);
        // With semantic results on, a result can come back typed as map, which onSpeechSuccess
        // uses to pick the destination.
        mControl.setSemantic(true);
        mPeldenoSearch = new PeldenoSearch();
        // Search answers are routed to onSearchResult, which accepts them only while mKeyword is
        // set.
        mPeldenoSearch.setOnPoiSearchListener(new ISearch.OnPoiSearchListener() {
            @Override
            public void onPoiSearch(List<PoiResult> pois) {
                onSearchResult(pois);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_nav_voice, container, false);
        RecyclerView list = (RecyclerView) root.findViewById(R.id.navvoice_list);
        list.setLayoutManager(new LinearLayoutManager(mActivity));
        mAdapter = new VoiceAdapter();
        list.setAdapter(mAdapter);
        mSpeakBtn = (TextView) root.findViewById(R.id.navvoice_speak_btn);
        mSpeakBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The same button ends a listen in progress or starts a new one, so its label is
                // switched in startListen and endListen.
                if (mListening) {
                    mControl.stopSpeech();
                } else {
                    startListen();
                }
            }
        });
        root.findViewById(R.id.navvoice_close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.hideVoiceFragment();
            }
        });
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String text = getArguments() == null ? null : getArguments().getString(INTENT_KEY_VOICE_TEXT);
        if (MyTextUtils.isNotBlank(text)) {
            // A preset text goes through onHeard as if it had just been recognised, so the search
            // starts at once. endListen removes this empty bubble right away, and the button shows
            // the speak-again label. The non-empty list also stops initSpeechSuccess from starting
            // a listen over it.
            mItems.add(new Object[]{ITEM_SEARCH, ""});
            onHeard(text);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Clearing mKeyword makes any search answer that arrives after hiding be ignored.
            mKeyword = null;
            if (mListening) {
                mControl.cancelSpeech();
            }
        } else {
            // Each time the fragment is shown it starts over: earlier bubbles and tips go, and a
            // new listen begins.
            mItems.clear();
            mAdapter.notifyDataSetChanged();
            startListen();
        }
    }

    @Override
    public void onDestroy() {
        mControl.destroySpeech();
        mPeldenoSearch.destroy();
        super.onDestroy();
    }

    private void startListen() {
        // A search still waiting from a previous sentence is given up, so its late answer is
        // ignored.
        mKeyword = null;
        mListening = true;
        mSpeakBtn.setText(R.string.navvoice_speak_done);
        // An empty bubble stands for what is being said.
        mItems.add(new Object[]{ITEM_SEARCH, ""});
        mAdapter.notifyDataSetChanged();
        mControl.startSpeech();
    }

    /** Ends the listening state; the empty bubble goes unless text is put into it. */
    private void endListen() {
        mListening = false;
        // The button exists only once onCreateView has run.
        if (mSpeakBtn != null) {
            mSpeakBtn.setText(R.string.navvoice_speak_again);
        }
        // Only a trailing empty search bubble is removed. With rows [search "x", search ""] the
        // last one goes; with [search "x", tip] nothing is removed. The adapter is not notified
        // here, so each caller does it: onHeard and addTip notify, and onSpeechCancel notifies
        // explicitly.
        int last = mItems.size() - 1;
        if (last >= 0 && (int) mItems.get(last)[0] == ITEM_SEARCH && "".equals(mItems.get(last)[1])) {
            mItems.remove(last);
        }
    }

    private void addTip(String text) {
        mItems.add(new Object[]{ITEM_NO_RESULT_OR_NO_VOICE, text});
        mAdapter.notifyDataSetChanged();
    }

    private void onHeard(String text) {
        // The recogniser ends a sentence with punctuation, which is no part of a place name.
        String keyword = text.replaceAll("[\\p{Punct}，。！？、\\s]+$", "").trim();
        endListen();
        if (MyTextUtils.isBlank(keyword)) {
            addTip(getString(R.string.error_no_speech));
            return;
        }
        mItems.add(new Object[]{ITEM_SEARCH, keyword});
        mAdapter.notifyDataSetChanged();
        // The keyword is set before the request so that onSearchResult accepts the answer however
        // soon it comes.
        mKeyword = keyword;
        // The search runs in the city InputDestActivity gives for this activity. A false return
        // means no request was made, so no answer will come; the keyword is cleared and the
        // no-result tip is shown at once.
        if (!mPeldenoSearch.requestInCityPoi(mPeldenoSearch.getPoiCityOption(keyword,
                InputDestActivity.getSearchCity(mActivity, null)))) {
            mKeyword = null;
            addTip(getString(R.string.navvoice_no_result, keyword));
        }
    }

    private void onSearchResult(List<PoiResult> pois) {
        String keyword = mKeyword;
        // A null keyword means no search is waiting: the fragment was hidden, a new listen began,
        // or this search was already answered. Either way the answer is dropped.
        if (keyword == null || isDestroyedCompat()) {
            return;
        }
        // Cleared first so that a second answer for the same search is ignored.
        mKeyword = null;
        if (pois == null || pois.isEmpty()) {
            addTip(getString(R.string.navvoice_no_result, keyword));
            return;
        }
        Log.d(tag, "voice destination: " + keyword + ", " + pois.size() + " places");
        mCallback.hideVoiceFragment();
        if (mToInputLocPage) {
            // The place results page gets the type, setType and car id from setJumpData together
            // with the heard keyword.
            ActivityNav.car().startNaviInputLoc(mActivity, mType, mSetType, mCid, keyword, "", null, true,
                    ((BaseActivity) mActivity).getPageInfo());
        } else {
            mCallback.switchToNearFragment(keyword);
        }
    }

    @Override
    public void initSpeechSuccess() {
        // Listening starts on its own only when the recogniser is ready, the fragment is shown and
        // its view exists, and nothing is listening, searching or listed yet. That is the first
        // showing when no preset text was given.
        if (!isHidden() && mSpeakBtn != null && !mListening && mKeyword == null && mItems.isEmpty()) {
            startListen();
        }
    }

    @Override
    public void onSpeechStart() {
    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onSpeechComplete() {
    }

    @Override
    public void onSpeechSuccess(SpeechResult result) {
        // Results that come after a cancel, an error or an earlier result are dropped.
        if (!mListening) {
            return;
        }
        String text = result.text;
        // A understood route or position names the destination itself.
        if (ResultUtil.RESULT_TYPE_MAP.equals(result.type)) {
            // When the map result names a non-blank endLoc, that replaces the raw sentence;
            // otherwise the raw text is kept.
            SpeechMsg msg = ResultUtil.filterResult(result, false);
            if (msg != null && MyTextUtils.isNotBlank(msg.endLoc)) {
                text = msg.endLoc;
            }
        }
        // A null text becomes "", and onHeard answers that with the no-speech tip.
        onHeard(text == null ? "" : text);
    }

    @Override
    public void onSpeechFailed() {
        // A failure is handled like an error with no message, so it shows the generic
        // recognition-error tip.
        onSpeechError(null);
    }

    @Override
    public void onSpeechCancel() {
        // A cancel adds no tip; it only drops the empty bubble, and the notify is needed because
        // endListen does not notify.
        endListen();
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onSpeechError(String error) {
        // Skipped when not listening, so an error reported after a cancel or a result adds no tip.
        if (!mListening) {
            return;
        }
        endListen();
        // A blank error message falls back to the generic recognition-error string.
        addTip(MyTextUtils.isBlank(error) ? getString(R.string.chat_voice_recognize_error) : error);
    }

    private class VoiceAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public int getItemViewType(int position) {
            return (int) mItems.get(position)[0];
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            if (viewType == ITEM_SEARCH) {
                return new NavSearchHolder(inflater.inflate(R.layout.item_nav_voice_search, parent, false));
            }
            return new NavNoResultOrNoVoiceHolder(inflater.inflate(R.layout.item_nav_voice_no_result, parent, false));
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // Both row types carry a String, so one cast serves both holders.
            String text = (String) mItems.get(position)[1];
            if (holder instanceof NavSearchHolder) {
                ((NavSearchHolder) holder).bindData(text);
            } else {
                ((NavNoResultOrNoVoiceHolder) holder).bindData(text);
            }
        }

        @Override
        public int getItemCount() {
            return mItems.size();
        }
    }
}

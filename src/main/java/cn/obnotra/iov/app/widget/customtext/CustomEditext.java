/*
 * Shows an editable text in which smiley codes are replaced, tags are coloured, and each tag is
 * deleted or passed over by the caret as one unit, within a maximum character count. A TextWatcher
 * set up in init saves the text before each edit. When an edit pushes the length past the limit,
 * the watcher restores the saved text. When the new text ends with "#" or "]", it re-renders the
 * whole text through doWithChar. doWithChar refills starts, ends and mTopicList, which onKey and
 * onClick read to find the tag at the caret. The watcher's own setText calls re-enter it, so
 * actType marks those passes and the next afterTextChanged only places the caret.
 */
package cn.obnotra.iov.app.widget.customtext;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import cn.obnotra.iov.app.chat.SmileyParser;
import cn.obnotra.iov.app.util.TextTagUtil;
import cn.obnotra.iov.app.webapi.bean.Lables;
import cn.cstonline.peldeno3.R;

import java.util.ArrayList;

public class CustomEditext extends EditText implements View.OnKeyListener, View.OnTouchListener, View.OnClickListener {

    private onTextSizeChanged mOnTextSizeChanged;
    private int mMaxCharSize = 1000;
    /**
     * Start offsets of the tags found by the last catchStringTag pass, index-aligned with ends and
     * mTopicList.
     */
    private ArrayList<Integer> starts = new ArrayList<>();
    private ArrayList<Integer> ends = new ArrayList<>();
    private Context mContext;
    /**
     * Tags found by catchStringTag; setTopicList swaps in another list, and the next pass clears
     * and refills that same list.
     */
    private ArrayList<Lables> mTopicList = new ArrayList<>();

    public CustomEditext(Context context) {
        this(context, null);
        init(context);
    }

    public CustomEditext(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    private void init(Context context) {
        this.addTextChangedListener(new TextWatcher() {

            // Text as it was before the current edit, used to restore over-limit input and to spot
            // passes that change nothing.
            private String lastStr;
            // Where the edit began; recorded only for user edits (actType 0), so the watcher's own
            // setText calls do not overwrite it.
            private int startPosition;
            // Caret position to restore once a re-render finishes.
            private int latestPosition;
            // 0 for a user edit, 1 after restoring over-limit text, 2 after re-rendering on a
            // trailing "#" or "]".
            private int actType = 0;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mOnTextSizeChanged != null) {
                    mOnTextSizeChanged.textSizeChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                lastStr = s.toString();
                if (actType == 0) {
                    startPosition = start;
                }
            }

            @Override
            public void afterTextChanged(Editable edit) {
                String inputStr = edit.toString();

                //判断是否为变化开始
                if (inputStr.equals(lastStr) || actType == 1 || actType == 2) {
                    if ((actType == 0) && (startPosition > latestPosition) && (startPosition < mMaxCharSize)) {
                        setSelection(startPosition);
                    } else if (latestPosition <= mMaxCharSize) {
                        setSelection(latestPosition);
                    } else {
                        // Clamp to the limit, e.g. latestPosition 1200 with a limit of 1000 puts
                        // the caret at 1000.
                        setSelection(mMaxCharSize);
                    }
                    actType = 0;
                    return;
                }

                //开始变化
                if (getText().length() > mMaxCharSize) {
                    actType = 1;
                    latestPosition = startPosition;
                    SpannableStringBuilder spannable = new SpannableStringBuilder(lastStr);
                    doWithChar(spannable);
                    setText(spannable);
                    return;
                }
                // A trailing "#" or "]" re-renders the full text so that new tags and smiley codes
                // get their spans, keeping the caret where it is.
                if (inputStr.endsWith("#") ||
                        inputStr.endsWith("]")) {
                    actType = 2;
                    latestPosition = getSelectionEnd();
                    SpannableStringBuilder spannable = new SpannableStringBuilder(inputStr);
                    doWithChar(spannable);
                    setText(spannable);
                }
                // Shift the remembered caret by the net change in length, e.g. typing 3 characters
                // moves it from 10 to 13.
                latestPosition = latestPosition + (edit.length() - lastStr.length());
            }
        });
        // The view handles its own keys, clicks and touches in the methods below.
        setOnKeyListener(this);
        setOnClickListener(this);
        setOnTouchListener(this);
    }

    /**
     * Runs smiley conversion first, then adds tag spans to the builder returned by strToSmiley and
     * returns that builder.
     */
    public SpannableStringBuilder doWithChar(SpannableStringBuilder spannable) {
        spannable = SmileyParser.getInstance().strToSmiley(spannable);
        catchStringTag(spannable.toString(), spannable);
        return spannable;
    }

    /**
     * Clears all three lists and refills them together, one entry per tag, so index i refers to
     * the same tag in each; ranges are coloured only when spanBuilder is not null.
     */
    private void catchStringTag(String str, final SpannableStringBuilder spanBuilder) {
        starts.clear();
        ends.clear();
        mTopicList.clear();
        TextTagUtil.findTextTag(str, new TextTagUtil.TagActionCallBack() {
            @Override
            public void doWithTag(String url, String strTag, int start, int end) {
                mTopicList.add(new Lables(url));
                starts.add(start);
                ends.add(end);
                if (spanBuilder != null) {
                    spanBuilder.setSpan(
                            new ForegroundColorSpan(ContextCompat.getColor(mContext, R.color.blue_text)), start, end,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        });

    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Backspace next to or inside a tag removes the whole tag in one key press.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {
            int keyDownIndex = getSelectionEnd();
            if (keyDownIndex != -1 && mTopicList != null) {
                if (mTopicList.size() > 0) {
                    for (int i = 0, len = mTopicList.size(); i < len; i++) {
                        String name = mTopicList.get(i).getName();
                        String edit = getText().toString();
                        int nextIndex = edit.indexOf(name, 0);
                        int beginIndex;
                        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(edit);
                        spannableStringBuilder = SmileyParser.getInstance().strToSmiley(spannableStringBuilder);
                        while (nextIndex >= 0) {
                            // Caret just after an occurrence of the tag name, e.g. name "#a#" at 4
                            // with caret at 7, removes 4..7 and puts the caret at 4.
                            if (keyDownIndex == nextIndex + name.length()) {
                                //beginIndex是字符串的标签首字符的索引
                                beginIndex = nextIndex;
                                spannableStringBuilder.delete(beginIndex, keyDownIndex);
                                doWithChar(spannableStringBuilder);
                                setText(spannableStringBuilder);
                                setSelection(beginIndex);
                                // Returning true consumes the key so the normal one-character
                                // delete does not also run.
                                return true;
                            } else if (keyDownIndex < ends.get(i) && keyDownIndex > starts
                                    .get(i)) {
                                beginIndex = starts.get(i);
                                spannableStringBuilder.delete(starts.get(i), ends.get(i));
                                doWithChar(spannableStringBuilder);
                                setText(spannableStringBuilder);
                                setSelection(beginIndex);
                                return true;
                            }
                            nextIndex = getText().toString().indexOf(name, nextIndex + name.length());
                        }
                    }
                }
            }
        }
        // No tag touched, so the normal delete goes ahead.
        return false;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Parent may intercept by default, but during a drag it is told not to, so the field can
        // scroll its own text; false keeps normal EditText touch handling.
        v.getParent().requestDisallowInterceptTouchEvent(false);
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }

    @Override
    public void onClick(View v) {
        // A tap inside a tag, or on either of its edges, moves the caret to the end of that tag,
        // so the caret does not rest within a tag.
        EditText edittext = (EditText) v;
        int selectionStart = edittext.getSelectionStart();

        for (int i = 0, index = 0; i < mTopicList.size(); i++) {
            String buff = mTopicList.get(i).getName();
            // index carries over between entries, so each search starts after the previous matched
            // tag.
            index = getText().toString().indexOf(buff, index);
            if (index == -1) {
                continue;
            }
            if (selectionStart < index
                    || selectionStart > (index + mTopicList.get(i).getName().length())) {
                index = index + mTopicList.get(i).getName().length();
                continue;
            }
            // index 是字符串的标签首字符的索引
            setSelection(index + mTopicList.get(i).getName().length());
        }
    }

    /**
     * Fired from onTextChanged on every text change, including the watcher's own setText calls.
     */
    public interface onTextSizeChanged {
        public void textSizeChanged();
    }

    /**
     * Limit used both for the length check and for clamping the caret; it is 1000 unless set here.
     */
    public void setMaxCharSize(int len) {
        mMaxCharSize = len;
    }

    public void setOnTextSizeChanged(onTextSizeChanged textSizeChanged) {
        mOnTextSizeChanged = textSizeChanged;
    }

    public void setTopicList(ArrayList<Lables> list) {
        this.mTopicList = list;
    }
}

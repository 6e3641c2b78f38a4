package cn.obnotra.iov.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import java.util.Map;

/**
 * An index bar for a ListView: touching a letter shows it large in the given text view and moves
 * the list to the first row under that letter (from the letter map, or the adapter's sections).
 */
public class QuickAlphabeticBar extends AssortView {

    private ListView mListView;
    private TextView mLetterView;
    private Map<String, Integer> mAlphaIndexer;

    public QuickAlphabeticBar(Context context) {
        this(context, null);
    }

    public QuickAlphabeticBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchAssortListener(new OnTouchAssortListener() {
            @Override
            public void onTouchAssortListener(String assort) {
                if (mLetterView != null) {
                    mLetterView.setText(assort);
                    mLetterView.setVisibility(VISIBLE);
                }
                int position = positionOf(assort);
                if (mListView != null && position >= 0) {
                    mListView.setSelection(position);
                }
            }

            @Override
            public void onTouchAssortUP() {
                if (mLetterView != null) {
                    mLetterView.setVisibility(GONE);
                }
            }
        });
    }

    public void setWidget(ListView listView, TextView letterView) {
        mListView = listView;
        mLetterView = letterView;
    }

    /**
     * @param alphaIndexer the list position where each letter's rows start
     */
    public void setAlphaIndexer(Map<String, Integer> alphaIndexer) {
        mAlphaIndexer = alphaIndexer;
    }

    private int positionOf(String letter) {
        if (mAlphaIndexer != null) {
            Integer position = mAlphaIndexer.get(letter);
            return position == null ? -1 : position;
        }
        if (mListView != null && mListView.getAdapter() instanceof SectionIndexer) {
            SectionIndexer indexer = (SectionIndexer) mListView.getAdapter();
            Object[] sections = indexer.getSections();
            for (int i = 0; sections != null && i < sections.length; i++) {
                if (letter.equals(String.valueOf(sections[i]))) {
                    return indexer.getPositionForSection(i);
                }
            }
        }
        return -1;
    }
}

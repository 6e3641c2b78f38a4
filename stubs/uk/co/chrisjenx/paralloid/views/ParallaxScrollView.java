// Stand-in for paralloid's ParallaxScrollView: a ScrollView that moves registered views by a share of its scroll.
package uk.co.chrisjenx.paralloid.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import java.util.LinkedHashMap;
import java.util.Map;

public class ParallaxScrollView extends ScrollView {
    private final Map<View, Float> mParallaxViews = new LinkedHashMap<>();

    public ParallaxScrollView(Context context) {
        super(context);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParallaxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void parallaxViewBy(View view, float multiplier) {
        mParallaxViews.put(view, multiplier);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        for (Map.Entry<View, Float> e : mParallaxViews.entrySet()) {
            e.getKey().scrollTo(0, (int) (t * e.getValue()));
        }
    }
}

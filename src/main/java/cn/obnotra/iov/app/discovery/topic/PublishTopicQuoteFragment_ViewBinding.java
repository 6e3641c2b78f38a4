/*
 * Connects the quote fragment's layout to its fields and click handlers, using Butter Knife's
 * helpers on the root view passed in. The constructor looks up each required view by id, casts the
 * four buttons and three display views into the fragment's fields, and gives seven views a
 * debounced listener that calls one fragment method. It keeps its own reference to each clickable
 * view so that unbind can later detach the listeners. unbind must run at most once: it clears the
 * fragment's fields, then the listeners and the retained views.
 */
package cn.obnotra.iov.app.discovery.topic;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cstonline.peldeno3.R;

public class PublishTopicQuoteFragment_ViewBinding implements Unbinder {
    /**
     * Set in the constructor and nulled by unbind; while it is null the bindings count as cleared,
     * and a second unbind throws.
     */
    private PublishTopicQuoteFragment target;

    /**
     * Kept only so unbind can remove their listeners; three of these views (plate layout,
     * break-rule and PK buttons) get no field in the fragment.
     */
    private View historyTraceBtnView;
    private View carPositionBtnView;
    private View carConditionBtnView;
    private View carReportBtnView;
    private View quoteCarPlateLayoutView;
    private View breakRuleBtnView;
    private View pkBtnView;

    @UiThread
    public PublishTopicQuoteFragment_ViewBinding(final PublishTopicQuoteFragment target, View source) {
        this.target = target;

        View view;
        // If the id is missing from the layout, findRequiredView throws, and this text names the
        // field and method in the message.
        view = Utils.findRequiredView(source, R.id.history_trace_btn, "field 'mHistoryBtn' and method 'quoteHistory'");
        target.mHistoryBtn = Utils.castView(view, R.id.history_trace_btn, "field 'mHistoryBtn'", Button.class);
        historyTraceBtnView = view;
        // The debouncing listener drops extra clicks that arrive before the previous click has
        // been handled, so a quick double tap calls quoteHistory once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quoteHistory();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_position_btn, "field 'mCarPos' and method 'quoteCarPosition'");
        target.mCarPos = Utils.castView(view, R.id.car_position_btn, "field 'mCarPos'", Button.class);
        carPositionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quoteCarPosition();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_condition_btn, "field 'mCarCondition' and method 'quoteCarCondition'");
        target.mCarCondition = Utils.castView(view, R.id.car_condition_btn, "field 'mCarCondition'", Button.class);
        carConditionBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quoteCarCondition();
            }
        });
        view = Utils.findRequiredView(source, R.id.car_report_btn, "field 'mCarReport' and method 'quoteCarReport'");
        target.mCarReport = Utils.castView(view, R.id.car_report_btn, "field 'mCarReport'", Button.class);
        carReportBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quoteCarReport();
            }
        });
        // These three views are only read by the fragment and get no listener, so no local copy is
        // kept and unbind only nulls the fragment's fields.
        target.mRightArrow = Utils.findRequiredViewAsType(source, R.id.select_car_arrow, "field 'mRightArrow'", ImageView.class);
        target.mQuotePlane = Utils.findRequiredViewAsType(source, R.id.quote_panel_layout, "field 'mQuotePlane'", LinearLayout.class);
        target.mCarNickname = Utils.findRequiredViewAsType(source, R.id.car_plate_num, "field 'mCarNickname'", TextView.class);
        // The plate row is clickable but the fragment holds no field for it, which is why the
        // description names only the method.
        view = Utils.findRequiredView(source, R.id.quote_car_plate_layout, "method 'selectCar'");
        quoteCarPlateLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectCar();
            }
        });
        view = Utils.findRequiredView(source, R.id.break_rule_btn, "method 'quoteBreakRule'");
        breakRuleBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quoteBreakRule();
            }
        });
        view = Utils.findRequiredView(source, R.id.pk_btn, "method 'quotePk'");
        pkBtnView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.quotePk();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PublishTopicQuoteFragment target = this.target;
        // Clearing this.target first makes a repeated call fail here, before any field or listener
        // is touched again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mHistoryBtn = null;
        target.mCarPos = null;
        target.mCarCondition = null;
        target.mCarReport = null;
        target.mRightArrow = null;
        target.mQuotePlane = null;
        target.mCarNickname = null;

        // Removing each listener drops the anonymous class that holds the fragment, so the views
        // stop keeping it alive after unbinding.
        historyTraceBtnView.setOnClickListener(null);
        historyTraceBtnView = null;
        carPositionBtnView.setOnClickListener(null);
        carPositionBtnView = null;
        carConditionBtnView.setOnClickListener(null);
        carConditionBtnView = null;
        carReportBtnView.setOnClickListener(null);
        carReportBtnView = null;
        quoteCarPlateLayoutView.setOnClickListener(null);
        quoteCarPlateLayoutView = null;
        breakRuleBtnView.setOnClickListener(null);
        breakRuleBtnView = null;
        pkBtnView.setOnClickListener(null);
        pkBtnView = null;
    }
}

/*
 * Wires an AdviceFragment to its inflated layout. bind looks up each required view by id in source
 * through the Finder, stores the scroll view and the advice text field on the target, and gives
 * ten clickable views a debouncing listener that forwards to the target's single onClick. unbind
 * clears only those two fields, and the click listeners stay attached. bind must run before the
 * fragment reads mScrollView or mAdvice.
 */
package com.beltaza.app.ui.charging.panel.detail;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.beltaza.app.R;

public class AdviceFragment$$ViewBinder<T extends AdviceFragment> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails when the id is absent from source, and the description string
        // names the field in that error.
        view = finder.findRequiredView(source, R.id.scrollView, "field 'mScrollView'");
        // castView casts the found view to the type of the field being assigned.
        target.mScrollView = finder.castView(view, R.id.scrollView, "field 'mScrollView'");
        view = finder.findRequiredView(source, R.id.advice, "field 'mAdvice'");
        target.mAdvice = finder.castView(view, R.id.advice, "field 'mAdvice'");
        // The same local is reused for each lookup, since every listener captures only target.
        view = finder.findRequiredView(source, R.id.plug_address_text, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The clicked view is passed on so the target's switch on its id picks the action.
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.plug_payinfo_text, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.plug_parkarea_text, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.plug_open_contact_text, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // The five option views error_0 to error_4 route to the same handler, which treats them as
        // one single-choice group.
        view = finder.findRequiredView(source, R.id.error_0, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.error_1, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.error_2, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.error_3, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.error_4, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.send, "method 'onClick'");
        ((View) view).setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * Only the two stored fields are nulled, releasing the fragment's references to those views.
     */
    @Override public void unbind(T target) {
        target.mScrollView = null;
        target.mAdvice = null;
    }
}

/*
 * Static helpers for two centered dialogs. distanceInput shows a field that keeps at most four
 * characters and strips dots, and opens the soft keyboard 200 ms after setup. Its positive button
 * closes the dialog, hides the keyboard and hands the field to the caller's listener; its negative
 * button only closes. routeLoadingDialog shows a dialog that users cannot cancel, with an image
 * playing its frame animation. It returns the wrapper so the caller can dismiss it.
 */
package com.beltaza.app.ui.route;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.obvezo.appbase.dialog.CenterDialog;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

public class Dialogs {

    public static void distanceInput(final Fragment fragment, final View.OnClickListener positiveListener) {
        CenterDialog bottomDialog = new CenterDialog.Builder(fragment.getActivity())
                .contentLayoutRes(R.layout.dialog_distance_input)
                .margin(0, 0, 0, 200)
                .build();
        final DialogPlus dialog = bottomDialog.getDialog();
        final TextView content = (TextView) dialog.findViewById(R.id.content);
        // Filters run in array order, so the length limit sees text that has already lost its
        // dots. For example, pasting "1.234" becomes "1234", which fits four characters.
        content.setFilters(new InputFilter[]{new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                return source.toString().replace(".", "");
            }
        }, new InputFilter.LengthFilter(4)});
        dialog.findViewById(R.id.positive).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(content.getWindowToken(), 0);
                // The listener receives the input view rather than the button, so it can read the
                // typed text from it.
                if (positiveListener != null)
                    positiveListener.onClick(content);
            }
        });
        // The focus and keyboard request is deferred by 200 ms, so it runs after dialog.show at
        // the end of this method has put the field on screen.
        content.postDelayed(new Runnable() {
            @Override
            public void run() {
                content.requestFocus();
                ((InputMethodManager) fragment.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(content, 0);
            }
        }, 200);
        dialog.findViewById(R.id.negative).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    public static CenterDialog routeLoadingDialog(Fragment fragment) {
        CenterDialog centerDialog = new CenterDialog.Builder(fragment.getActivity())
                .contentLayoutRes(R.layout.dialog_route_loading)
                .cancelable(false)
                .build();
        DialogPlus dialog = centerDialog.getDialog();
        ImageView image = (ImageView) dialog.findViewById(R.id.image);
        // The cast requires the layout's image drawable to be an AnimationDrawable; any other
        // drawable throws ClassCastException here.
        AnimationDrawable animationDrawable = (AnimationDrawable) image.getDrawable();
        animationDrawable.start();
        dialog.show();
        return centerDialog;
    }
}

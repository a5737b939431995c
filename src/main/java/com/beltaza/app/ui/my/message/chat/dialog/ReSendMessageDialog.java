/*
 * Shows a bottom sheet that offers to resend or delete a chat message and reports the choice
 * through SendListener. All of the work happens inside the static create call, where one click
 * listener is shared by the cancel, send and delete buttons and switches on view id. DataHolder is
 * a RecyclerView holder whose text view is bound by ButterKnife when the holder is constructed.
 */
package com.beltaza.app.ui.my.message.chat.dialog;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.obvezo.appbase.dialog.BottomDialog;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

public class ReSendMessageDialog {

    private ReSendMessageDialog() {

    }

    /**
     * Returns nothing; it builds and shows the dialog at once, hosted by the fragment's activity,
     * so the fragment must be attached.
     */
    public static void create(Fragment fragment, final SendListener sendListener) {
        Activity activity = fragment.getActivity();
        BottomDialog bottomDialog = new BottomDialog.Builder(activity).footer(R.layout
            .dialog_bottom_footer).content(R.layout.dialog_resend_message).build();
        final DialogPlus dialog = bottomDialog.getDialog();
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.cancel:
                        dialog.dismiss();
                        break;
                    case R.id.send:
                        // With a null listener, send and delete do nothing, not even dismiss, so
                        // only cancel closes the dialog.
                        if (sendListener != null) {
                            sendListener.send();
                            dialog.dismiss();
                        }
                        break;
                    case R.id.delete:
                        if (sendListener != null) {
                            sendListener.delete();
                            dialog.dismiss();
                        }
                        break;
                    default:
                        break;
                }
            }
        };
        dialog.findViewById(R.id.cancel).setOnClickListener(clickListener);
        dialog.findViewById(R.id.send).setOnClickListener(clickListener);
        dialog.findViewById(R.id.delete).setOnClickListener(clickListener);
        bottomDialog.show();
    }

    public interface SendListener {

        void send();

        void delete();

    }

    static class DataHolder extends RecyclerView.ViewHolder {

        @Bind(R.id.content)
        TextView mContent;

        DataHolder(View itemView) {
            super(itemView);
            // Binding in the constructor makes mContent usable as soon as the holder exists.
            ButterKnife.bind(this, itemView);
        }
    }


}

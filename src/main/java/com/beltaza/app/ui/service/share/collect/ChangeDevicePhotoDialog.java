/*
 * Shows a bottom sheet offering take photo, select from album or cancel, and reports the choice to
 * a DialogListener. create builds a BottomDialog from footer and content layouts. It wires each
 * button to one listener method followed by dismiss, then shows the sheet.
 */
package com.beltaza.app.ui.service.share.collect;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

import com.obvezo.appbase.dialog.BottomDialog;
import com.beltaza.app.R;
import com.orhanobut.dialogplus.DialogPlus;

public class ChangeDevicePhotoDialog
{

	public static void create(final Fragment fragment, final DialogListener listener)
	{
		// The fragment must be attached to an activity, because getActivity supplies the context
		// for the builder.
		final Activity context = fragment.getActivity();
		final BottomDialog bottomDialog = new BottomDialog.Builder(context)
			.footer(R.layout.dialog_bottom_footer)
			.content(R.layout.dialog_change_photo)
			.build();
		final DialogPlus dialog = bottomDialog.getDialog();
		dialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener()
		{

            @Override
            public void onClick(View view)
            {
                // The listener runs before dismiss, so it is called while the dialog is still
                // showing. Every button closes the sheet after reporting.
                listener.onCancelClick();
                dialog.dismiss();
            }
        });
		dialog.findViewById(R.id.take_photo).setOnClickListener(new View.OnClickListener()
		{

            @Override
            public void onClick(View view)
            {
				listener.onTakePhotoClick();
				dialog.dismiss();
			}
		});
		dialog.findViewById(R.id.select_from_album).setOnClickListener(new View.OnClickListener()
		{

            @Override
            public void onClick(View view)
            {
                listener.onSelectPhotoClick();
				dialog.dismiss();
            }
        });
		bottomDialog.show();
	}

	public interface DialogListener
	{

		void onTakePhotoClick();

		void onSelectPhotoClick();

		void onCancelClick();
	}

}

/*
 * Presents a bottom sheet for choosing images to send in a chat. show() queries the device media
 * store off the main thread for JPEG and PNG images, newest first, fills a horizontal thumbnail
 * strip and shows the dialog only after that. Checking thumbnails, or feeding picker results back
 * through selecteFromAlubm and takePhotoFinish, builds up selectedPictures, which the adapter, the
 * label updater and the click handler all share. The take-picture label doubles as the send
 * button: with a selection it hands the list to the OnClickLister and closes, and with none it
 * opens the media picker for a single photo.
 */
package com.beltaza.app.ui.my.message.chat.dialog;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.dialog.BottomDialog;
import com.obvezo.appbase.mediapicker.MediaSelectFragment;
import com.obvezo.appbase.mediapicker.Resource;
import com.beltaza.app.R;
import com.beltaza.app.ui.my.message.chat.ChatFragment;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class ImageMessageSelectDialog {

    @Bind(R.id.image_list)
    RecyclerView mImageList;
    @Bind(R.id.teke_picture)
    TextView mTekePicture;
    @Bind(R.id.select_from_album)
    TextView mSelectFromAlbum;
    @Bind(R.id.send_layout)
    LinearLayout mSendLayout;
    @Bind(R.id.operator_layout)
    LinearLayout mOperatorLayout;

    private DialogPlus mDialog;
    private Activity mActivity;

    /**
     * Current selection, shared with GalleryAdapter's checkbox listeners, which refuse a tenth
     * item. It is emptied on cancel, at each show and before each picker result is applied.
     */
    private final ArrayList<Resource> selectedPictures = new ArrayList<>();
    private final OnClickLister lister;
    /**
     * Handle of the latest media-store load, kept so that a repeated show() can cancel it.
     */
    Subscription subscribe = null;
    private final ChatFragment fragment;
    private GalleryAdapter galleryAdapter;

    private ImageMessageSelectDialog(Activity context, ChatFragment fragment, int layoutId, OnClickLister lister) {
        mActivity = context;
        this.fragment = fragment;
        this.lister = lister;
        BottomDialog bottomDialog = new BottomDialog.Builder(mActivity).footer(R.layout
            .dialog_bottom_footer).content(layoutId).build();
        mDialog = bottomDialog.getDialog();
        mDialog.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dropping the selection here keeps a cancelled pick from being sent later through
                // the take-picture button.
                selectedPictures.clear();
                mDialog.dismiss();
            }
        });
        ButterKnife.bind(this, mDialog.getContainerView());
    }

    public static ImageMessageSelectDialog create(Activity activity, ChatFragment fragment, OnClickLister lister) {
        return new ImageMessageSelectDialog(activity, fragment, R.layout.dialog_image_select, lister);
    }

    public void show() {
        // Each show starts with a fresh, empty adapter, so the strip stays blank until the query
        // result arrives.
        galleryAdapter = new GalleryAdapter(mActivity, new ArrayList<Resource>());
        mImageList.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false));
        mImageList.setAdapter(galleryAdapter);
        // Cancels a load still running from an earlier show(), so it cannot also deliver results
        // and show the dialog.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        subscribe = Observable.create(new Observable.OnSubscribe<List<Resource>>() {
            @Override
            public void call(Subscriber<? super List<Resource>> subscriber) {
                List<Resource> pictures = new ArrayList<>();
                Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                ContentResolver mContentResolver = mActivity.getContentResolver();
                // Matches rows whose MIME type is image/jpeg or image/png and sorts them by date
                // modified, descending, so the newest image comes first. A null cursor just yields
                // an empty list.
                Cursor mCursor = mContentResolver.query(mImageUri, null,
                    MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                    new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED + " desc ");
                if (mCursor != null) {
                    while (mCursor.moveToNext()) {
                        // The DATA column, the file path, is used for both the name and the path.
                        // The adapter later loads thumbnails from this path as a File.
                        String path = mCursor.getString(mCursor.getColumnIndex(
                            MediaStore.Images.Media.DATA));
                        Resource picture = new Resource();
                        picture.setFilename(path);
                        picture.setFilePath(path);
                        pictures.add(picture);
                    }
                    mCursor.close();
                }
                subscriber.onNext(pictures);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // Because it is placed after subscribeOn, this action runs on the thread that
                // calls show(), before the io query starts. The old selection and the label are
                // therefore reset on that thread before any results land.
                selectedPictures.clear();
                updateTakePicture();
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<List<Resource>>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                Toost.message("加载相册图片失败");
                mDialog.show();
            }

            @Override
            public void onNext(List<Resource> resources) {
                // An empty result leaves the adapter on its empty starting list. Otherwise the
                // adapter takes this list as its own, so later getmDatas() calls edit it in place.
                if (resources.size() > 0) {
                    galleryAdapter.setmDatas(resources);
                }
                // The dialog appears only after the query finishes; on error it still shows, with
                // an empty strip.
                mDialog.show();
            }
        });

    }

    /**
     * Turns the take-picture label into a send label that shows the count; for example, 3 selected
     * pictures put 3 into the text. At zero it restores the default label and colour.
     */
    void updateTakePicture() {
        if (selectedPictures != null && selectedPictures.size() > 0) {
            mTekePicture.setText("发送(" + selectedPictures.size() + "张)");
            mTekePicture.setTextColor(0xFFF54C61);
        } else {
            mTekePicture.setText("拍照");
            mTekePicture.setTextColor(0xFF333333);
        }
    }

    /**
     * Marks the picture selected, appends it to both the selection and the strip, then refreshes
     * the strip and the label. Callers clear both lists first, so the strip shows only the picked
     * images.
     */
    private void updateSelectPictureView(Resource picture) {
        picture.setIsSelected(true);
        selectedPictures.add(picture);
        galleryAdapter.getmDatas().add(picture);
        galleryAdapter.notifyDataSetChanged();
        updateTakePicture();
    }

    /**
     * Handles the multi-select picker result and expects the data extras to hold an ArrayList of
     * Resource under select_result. The strip and selection are replaced by the returned list,
     * with each entry shown checked; an empty or absent list leaves both empty.
     */
    public void selecteFromAlubm(Intent data) {
        selectedPictures.clear();
        galleryAdapter.getmDatas().clear();
        ArrayList<Resource> pictList = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
        if (pictList != null && pictList.size() > 0) {
            for (int i = 0; i < pictList.size(); i++) {
                Resource resource = pictList.get(i);
                updateSelectPictureView(resource);
            }
        }
    }

    /**
     * Handles the single-photo result, using only the first entry of select_result, which replaces
     * the strip and the selection. Unlike the album path, an empty or absent list leaves the
     * current selection untouched.
     */
    public void takePhotoFinish(@NonNull Intent data) {
        ArrayList<Resource> pictList = (ArrayList<Resource>) data.getExtras().getSerializable("select_result");
        if (pictList != null && pictList.size() > 0) {
            final Resource resource = pictList.get(0);
            selectedPictures.clear();
            galleryAdapter.getmDatas().clear();
            updateSelectPictureView(resource);
        }
    }


    /**
     * One handler serves both labels and dispatches on view id.
     */
    @OnClick({R.id.select_from_album, R.id.teke_picture})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.select_from_album:
                Bundle bundle = new Bundle();
                // The album picker may return up to 9 images, which matches the cap the checkbox
                // listener enforces.
                bundle.putInt("select_count_mode", 1);
                bundle.putInt("max_select_count", 9);
                Activities.startActivity(fragment, MediaSelectFragment.class, bundle, 4);
                break;
            case R.id.teke_picture:
                // With a selection, this label sends the dialog's own list and closes. Otherwise
                // it opens the picker limited to one image.
                if (selectedPictures.size() > 0) {
                    lister.send(selectedPictures);
                    mDialog.dismiss();
                } else {
                    Bundle bundle1 = new Bundle();
                    bundle1.putInt("select_count_mode", 3);
                    bundle1.putInt("max_select_count", 1);
                    Activities.startActivity(fragment, MediaSelectFragment.class, bundle1, 1);
                }
                break;
        }
    }

    public interface OnClickLister {

        void send(ArrayList<Resource> selectedImages);

    }

    /**
     * Binds each Resource to a thumbnail and a checkbox. The checkbox state mirrors
     * Resource.isSelected, and every toggle updates the dialog's selectedPictures and label.
     */
    class GalleryAdapter extends RecyclerView.Adapter<GalleryAdapter.ViewHolder> {

        private LayoutInflater mInflater;
        private List<Resource> mDatas;


        public GalleryAdapter(Context context, List<Resource> datas) {
            mInflater = LayoutInflater.from(context);
            mDatas = datas;
        }

        public List<Resource> getmDatas() {
            return mDatas;
        }

        /**
         * Replaces the backing list by reference and redraws every row.
         */
        public void setmDatas(List<Resource> mDatas) {
            this.mDatas = mDatas;
            notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            return mDatas.size();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = mInflater.inflate(R.layout.item_image_gallery, viewGroup,
                false);
            ViewHolder viewHolder = new ViewHolder(view);
            viewHolder.mImg = (ImageView) view.findViewById(R.id.image);
            viewHolder.mCheckbox = (CheckBox) view.findViewById(R.id.checkbox);
            return viewHolder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder viewHolder, final int position) {
            // The listener is removed first so that setChecked below, run on a recycled holder,
            // does not fire the previous row's listener and alter the selection.
            viewHolder.mCheckbox.setOnCheckedChangeListener(null);
            Glide.with(fragment).load(new File(mDatas.get(position).getFilePath())).centerCrop().into(
                viewHolder.mImg);
            viewHolder.mCheckbox.setChecked(
                mDatas.get(position).isSelected());
            viewHolder.mCheckbox.setOnCheckedChangeListener(
                new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        Resource picture = mDatas.get(position);
                        picture.setIsSelected(isChecked);
                        if (isChecked) {
                            // Example: with 9 already selected, checking a tenth shows a toast and
                            // unchecks it. That setChecked(false) re-enters this listener with
                            // isChecked false, whose remove finds nothing, so it only refreshes
                            // the label.
                            if (selectedPictures.size() >= 9) {
                                Toost.message("一次最多只能发送9张照片");
                                buttonView.setChecked(false);
                                picture.setIsSelected(false);
                                return;
                            } else {
                                selectedPictures.add(picture);
                            }
                        } else {
                            selectedPictures.remove(picture);
                        }
                        updateTakePicture();
                    }
                });
            viewHolder.mImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the thumbnail toggles the checkbox as if it were clicked, so both
                    // paths go through the same listener and the 9-image limit.
                    viewHolder.mCheckbox.performClick();
                }
            });

        }


        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView mImg;
            CheckBox mCheckbox;

            public ViewHolder(View view) {
                super(view);
            }

        }

    }

}

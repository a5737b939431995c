/*
 * Shows a user's charging QR code screen, with avatar, nickname, signature, a QR image built from
 * the account's code string, and either the charging number or a link to set one. onCreate chooses
 * the user from the arguments. onViewCreated then sets up the toolbar with a back button and a
 * "more" button, and calls loadUserInfo to fill the views. The more button's dialog renders the
 * code panel into a JPEG, inserts it into the gallery and asks the media scanner to index it. The
 * set-number link opens an editor with request code 13, and onActivityResult refreshes the shown
 * number from the app's stored account when the editor returns OK.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.utils.AndroidUtils;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.my.EditChargerNumberFragment;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnItemClickListener;

import de.greenrobot.common.io.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

public class ChargerCodeFragment extends BaseFragment {

    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.user_name_text)
    TextView mUserNameText;
    @Bind(R.id.user_description_text)
    TextView mUserDescriptionText;
    @Bind(R.id.charger_code_image_view)
    ImageView mChargerCodeImageView;
    @Bind(R.id.charging_code)
    TextView mChargingCode;
    @Bind(R.id.set_charging_code)
    TextView mSetChargingCode;

    /**
     * This is the user whose code is shown, set in onCreate. It stays null when the fragment has
     * no arguments, and loadUserInfo then fills nothing.
     */
    private AccountUser mUser;
    @Bind(R.id.charger_code_ll)
    LinearLayout mChargerCodeLl;

    /**
     * The title is also passed to setCenterTitle as the centered toolbar title.
     */
    @Override
    protected String getName() {
        return "我的充电码";
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // The calling activity gets a cancelled result; this fragment never sets any other result.
        getActivity().setResult(Activity.RESULT_CANCELED);

        Bundle bundle = getArguments();
        if (bundle != null) {
            mUser = (AccountUser) bundle.getSerializable("data");
            AccountUser accountUser = App.getAccountUser();
            // A missing user, or one equal to the stored account, is replaced by the App's own
            // account instance. A different passed user is kept as given.
            if (mUser == null || mUser.equals(accountUser)) {
                mUser = accountUser;

            }
        }
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_charger_code, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Toolbar toolbar = getToolBar();
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), toolbar, getName());
        toolbar.setNavigationIcon(R.drawable.ic_toolbar_back_black);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().onBackPressed();
            }
        });
        //右上角
        View headerMore = getLayoutInflater(savedInstanceState).inflate(R.layout.header_more, toolbar, false);
        ((Toolbar.LayoutParams) headerMore.getLayoutParams()).gravity = Gravity.END;
        // END gravity is set on the inflated layout params before adding, so the more button sits
        // at the right end of the toolbar.
        toolbar.addView(headerMore);

        headerMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                List<String> data = new ArrayList<>();
                data.add("保存");


                // Clicking any item in the dialog runs the save; the clicked position and item are
                // not checked.
                SaveQrDialog.create(ChargerCodeFragment.this, new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        File tmpFile = AndroidUtils.getTmpFile();
                        OutputStream outputStream = null;
                        try {
                             /*
                             * 创建一个bitmap用来存放绘制的图像
                             * 参数2 width: 生成的bitmap的宽度
                             * 参数3 height：生成bitmap的高度
                             * 参数4 config：生成bitmap的配置信息
                             **/
                            Bitmap bitmap = Bitmap.createBitmap(mChargerCodeLl.getWidth(), mChargerCodeLl.getHeight(), Bitmap.Config.ARGB_8888);

                            //创建一个用来绘制的画布（根据指定的bitmap
                            Canvas canvas = new Canvas(bitmap);
                            //将linearLayout的内容绘制到画布上
                            mChargerCodeLl.draw(canvas);

                            // The temp file from AndroidUtils receives the panel snapshot. The
                            // finally block closes the stream whether or not writing succeeds.
                            outputStream = new FileOutputStream(tmpFile);
                            //以jpeg的图片格式将画布上的内容写入到file文件当中
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);

                            // The stream is flushed before insertImage so the media store reads
                            // the complete JPEG from the file path.
                            outputStream.flush();
                            // Copies the file into the media store with the title "nickname +
                            // 的二维码" and no description.
                            MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), tmpFile.getAbsolutePath(),
                                    mUser.getNickname() + "的二维码"
                                    , null);

                            // The scan broadcast asks the media scanner to index the temp file
                            // itself as well.
                            getActivity().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(tmpFile)));
                            Toost.message(getActivity().getString(R.string.picture_saved_to_storage, "相册"));

                        } catch (IOException e) {
                            // Any IOException from opening, writing or inserting the image shows
                            // this failure toast instead of the success message.
                            Toost.message("保存失败");
                        } finally {
                            IoUtils.safeClose(outputStream);
                        }
                    }
                });
            }
        });


        loadUserInfo(mUser);
    }


    /**
     * The parameter shadows the field, but the only caller passes the field, so both refer to the
     * same user. A null user leaves every view with its layout defaults.
     */
    private void loadUserInfo(AccountUser mUser) {
        if (mUser != null) {
            mUserNameText.setText(mUser.getNickname());
            // The QR image is drawn only for a non-empty code string. If encoding fails,
            // generateQRCode returns null and setImageBitmap(null) leaves the view empty.
            if (!TextUtils.isEmpty(mUser.getAccountInfo().getQRCode())) {
                mChargerCodeImageView.setImageBitmap(generateQRCode(this.mUser.getAccountInfo().getQRCode()));
            }
        }
        if (mUser == null) {
            return;
        }
        // An empty or null signature shows the fixed placeholder text instead.
        mUserDescriptionText.setText(TextUtils.isEmpty(mUser.getSignature()) ? "暂无个人介绍" : mUser.getSignature());

        // The avatar loads only when an image URL exists. It is cropped to a circle, with the
        // default head shown until the load completes.
        if (!TextUtils.isEmpty(mUser.getImage())) {
            Glide.with(this).load(mUser.getImage())
                    .bitmapTransform(new CropCircleTransformation(getActivity()))
                    .placeholder(R.drawable.ic_head_default)
                    .into(mIcon);
        }
        // With no charging number, only the set-number link is visible. Otherwise only the number
        // is visible, formatted as 充电号： followed by the value.
        if (TextUtils.isEmpty(this.mUser.getDetailInfo().getEid())) {
            mSetChargingCode.setVisibility(View.VISIBLE);
            mChargingCode.setVisibility(View.GONE);
        } else {
            mSetChargingCode.setVisibility(View.GONE);
            mChargingCode.setVisibility(View.VISIBLE);
            mChargingCode.setText(String.format("充电号：%s", this.mUser.getDetailInfo().getEid()));
        }
        mSetChargingCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts the number editor for a result with request code 13, which
                // onActivityResult handles.
                Activities.startActivity(ChargerCodeFragment.this, EditChargerNumberFragment.class, REQUEST_CODE_USER_INFO);
            }
        });
    }

    /**
     * 生成二维码
     */
    private Bitmap generateQRCode(final String qrCode) {
        // Encodes the string as a 500 by 500 QR matrix and converts it to a bitmap. A
        // WriterException is printed and the method returns null.
        Bitmap bitmap = null;
        try {
            QRCodeWriter writer = new QRCodeWriter();
            final BitMatrix matrix = writer.encode(qrCode, BarcodeFormat.QR_CODE, 500, 500);
            bitmap = bitMatrix2Bitmap(matrix);
        } catch (WriterException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Converts the matrix into one ARGB pixel array and copies it into a bitmap of the same size.
     */
    private Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w * h];
        // i walks columns and j walks rows, and each cell lands at row-major index i + j*w. For
        // example, in a 500-wide matrix cell (3, 2) goes to index 3 + 2*500 = 1003.
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int color = Color.WHITE;
                if (matrix.get(i, j)) {
                    color = Color.BLACK;
                }
                rawData[i + (j * w)] = color;
            }
        }
        // RGB_565 is enough because only black and white occur. setPixels with stride w copies the
        // whole array in one call.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only an OK result from the editor changes the view. The number is read from App's stored
        // account, not from mUser, and both visibilities are switched to show it.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USER_INFO:
                    mSetChargingCode.setVisibility(View.GONE);
                    mChargingCode.setVisibility(View.VISIBLE);
                    mChargingCode.setText(String.format("充电号：%s", App.getAccountUser().getDetailInfo().getEid()));
                    break;
            }
        }
    }

    /**
     * This is an instance field, but it still works as a case label because it is a final int
     * initialised with a constant.
     */
    private final int REQUEST_CODE_USER_INFO = 13;
}

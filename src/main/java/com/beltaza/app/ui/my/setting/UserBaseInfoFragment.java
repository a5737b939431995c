/*
 * Shows and edits a user's basic profile. onCreate uses the arguments and the login state to
 * decide whether the screen shows the logged-in user, renderView fills the bound views from an
 * AccountUser, and onClick opens an editor, picker or dialog for each row. Edits come back in two
 * ways. Editor screens started with request code 13 make onActivityResult reload the app-wide
 * user, while sex and address choices and avatar uploads call updateDetailProfile directly and
 * replace both mUser and the app-wide user with the server's answer. Network calls run on the io
 * scheduler, report back through a scheduler built from the fragment's handler, and keep a
 * BlockDialog open until they finish.
 */
package com.beltaza.app.ui.my.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.BaseFragment;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.dialog.BlockDialog;
import com.obvezo.appbase.dialog.IDialog;
import com.obvezo.appbase.http.ApiUtils;
import com.obvezo.appbase.mediapicker.Resource;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.obvezo.utils.Size;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.bean.ConfigCityInfo;
import com.beltaza.app.ui.common.CommonApi;
import com.beltaza.app.ui.dialog.SingleSelectDialog;
import com.beltaza.app.ui.my.EditChargerNumberFragment;
import com.beltaza.app.ui.my.EditNickFragment;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.other.PhotoFragment;
import com.beltaza.app.utils.JsonCity;
import com.orhanobut.dialogplus.DialogPlus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserBaseInfoFragment extends BaseFragment {
    /**
     * These fields are package-private because the binder assigns them directly; they are null
     * until binding has run.
     */
    @Bind(R.id.icon)
    ImageView mIcon;
    @Bind(R.id.user_image_layout)
    RelativeLayout mUserImageLayout;
    @Bind(R.id.user_name_text)
    TextView mUserNameText;
    @Bind(R.id.user_name_layout)
    LinearLayout mUserNameLayout;
    @Bind(R.id.user_sex_text)
    TextView mUserSexText;
    @Bind(R.id.user_sex_layout)
    LinearLayout mUserSexLayout;
    @Bind(R.id.user_address_text)
    TextView mUserAddressText;
    @Bind(R.id.user_address_layout)
    LinearLayout mUserAddressLayout;
    @Bind(R.id.user_description)
    TextView mUserDescription;
    @Bind(R.id.user_description_text)
    TextView mUserDescriptionText;
    @Bind(R.id.user_description_layout)
    LinearLayout mUserDescriptionLayout;
    @Bind(R.id.charger_number_text)
    TextView mChargerNumberText;
    @Bind(R.id.charger_number_layout)
    LinearLayout mChargerNumberLayout;
    @Bind(R.id.user_phone_text)
    TextView mUserPhoneText;
    @Bind(R.id.user_phone_layout)
    LinearLayout mUserPhoneLayout;
    @Bind(R.id.charger_code_layout)
    RelativeLayout mChargerCodeLayout;


    /**
     * Shared by the nick, charger number, description and phone editors; a RESULT_OK for it
     * re-reads the stored account user. The photo screen uses the literal 102 instead.
     */
    private final int REQUEST_CODE_USER_INFO = 13;


    /**
     * The profile on screen: either the logged-in user or one passed in. It is replaced after each
     * successful save.
     */
    private AccountUser mUser;
    /**
     * True only when the shown profile is the logged-in user's and someone is logged in. It
     * chooses the description placeholder, decides whether the charger number is shown, and gates
     * loadUserInfo.
     */
    private boolean isMe = false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TranslucentStatusCompat.requestTranslucentStatus(getActivity());
        // Starts as cancelled, so the caller only sees RESULT_OK when the user leaves through back
        // or the toolbar arrow.
        getActivity().setResult(Activity.RESULT_CANCELED);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // A null argument and one equal to the stored user both mean the own profile. With no
            // arguments at all, mUser stays null, isMe stays false and renderView draws nothing.
            mUser = (AccountUser) bundle.getSerializable("data");
            AccountUser user = App.getAccountUser();
            if (mUser == null || mUser.equals(user)) {
                mUser = user;
                isMe = true;
            }
            // Checked after the comparison, so a logged-out session never counts as the own
            // profile even when the stored user matched.
            if (!App.isLogin()) {
                isMe = false;
            }
        }
    }


    @Override
    protected String getName() {
        // Also used as the centred toolbar title in onViewCreated.
        return "基本资料";
    }

    @Override
    protected View onCreateContentView(LayoutInflater inflater,
                                       ViewGroup parent, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.content_user_base_info, parent, false);
    }

    @Override
    public boolean onBackPressed() {
        // Marks the result as OK for any back exit, the same as the toolbar arrow does.
        getActivity().setResult(Activity.RESULT_OK);

        return super.onBackPressed();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        UiUtils.requestStatusBarLight(this, true);
        UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
        getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
        getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().setResult(Activity.RESULT_OK);

                getActivity().onBackPressed();
            }
        });
        // mUser was settled in onCreate, so the first render uses either the argument or the
        // stored user.
        renderView(mUser);
    }

    /**
     * Fills only the fields whose source values exist: missing detail info leaves address and
     * phone untouched, and a null user skips everything. It runs again after every successful
     * reload or save.
     */
    private void renderView(AccountUser user) {
        if (user != null) {
            mUserNameText.setText(user.getNickname());
            if (!isMe) {//查看其他人信息
                // An empty signature on another user's profile shows a literal placeholder, while
                // the own profile uses a string resource.
                mUserDescriptionText.setText(TextUtils.isEmpty(user.getSignature()) ? "暂无" : user.getSignature());
            } else {
                mUserDescriptionText.setText(TextUtils.isEmpty(user.getSignature()) ? getString(R.string.user_description_none) : user.getSignature());
                // Own profile only; missing detail info shows no charger number.
                mChargerNumberText.setText(user.getDetailInfo() == null ? null : user.getDetailInfo().getEid());
            }

            // An empty image URL keeps whatever the icon already shows instead of starting a load.
            if (!TextUtils.isEmpty(user.getImage())) {
                Glide.with(getActivity()).load(user.getImage()).bitmapTransform(new CropCircleTransformation(getActivity())).placeholder(R.drawable.ic_head_default).into(mIcon);
            }

            // The stored sex is 1-based: 1 reads array index 0 and 2 reads index 1. The catch
            // covers null detail info and a value past the end of the array, and in both cases the
            // old text stays.
            try {
                if (user.getDetailInfo().getSex() > 0) {
                    mUserSexText.setText(getResources().getStringArray(R.array.sex)[user.getDetailInfo().getSex() - 1]);
                } else {
                    mUserSexText.setText("");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (user.getDetailInfo() != null) {
                String area = user.getDetailInfo().getCityCode();
                // Only a six-character code is resolved; anything else leaves the address text as
                // it was.
                if (area != null && area.length() == 6) {
                    JsonCity.getConfigCityInfoMap()
                            .subscribeOn(Schedulers.io())
                            .observeOn(PausedHandlerScheduler.from(getHandler()))
                            .subscribe(new Action1<Map<String, ConfigCityInfo>>() {
                                @Override
                                public void call(Map<String, ConfigCityInfo> map) {
                                    // The map arrives asynchronously, so the callback stops if the
                                    // view is gone, which avoids writing to released views.
                                    if (!isViewCreated()) {
                                        return;
                                    }
                                    // The code is split into levels by zeroing trailing digits.
                                    // For 110105 the province is 110000 and the city is 110100, so
                                    // all three names are joined with dots. 110100 equals its city
                                    // key and shows province.city. 110000 matches both and shows
                                    // the province alone. If any key needed is missing from the
                                    // map, the text is not changed.
                                    String provice = area.substring(0, 2) + "0000";
                                    String city = area.substring(0, 4) + "00";
                                    if (provice.equals(city) && provice.equals(area)) {
                                        if (map.get(provice) != null) {
                                            mUserAddressText.setText(map.get(provice).getName());
                                        }

                                    } else if (city.equals(area)) {
                                        if (map.get(provice) != null && map.get(city) != null) {
                                            mUserAddressText.setText(map.get(provice).getName() + "." + map.get(city).getName());
                                        }
                                    } else {
                                        if (map.get(provice) != null && map.get(city) != null && map.get(area) != null) {
                                            mUserAddressText.setText(map.get(provice).getName() + "." + map.get(city).getName() + "." + map.get(area).getName());
                                        }
                                    }
                                }
                            });
                }
                // Set outside the length check, so the phone shows even when the city code is
                // absent or malformed.
                mUserPhoneText.setText(user.getDetailInfo().getMovePhone());

            }
        }
    }

    /**
     * All tappable rows share this handler and are told apart by view id. Every branch that reads
     * mUser needs it to be non-null when a row is tapped.
     */
    @OnClick({R.id.user_name_layout, R.id.charger_number_layout, R.id.user_address_layout, R.id.user_image_layout, R.id.user_sex_layout, R.id.user_description_layout, R.id.charger_code_layout, R.id.user_home_address_layout,R.id.user_phone_layout})

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.user_name_layout:
                Bundle bundle = new Bundle();
                bundle.putString("data", mUser.getNickname());
                Activities.startActivity(this, EditNickFragment.class, bundle, REQUEST_CODE_USER_INFO);
                break;
            case R.id.user_address_layout:
                final AddressPickDialog addressPickDialog = new AddressPickDialog();
                addressPickDialog.show(UserBaseInfoFragment.this, new IDialog.OnChooseListener() {
                    @Override
                    public void onChoose(DialogPlus dialogPlus, View view, Object selected) {
                        // The chosen list is read at index 2, so it must hold at least three
                        // entries. Only that entry's code is saved, and sex is left null.
                        List<ConfigCityInfo> address = (List<ConfigCityInfo>) selected;
                        saveUser(null, address.get(2));
                    }
                });
                break;
            case R.id.charger_number_layout:

                // Opens the editor only while no charger number is set; once one exists, the row
                // ignores taps.
                if (mUser.getDetailInfo() == null || TextUtils.isEmpty(mUser.getDetailInfo().getEid())) {
                    Activities.startActivity(this, EditChargerNumberFragment.class, REQUEST_CODE_USER_INFO);
                }
                break;
            case R.id.user_image_layout:
                ArrayList<String> urls = new ArrayList<>();
                urls.add(mUser.getImage());
                Bundle photoBundle = new Bundle();
                photoBundle.putStringArrayList("urls", urls);
                photoBundle.putInt("position", 0);
                photoBundle.putBoolean("isPortrait", true);
                photoBundle.putBoolean("isMyself", true);
                // Uses request code 102 so that the selected picture comes back through
                // onActivityResult and is uploaded.
                Activities.startActivity(this, PhotoFragment.class, photoBundle, 102);
                break;
            case R.id.user_sex_layout:
                // Preselects index 0 when the shown sex text equals "男", and index 1 otherwise,
                // including when the text is empty.
                if (!TextUtils.isEmpty(mUserSexText.getText().toString()) && mUserSexText.getText().toString().equals("男")) {
                    showSexSelectDialog(0);
                } else {
                    showSexSelectDialog(1);
                }
                break;
            case R.id.user_description_layout:
                bundle = new Bundle();
                bundle.putString("data", mUser.getSignature());
                Activities.startActivity(this, EditDescriptionFragment.class, bundle, REQUEST_CODE_USER_INFO);
                break;
            case R.id.charger_code_layout:
                bundle = new Bundle();
                bundle.putSerializable("data", mUser);
                // This screen and the home address screen are started without a request code, so
                // coming back from them triggers no reload.
                Activities.startActivity(this, ChargerCodeFragment.class, bundle);
                break;
            case R.id.user_home_address_layout:
                bundle = new Bundle();
                bundle.putInt("data", 1);
                Activities.startActivity(this, AddressListFragment.class, bundle);
                break;
            case R.id.user_phone_layout:
                bundle = new Bundle();
                bundle.putInt("modifyType",EditInfoFragment.MODIFY_PHONE);
                bundle.putString("data", mUser.getDetailInfo() == null ? null : mUser.getDetailInfo().getMovePhone());
                Activities.startActivity(this, EditInfoFragment.class, bundle, REQUEST_CODE_USER_INFO);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Non-OK results are dropped entirely, even for codes this fragment does not own; only OK
        // results reach super, through the default branch.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CODE_USER_INFO:
                    loadUserInfo();
                    break;
                case 102:
                    // The picked file comes back as a Resource under select_result; a null one
                    // means there is nothing to upload.
                    Resource resource = (Resource) data.getExtras()
                            .getSerializable("select_result");
                    if (resource != null) {
                        upLoad(resource);
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        }
    }

    /**
     * Only the own profile reloads, and it reads the app-wide stored user instead of calling the
     * server; another user's profile is left as it is.
     */
    private void loadUserInfo() {
        if (isMe) {
            mUser = App.getAccountUser();
            renderView(mUser);
        }
    }

    /**
     * Works in two steps: upload the image, then put the returned URL into the profile. The
     * blocking dialog is passed on to updateAvatar, so it stays up across both requests and is
     * dismissed by whichever step ends the chain.
     */
    private void upLoad(Resource pic) {
        final MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MediaType.parse("multipart/form-data"));

        //图片采样
        final Size size = new Size(400, 400);
        // The file is sent as the form part named data, together with a 400 by 400 size.
        builder.addPart(ApiUtils.part("data", new File(pic.getFilePath()), size));
        RequestBody requestBody = builder.build();

        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();

        Api.getCommonApi().uploadImg(requestBody).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<CommonApi.PictureData>() {
                    @Override
                    public void call(CommonApi.PictureData model) {
                        if (model.isSuccess()) {
                            updateAvatar(model.getData().getImageUrl(), dialog);
                        } else {
                            Toost.message(model.getMessage());
                            dialog.dismiss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        Ln.e(throwable);
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });
    }

    private void updateAvatar(String imageUrl, final DialogPlus dialog) {

        // Only the first argument, the image URL, is non-null; every other profile value is passed
        // as null.
        Subscription subscription = Api.getMyApi().updateDetailProfile(imageUrl, null, null, null, null, null, null)
                .subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            AccountUser accountUser = App.getAccountUser();
                            mUser = response.getData();
                            // Account info is copied from the stored user onto the returned one
                            // before it becomes the app-wide user, so that part survives the
                            // replacement.
                            mUser.setAccountInfo(accountUser.getAccountInfo());
                            App.setUser(mUser);
                            renderView(mUser);
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Ln.e(throwable);
                        Toost.networkWarning();
                    }
                });
        addSubscription(subscription);
    }

    /**
     * The select argument is the 0-based index that the dialog preselects.
     */
    public void showSexSelectDialog(int select) {
        final String[] items = getResources().getStringArray(R.array.sex);

        new SingleSelectDialog(getActivity(), items, select, new SingleSelectDialog.OnSelectedListener() {
            @Override
            public void onSelected(int selectedIndex) {
                // Stored sex is 1-based, so picking index 1 gives 2, and a save runs only when
                // that differs from the current value. Detail info must be present here.
                int sex = mUser.getDetailInfo().getSex();
                if (sex != selectedIndex + 1) {
                    saveUser(selectedIndex + 1, null);
                }
            }
        }).show();
    }


    /**
     * Sends only the values it is given: sex as its decimal string and the code of the chosen
     * entry, with null for the rest. It returns true once the request has started, not when it
     * succeeds.
     */
    private boolean saveUser(Integer sex, ConfigCityInfo address) {
        String cityCode ;
        if (address == null) {//为空不进行更新地址
            cityCode = null;
        } else {
            cityCode = address.getCode();
        }

        final DialogPlus dialog = BlockDialog.create(getActivity()).show().dialog();
        Subscription subscription = Api.getMyApi().updateDetailProfile(null, null, sex == null ? null : String.valueOf(sex), cityCode, null, null, null).subscribeOn(Schedulers.io())
                .observeOn(PausedHandlerScheduler.from(getHandler()))
                .subscribe(new Action1<MyApi.Account>() {
                    @Override
                    public void call(MyApi.Account response) {
                        dialog.dismiss();
                        if (response.isSuccess()) {
                            AccountUser accountUser = App.getAccountUser();
                            mUser = response.getData();
                            mUser.setAccountInfo(accountUser.getAccountInfo());
                            App.setUser(mUser);
                            renderView(mUser);
                        } else {
                            Toost.message(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        Toost.networkWarning();
                    }
                });

        addSubscription(subscription);

        return true;
    }
}

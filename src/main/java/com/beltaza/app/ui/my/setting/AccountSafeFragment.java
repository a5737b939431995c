/*
 * Shows account and security settings: the masked bound phone, the car certification state and
 * which of three third-party accounts are linked. From here the user can link or unlink those
 * accounts, bind a phone or change the password. initView reads the logged-in AccountUser, copies
 * its bind code into mSnsStatus and calls renderView. Each link or unlink rewrites mSnsStatus and
 * the account's bind code together, then renders again. All row clicks arrive at onClick, and
 * screens started with REQUEST_CODE_BINDPHONE make initView run again when they return.
 */
package com.beltaza.app.ui.my.setting;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.obvezo.app.TranslucentStatusCompat;
import com.obvezo.appbase.analysis.Analysis;
import com.obvezo.appbase.app.Activities;
import com.obvezo.appbase.app.Toost;
import com.obvezo.appbase.app.UiUtils;
import com.obvezo.appbase.rxjava.PausedHandlerScheduler;
import com.obvezo.utils.Ln;
import com.beltaza.app.App;
import com.beltaza.app.R;
import com.beltaza.app.api.Api;
import com.beltaza.app.bean.AccountUser;
import com.beltaza.app.ui.my.MyApi;
import com.beltaza.app.ui.my.UserUtils;
import com.beltaza.app.ui.my.login.BindFragment;
import com.beltaza.app.ui.my.login.BindPhoneFragment;
import com.beltaza.app.ui.my.login.ForgotFragment;
import com.beltaza.app.ui.view.UserInfoView;
import com.beltaza.app.utils.Actions;

import rx.Subscription;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Describe:账号与安全
 */
public class AccountSafeFragment extends BindFragment {
	/**
	 * These fields are assigned by AccountSafeFragment$$ViewBinder, so they are null before
	 * binding and after unbind. They need package access because the binder assigns them directly.
	 */
	@Bind(R.id.user_phone_name)
	TextView mUserPhoneName;
	@Bind(R.id.user_phone_text)
	TextView mUserPhoneText;
	@Bind(R.id.bind_phone_info)
	LinearLayout mBindPhoneInfo;
	@Bind(R.id.sns_bind_wechat_status)
	TextView mSnsBindWechatStatus;
	@Bind(R.id.sns_bind_wechat)
	RelativeLayout mSnsBindWechat;
	@Bind(R.id.sns_bind_weibo)
	RelativeLayout mSnsBindWeibo;
	@Bind(R.id.sns_bind_qq)
	RelativeLayout mSnsBindQq;
	@Bind(R.id.sns_bind_qq_status)
	TextView mSnsBindQqStatus;
	@Bind(R.id.sns_bind_weibo_status)
	TextView mSnsBindWeiboStatus;
	@Bind(R.id.reset_pwd)
	TextView mResetPwd;
	@Bind(R.id.certify_car)
	TextView mCertifyCar;
	@Bind(R.id.car_logo_list)
	LinearLayout mCarLogoList;
	@Bind(R.id.certify_car_layout)
	HorizontalScrollView mCertifyCarLayout;
	@Bind(R.id.check_car_info)
	RelativeLayout mCheckCarInfo;

	/**
	 * onActivityResult refreshes the view only for REQUEST_CODE_BINDPHONE, so returning from the
	 * login screen, started with REQUEST_CODE_USERINFO, does not rerun initView.
	 */
	public static final int REQUEST_CODE_USERINFO = 13;
	public static final int REQUEST_CODE_BINDPHONE = 22;

	/**
	 * 结合三方登录，判定是否已绑定三方帐号
	 * 0x 0000 0001：qq已绑定
	 * 0x 0000 0010：微博已绑定
	 * 0x 0000 0100：微信已绑定
	 */
	private int mSnsStatus = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TranslucentStatusCompat.requestTranslucentStatus(getActivity());
	}

	@Override
	protected String getName() {
		return "账号与安全";
	}

	@Override
	protected View onCreateContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.content_account_safe, container, false);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		UiUtils.requestStatusBarLight(this, true);
		UiUtils.setCenterTitle(getActivity(), getToolBar(), getName());
		// The black back arrow finishes the whole hosting activity.
		getToolBar().setNavigationIcon(R.drawable.ic_toolbar_back_black);
		getToolBar().setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});
		initView();
	}

	private void initView() {
		// A user with zero certified cars sees the uncertified label. Every other case, including
		// when there is no AccountUser, shows the car-icon strip filled by
		// UserInfoView.setUserCarIcon.
		if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getCertifiedNum() == 0) {
			mCertifyCar.setText("未认证");
			mCertifyCar.setVisibility(View.VISIBLE);
			mCertifyCarLayout.setVisibility(View.GONE);
		} else {
			mCertifyCar.setVisibility(View.GONE);
			mCertifyCarLayout.setVisibility(View.VISIBLE);
			// 设置用户爱车图标
			UserInfoView.setUserCarIcon(App.getAccountUser(), mCarLogoList, getActivity());
		}

		if (App.isLogin() && UserUtils.isBindPhone()) {
			String telephone = App.getAccountUser().getAccountInfo().getBindingPhone();
			// Keeps the first three characters and everything from index 7 on, replacing indexes 3
			// to 6 with four asterisks: 12345678901 becomes 123****8901.
			mUserPhoneText.setText(String.format("%s****%s", telephone.substring(0, 3),
					telephone.substring(7, telephone.length())));
		} else {
			mUserPhoneText.setText("未绑定");
		}
		// Without an AccountUser the status falls back to 0, and renderView then shows all three
		// rows as unbound.
		mSnsStatus = App.getAccountUser() != null ? App.getAccountUser().getAccountInfo().getBindCode() : 0;
		renderView();
	}

	@OnClick({R.id.check_car_info, R.id.bind_phone_info, R.id.reset_pwd, R.id.sns_bind_wechat, R.id.sns_bind_weibo,
			R.id.sns_bind_qq})
	public void onClick(View v) {
		// A logged-out user is sent to login from any row, so none of the id-specific actions run.
		if (!App.isLogin()) {
			Actions.login(this, REQUEST_CODE_USERINFO);
		} else {
			switch (v.getId()) {
				case R.id.check_car_info:
					Analysis.onEvent(getActivity(), "爱车认证-账号与安全");
					// With no cars the add-car screen opens, otherwise the car-certification
					// screen. Both use REQUEST_CODE_BINDPHONE, so the certification state is
					// reloaded on return.
					if (App.getAccountUser() != null && App.getAccountUser().getAccountInfo().getMyCarsNum() == 0) {
						Activities.startActivity(this, AddCarAttestationFragment.class, REQUEST_CODE_BINDPHONE);
					} else {
						Activities.startActivity(this, CarAttestationFragment.class, REQUEST_CODE_BINDPHONE);
					}
					break;
				case R.id.bind_phone_info:// 绑定手机
					Analysis.onEvent(getActivity(), "绑定手机-账号与安全");
					String telephone = App.getAccountUser().getAccountInfo().getBindingPhone();
					// When a phone is already bound, the change-phone screen opens without a
					// request code, so its return does not trigger initView.
					if (!TextUtils.isEmpty(telephone)) {
						Activities.startActivity(this, ChangePhoneFragment.class);
					} else {
						Activities.startActivity(this, BindPhoneFragment.class, REQUEST_CODE_BINDPHONE);
					}
					break;
				case R.id.sns_bind_wechat:
					// A clear bit 4 means the account is not linked, so the row starts linking.
					// When the bit is set, unlinking is offered unless isNeedBindPhone reports
					// this as the only linked account with no phone bound; in that case the user
					// is asked to bind a phone first. The QQ and Weibo cases repeat this with bits
					// 1 and 2.
					if ((mSnsStatus & 4) == 0x00) {
						wechatLogin();
					} else {
						if (isNeedBindPhone(mSnsStatus)) {
							SettingDialogs.thirdBindPhone(this);
						} else {
							cancelBind("4");
						}
					}
					break;
				case R.id.sns_bind_qq: {
					if ((mSnsStatus & 1) == 0x00) {
						tencentLogin();
					} else {
						if (isNeedBindPhone(mSnsStatus)) {
							SettingDialogs.thirdBindPhone(this);
						} else {
							cancelBind("1");
						}
					}
				}
				break;
				case R.id.sns_bind_weibo: {
					if ((mSnsStatus & 2) == 0x00) {
						weiboLogin();
					} else {
						if (isNeedBindPhone(mSnsStatus)) {
							SettingDialogs.thirdBindPhone(this);
						} else {
							cancelBind("2");
						}
					}
				}
				break;
				case R.id.reset_pwd: {
					setPassword();
				}
				break;
			}
		}
	}

	/**
	 * 检查是否需要绑定手机：1、微信、微博、qq帐号登录的帐号，但未绑定手机
	 */
	private boolean isNeedBindPhone(int snsStatus) {
		// Returns true only when the status is exactly 1, 2 or 4 (a single linked account) and no
		// phone is bound. A status of 4 with no phone gives true, while 5 (two accounts) gives
		// false.
		if ((snsStatus == 2 || snsStatus == 1
				|| snsStatus == 4)
				&& TextUtils.isEmpty(App.getAccountUser().getAccountInfo().getBindingPhone())) {
			return true;
		}
		return false;
	}

	/**
	 * 显示解绑定窗口
	 */
	private void cancelBind(final String sns) {
		// Maps the string code back to its bit. The unbind request starts only after the user
		// confirms in the dialog.
		final int platformStatus = getPlatformStatus(sns);
		SettingDialogs.cancelBind(getActivity(), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				unBind(platformStatus, new OnUnBindLitener() {
					@Override
					public void onUnBindSuccess() {
						Toost.message("解绑成功");
						// XOR clears the platform's bit because this path runs only when that bit
						// was set: 7 ^ 2 gives 5. The account's bind code is updated as well, so a
						// later initView reads the same value.
						mSnsStatus = mSnsStatus ^ platformStatus;
						App.getAccountUser().getAccountInfo().setBindCode(mSnsStatus);
						renderView();
					}
				});
			}
		});
	}

	/**
	 * Overrides the base-class hook that receives third-party credentials and passes them to
	 * snsBind. unionid is not sent.
	 */
	@Override
	protected void snsLogin(String unionid, String usid, String platform, String expires, String token, String
			nickname, String avatar) {
		showDialog();
		// The request runs on the io scheduler, and its result is delivered through the fragment's
		// handler by PausedHandlerScheduler. The subscription is handed to addSubscription.
		Subscription subscription = Api.getMyApi().snsBind(usid, platform, expires, token, nickname, avatar)
				.observeOn(PausedHandlerScheduler.from(getHandler()))
				.subscribeOn(Schedulers.io())
				.subscribe(new Action1<MyApi.BindResult>() {
					@Override
					public void call(MyApi.BindResult baseModel) {
						dismissDialog();
						if (baseModel.isSuccess()) {
							Toost.message("绑定成功");
							// The server's bindCode replaces the whole local status instead of
							// setting one bit, so the rows show the server's full set of links.
							mSnsStatus = baseModel.data.bindCode;
							App.getAccountUser().getAccountInfo().setBindCode(baseModel.data.bindCode);
							renderView();
						} else {
							Toost.message(baseModel.getMessage());
						}
					}
				}, new Action1<Throwable>() {
					@Override
					public void call(Throwable throwable) {
						dismissDialog();
						// Any error closes the progress dialog, shows a generic network warning
						// and logs the throwable.
						Toost.networkWarning();
						Ln.e(throwable);
					}
				});
		addSubscription(subscription);
	}


	private void renderView() {
		// Bit 1 drives sns_bind_qq_status, bit 4 drives sns_bind_wechat_status and bit 2 drives
		// sns_bind_weibo_status, matching the bits tested in onClick.
		boolean firstBind = (mSnsStatus & 1) != 0x00;
		mSnsBindQqStatus.setText(firstBind ? R.string.sns_bound : R.string.no_bind);
		boolean secondBind = (mSnsStatus & 4) != 0x00;
		mSnsBindWechatStatus.setText(secondBind ? R.string.sns_bound : R.string.no_bind);
		boolean threeBind = (mSnsStatus & 2) != 0x00;
		mSnsBindWeiboStatus.setText(threeBind ? R.string.sns_bound : R.string.no_bind);
	}

	private int getPlatformStatus(String sns) {// 获取对应平台绑定的值
		int platformStatus;
		// Any string other than 1, 2 or 4 yields 0, and XOR with 0 leaves mSnsStatus unchanged.
		if (sns.equals("1"))
			platformStatus = 1;
		else if (sns.equals("2"))
			platformStatus = 2;
		else if (sns.equals("4"))
			platformStatus = 4;
		else
			platformStatus = 0;
		return platformStatus;
	}

	/**
	 * 设置密码
	 */
	private void setPassword() {
		// With a phone bound, the password screen opens directly with isForgot false. Otherwise a
		// dialog asks the user to bind a phone when the login platform is 8 or 0 or a password is
		// set, and any other account is pointed to the forgot-password screen.
		AccountUser user = App.getAccountUser();
		// 如果绑定手机号，直接进到修改密码界面
		if (!TextUtils.isEmpty(user.getAccountInfo().getBindingPhone())) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isForgot", false);
			Activities.startActivity(this, ForgotFragment.class, bundle, REQUEST_CODE_BINDPHONE);
		}
		// 登录平台为8或0、或已设置密码时，修改密码前需先绑定手机号
		else if (user.getAccountInfo().getLoginPlatform() == 8 || user.getAccountInfo().getLoginPlatform
				() == 0 || user.getAccountInfo().getPwdSet() == 1) {
			SettingDialogs.bindPhone(getActivity(), "绑定手机才能修改密码,是否进行绑定？"
					, new View
					.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activities.startActivity(AccountSafeFragment.this, BindPhoneFragment
							.class, REQUEST_CODE_BINDPHONE);
				}
			});
		} else {
			// Here ForgotFragment starts without the isForgot bundle, unlike the phone-bound path
			// above.
			SettingDialogs.bindPhone(getActivity(), "检测到您未设置密码，建议通过【找回密码】进行设置！", new View
					.OnClickListener() {
				@Override
				public void onClick(View v) {
					Activities.startActivity(AccountSafeFragment.this, ForgotFragment
							.class, REQUEST_CODE_BINDPHONE);
				}
			});

		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// resultCode is ignored, so even a cancelled bind-phone or certification screen reloads
		// the view from App's current account.
		if (requestCode == REQUEST_CODE_BINDPHONE) {
			initView();
		}
	}
}

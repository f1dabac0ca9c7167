/*
 * Runs the login screen: it fills the fields from a single-sign-on intent, from the last saved
 * customer login or from the demo account, and then starts a chained series of network requests.
 * doLogin copies the fields into the shared ShellContextParamsModule, and remoteAuth builds an
 * AuthRequest from that context. Each response is routed by its type and error code to an EAS
 * login, a validation and licence-binding detour, a version-update dialog, a device-instruction
 * task or a terms-of-service screen. After a successful login the server endpoint and tokens are
 * registered with HttpRemoter, non-demo credentials are saved to preferences, and the home
 * activity is started. The results of the search, terms and home screens come back through
 * onActivityResult.
 */
package com.dornemex.emp.shell.ui;

import java.io.IOException;
import java.io.InputStream;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dravevex.common.async.AsynCallback;
import com.dravevex.common.async.LoadingCallback;
import com.dravevex.utils.AndroidUtils;
import com.dravevex.utils.StringUtils;
import com.dornemex.emp.commons.ShellUtils;
import com.dornemex.emp.net.Chain;
import com.dornemex.emp.net.ChainAsynCallbak;
import com.dornemex.emp.net.HttpRemoter;
import com.dornemex.emp.net.NetInterface;
import com.dornemex.emp.net.Response;
import com.dornemex.emp.net.message.empserver.LoginEASRequest;
import com.dornemex.emp.net.message.empserver.LoginEASResponse;
import com.dornemex.emp.net.message.empserver.ValidateRequest;
import com.dornemex.emp.net.message.empserver.ValidateResponse;
import com.dornemex.emp.net.message.mcloud.AuthRequest;
import com.dornemex.emp.net.message.mcloud.AuthResponse;
import com.dornemex.emp.net.message.mcloud.BindLicenceRequest;
import com.dornemex.emp.net.message.mcloud.BindLicenceResponse;
import com.dornemex.emp.net.message.mcloud.CustomerSearchResponse;
import com.dornemex.emp.net.message.mcloud.DeviceLicenceApplyRequest;
import com.dornemex.emp.net.message.mcloud.DeviceLicenceApplyResponse;
import com.dornemex.emp.shell.R;
import com.dornemex.emp.shell.module.ShellAppearanceControlModule;
import com.dornemex.emp.shell.module.ShellContextParamsModule;
import com.dornemex.emp.shell.module.ShellLogoModule;
import com.dornemex.emp.shell.module.ShellSPConfigModule;
import com.dornemex.emp.shell.module.ShellVersionModule;
import com.dornemex.emp.shell.ui.support.DialogFactory;
import com.dornemex.emp.shell.ui.support.ShellDialogUtils;

/**
 * 负责登录的Activity 注意看看ShellApplication的
 * 
 * 
 */
public class ShellLoginActivity extends Activity {

	/**
	 * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
	 * which child screen returned.
	 */
	public static final int HOME_ACTIVITY = 10;
	public static final int CUSTOMER_SEARCH_ACTIVITY = 20;
	public static final int TOS_ACTIVITY = 30;

	private Button demoBtn;
	private ImageView loginBtn;
	private EditText userNameET;
	private EditText passwordET;
	/**
	 * Outer-instance alias used by the anonymous listeners and the AsyncTask, where plain this
	 * would refer to the inner object.
	 */
	private ShellLoginActivity that = this;
	private ImageView securityIV;
	private FrameLayout gotoSearchBG;
	private TextView gotoSearchTV;

	/**
	 * Single-sign-on state set by isSSO and cleared by resetSSO; remoteAuth adds the token and
	 * type to its requests only while ssoMode is true.
	 */
	private boolean ssoMode;
	private String ssoToken = "";
	private String ssoTokenType = "";

	/**
	 * Process-wide singletons: the context holds the current login for remoteAuth, and the
	 * preferences module holds the saved customer logins.
	 */
	private ShellContextParamsModule shellContext = ShellContextParamsModule
			.getInstance();
	private ShellSPConfigModule shellSP = ShellSPConfigModule.getInstance();

	// 客户点击登陆后，呼叫服务器
	private View.OnClickListener onClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int clickedId = v.getId();
			if (clickedId == R.id.loginSubmitBtn) {
				doLogin();
			} else if (clickedId == R.id.loginDemoBtn) {
				// Clearing SSO first keeps a pending SSO token from being sent with the demo
				// account's credentials.
				resetSSO();
				doDemo();
			}
		}
	};

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = false;
		// Enter submits the form and is reported as not consumed; every other key goes to the
		// default handling.
		if (keyCode == KeyEvent.KEYCODE_ENTER) {// 监控回车键的输入
			doLogin();
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	private void resetSSO() {
		this.ssoMode = false;
		this.ssoTokenType = "";
		this.ssoToken = "";
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// Replacing the stored intent is needed because isSSO reads its extras through
		// getIntent().
		this.setIntent(intent);

		boolean killsignal = intent.getBooleanExtra("kick_off", false);
		// A kick-off intent only has its flag reset, so initLoginLogic is skipped and saved
		// credentials do not log the user straight back in.
		if (killsignal) {
			intent.putExtra("kick_off", false);
		} else {
			// 处理登录的逻辑
			initLoginLogic();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidUtils.Screen.noWindowTitle(this);
		AndroidUtils.Screen.fullScreen(this);
		this.setContentView(R.layout.shell_login_activity);

		int width = 0;
		int heith = 0;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		width = dm.widthPixels;
		heith = dm.heightPixels;

		// The image is chosen by screen size: both dimensions below 720x1280 use the 800x480
		// image, and anything else uses 1280x720. For example, 480x800 passes the outer test,
		// fails the inner one because 480 is not below 480, and still gets the 800x480 image,
		// while 1080x1920 gets the larger one.
		if (width < 720 && heith < 1280) {
			if (width < 480 && heith < 800) {
				Bitmap bm = readBitMap(this,
						R.drawable.phonegap_splash_screen_deng_800x480);
				BitmapDrawable bd = new BitmapDrawable(bm);
				View view = (View) findViewById(R.id.shell_login_view_main);
				view.setBackgroundDrawable(bd);

			} else {
				Bitmap bm = readBitMap(this,
						R.drawable.phonegap_splash_screen_deng_800x480);
				BitmapDrawable bd = new BitmapDrawable(bm);
				View view = (View) findViewById(R.id.shell_login_view_main);
				view.setBackgroundDrawable(bd);
			}
		} else {
			Bitmap bm = readBitMap(this,
					R.drawable.phonegap_splash_screen_deng_1280x720);
			BitmapDrawable bd = new BitmapDrawable(bm);
			View view = (View) findViewById(R.id.shell_login_view_main);
			view.setBackgroundDrawable(bd);
		}

		// initUI must run before initLoginLogic, because isSSO and loadSPData2Views write into the
		// views that it looks up.
		initUI();
		initLoginLogic();
	}

	/**
	 * Decodes a raw resource as RGB_565, which takes two bytes per pixel instead of four for
	 * ARGB_8888, and closes the stream after decoding.
	 */
	public static Bitmap readBitMap(Context context, int resId) {
		BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		InputStream is = context.getResources().openRawResource(resId);
		Bitmap bm = BitmapFactory.decodeStream(is, null, opt);
		try { is.close(); } catch (IOException e) { e.printStackTrace(); }
		return bm;
	}

	/**
	 * 处理启动画面等
	 */
	private void initLoginLogic() {
		// 1. 处理SSO的逻辑
		if (isSSO()) {
			// SSO returns before the saved data is loaded, so the SSO customer and user name are
			// not overwritten by the last stored login.
			doLogin();
			return;
		}

		// 2. 显示用户上次登录的信息
		loadSPData2Views();

		// 3. 处理自动登录的逻辑
		ShellSPConfigModule.CustSP sp = shellSP.getLatestCustSP();
		// A missing saved login leaves the form empty and waits for the user.
		if (sp == null) {
			return;
		}

		// 判断是否可以自动登录 如果可以，直接登录
		if (!StringUtils.isBlank(sp.userName)
				&& !StringUtils.isBlank(sp.password)) {
			// Auto-login needs both a saved user name and a saved password; a saved name alone
			// only fills the field.
			doLogin();
		}
	}

	private void initUI() {
		// 主视图
		securityIV = (ImageView) findViewById(R.id.securityIV);
		userNameET = (EditText) findViewById(R.id.inputName);
		passwordET = (EditText) findViewById(R.id.inputPassword);
		gotoSearchBG = (FrameLayout) findViewById(R.id.gotoSearchBG);
		gotoSearchTV = (TextView) findViewById(R.id.gotoSearchCustomerTV);

		// A disabled label marks the customer search as unavailable, and the click listener below
		// checks that flag before opening the search.
		if (!ShellAppearanceControlModule.getInstance()
				.isNeedSearchCustomer()) {
			gotoSearchTV.setEnabled(false);
		}

		gotoSearchBG.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (gotoSearchTV.isEnabled()) {
					gotoSearchActivity();
				}
			}
		});

		// 初始化客户名称是默认客户的
		gotoSearchTV.setText(ShellAppearanceControlModule.getInstance()
				.getDefaultCustomerName());
		// The customer number travels in the label's tag, while the text holds the display name;
		// doLogin reads the number from the tag.
		gotoSearchTV.setTag(ShellAppearanceControlModule.getInstance()
				.getDefaultCustomerNumber());

		// 登录
		loginBtn = (ImageView) findViewById(R.id.loginSubmitBtn);
		loginBtn.setOnClickListener(onClickListener);

		// 体验
		demoBtn = (Button) findViewById(R.id.loginDemoBtn);
		if (ShellAppearanceControlModule.getInstance().isNeedDemo()) {
			demoBtn.setVisibility(View.VISIBLE);
			demoBtn.setOnClickListener(onClickListener);
		} else {
			demoBtn.setVisibility(View.GONE);
		}
	}

	private boolean canAutoLogin() {
		ShellSPConfigModule.CustSP sp = shellSP.getLatestCustSP();
		return sp != null && !StringUtils.isBlank(sp.userName)
				&& !StringUtils.isBlank(sp.password);
	}

	/**
	 * 默认从Preferences中读取用户信息，以此预加载UI的界面
	 */
	private void loadSPData2Views() {
		// 加载上次登录的客户信息
		ShellSPConfigModule.CustSP latestSP = shellSP.getLatestCustSP();
		if (latestSP != null) {
			userNameET.setText(latestSP.userName);
			passwordET.setText(latestSP.password);
			// The security icon is only shown here, never hidden; refreshUI sets it both ways
			// after a login.
			if (latestSP.security != 0) {
				securityIV.setVisibility(View.VISIBLE);
			}
			gotoSearchTV.setText(latestSP.customerName);
			gotoSearchTV.setTag(latestSP.cust3gNo);
		}
	}

	/**
	 * 从intent中提取sso信息
	 */
	private boolean isSSO() {
		// Reads the SSO extras from the current intent on every call. The token type and token are
		// stored even when no customer number is present, but they are only used while ssoMode is
		// true.
		boolean result = false;

		String sso_cust3gNo = getIntent().getStringExtra("cust3gNo");
		String sso_userName = getIntent().getStringExtra("userName");
		String sso_password = getIntent().getStringExtra("password");
		this.ssoTokenType = getIntent().getStringExtra("token_type");
		this.ssoToken = getIntent().getStringExtra("token");

		if (!StringUtils.isBlank(sso_cust3gNo)) {
			result = true;
			ssoMode = true;

			gotoSearchTV.setTag(sso_cust3gNo);

			gotoSearchTV.setText("单点登录：" + sso_cust3gNo);
			userNameET.setText(sso_userName);
			// 只有在改用户在本地存在的时候，才显示密码，否则没有意义
			// 并且，使用mykingdee系列的token会显示，否则不显示
			if (!StringUtils.isBlank(sso_password)
					&& ("mykingdee".equals(this.ssoTokenType))) {
				passwordET.setText(sso_password);
			}
		}

		return result;
	}

	/**
	 * 预览体验公司
	 */
	private void doDemo() {
		// 1. 设置相应的内容提示
		userNameET.setText(ShellAppearanceControlModule.getInstance()
				.getUserName());
		passwordET.setText(ShellAppearanceControlModule.getInstance()
				.getPassword());
		gotoSearchTV.setText(ShellAppearanceControlModule.getInstance()
				.getCustName());
		gotoSearchTV.setTag(ShellAppearanceControlModule.getInstance()
				.getCustNo());

		// 2. 自动登录
		doLogin();
	}

	/**
	 * 登录操作
	 */
	public void doLogin() {
		// 判断财务云编号是否存在
		String cust3gNo = String.valueOf(gotoSearchTV.getTag());
		if (StringUtils.isBlank(cust3gNo)) {
			ShellDialogUtils.alert(
					this,
					AndroidUtils
							.s(R.string.alert_customer_info_empty));
			return;
		}

		// 判断用户名
		String userName = userNameET.getText().toString();
		if (StringUtils.isBlank(userName)) {
			ShellDialogUtils.alert(this,
					AndroidUtils.s(R.string.alert_name_is_empty));
			return;
		}

		// An empty password is allowed through; only the customer and the user name are required.
		String password = passwordET.getText().toString();
		String custName = gotoSearchTV.getText().toString();

		// 每次登陆之前，设置context
		this.shellContext.setCurCustName(custName);
		this.shellContext.setCurCustNo(cust3gNo);
		this.shellContext.setCurUserName(userName);
		this.shellContext.setCurPassword(password);

		// 发起认证
		remoteAuth();
	}

	/**
	 * 将auth和access_token继承在一起，自动化的系统内的功能
	 */
	public void remoteAuth() {
		final AuthRequest authReq = new AuthRequest();
		authReq.setCust3gNo(this.shellContext.getCurCust3gNo());
		authReq.setUserName(this.shellContext.getCurUserName());
		authReq.setDeviceId(this.shellContext.getDeviceID());
		authReq.setMemo("");

		// The encoded credentials are computed once and reused by both the EAS login and the
		// validation request.
		final String encodePassword = ShellUtils.encodeLoginInfo(
				shellContext.getCurUserName(), shellContext.getCurPassword());

		NetInterface.makeChain(new ChainAsynCallbak<Response>() {

			@Override
			public boolean process(Response resp, Chain chain) {
				// Each branch that joins a follow-up request returns true. Each branch that shows
				// a dialog, starts a task or leaves the screen returns false.
				boolean result = true;

				if (resp instanceof AuthResponse) {
					final AuthResponse authResponse = (AuthResponse) resp;

					switch (resp.getErrorCode()) {
					case 0:
						// 认证成功，登录EAS
						HttpRemoter
								.setupEMPServerEndPoint(authResponse.code_success.url);
						LoginEASRequest loginReq = new LoginEASRequest();
						loginReq.setUserName(shellContext.getCurUserName());
						loginReq.setPassword(encodePassword);
						loginReq.setAppClientId(shellContext
								.getAppClientID());
						loginReq.setDeviceToken("");
						loginReq.setAuthToken(authResponse.code_success.authToken);
						if (ssoMode) {
							loginReq.setSsoToken(ssoToken);
							loginReq.setSsoTokenType(ssoTokenType);
						}

						// 将认证结果保存起来等登录成功后使用
						chain.getContext().put("authResponse", authResponse);
						chain.join(loginReq, new LoginEASResponse());
						return result;

					case 1:
					case 4:
					case 6:
						AndroidUtils.Dialog.alert(that, resp.getError());
						return false;

					case 2:
						ShellDialogUtils.showVersionLimitDialog(that,
								resp.getError(), new View.OnClickListener() {
									@Override
									public void onClick(View v) {
										handleVersionLimit(authResponse.error_version_limit);
									}
								});
						return false;

					case 3:
						handleDeviceInstruction(authResponse);
						return false;

					// Licence case: credentials are first validated at the URL given in the
					// licence error, and the licence policy is then applied in the
					// ValidateResponse branch.
					case 5:
						ValidateRequest validateReq = new ValidateRequest();
						validateReq
								.setUserName(shellContext.getCurUserName());
						validateReq.setPassword(encodePassword);
						validateReq.setAppClientId(shellContext
								.getAppClientID());
						if (ssoMode) {
							validateReq.setSsoToken(ssoToken);
							validateReq.setSsoTokenType(ssoTokenType);
						}

						// 将是别码保存起来等validate使用
						chain.getContext().put("authResponse", authResponse);
						HttpRemoter
								.setupEMPServerEndPoint(authResponse.error_licence.url);
						chain.join(validateReq, new ValidateResponse());
						return result;

					case 7:
						// Terms must be signed first; onActivityResult calls remoteAuth again when
						// TOS_ACTIVITY reports a signature.
						gotoTOSActivity(authResponse.error_tos.signed,
								authReq.getUserName());
						return false;

					// An unlisted code leaves the switch and, since an AuthResponse matches none
					// of the later type checks, ends in the final else branch, which shows the
					// server's error text.
					default:
						break;
					}
				}

				if (resp instanceof ValidateResponse) {
					if (!resp.isOk()) {
						AndroidUtils.Dialog.alert(that, "用户验证失败：原因："
								+ resp.getError());
						result = false;
					} else {
						AuthResponse authResponse = (AuthResponse) chain
								.getContext().get("authResponse");
						// Policy 1 binds the device and then resends the original AuthRequest,
						// which should now reach case 0. Policy 2 asks the user for an application
						// memo. Any other policy stops the chain silently.
						switch (authResponse.error_licence.licencePolicy) {
						case 1: {
							BindLicenceRequest bindLicenceReq = new BindLicenceRequest();
							bindLicenceReq.setCust3gNo(shellContext
									.getCurCust3gNo());
							bindLicenceReq.setUserName(shellContext
									.getCurUserName());
							bindLicenceReq.setDeviceId(shellContext
									.getDeviceID());
							bindLicenceReq
									.setOpToken(authResponse.error_licence.opToken);

							chain.join(bindLicenceReq,
									new BindLicenceResponse());
							break;
						}

						case 2: {
							ShellDialogUtils.showDeviceApplyInputDialog(that,
									new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											handleDeviceLicenceApply(String
													.valueOf(v.getTag()));
										}
									});
							result = false;
							break;
						}

						default:
							result = false;
							break;
						}
					}
				} else if (resp instanceof BindLicenceResponse) {
					if (!resp.isOk()) {
						ShellDialogUtils.alert(that, resp.getError());
						result = false;
					} else {
						// The same authReq object is resent, and its new response overwrites the
						// stored authResponse if it reaches case 0.
						chain.join(authReq, new AuthResponse());
					}
				} else if (resp instanceof LoginEASResponse) {
					if (!resp.isOk()) {
						ShellDialogUtils.alert(that, resp.getError());
						result = false;
					} else {
						// IM登录
						ShellApplication app = (ShellApplication) getApplication();
						app.onMessage((LoginEASResponse) resp);

						AuthResponse authResponse = (AuthResponse) chain
								.getContext().get("authResponse");
						
						// Tokens and preferences are stored before navigation, so the home screen
						// starts with the registered tokens.
						saveCustInfoAfterLogin(authResponse.code_success,
								(LoginEASResponse) resp);
						startCustomerTask();
						refreshUI(authResponse.code_success);
						gotoHomeActivity();
						result = false;
					}
				} else {
					ShellDialogUtils.alert(that, resp.getError());
					result = false;
				}

				return result;
			}
		}, new LoadingCallback.DefaultLoadingCallback(this)).join(authReq, new AuthResponse())
				.execute();
	}

	private void startCustomerTask() {
		// 检查客户相关的version， logo，发起下载任务
		ShellVersionModule.getInstance().startTask();
		ShellLogoModule.getInstance().startTask();
	}

	private void refreshUI(AuthResponse.CODE_SUCCESS code_success) {
		this.gotoSearchTV.setText(code_success.customerName);
		this.securityIV
				.setVisibility(code_success.security == 0 ? View.GONE
						: View.VISIBLE);
	}

	/**
	 * 处理登录后需要保存的信息，包括和内核沟通的token信息
	 * 
	 * @param accessResponse
	 */
	private void saveCustInfoAfterLogin(AuthResponse.CODE_SUCCESS code_success,
			LoginEASResponse accessResponse) {
		// 1. context
		shellContext.setServerUrl(code_success.url);
		shellContext.setSecurity(code_success.security);

		// The login token and access token go to HttpRemoter so that later requests through it can
		// carry them.
		HttpRemoter.regCloudOpToken(accessResponse.getLoginToken());
		HttpRemoter.regEMPServerAcessToken(accessResponse.getAccessToken());

		shellContext
				.setHomePage(accessResponse.getHomePage());
		shellContext.setSsoToken(accessResponse.getSsoToken());
		
		// 2. Preferences
		String curCust3gNo = shellContext.getCurCust3gNo();
		// Demo-account logins are never written to preferences, so the demo credentials never
		// become the saved login that initLoginLogic auto-submits.
		if (!ShellAppearanceControlModule.getInstance().isDemoMode(curCust3gNo,
				shellContext.getCurUserName(), shellContext.getCurPassword())) {
			shellSP.setLastCust3gNo(curCust3gNo);
			shellSP.setCust3gNo(curCust3gNo);
			shellSP.setUserName(curCust3gNo, shellContext.getCurUserName());
			shellSP.setPassword(curCust3gNo, shellContext.getCurPassword());
			shellSP.setSecurity(curCust3gNo, shellContext.getSecurity());
			shellSP.setServerUrl(curCust3gNo, shellContext.getServerUrl());
			shellSP.setCustomerName(curCust3gNo, code_success.customerName);
		}
	}

	/**
	 * 处理客户端版本过期需要更新的问题
	 * 
	 * @param versionLimit
	 */
	public void handleVersionLimit(final AuthResponse.ERROR_VERSION_LIMIT versionLimit) {
		// The download starts only after the user confirms, and the login screen then closes.
		ShellDialogUtils.alert(this, "即将下载新版本【" + versionLimit.newVersion + "】"
				+ "。" + "可以在状态栏中查看下载进度。", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ShellVersionModule.getInstance().startDownload(
						versionLimit.newVersion);
				that.finish();
			}
		});
	}

	/**
	 * 虽然使用了异步任务，当需要完成相关的任务很平滑
	 * 
	 * @param resp
	 */
	public void handleDeviceInstruction(final AuthResponse resp) {
		final ProgressDialog dialog = DialogFactory
				.getProgressDlg(ShellLoginActivity.this);
		// The dialog first shows the server's message and is later replaced by the accumulated
		// progress lines.
		dialog.setMessage(resp.getError());

		// 需要执行相关的删除动作
		AsyncTask<String, String, Boolean> myTask = new AsyncTask<String, String, Boolean>() {
			StringBuffer sb = new StringBuffer();

			@Override
			protected void onPostExecute(Boolean result) {
				dialog.dismiss();
				ShellDialogUtils.alert(that, resp.getError());
			}

			@Override
			protected void onProgressUpdate(String... values) {
				// Messages build up line by line, so each instruction that has run stays visible.
				sb.append(values[0]);
				sb.append("\n");
				dialog.setMessage(sb.toString());
			}

			@Override
			protected Boolean doInBackground(String... params) {
				// Runs off the UI thread. Only instruction code 1 (erase data) has an effect;
				// other codes are skipped without any progress message.
				for (AuthResponse.Instruction ins : resp.error_device_status.instructions) {
					switch (ins.code) {
					case 1:
						// 擦除所有有关数据 并且publish相应的消息
						((ShellApplication) that.getApplication()).onEraseData();
						publishProgress("正在：" + ins.desc);
						break;
					default:
						break;
					}
				}
				// The result is always TRUE and onPostExecute ignores it, so the server's error
				// message is shown whatever the instructions did.
				return Boolean.TRUE;
			}
		};

		myTask.execute("");
	}

	/**
	 * 处理用户希望申请Licence的问题 提交相关设备信息，包括具体的说明
	 * 
	 * @param memo
	 */
	public void handleDeviceLicenceApply(String memo) {
		// 执行申请报告
		DeviceLicenceApplyRequest req = new DeviceLicenceApplyRequest();
		req.setDeviceId(shellContext.getDeviceID());
		req.setCust3gNo(shellContext.getCurCust3gNo());
		req.setUserName(shellContext.getCurUserName());
		req.setMemo(memo);

		// A single request rather than a chain; the callback only reports success or the server's
		// error.
		NetInterface.doSimpleHttpRemoter(req, new DeviceLicenceApplyResponse(),
				new AsynCallback<Response>() {
					@Override
					public void callback(Response response) {
						if (response.isOk()) {
							ShellDialogUtils.alert(that,
									"设备licence申请提交成功，请耐性等待企业管理员审批");
						} else {
							ShellDialogUtils.alert(that,
									"设备licence申请失败：" + response.getError());
						}
					}
				});
	}

	/**
	 * Start Tos Activity
	 */
	private void gotoTOSActivity(int signType, String userName) {
		Intent tosInstent = new Intent();
		// The sign type and user name are passed so the terms screen can show the right agreement.
		tosInstent.putExtra("tos_type", signType);
		tosInstent.putExtra("tos_username", userName);
		tosInstent.setClass(ShellLoginActivity.this, ShellTosActivity.class);
		startActivityForResult(tosInstent, TOS_ACTIVITY);
	}

	/**
	 * 准备到公司搜索页面去
	 */
	private void gotoSearchActivity() {
		Intent intent = new Intent();
		intent.setClass(this, ShellCustomerSearchActivity.class);
		startActivityForResult(intent, CUSTOMER_SEARCH_ACTIVITY);
	}

	/**
	 * 准备到主页面去
	 */
	private void gotoHomeActivity() {
		Intent i = new Intent();
		String msgTitle = this.getIntent().getStringExtra("msgTitle");
		if(msgTitle != null && msgTitle.length() > 0){
			// 状态栏透传
			Bundle bundle = new Bundle();
			bundle.putString("msgTitle", msgTitle);
			i.putExtras(bundle);
		}
		
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		i.setAction("com.dornemex.emp.home.embeded");
		i.setData(Uri.parse("emp" + shellContext.getAppClientID() + "://embeded"));
		
		startActivityForResult(i, HOME_ACTIVITY);
		
		// The password field is cleared after leaving, so it is empty when the user comes back.
		passwordET.setText(null);
	}

	/*
	 * 处理特殊页面的返回，用于在返回当前Activity的处理回调, (non-Javadoc)
	 * 
	 * @see android.app.Activity#onActivityResult(int, int,
	 * android.content.Intent)
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 处理被叫Activity返回数据, 这里数据是玩可以直接使用
		if (data != null) {
			// A null result intent is ignored for every request code.
			switch (requestCode) {
			case CUSTOMER_SEARCH_ACTIVITY:
				// 获取客户信息并更新登陆数据
				Bundle bundle = data.getExtras();
				// The selected customer arrives as a serializable extra under the key int_select.
				CustomerSearchResponse.Customer customer = (CustomerSearchResponse.Customer) bundle
						.get("int_select");
				gotoSearchTV.setText(customer.getCustomerName());
				gotoSearchTV.setTag(customer.getCust3gNo());

				// 进行公司切换后就不在是SSO了
				resetSSO();
				break;

			case HOME_ACTIVITY:
				// 由Home返回而结束应用时关闭认证线程

				boolean shouldExit = data.getBooleanExtra("exit_signal", false);
				if (shouldExit) {
					// An exit signal from home resets the network remoter before closing, so no
					// endpoint or tokens remain registered.
					HttpRemoter.resetRemoter();
					this.finish();
				}
				break;

			case TOS_ACTIVITY:
				// Only a signed result re-runs authentication; declining leaves the user on the
				// form.
				boolean signed = data.getExtras().getBoolean("tos_sign", false);
				if (signed) {
					remoteAuth();
				}
				break;
			}
		} // end if
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation and returns true, so the default back behaviour never runs.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN) {
			ShellDialogUtils.showExitConfirmDialog(this,
					new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							that.finish();
						}
					});
			return true;
		}

		return super.onKeyDown(keyCode, event);
	}

	public void onStart() {
		super.onStart();
	}

	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {

		// 清理背景图片
		View view = (View) findViewById(R.id.shell_login_view_main);
		// The background bitmap is detached and recycled before the view is destroyed, which frees
		// its pixel memory at once instead of waiting for collection.
		BitmapDrawable bd = (BitmapDrawable) view.getBackground();
		view.setBackgroundResource(0);

		bd.setCallback(null);
		bd.getBitmap().recycle();

		super.onDestroy();
	}
}

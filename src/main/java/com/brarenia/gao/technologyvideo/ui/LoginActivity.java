/*
 * Signs a user in either with a mobile number and verification code or with a user name and
 * password, and tabs switch between the two forms. Every action, including a code request, first
 * checks the agreement flag, which starts true and flips with each tap on its check box. Validated
 * input goes to LoginService with a callback object, after a progress dialog is shown and a login
 * event is recorded. onCreate picks the starting form from the login_type extra. Saved customer
 * data fills in the user name at creation and an empty mobile field whenever the window gains
 * focus.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.trinea.android.common.e.t;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.LoginService;
import com.brarenia.gao.technologyvideo.update.AppState;
import com.brarenia.gao.technologyvideo.update.EventTracker;
import com.brarenia.gao.technologyvideo.update.LoadingDialog;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;

/**
 * 用户登录及交互
 */
public class LoginActivity extends Activity implements OnClickListener {
	// 标题栏控件
	private ImageView backImage; // 标题栏返回按钮
	// 手机登陆控件
	private FrameLayout agreeLayout;// 同意《用户协议》勾选
	private ImageView agreeCheck;// 《用户协议》勾选
	private TextView agreementText;// 《用户协议》
	private Button getCodeButton;// 获取验证码按钮
	private Button loginButton; // 手机验证码登陆按钮
	private EditText mobileEdit;// 手机号码框
	private EditText codeEdit;// 验证码框
	private LinearLayout mobileLayout;
	// 账号密码登陆控件
	private LinearLayout jcLayout;
	private EditText usernameEdit; // 用户名输入框
	private EditText passwordEdit; // 密码输入框
	private Button jcLoginButton; // 账号登陆按钮
	private TextView mobileLoginTab; // 手机登录
	private TextView jcLoginTab; // 账号登录

	/**
	 * Each tap on agreeLayout flips this flag and shows or hides the check mark to match.
	 */
	private boolean agreed = true;// 是否同意《用户协议》

	/**
	 * Without a saved customer the user name field keeps its layout value.
	 */
	private void fillSavedUser() {
		CustomerVo customer = SessionManager.getCustomerVo2();
		if (customer != null) {
			usernameEdit.setText(customer.getUserCode());
		}
	}

	/**
	 * 设置控件单击事件
	 */
	private void bindClickListeners() {
		backImage.setOnClickListener(this);
		agreeLayout.setOnClickListener(this);// 是否同意《用户协议》勾选
		agreementText.setOnClickListener(this);// 查看《用户协议》
		getCodeButton.setOnClickListener(this);// 获取验证码按钮
		loginButton.setOnClickListener(this); // 手机验证码登陆按钮
		jcLoginTab.setOnClickListener(this); // 账号登陆标签
		mobileLoginTab.setOnClickListener(this); // 手机登陆标签
		jcLoginButton.setOnClickListener(this); // 账号登陆按钮
	}

	/**
	 * 查找页面控件
	 */
	private void findViews() {
		backImage = (ImageView) findViewById(R.id.title_back_img); // 返回按钮
		backImage.setVisibility(View.VISIBLE);
		((TextView) findViewById(R.id.title_title_tv)).setText(R.string.login);
		agreeLayout = (FrameLayout) findViewById(R.id.login_selected_layout);// 同意《用户协议》勾选
		agreeCheck = (ImageView) findViewById(R.id.login_selected_img);// 《用户协议》勾选
		agreementText = (TextView) findViewById(R.id.login_read_tv); // 查看《用户协议》
		mobileEdit = (EditText) findViewById(R.id.login_photo_ed); // 手机号码框
		getCodeButton = (Button) findViewById(R.id.get_pw_btn); // 获取验证码按钮
		codeEdit = (EditText) findViewById(R.id.login_pw_ed); // 验证码框
		loginButton = (Button) findViewById(R.id.login_btn); // 手机验证码登陆按钮
		jcLoginTab = (TextView) findViewById(R.id.tv_login_jc); // 账号登陆标签
		mobileLayout = (LinearLayout) findViewById(R.id.layout_login_mobile); // 手机登录布局
		jcLayout = (LinearLayout) findViewById(R.id.layout_login_jc);// 账号登陆布局
		usernameEdit = (EditText) findViewById(R.id.ed_username); // 用户名输入框
		passwordEdit = (EditText) findViewById(R.id.ed_password); // 密码输入框
		jcLoginButton = (Button) findViewById(R.id.btn_login_jc); // 账号登陆按钮
		mobileLoginTab = (TextView) findViewById(R.id.tv_login_mobile); // 手机登录标签
	}

	/** 手机验证码登陆 */
	private void loginWithMobile() {
		// 《用户协议》勾选判断
		if (!agreed) {
			Toast.makeText(LoginActivity.this, "请阅读条款，并同意用户使用协议!",
					Toast.LENGTH_SHORT).show();
		} else {
			// Checks run in this order: agreement, empty number, number format, empty code. The
			// first failure shows its message and stops, and a number made only of spaces counts
			// as empty.
			final String mobile = mobileEdit.getText().toString().trim();
			if (TextUtils.isEmpty(mobile)) {
				Toast.makeText(LoginActivity.this, "手机号不能为空!",
						Toast.LENGTH_SHORT).show();
			} else if (!isValidMobile(mobile)) {
				Toast.makeText(LoginActivity.this, "手机号错误!",
						Toast.LENGTH_SHORT).show();
			} else {
				final String verifyCode = codeEdit.getText().toString().trim();
				if (TextUtils.isEmpty(verifyCode)) {
					Toast.makeText(LoginActivity.this, "验证码不能为空!",
							Toast.LENGTH_SHORT).show();
				} else {
					// The progress dialog is shown before the request starts, and LoginCallback
					// also receives the mobile number.
					LoadingDialog.showProgress(this, "登录中...");
					LoginService.login(mobile, verifyCode, new LoginCallback(
							this, mobile));
					EventTracker.getInstance().login();
				}
			}
		}
	}

	/** 账号密码登陆 */
	private void loginWithPassword() {
		// 《用户协议》勾选判断
		if (!agreed) {
			Toast.makeText(LoginActivity.this, "请阅读条款，并同意用户使用协议!",
					Toast.LENGTH_SHORT).show();
		} else {
			// Trimmed values are checked user name first, and focus moves to the first empty field
			// so the user can type straight away.
			String username = usernameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			if (StringUtils.isEmpty(username)) {
				t.a(this, "请输入用户名！");
				usernameEdit.requestFocus();
			} else if (StringUtils.isEmpty(password)) {
				t.a(this, "请输入密码！");
				passwordEdit.requestFocus();
			} else {
				LoadingDialog.showProgress(LoginActivity.this, "登录中，请稍候...");
				// Account login reports to ThirdLoginCallback and records the same login event as
				// mobile login.
				LoginService.loginJc(username, password,
						new ThirdLoginCallback(this));
				EventTracker.getInstance().login();
			}
		}
	}

	public boolean isValidMobile(final String mobile) {
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v == backImage) {
			finish(); // 返回按钮
		} else if (v == agreeLayout) { // 同意《用户协议》勾选
			// Both branches flip the flag; the mark is hidden when agreement is withdrawn and
			// shown when it is given.
			if (agreed) {
				agreed = (!agreed); // 取反
				agreeCheck.setVisibility(View.GONE);
			} else {
				agreed = (!agreed); // 取反
				agreeCheck.setVisibility(View.VISIBLE);
			}
		} else if (v == agreementText) { // 查看《用户协议》
			startActivity(new Intent(LoginActivity.this, AgreeActivity.class));
		} else if (v == getCodeButton) { // 获取验证码按钮
			// 《用户协议》勾选判断
			if (!agreed) {
				Toast.makeText(LoginActivity.this, "请阅读条款，并同意用户使用协议!",
						Toast.LENGTH_SHORT).show();
			} else {
				// A code request passes the same agreement and number checks as mobile login
				// before anything is sent.
				final String mobile = mobileEdit.getText().toString().trim();
				if (TextUtils.isEmpty(mobile)) {
					Toast.makeText(LoginActivity.this, "手机号不能为空!",
							Toast.LENGTH_SHORT).show();
				} else if (!isValidMobile(mobile)) {
					Toast.makeText(LoginActivity.this, "手机号错误!",
							Toast.LENGTH_SHORT).show();
				} else {
					// The number is stored in AppState.loginMobile before the code request is
					// sent.
					AppState.loginMobile = mobile;
					LoginService.sendVerifyCode(mobile);
					// Focus moves to the code field so the received code can be entered at once.
					codeEdit.requestFocus();
				}
			}
		} else if (v == loginButton) { // 登陆按钮
			loginWithMobile();
		} else if (v == jcLoginTab) { // 账号登陆标签
			// The tabs only swap which form is visible; values typed in the hidden form are kept.
			jcLayout.setVisibility(View.VISIBLE);
			mobileLayout.setVisibility(View.GONE);
		} else if (v == mobileLoginTab) { // 手机登录标签
			jcLayout.setVisibility(View.GONE);
			mobileLayout.setVisibility(View.VISIBLE);
		} else if (v == jcLoginButton) { // 账号登陆按钮
			loginWithPassword(); // 账号登陆
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		findViews();
		bindClickListeners();
		fillSavedUser();
		String loginType = getIntent().getStringExtra("login_type"); // 登陆类型
		// A login_type of jc opens the account form; any other value opens the mobile form.
		if (StringUtils.equals(loginType, "jc")) {
			jcLayout.setVisibility(View.VISIBLE);
			mobileLayout.setVisibility(View.GONE);
		} else {
			jcLayout.setVisibility(View.GONE);
			mobileLayout.setVisibility(View.VISIBLE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	// 获得焦点时填入已保存的手机号
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// A focus gain fills an empty mobile field with the saved number and moves focus to the
		// code field; a number the user typed stays.
		if (hasFocus) {
			CustomerVo customer = SessionManager.getCustomerVo2();
			if (customer != null && mobileEdit.length() == 0) {
				mobileEdit.setText(customer.getMobile());
				codeEdit.requestFocus();
			}
		}
	}

}

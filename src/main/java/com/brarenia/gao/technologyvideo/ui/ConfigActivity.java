/*
 * Settings screen for the download cache location (internal or external SD card), downloads
 * without Wi-Fi, feedback, about and logout. onResume calls refreshState, which reads
 * DownloadSettings and storage space into the views and registers a feedback broadcast receiver.
 * onPause unregisters that receiver, so every resume pairs with exactly one pause. Clicks go
 * through onClick, which writes choices back to DownloadSettings or opens other screens. The
 * logout dialog is built on demand with listeners that receive the dialog.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Environment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.network.CacheLocation;
import com.brarenia.gao.technologyvideo.network.DownloadSettings;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.FeedbackService;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.StringUtils;

/**
 * 系统配置
 */
public class ConfigActivity extends Activity implements View.OnClickListener {

    private ImageView backImage;
    private TextView titleText;
    private LinearLayout sdcardLayout;
    private TextView sdcardSpaceText;
    private ImageView sdcardCheck;
    private LinearLayout extSdcardLayout;
    private TextView extSdcardSpaceText;
    private ImageView extSdcardCheck;
    private LinearLayout wifiLayout;
    private ImageView wifiCheck;
    private LinearLayout aboutLayout;
    private LinearLayout feedbackLayout;
    LinearLayout logoutLayout;
    ImageView newMsgIcon;
    /**
     * Created and registered anew in each refreshState call and unregistered in onPause.
     */
    private BroadcastReceiver feedbackReceiver;

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.title_back_img);
        backImage.setVisibility(View.VISIBLE);
        titleText = (TextView) findViewById(R.id.title_title_tv);
        titleText.setText("设置");
        sdcardLayout = (LinearLayout) findViewById(R.id.layout_sdcard);
        sdcardSpaceText = (TextView) findViewById(R.id.tv_sdcard_space);
        sdcardCheck = (ImageView) findViewById(R.id.iv_sdcard_check);
        extSdcardLayout = (LinearLayout) findViewById(R.id.layout_extsdcard);
        extSdcardSpaceText = (TextView) findViewById(R.id.tv_extsdcard_space);
        extSdcardCheck = (ImageView) findViewById(R.id.iv_extsdcard_check);
        wifiLayout = (LinearLayout) findViewById(R.id.layout_wifi);
        wifiCheck = (ImageView) findViewById(R.id.iv_wifi_check);
        aboutLayout = (LinearLayout) findViewById(R.id.mine_about_layout);
        feedbackLayout = (LinearLayout) findViewById(R.id.mine_feedback_layout);
		newMsgIcon = (ImageView) findViewById(R.id.mine_new_msg_iv);
        logoutLayout = (LinearLayout) findViewById(R.id.layout_logout);
    }
    
    /**
     * Both check marks are hidden before showing the chosen one, so at most one is visible; the
     * choice is then saved to DownloadSettings.
     */
    private void selectStorage(CacheLocation location) {
        sdcardCheck.setVisibility(View.GONE);
        extSdcardCheck.setVisibility(View.GONE);
        if (location == CacheLocation.SDCARD) {
            sdcardCheck.setVisibility(View.VISIBLE);
        } else if (location == CacheLocation.EXT_SDCARD) {
            extSdcardCheck.setVisibility(View.VISIBLE);
        }
        DownloadSettings settings = new DownloadSettings(this);
        settings.setCacheLocation(location);
    }
    
    /**
     * The icon shows the on state when downloads are allowed without Wi-Fi.
     */
    private void updateWifiCheck(boolean allowNoWifi) {
        wifiCheck
                .setBackgroundResource(allowNoWifi ? R.drawable.img_check_on : R.drawable.img_check_off);
    }
    
    private void bindClicks() {
        backImage.setOnClickListener(this);
        wifiLayout.setOnClickListener(this);
        sdcardLayout.setOnClickListener(this);
        extSdcardLayout.setOnClickListener(this);
        feedbackLayout.setOnClickListener(this);
        aboutLayout.setOnClickListener(this);
        logoutLayout.setOnClickListener(this);
    }

    private void confirmLogout() {
        showLogoutDialog();
    }

    private void showLogoutDialog()
    {
        // Both dialog buttons get listeners that are given the dialog, so they can act on it.
        View view = LayoutInflater.from(this).inflate(R.layout.logout_dialog, null);
        Button okButton = (Button) view.findViewById(R.id.logout_ok_btn);
        Button cancelButton = (Button) view.findViewById(R.id.logout_cancel_btn);

        final Dialog dialog = new Dialog(this, R.style.CustomDialog);
        dialog.setContentView(view);
        Window dialogWindow = dialog.getWindow();
        // The dialog sits at the bottom of the screen with the mystyle animation.
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setWindowAnimations(R.style.mystyle);

        okButton.setOnClickListener(new ConfigLogoutClickListener(this, dialog));
        cancelButton.setOnClickListener(new ConfigDialogCancelListener(this, dialog));

        dialog.show();

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The width is set after show() and stretches the dialog to the full display width.
        lp.width = display.getWidth();
        dialogWindow.setAttributes(lp);
    }
    
    /**
     * Reads the stored flag, inverts it, saves it, and then updates the icon to the saved value.
     */
    private void toggleWifi() {
        DownloadSettings settings = new DownloadSettings(ConfigActivity.this);
        boolean allowNoWifi = !settings.isAllowNoWifi();
        settings.setAllowNoWifi(allowNoWifi);
        updateWifiCheck(allowNoWifi);
    }

    private void refreshState() {
        DownloadSettings settings = new DownloadSettings(ConfigActivity.this);
        updateWifiCheck(settings.isAllowNoWifi());

        // values[0] and values[1] fill the available and total sizes in gigabytes, each formatted
        // with the "0.##" pattern.
        double[] values = AppUtils.getStorageSpace(Environment
                .getExternalStorageDirectory().getPath());
        String spaceText = String.format("可用%sG，总容量%sG",
                StringUtils.formatNumber("0.##", values[0]),
                StringUtils.formatNumber("0.##", values[1]));
        sdcardSpaceText.setText(spaceText);

        String extSdcardRoot = AppUtils.findExternalSdCard();
        // Without an external SD card, its row is hidden and no space figures are read for it.
        if (extSdcardRoot == null) {
            extSdcardLayout.setVisibility(View.GONE);
        } else {
            extSdcardLayout.setVisibility(View.VISIBLE);
            values = AppUtils.getStorageSpace(extSdcardRoot);
            spaceText = String.format("可用%sG，总容量%sG",
                    StringUtils.formatNumber("0.##", values[0]),
                    StringUtils.formatNumber("0.##", values[1]));
            extSdcardSpaceText.setText(spaceText);
        }
        // The external check mark shows only when a card is present and the saved location is
        // EXT_SDCARD. If the card is absent, the internal mark shows even though the saved setting
        // stays unchanged.
        if ((extSdcardRoot != null) & (settings.getCacheLocation() == CacheLocation.EXT_SDCARD)) {
            sdcardCheck.setVisibility(View.GONE);
            extSdcardCheck.setVisibility(View.VISIBLE);
        } else {
            sdcardCheck.setVisibility(View.VISIBLE);
            extSdcardCheck.setVisibility(View.GONE);
        }
        
        //设置退出按钮的可见性
        logoutLayout.setVisibility(SessionManager.isLoggedIn() ? View.VISIBLE : View.GONE);
        // Logout and feedback rows are shown only to logged-in users.
        feedbackLayout.setVisibility(SessionManager.isLoggedIn() ? View.VISIBLE : View.GONE);
        
        // The new-feedback badge follows the static FeedbackService.haveNewFeedBack flag read at
        // each resume.
        if(FeedbackService.haveNewFeedBack){
        	newMsgIcon.setVisibility(View.VISIBLE);
        	
        }else{
        	newMsgIcon.setVisibility(View.GONE);
        }
        
        //注册反馈的广播
        feedbackReceiver = new ConfigFeedbackReceiver(this);
		IntentFilter intentFilter = new IntentFilter(
				"com.brarenia.gao.technologyvideo.NEW_FEEDBACK");
		// The receiver listens for the app's NEW_FEEDBACK action; it must be unregistered in
		// onPause because a new one is registered on every resume.
		registerReceiver(feedbackReceiver, intentFilter);
    }

	@Override
	public void onClick(View view) {
        // Taps that AppUtils.isRapidRepeat reports as too fast are ignored.
        if (AppUtils.isRapidRepeat()) {
			return;
		}
		// 返回按钮
		if (view == backImage) {
			finish();
		}
		// 点击整个wifi按钮
		else if (view == wifiLayout) {
			toggleWifi();
		}
		// 点击手机内存按钮
		else if (view == sdcardLayout) {
			selectStorage(CacheLocation.SDCARD);
		}
		// 点击扩展内存按钮
		else if (view == extSdcardLayout) {
			selectStorage(CacheLocation.EXT_SDCARD);
		}
		// 点击意见反馈
		else if (view == feedbackLayout) {
			startActivity(new Intent(ConfigActivity.this, FeedbackActivity.class));
		}
		// 点击关于
		else if (view == aboutLayout) {
			startActivity(new Intent(ConfigActivity.this, AboutActivity.class));
		}
		else if (view == logoutLayout) {
			confirmLogout();
		}
		 
	}

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_config);
        initViews();
        bindClicks();
    }

    @Override
	protected void onDestroy() {
		super.onDestroy();
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the registration in refreshState, which runs on each onResume.
        unregisterReceiver(feedbackReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
        
        // All toggles, storage figures and login-dependent rows are re-read here, so changes made
        // on other screens show on return.
        refreshState();
    }
    
}

/*
 * Shows a web page in a WebView and lets the user share it to WeChat, either to a chat session or
 * to the timeline. onCreate must run first, because it sets webView and wxApi and registers the
 * transaction receiver that later calls depend on. The title share button opens a bottom dialog,
 * and its listeners call share, which sends the current page and stores a fresh transaction id.
 * When an ACTION_TRANSACTION broadcast brings an id back, handleTransaction asks for the share
 * gift only if that id matches the stored one. BrowserShareGiftCallback then shows the server
 * message through showMessage.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.GiftService;
import com.brarenia.gao.technologyvideo.update.ImageUtil;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * Shows the page of the "url" extra with a close button and a share button. A page shared to
 * WeChat earns the share gift, whose message is shown before the customer is reloaded.
 */
public class BrowserActivity extends Activity {

	/**
	 * Sent by wxapi.WXEntryActivity after a share, with the extra "transaction".
	 */
	public static final String ACTION_TRANSACTION = "com.brarenia.gao.technologyvideo.WX_TRANSACTION";

	/**
	 * Set in onCreate. shareToWechat reads its current URL and title, so a share sends the page on
	 * screen, not necessarily the "url" extra it started with.
	 */
	private WebView webView;
	/**
	 * Created and registered in onCreate, so any share made before onCreate has run would fail on
	 * a null field.
	 */
	private IWXAPI wxApi;
	/**
	 * Registered in onCreate and unregistered in onDestroy. The two calls must stay paired,
	 * because Android rejects unregistering a receiver that is not registered.
	 */
	private BroadcastReceiver transactionReceiver;
	/**
	 * Transaction id of the last share sent from this screen.
	 */
	private String transaction;

	/**
	 * Package-private so the share dialog's button listeners can dismiss it. Every call to
	 * onActionClick replaces it with a new dialog.
	 */
	Dialog dialog;

	/**
	 * toSession true shares to a chat session, false to the timeline.
	 */
	static void share(BrowserActivity activity, boolean toSession) {
		// Static entry point that lets the listener classes reach the private shareToWechat.
		activity.shareToWechat(toSession);
	}

	private void shareToWechat(boolean toSession) {
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = webView.getUrl();
		WXMediaMessage msg = new WXMediaMessage(webpage);
		msg.title = webView.getTitle();
		// The thumbnail is always the bundled logo108 drawable, passed through
		// ImageUtil.compressToJpeg, whatever page is being shared.
		msg.thumbData = ImageUtil.compressToJpeg(BitmapFactory.decodeResource(getResources(), R.drawable.logo108), true);

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The id is "jc" followed by the current millisecond time. It replaces any earlier id, so
		// only the reply to the latest share can match in handleTransaction.
		transaction = "jc" + System.currentTimeMillis();
		req.transaction = transaction;
		req.message = msg;
		// true picks WXSceneSession and false picks WXSceneTimeline. These are the only two scenes
		// this screen sends.
		req.scene = toSession ? SendMessageToWX.Req.WXSceneSession : SendMessageToWX.Req.WXSceneTimeline;
		wxApi.sendReq(req);
	}

	/**
	 * The share dialog, anchored to the bottom at full width.
	 */
	void onActionClick() {
		// The layout is inflated again on every tap, so each dialog gets its own views and
		// listeners.
		View view = LayoutInflater.from(this).inflate(R.layout.share_dialog, null);
		view.findViewById(R.id.share_wechat_btn).setOnClickListener(new BrowserShareSessionListener(this));
		view.findViewById(R.id.share_friend_btn).setOnClickListener(new BrowserShareTimelineListener(this));
		view.findViewById(R.id.share_cancel_btn).setOnClickListener(new BrowserDismissDialogListener(this));
		dialog = new Dialog(this, R.style.CustomDialog);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setWindowAnimations(R.style.mystyle);
		dialog.show();

		// The width is set after show() on the now-displayed window and copied from the display
		// width, so the bottom dialog spans the whole screen.
		Display display = getWindowManager().getDefaultDisplay();
		WindowManager.LayoutParams p = dialogWindow.getAttributes();
		p.width = display.getWidth();
		dialogWindow.setAttributes(p);
	}

	/**
	 * Only the reply to this screen's last share asks for the share gift.
	 */
	void handleTransaction(String transaction) {
		// A null id, or an id from an earlier share that a later share replaced, is ignored and
		// earns no gift.
		if (transaction != null && transaction.equals(this.transaction)) {
			// The callback keeps a reference to this activity so it can show the server's message
			// when the gift reply arrives.
			GiftService.giftForShare(SessionManager.getCustomerId(), new BrowserShareGiftCallback(this));
		}
	}

	void showMessage(String message) {
		// Separate from the share dialog field. The OK button's listener gets this dialog
		// directly, so opening a message never touches the dialog field.
		View view = LayoutInflater.from(this).inflate(R.layout.dialog_message, null);
		((TextView) view.findViewById(R.id.message_tv)).setText(message);
		Dialog messageDialog = new Dialog(this, R.style.CustomDialog);
		messageDialog.setContentView(view);
		view.findViewById(R.id.message_ok_btn).setOnClickListener(new BrowserDialogDismissListener(this, messageDialog));
		messageDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before the findViewById calls below, or they return null.
		setContentView(R.layout.activity_browser);
		ImageView closeImage = (ImageView) findViewById(R.id.title_back_img);
		closeImage.setVisibility(View.VISIBLE);
		closeImage.setOnClickListener(new BrowserCloseListener(this));
		ImageView shareImage = (ImageView) findViewById(R.id.title_share_img);
		shareImage.setVisibility(View.VISIBLE);
		shareImage.setOnClickListener(new BrowserActionClickListener(this));
		((TextView) findViewById(R.id.title_title_tv)).setText(R.string.browser_title);

		webView = (WebView) findViewById(R.id.browser_webview);
		// A plain WebViewClient makes links the user follows load inside this WebView rather than
		// being handed to another app.
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(getIntent().getStringExtra("url"));

		wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		transactionReceiver = new BrowserTransactionReceiver(this);
		// Registered at creation, so a reply that arrives while this activity exists can reach
		// handleTransaction.
		registerReceiver(transactionReceiver, new IntentFilter(ACTION_TRANSACTION));
	}

	@Override
	protected void onDestroy() {
		// Unregistered before the superclass teardown, pairing the registration made in onCreate.
		unregisterReceiver(transactionReceiver);
		super.onDestroy();
	}
}

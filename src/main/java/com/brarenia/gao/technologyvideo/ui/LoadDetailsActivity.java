/*
 * Plays a downloaded lesson video through static native methods that render into a SurfaceView,
 * with either a lesson list or a comment fragment shown below the player. onCreate must get 0 from
 * createEngine before anything else runs. play then saves the previous lesson's position, opens
 * the lesson's file, sizes the seek bar from the file length and restores a saved position. Shared
 * fields such as currentLesson, currentDownload, isPlaying and isFullScreen link the click
 * handler, the progress label and the lifecycle callbacks. Pausing stops the player, stores the
 * position and releases the wake lock taken on resume, and destroying the activity shuts the
 * engine down.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.trinea.android.common.e.t;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.fragmetn.CommentFragment;
import com.brarenia.gao.technologyvideo.fragmetn.LessonListFragment;
import com.brarenia.gao.technologyvideo.model.Lesson;
import com.brarenia.gao.technologyvideo.service.FavoriteService;
import com.brarenia.gao.technologyvideo.video.VideoManager;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.io.File;
import java.text.DecimalFormat;
import java.util.regex.Pattern;

/**
 * 视频播放详情
 */
public class LoadDetailsActivity extends FragmentActivity implements
		OnClickListener {

	private TextView labelText;// 课时标题
	// APP标题栏
	RelativeLayout titleBar;
	FrameLayout videoToolsLayout;
	private ImageView backImage;
	private ImageView playImage;
	TextView timeText;// 视频时间文本
	private ImageView collectionImage;
	private ImageView screenImage;
	private SurfaceView videoView;
	private ImageView videoCover;
	private LinearLayout courseLayout;
	private TextView courseTabText;
	private ImageView courseTabIcon;
	private LinearLayout introTabLayout;
	private TextView introTabText;
	private ImageView introTabIcon;
	private SurfaceHolder surfaceHolder;
	private PowerManager.WakeLock wakeLock;
	/**
	 * Download record for the current lesson, looked up by class id in showLesson;
	 * getProgressLabel reads its video length and gives an empty label while it is null.
	 */
	DownloadListVo currentDownload;
	/**
	 * Display size read once in onCreate; the landscape layouts pass these two swapped, height as
	 * width, to fill the rotated screen.
	 */
	private int screenHeight;
	private int screenWidth;
	private String downloadId;
	private LinearLayout contentLayout;
	RelativeLayout loadLayout;

	private boolean surfaceReady;
	/**
	 * Result of the last createStreamingMediaPlayer call in play; false stops play before the seek
	 * bar and playback are set up.
	 */
	private boolean streamingReady;

	/**
	 * Receives message 2, which play posts one second after playback starts.
	 */
	private final Handler handler = new PlayerProgressHandler(this);

	// 是否全屏标志变量
	private boolean isFullScreen = false;
	SeekBar seekBar; // 视频播放进度
	Lesson currentLesson;// 当前播放课时

	/**
	 * False at start, matching onCreate hiding the title bar and tool strip; each tap on the video
	 * flips it.
	 */
	boolean controlsVisible;

	protected int lastPosition = 0;

	/**
	 * Splits a second count into two-digit hours, minutes and seconds, so 3725 becomes 01:02:05;
	 * hours are not capped, so 360000 gives 100:00:00.
	 */
	private String formatTime(final int totalSecond) {
		StringBuilder sb = new StringBuilder();
		final int hour = totalSecond / 3600;
		final int minute = totalSecond % 3600 / 60;
		final int second = totalSecond % 60;
		DecimalFormat df = new DecimalFormat("00");
		sb.append(df.format(hour)).append(":").append(df.format(minute))
				.append(":").append(df.format(second));
		return sb.toString();
	}

	/**
	 * Marks isPlaying true but neither starts the player nor refreshes the play icon; callers do
	 * that.
	 */
	private void showLesson(Lesson lesson) {
		currentLesson = lesson;
		currentDownload = PurchaseManager.getInstance()
				.findDownloadByClsId(lesson.lessonClsId);
		timeText.setVisibility(View.VISIBLE);
		isPlaying = true;
		videoCover.setVisibility(View.GONE);
		labelText.setText(lesson.lessonClsName);
	}

	// 根据dlId加载课时
	void loadDownload(String dlId) {
		// Builds a Lesson from the download with this id and shows it without starting playback;
		// an unknown id leaves the screen unchanged.
		DownloadListVo download = PurchaseManager.getInstance()
				.findDownloadById(dlId);
		if (download != null) {
			Lesson lesson = new Lesson();
			lesson.billId = download.getBillId();
			lesson.lessonClsId = download.getLessonClsId();
			lesson.lessonClsName = download.getLessonClsName();
			showLesson(lesson);
		}
	}

	/**
	 * For example /a/b/v1 becomes /a/b/fv1, /a/b/fv1 stays as is, and a path with no slash comes
	 * back unchanged.
	 */
	private String prefixFileName(String fileName) {
		int pos = fileName.lastIndexOf("/");
		if (pos != -1) {
			String path = fileName.substring(0, pos);
			String name = fileName.substring(pos + 1);
			// 文件名不以f开头时加上f前缀
			if (!name.startsWith("f")) {
				fileName = path + "/f" + name;
			}
		}
		return fileName;
	}

	/** Native methods */

	/**
	 * 创建视频播放引擎
	 * 
	 * @return 0为创建成功
	 */
	public native static int createEngine();

	public native static void shutdown();

	/**
	 * 加载本地视频
	 * 
	 * @param path
	 * @return 加载成功为true
	 */
	public native static boolean createStreamingMediaPlayer(String path);

	/**
	 * 设置surface
	 * 
	 * @param surface
	 */
	public static native void setSurface(Surface surface);

	/**
	 * @return 当前播放位置
	 */
	public static native int getPlayerPosition();

	/**
	 * Uses the same units that getPlayerPosition returns; play uses it to restore a saved
	 * position.
	 */
	public static native void setPlayerPosition(int position);

	// 视频播放控制
	public static native void setPlayingStreamingMediaPlayer(boolean isPlaying);

	public static void logTest() {
		Log.v("NativeMedia", "test");
	}

	static {
		// Runs when the class is first initialised, so the native methods are bound before
		// onCreate calls createEngine; a missing library fails with UnsatisfiedLinkError.
		System.loadLibrary("TechnologyVideo");
	}

	// 根据视频是否播放以更新图标
	boolean isPlaying = true;

	/**
	 * Callers must set isPlaying before calling this.
	 */
	final void updatePlayIcon() {
		if (isPlaying) {
			playImage.setBackgroundResource(R.drawable.img_videoview_pause);
		} else {
			playImage.setBackgroundResource(R.drawable.img_videoview_play);
		}
	}

	/**
	 * 设置控件单击事件监听
	 */
	private void bindClickListeners() {
		// All of these route to onClick, which tells the views apart by identity.
		backImage.setOnClickListener(this);
		playImage.setOnClickListener(this);
		collectionImage.setOnClickListener(this);
		screenImage.setOnClickListener(this);
		videoView.setOnClickListener(this);
		courseLayout.setOnClickListener(this);
		introTabLayout.setOnClickListener(this);
	}

	/**
	 * 查找页面控件
	 */
	private void findViews() {
		backImage = (ImageView) findViewById(R.id.title_back_img);
		labelText = (TextView) findViewById(R.id.loaddetails_cls_tv);
		titleBar = (RelativeLayout) findViewById(R.id.title_bar);
		videoToolsLayout = (FrameLayout) findViewById(R.id.video_tools_layout);
		playImage = (ImageView) findViewById(R.id.video_play_img);
		timeText = (TextView) findViewById(R.id.video_time);
		collectionImage = (ImageView) findViewById(R.id.video_collection_img);
		screenImage = (ImageView) findViewById(R.id.video_screen_img);
		videoCover = (ImageView) findViewById(R.id.videoview_img);
		videoView = (SurfaceView) findViewById(R.id.videoview);
		surfaceHolder = videoView.getHolder();
		surfaceReady = false;
		// The surface callback is registered as soon as the view is found, while onCreate is still
		// running.
		surfaceHolder.addCallback(new LoadDetailsSurfaceCallback(this));
		courseLayout = (LinearLayout) findViewById(R.id.loaddetails_course_layout);
		courseTabText = (TextView) findViewById(R.id.loaddetails_course_tv);
		courseTabIcon = (ImageView) findViewById(R.id.loaddetails_course_img);
		introTabLayout = (LinearLayout) findViewById(R.id.loaddetails_intro_layout);
		introTabText = (TextView) findViewById(R.id.loaddetails_intro_tv);
		introTabIcon = (ImageView) findViewById(R.id.loaddetails_intro_img);
		loadLayout = (RelativeLayout) findViewById(R.id.loaddetials_load_layout);
		seekBar = (SeekBar) findViewById(R.id.seekbar_two);
		contentLayout = (LinearLayout) findViewById(R.id.content_layout);
	}

	/**
	 * Keyed by the current lesson's class id; skipped with no lesson or a position of 0, so an
	 * unplayed lesson never overwrites a saved position.
	 */
	private void savePlayPosition() {
		if (currentLesson != null && getPlayerPosition() > 0) {
			SessionManager.savePlayPosition(currentLesson.lessonClsId,
					getPlayerPosition());
		}
	}

	/**
	 * Builds the "elapsed / total" text from the download's hh:mm:ss length; with max 1000,
	 * progress 500 and length 00:10:00, totalSeconds is 600, cursor is 300 and the label reads
	 * 00:05:00 / 00:10:00.
	 */
	protected String getProgressLabel(int progress) {
		String time;
		if (currentDownload == null) {
			time = "";
		} else {
			String videoLength = currentDownload.getVideoLength();
			// Within 20 units of the end, for example progress 985 of 1000, both sides show the
			// full length.
			if (seekBar.getMax() - progress < 20) {
				time = videoLength + " / " + videoLength;
			} else if (!Pattern.compile("^[0-9]{2}:[0-9]{2}:[0-9]{2}$")
					.matcher(videoLength).matches()) {
				// A length not in exact hh:mm:ss form, such as 1:02:03, gives an empty label
				// instead of reaching parseInt.
				time = "";
			} else {
				String[] pieces = videoLength.split(":");
				int totalSeconds = Integer.parseInt(pieces[0]) * 3600
						+ Integer.parseInt(pieces[1]) * 60
						+ Integer.parseInt(pieces[2]);
				// The long cast keeps progress times totalSeconds from overflowing int, and a max
				// of 0 yields 0 instead of dividing by zero.
				int cursor = seekBar.getMax() == 0 ? 0 : (int) ((long) progress * totalSeconds
						/ seekBar.getMax());
				time = formatTime(cursor) + " / " + videoLength;
			}
		}
		return time;
	}

	private int getFrameCount(String path) {
		File file = new File(path);
		// Divides the file size by 188 and then by 4, so a 752000-byte file gives 1000; a missing
		// file gives 0 because File.length returns 0.
		return (int) (file.length() / 188 / 4);
	}

	/**
	 * Does nothing for null. The old lesson's position is saved before showLesson replaces
	 * currentLesson, because savePlayPosition keys the position by currentLesson.
	 */
	public void play(Lesson lesson) {
		if (lesson != null) {
			savePlayPosition();
			showLesson(lesson);
			String path = prefixFileName(VideoManager.getInstance()
					.getVideo(lesson.lessonClsId).getFilePath());
			// An exception here closes the activity, while a false result only shows a message and
			// leaves the activity open.
			try {
				streamingReady = createStreamingMediaPlayer(path);
			} catch (Exception e) {
				t.a(this, "可能是您的android版本不合适，无法播放。");
				finish();
				return;
			}
			if (!streamingReady) {
				t.a(this, "该课程视频文件有问题，请尝试删除并重新下载！");
				return;
			}

			final int frameCount = getFrameCount(path);
			seekBar.setMax(frameCount);
			if (streamingReady)
				setPlayingStreamingMediaPlayer(true);
			// A saved position is restored only below 80% of the frame count: with 1000 frames,
			// 500 is restored but 850 is ignored.
			int position = SessionManager.getPlayPosition(lesson.lessonClsId);
			if (position > 0 && position < 80 * frameCount / 100) {
				setPlayerPosition(position);
			}
			isPlaying = true;
			updatePlayIcon();
			// Removing a pending message 2 first keeps at most one queued when play runs again.
			handler.removeMessages(2);
			handler.sendEmptyMessageDelayed(2, 1000);
		}
	}

	/**
	 * Lists the lessons of this activity's download id and highlights the course tab in blue.
	 */
	public void showCourseFragment() {
		LessonListFragment courseFragment = new LessonListFragment(
				downloadId);
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.content_frame, courseFragment, "course").commit();
		courseTabText.setTextColor(0xFF01A6DB);
		introTabText.setTextColor(0xFF888888);
		introTabIcon.setVisibility(View.GONE);
		courseTabIcon.setVisibility(View.VISIBLE);
	}

	public void showIntroFragment() {
		// Comments need a lesson, so with none chosen the tabs stay as they are.
		if (currentLesson == null) {
			t.a(this, "请先选择需要评论的课时！");
		} else {
			// 评论布局
			CommentFragment introFragment = new CommentFragment(currentLesson);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.content_frame, introFragment, "intro")
					.commit();
			courseTabText.setTextColor(0xFF888888);
			introTabText.setTextColor(0xFF01A6DB);
			introTabIcon.setVisibility(View.VISIBLE);
			courseTabIcon.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		if (v == backImage) {
			finish();
		} else if (v == playImage) {
			isPlaying = !isPlaying;
			updatePlayIcon();
			// Resuming within 20 seek-bar units of the end restarts the lesson through play; any
			// other toggle only pauses or resumes the native player.
			if (isPlaying && seekBar.getMax() - seekBar.getProgress() < 20) {
				play(currentLesson);
			} else {
				setPlayingStreamingMediaPlayer(isPlaying);
			}
		}
		// 收藏
		else if (v == collectionImage) {
			// Ignored when no lesson is loaded; FavoriteAddCallback receives the result.
			if (currentLesson != null) {
				FavoriteService.favorite(currentLesson.lessonClsId,
						new FavoriteAddCallback(this));
			}
		} else if (v == screenImage) {// 屏幕全屏
			// Leaving full screen restores the full-width, one-third-height portrait box and shows
			// the content below; entering full screen uses the swapped dimensions and hides the
			// content.
			if (isFullScreen) {
				screenImage
						.setBackgroundResource(R.drawable.img_fullscreen);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						screenWidth, screenHeight / 3);// 创建布局参数对象
				params.setMargins(0, 0, 0, 0);
				videoView.setLayoutParams(params);
				loadLayout.setLayoutParams(params);
				contentLayout.setVisibility(View.VISIBLE);
				isFullScreen = false;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else {
				screenImage
						.setBackgroundResource(R.drawable.img_suoxiaoscreen);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						screenHeight, screenWidth);// 创建布局参数对象
				params.setMargins(0, 0, 0, 0);
				loadLayout.setLayoutParams(params);
				videoView.setLayoutParams(params);
				contentLayout.setVisibility(View.GONE);
				isFullScreen = true;
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else if (v == videoView) {
			if (controlsVisible) {
				titleBar.setVisibility(View.GONE);
				videoToolsLayout.setVisibility(View.GONE);
			} else {
				titleBar.setVisibility(View.VISIBLE);
				videoToolsLayout.setVisibility(View.VISIBLE);
			}
			controlsVisible = !controlsVisible;
		} else if (v == courseLayout) {
			showCourseFragment();
		} else if (v == introTabLayout) {
			showIntroFragment();
		}
	}

	/**
	 * Set in onCreate and cleared in onDestroy only if it still points to this activity, so a
	 * newer activity's reference is kept.
	 */
	public static LoadDetailsActivity instance = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A nonzero result ends the activity before setContentView, so in that case no view fields
		// are set.
		if (createEngine() != 0) {
			t.a(this, "可能是您的android版本不合适，无法播放。");
			finish();
			return;
		}
		Log.v("NativeMedia", "fire onCreate");

		setContentView(R.layout.activity_loaddetials);

		downloadId = getIntent().getStringExtra("dlId");

		findViews();

		bindClickListeners();

		showCourseFragment();

		instance = this;
		// 获取显示器的高度和宽度
		Display display = getWindowManager().getDefaultDisplay();
		// Read in the starting orientation and reused by every later layout change; a 1080×1920
		// portrait display gives a 1080×640 player box.
		screenHeight = display.getHeight();
		screenWidth = display.getWidth();
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				screenWidth, screenHeight / 3);// 创建布局参数对象
		params.setMargins(0, 0, 0, 0);
		videoView.setLayoutParams(params);
		loadLayout.setLayoutParams(params);
		titleBar.setVisibility(View.GONE);
		videoToolsLayout.setVisibility(View.GONE);

		seekBar.setOnSeekBarChangeListener(new ProgressSeekListener(this));

		videoView.setOnTouchListener(new PlayerTouchListener(this));
	}

	@Override
	protected void onDestroy() {
		Log.v("NativeMedia", "fire onDestroy");
		shutdown();
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.v("NativeMedia", "fire onPause");
		// Playback stops first, so the position saved next is where the player halted; the lock is
		// released only if onResume created one.
		setPlayingStreamingMediaPlayer(false);
		savePlayPosition();
		if (wakeLock != null)
			wakeLock.release();
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.v("NativeMedia", "fire onResume");
		PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
		// A new screen-bright wake lock is created and acquired on every resume and released in
		// onPause.
		wakeLock = pm.newWakeLock(PowerManager.SCREEN_BRIGHT_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, "NativeMedia");
		wakeLock.acquire();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		Log.v("NativeMedia", "fire onConfigurationChanged");
		// Landscape applies the swapped box, sets FLAG_FULLSCREEN and hides the content; any other
		// orientation undoes each of these, so the layout follows the device even without the
		// full-screen button.
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			Log.i("dev", "onConfigurationChanged :当前屏幕为横屏");
			screenImage.setBackgroundResource(R.drawable.img_suoxiaoscreen);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					screenHeight, screenWidth);// 创建布局参数对象
			params.setMargins(0, 0, 0, 0);
			videoView.setLayoutParams(params);
			loadLayout.setLayoutParams(params);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
			getWindow().setAttributes(attrs);
			contentLayout.setVisibility(View.GONE);
			isFullScreen = true;
		} else {
			Log.i("dev", "onConfigurationChanged :当前屏幕为竖屏");
			screenImage.setBackgroundResource(R.drawable.img_fullscreen);
			WindowManager.LayoutParams attrs = getWindow().getAttributes();
			attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
			getWindow().setAttributes(attrs);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					screenWidth, screenHeight / 3);// 创建布局参数对象
			params.setMargins(0, 0, 0, 0);
			videoView.setLayoutParams(params);
			loadLayout.setLayoutParams(params);
			contentLayout.setVisibility(View.VISIBLE);
			isFullScreen = false;
		}
	}
}

/*
 * Shows the lessons of one chapter and lets the user play, download, buy, favorite or comment on
 * the selected lesson. onResume calls loadLessons, which queries lesson classes by the chapter id
 * and passes a ClassLoadCallback bound to this activity. onLessonsLoaded turns a response into
 * LessonInfo rows in the items list, which the SelectableClassAdapter displays. The adapter's
 * selected item is what refreshDownloadButton and every click branch act on. onCreate must read
 * the chapter before initViews, because the title and the query both use it.
 */
package com.brarenia.gao.technologyvideo.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.SelectableClassAdapter;
import com.brarenia.gao.technologyvideo.download.Chapter;
import com.brarenia.gao.technologyvideo.download.LessonInfo;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.network.SessionManager;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.service.FavoriteService;
import com.brarenia.gao.technologyvideo.service.LessonClsService;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.EventTracker;
import com.brarenia.gao.technologyvideo.vo.BillVo;
import com.brarenia.gao.technologyvideo.vo.LessonClsVo;
import com.google.gson.Gson;

import org.apache.http.HttpStatus;

import cn.trinea.android.common.c.e;
import cn.trinea.android.common.e.t;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ClassActivity extends Activity implements View.OnClickListener {

    private ImageView backImage;
    private TextView downloadText, chapterTitle;
    private LinearLayout collectLayout, commentLayout;
    private Button loadButton;
    LinearLayout bottomLayout;
    /**
     * Read from the "chapter" serializable Intent extra in onCreate; its id keys every lesson
     * query and its name is the header text.
     */
    private Chapter chapter;

    private ListView lessonList;
    SelectableClassAdapter adapter;
    /**
     * The same list instance is handed to the adapter in onCreate, so onLessonsLoaded clears and
     * refills it in place and then notifies the adapter rather than replacing the list.
     */
    List<LessonInfo> items = new ArrayList<LessonInfo>();

    /**
     * Prices below 1e-6 count as free and show the string resource; others get a yuan sign and two
     * decimals. Locale.US keeps the dot as decimal separator, e.g. 12.5 becomes "¥12.50".
     */
    private String formatPrice(double price) {
        if (price < 1e-6) {
            return getString(R.string.price_free);
        }
        return String.format(Locale.US, "¥%.2f", price);
    }

    /**
     * Derives the bottom button from the selected row, and does nothing when no row is selected.
     */
    final void refreshDownloadButton() {
        LessonInfo selected = adapter.getSelectedItem();
        if (selected == null) {
            return;
        }

        // Enabled state and blue background are reset first because an earlier call may have left
        // the button gray and disabled.
        loadButton.setEnabled(true);
        loadButton
                .setBackgroundResource(R.drawable.img_big_btn_blue);
        // Branch order matters: a finished, unexpired download wins, then a paused purchased
        // download, then any download record. For example, a row with downloadInfo set and paused
        // true but expired skips the second branch and shows the disabled downloading state.
        if (selected.downloaded && !selected.expired) {
            loadButton.setText("播放");
        } 
        else if (SessionManager.isLoggedIn() && selected.purchased
                && !selected.expired && selected.downloadInfo != null && selected.paused) {
        	loadButton.setText("暂停中...");
		}
        else if (selected.downloadInfo != null) {
            // While a download record exists and is not paused, the button is disabled, so the
            // load-button click does nothing for it.
            loadButton.setEnabled(false);
            loadButton.setBackgroundResource(R.drawable.img_big_btn_gray);
            loadButton.setText("下载中...");
        } else {
            loadButton.setText("下载");
        }
    }
    
    /**
     * Only the branch where res is non-null and res.b() equals HttpStatus.SC_OK is parsed;
     * anything else goes to the retry message below.
     */
    void onLessonsLoaded(e res) {
		if(res != null && res.b() == HttpStatus.SC_OK){
			String content = res.a();
			Gson gson = new Gson();
			// ClassLessonTypeToken supplies the generic list type that Gson needs to build
			// List<LessonClsVo>.
			List<LessonClsVo> models = gson.fromJson(content, new ClassLessonTypeToken(this).getType());
			// An empty result leaves the previous rows and the button untouched.
			if(models.size()>0){
				items.clear();
				// Bills are fetched only when logged in; otherwise findLatestBill below receives null.
				List<BillVo> bills = null;
				if (SessionManager.isLoggedIn()) {
					// 获取到最新的订单信息
					bills = PurchaseManager.getInstance().getBills2();
				}
				for(LessonClsVo model : models){
	                LessonInfo item = new LessonInfo();
	                item.lessonClsId = model.get_id();
	                item.name = model.getName();
	                item.price = formatPrice(model.getPrice());
	                item.purchased = false;
	
	                // The latest bill among the fetched bills is matched by lesson class id; when
	                // none matches, a bill for the parent lesson id is tried, so buying the whole
	                // lesson also marks its classes as purchased.
	                BillVo bill = PurchaseManager.getInstance().findLatestBill(bills, model.get_id());
	                if (bill == null) {
	                    bill = PurchaseManager.getInstance().findLessonBill(model.getLessonId());
	                }
	                if (bill != null) {
	                    item.billId = bill.get_id();
	                    item.purchased = true;
	                    item.downloadInfo = PurchaseManager.getInstance().findDownloadByClsId(model.get_id());
	                    // A row counts as downloaded only when a download record exists and
	                    // DownloadManager reports that class finished.
	                    item.downloaded = (item.downloadInfo != null) && DownloadManager.getInstance().isFinishDownload(model.get_id());
	                    item.expired = SessionManager.isExpired(bill
	                            .getExpiredTime());
	                    // The status label replaces the price only for paid lessons; a free lesson
	                    // keeps the free label even when a bill exists.
	                    if (model.getPrice() > 1e-8) {
	                        if (item.expired) {
	                            item.price = "已过期";
	                        } else if (item.downloaded) {
	                            item.price = "已下载";
	                        } else {
	                            item.price = "已购买";
	                        }
	                    }
	                }
	
	                // VIP users see no price, and the info line drops the viewing period, leaving
	                // size and video length.
	                if (SessionManager.isVip()) {
	                    item.price = "";
	                    item.info = String.format("          %s          %s",
	                    		model.getSize(), model.getVideoLength());
	
	                } else {
	                    // expiredType "1" means months and "2" years; any other value, including
	                    // null, falls back to days. For example, an expiredTime of 30.0 with type
	                    // null gives "看30天", and %.0f rounds fractional periods.
	                    String timeUnit = "天";
	                    String expiredType = model.getExpiredType();
	                    if ("1".equals(expiredType)) {
	                        timeUnit = "月";
	                    } else if ("2".equals(expiredType)) {
	                        timeUnit = "年";
	                    }
	
	                    item.info = String.format(
	                            "          看%.0f%s          %s          %s",
	                            model.getExpiredTime(), timeUnit, model.getSize(),
	                            model.getVideoLength());
	                }
	                //添加下载暂停状态 
	                item.paused = DownloadManager.getInstance().isPause(model.get_id());
	                items.add(item);
	            }
				// The button is refreshed before the list redraws, so it matches the selected
				// row's new flags.
				refreshDownloadButton();
				adapter.notifyDataSetChanged();
			}
		}else{
			t.a(this, "网络不给力，请稍后重试！");
		}
	}

    /**
     * Called from onResume, so the list is rebuilt each time the screen returns to the front, for
     * example after a purchase or login screen.
     */
    final void loadLessons() {
        LessonClsService.queryLessonClsByChapterId(chapter.get_id(),
                new ClassLoadCallback(this));
    }

    private void initViews() {
        backImage = (ImageView) findViewById(R.id.title_back_img);
        backImage.setVisibility(View.VISIBLE);
        ((TextView) findViewById(R.id.title_title_tv)).setText("课时");
        lessonList = (ListView) findViewById(R.id.class_listview);
        bottomLayout = (LinearLayout) findViewById(R.id.class_bottom);
        commentLayout = (LinearLayout) findViewById(R.id.class_comment_layout);
        collectLayout = (LinearLayout) findViewById(R.id.class_collent_layout);
        loadButton = (Button) findViewById(R.id.class_load_btn);

        backImage.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        commentLayout.setOnClickListener(this);
        loadButton.setOnClickListener(this);

        // chapter must already be set here; onCreate reads the extra before calling initViews.
        chapterTitle = (TextView) findViewById(R.id.class_class);
        chapterTitle.setText(chapter.getChapterName());

        downloadText = (TextView) findViewById(R.id.title_download_tv);
        downloadText.setVisibility(View.VISIBLE);
        downloadText.setOnClickListener(this);
    }

	@Override
	public void onClick(View view) {
        // Taps that AppUtils.isRapidRepeat reports as too fast are ignored for every button.
        if (AppUtils.isRapidRepeat()){
            return;
        }
		//返回按钮
		if (view == backImage) {
			finish();
		}
		//点击收藏按钮 
		else if (view == collectLayout) {
			//未登录的话跳转到登录页面
	        if (!SessionManager.isLoggedIn()) {
	            // Logged-out users are sent to login instead of favoriting; the favorite call uses
	            // the selected row's lesson class id.
	            AppUtils.openLogin(this);
	        } 
	        else {
	        	//添加收藏接口的回调
				ClassCollectCallback collectCallback = new ClassCollectCallback(this);
				// 添加收藏
				FavoriteService.favorite(adapter.getSelectedItem().lessonClsId,
						collectCallback);	
			}
		}
		//点击评论按钮 
		else if (view == commentLayout) {
			// The comment screen receives the lesson name as "title" and the whole selected
			// LessonInfo as JSON under "selectedModel", which ClassCommentActivity parses back.
			Intent intent = new Intent(ClassActivity.this,
					ClassCommentActivity.class);
			intent.putExtra("title", adapter.getSelectedItem().name);
	        intent.putExtra("selectedModel", new Gson().toJson(adapter.getSelectedItem()));
			startActivity(intent);
		} 
		//点击下载
		else if (view == loadButton) {
			// These branches mirror refreshDownloadButton: login first, then play, then resume a
			// paused download, then buy or download when no download record exists.
			LessonInfo item = adapter.getSelectedItem();
			if (item != null) {
				if (!SessionManager.isLoggedIn()) {
					startActivity(new Intent(this, LoginActivity.class));
				} else if (adapter.getSelectedItem().downloaded && !adapter.getSelectedItem().expired) {
                    loadButton.setText("播放");
                    // Playback opens details by the id of the download record found for this
                    // lesson class.
                    SessionManager.startLoadDetails(this, PurchaseManager.getInstance().findDownloadByClsId(adapter.getSelectedItem().lessonClsId).get_id());
					EventTracker.getInstance().play(getClass().getName(), adapter.getSelectedItem().lessonClsId);
				}
				else if (SessionManager.isLoggedIn() && item.purchased
		                && !item.expired && item.paused && item.downloadInfo != null) {
		                  // Resuming re-adds the stored download record to DownloadManager, then
		                  // clears the paused flag locally so the button switches to the
		                  // downloading state at once.
		                  DownloadManager.getInstance().add(item.downloadInfo);
		                  item.paused = false;
		                  refreshDownloadButton();
				}
				else if (adapter.getSelectedItem().downloadInfo == null) {
					// With no download record, the purchase flow starts with a ClassEventListener
					// bound to this activity, and a buy event is tracked for the lesson class.
					PurchaseManager.getInstance().fetchCustomerAndBuy(ClassActivity.this,
							adapter.getSelectedItem(), new ClassEventListener(this));
					EventTracker.getInstance().buy(getClass().getName(), adapter.getSelectedItem().lessonClsId);
				}
			}
		}
		//点击下载
		else if (view==downloadText) {
			// The download text in the title bar leads to the main activity.
			SessionManager.startMainActivity(this);
		}


		
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        chapter = (Chapter) getIntent().getSerializableExtra("chapter");
        initViews();

        adapter = new SelectableClassAdapter(this, items);
        lessonList.setAdapter(adapter);
        
        // The bottom action bar starts hidden.
        bottomLayout.setVisibility(View.GONE);

        lessonList.setOnItemClickListener(new ClassItemClickListener(this));
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Lessons are reloaded on every resume, not just at creation.
        loadLessons();
    }

}

/*
 * Lists the classes that belong to one download entry and plays a tapped class once its file is
 * fully downloaded. onActivityCreated looks the entry up in PurchaseManager and fills vos with
 * either every download of its lesson or only the entry itself. refreshItems then builds one row
 * per entry into items. vos and items share positions, so the row position given to onItemClick
 * picks the matching DownloadListVo. A tap that plays a class goes through the hosting
 * LoadDetailsActivity and then rebuilds the rows so the highlight moves.
 */
package com.brarenia.gao.technologyvideo.fragmetn;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brarenia.gao.technologyvideo.R;
import com.brarenia.gao.technologyvideo.adapter.FragmentClassAdapter;
import com.brarenia.gao.technologyvideo.download.ClassItem;
import com.brarenia.gao.technologyvideo.model.Lesson;
import com.brarenia.gao.technologyvideo.network.PurchaseManager;
import com.brarenia.gao.technologyvideo.service.DownloadManager;
import com.brarenia.gao.technologyvideo.ui.LoadDetailsActivity;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.BillVo;
import com.brarenia.gao.technologyvideo.vo.DownloadListVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The course tab of the player: the classes of the download being played (all classes of its
 * lesson when it was bought with the lesson). A tap on a downloaded class plays it.
 */
public class LessonListFragment extends android.support.v4.app.Fragment implements AdapterView.OnItemClickListener {
	private String downloadId;
	private ListView listView;
	private FragmentClassAdapter adapter;
	/**
	 * Source entries for the rows; position i here is row i of the list, and onItemClick relies on
	 * that.
	 */
	private List<DownloadListVo> vos = new ArrayList<DownloadListVo>();
	private List<ClassItem> items = new ArrayList<ClassItem>();

	public LessonListFragment(String downloadId) {
		this.downloadId = downloadId;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_lesson_list, container, false);
		listView = (ListView) view.findViewById(R.id.lesson_list_lv);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		PurchaseManager manager = PurchaseManager.getInstance();
		DownloadListVo download = manager.findDownloadById(downloadId);
		// Cleared first so that a repeated call does not append a second copy of the entries.
		vos.clear();
		if (download != null) {
			// A lesson bill covers every class of the lesson, so all of them are listed; any other
			// bill type lists only this entry. An unknown downloadId leaves the list empty.
			if (download.getBillType() == BillVo.BILL_TYPE_LESSON) {
				vos.addAll(manager.getLessonDownloadItems(download.getLessonId()));
			} else {
				vos.add(download);
			}
		}
		// The adapter gets the same items list that refreshItems refills in place before it asks
		// the adapter to redraw.
		adapter = new FragmentClassAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		// With no entry the id to highlight is null, so no row is selected.
		refreshItems(download == null ? null : download.getLessonClsId());
	}

	/**
	 * Rebuilds the rows and highlights the class being played.
	 */
	private void refreshItems(String playingClsId) {
		items.clear();
		// Stays -1 when no row's class id matches playingClsId.
		int selected = -1;
		DownloadManager manager = DownloadManager.getInstance();
		for (DownloadListVo vo : vos) {
			ClassItem item = new ClassItem();
			item.name = vo.getLessonClsName();
			// Size and video length joined by four spaces; for example, size 12M and length 05:30
			// give "12M    05:30".
			item.info = String.format("%s    %s", vo.getSize(), vo.getVideoLength());
			// Only finished downloads are marked playable, and onItemClick checks the same
			// condition again before it plays.
			item.playable = manager.isFinishDownload(vo.getLessonClsId());
			if (StringUtils.equals(playingClsId, vo.getLessonClsId())) {
				// The count before add is the index the new item will get.
				selected = items.size();
			}
			items.add(item);
		}
		adapter.setItemsAndSelection(items, selected);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		DownloadListVo vo = vos.get(position);
		// A tap on a class that has not finished downloading does nothing.
		if (DownloadManager.getInstance().isFinishDownload(vo.getLessonClsId())) {
			Lesson lesson = new Lesson();
			lesson.billId = vo.getBillId();
			lesson.lessonClsId = vo.getLessonClsId();
			lesson.lessonClsName = vo.getLessonClsName();
			((LoadDetailsActivity) getActivity()).play(lesson);
			// The rebuild moves the highlight and also rereads every playable flag, because
			// isFinishDownload is asked again for each class.
			refreshItems(lesson.lessonClsId);
		}
	}
}

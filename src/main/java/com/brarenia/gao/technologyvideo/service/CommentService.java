/*
 * Builds comment URLs for adding a comment, deleting one and paging through a customer's or a
 * lesson class's comments. toDeleteComment wraps deletion in a confirmation dialog: on OK it calls
 * delete and then the caller's listener.
 */
package com.brarenia.gao.technologyvideo.service;

import android.app.Activity;

import cn.trinea.android.common.e.e;
import cn.trinea.android.common.e.f;

import com.brarenia.gao.technologyvideo.callback.DialogListener;
import com.brarenia.gao.technologyvideo.update.AppUtils;
import com.brarenia.gao.technologyvideo.update.RequestUrlBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * The request methods only build the URL and pass it to e.a together with the caller's callback;
 * delete passes an empty one.
 */
public class CommentService {
	public static final int PAGE_SIZE = 20;

	public static void add(String customerId, String lessonId, String content,
			f httpGetTask) {
		try {
			// content is URL-encoded so spaces, slashes and non-ASCII text stay in one path
			// segment; for example "a b/c" becomes "a+b%2Fc".
			String url = RequestUrlBuilder.buildRequestUrl(String.format(
					"/rest/comment/add/%s/%s/%s", customerId, lessonId,
					URLEncoder.encode(content, "UTF-8")));
			e.a(url, httpGetTask);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
	}

	public static void delete(String commentId) {
		String url = RequestUrlBuilder.buildRequestUrl(String.format(
				"/rest/comment/delete/%s", commentId));
		e.a(url, new f() {
		});
	}

	public static void listByCustomerId(String customerId, String lastId,
			f httpGetTask) {
		String url;

		// A null lastId asks for the first page; otherwise lastId is an extra path segment, for
		// example /rest/comment/list/7/42 for customer 7 after comment 42.
		if (lastId == null) {
			url = RequestUrlBuilder.buildRequestUrl(String.format(
					"/rest/comment/list/%s", customerId));
		} else {
			url = RequestUrlBuilder.buildRequestUrl(String.format(
					"/rest/comment/list/%s/%s", customerId, lastId));
		}

		e.a(url, httpGetTask);
	}

	public static void listByLessonClsId(String lessonClsId, String lastId,
			f httpGetTask) {
		String url;

		// Same paging scheme as listByCustomerId, under the listByCls path.
		if (lastId == null) {
			url = RequestUrlBuilder.buildRequestUrl(String.format(
					"/rest/comment/listByCls/%s", lessonClsId));
		} else {
			url = RequestUrlBuilder.buildRequestUrl(String.format(
					"/rest/comment/listByCls/%s/%s", lessonClsId, lastId));
		}

		e.a(url, httpGetTask);
	}

	public static void toDeleteComment(final Activity context,
			final String commentId, final CommentDeleteListener listener) {
		AppUtils.showConfirmDialog(context, "我的评论", "删除此条评论",
				new DialogListener() {

					@Override
					public void onOk() {
						delete(commentId);
						// listener.onOk runs as soon as delete has handed off its URL, without
						// waiting for any reply.
						listener.onOk();
					}

					// Cancelling the dialog does nothing, so listener.onCancel is never called
					// from here.
					@Override
					public void onCancel() {

					}
				});

	}

	public interface CommentDeleteListener {
		public void onOk();

		public void onCancel();
	}

}

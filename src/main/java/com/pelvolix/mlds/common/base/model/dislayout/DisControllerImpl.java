package com.pelvolix.mlds.common.base.model.dislayout;

import android.os.Handler;
import android.view.View;

import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshListView;

import java.util.List;

/**
 * What a discussion (its comment list, a comment's replies, sending a reply) needs from the screen
 * it belongs to; each kind of screen (course, document, path, goods) sends its own requests.
 */
public interface DisControllerImpl extends SimpleActivity.SimpleControllerImpl {

	/** Wraps the list, its adapter and the view holding it for a request. */
	SimpleFragmentDao setUIDao(List<Object> list, ListAdapter adapter, View view);

	/** Starts loading the comment list into the dao's view. */
	void requestDisList(SimpleFragmentDao dao);

	/** the comment list view made by requestDisList */
	BasePullToRefreshListView getDisListView();

	/** Starts loading the replies of the chosen comment into the dao's view. */
	void requestReplayDisList(SimpleFragmentDao dao);

	/** Sends a reply to a comment; the result goes to the handler. */
	void requestSendDisReplay(String id, String content, Handler handler);

	/** Loads the replies again. */
	void refreshDis();
}

/*
 * Shows the chosen topics as a RecyclerView of name tags. The list is held by reference and read
 * live, so the host removes the tapped topic from that list and notifies this adapter. Taps report
 * the holder's current adapter position with the "enter" tag.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.question.bean.QTopicBean;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;

import java.util.List;

/**
 * 已选话题的横向标签条：点一个标签回调 Click(v, "enter", position) 把它移除
 */
public class QSelectTopicAdapter extends RecyclerView.Adapter<QSelectTopicAdapter.TopicHolder> {

	private List<QTopicBean> list;
	private Context context;
	private RecyclerViewOnclickInterface onclickInterface;

	public QSelectTopicAdapter(List<QTopicBean> list, Context context,
			RecyclerViewOnclickInterface onclickInterface) {
		this.list = list;
		this.context = context;
		this.onclickInterface = onclickInterface;
	}

	@Override
	public TopicHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new TopicHolder(LayoutInflater.from(context).inflate(R.layout.question_select_topic_item, parent, false));
	}

	@Override
	public void onBindViewHolder(final TopicHolder holder, int position) {
		holder.nameTxt.setText(list.get(position).getName());
		// The listener is set on every bind because holders are reused for other topics.
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 取当前位置：前面的标签被移除后位置会变
				int current = holder.getAdapterPosition();
				// The bound position would be stale after earlier removals, e.g. once tag 0 is
				// removed the old tag 2 sits at 1. NO_POSITION is returned while a holder is being
				// removed, and such taps are ignored.
				if (onclickInterface != null && current != RecyclerView.NO_POSITION) {
					onclickInterface.Click(v, "enter", current);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// A null list shows no tags.
		return list == null ? 0 : list.size();
	}

	static class TopicHolder extends RecyclerView.ViewHolder {
		TextView nameTxt;

		TopicHolder(View itemView) {
			super(itemView);
			// The name view is looked up once per holder rather than on every bind.
			nameTxt = (TextView) itemView.findViewById(R.id.topicNameTxt);
		}
	}
}

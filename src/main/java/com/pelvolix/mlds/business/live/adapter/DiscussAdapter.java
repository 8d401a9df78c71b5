/*
 * Lists question-and-answer entries. Each row shows the question time, the asker and the question.
 * The answer block appears only when the entry has an answer owner. getView reuses rows through a
 * holder, and displayData decides whether to show the answer block by checking whether setAContent
 * builds a non-empty string. Question times are stored as seconds and turned into a clock string
 * by format.
 */
package com.pelvolix.mlds.business.live.adapter;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gensee.routine.UserInfo;
import com.pelvolix.mlds.business.live.bean.QaBean;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.zxy.huanfu.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class DiscussAdapter extends ListAdapter {

	public DiscussAdapter(Context context, List list, UserInfo mUserInfo) {
		super(context, list);
		this.mUserInfo = mUserInfo;

	}

	public void setmUserInfo(UserInfo mUserInfo) {
		this.mUserInfo = mUserInfo;
	}

	private UserInfo mUserInfo;
	final int TYPE_1 = 0;
	final int TYPE_2 = 1;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			// A new row comes from the base class's getView; the holder then caches its views in
			// the row's tag so reused rows skip the lookups.
			convertView = super.getView(position, convertView, parent);
			initView(convertView, holder);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		displayData(position, holder);
		return convertView;
	}

	private void displayData(int position, ViewHolder holder) {
		holder.time.setText(format(getBean(position).getQuestionTime()));
		holder.q_name.setText("("+getBean(position).getQuestionOwner()+")：");
		holder.q_tag.setText("Q ");
		holder.q_content.setText(getBean(position).getQuestion());
		// setAContent returns an empty string exactly when the answer owner is null or empty, so
		// that result decides whether the answer is shown.
		if (StringUtils.isEmpty(setAContent(getBean(position)))) {
			// Visibility is set in both branches because a recycled row may still carry the state
			// of the entry it showed before.
			holder.a_content.setVisibility(View.GONE);
			holder.a_name.setVisibility(View.GONE);
			holder.a_tag.setVisibility(View.GONE);
		} else {
			holder.a_content.setVisibility(View.VISIBLE);
			holder.a_name.setVisibility(View.VISIBLE);
			holder.a_tag.setVisibility(View.VISIBLE);
			holder.a_name.setText("("+getBean(position).getAnswerOwner()+")：");
			holder.a_tag.setText("A ");
			holder.a_content.setText(getBean(position).getAnswer());
		}
	}

	/**
	 * 设置问题内容
	 * 
	 * @param qaBean
	 * @return
	 */
	private String setQContent(QaBean qaBean) {
		// Builds an HTML fragment: the asker, a coloured superscript Q, then a colon and the
		// question text.
		StringBuffer content = null;
		content = new StringBuffer()
				.append("   " + qaBean.getQuestionOwner())
				.append(" <sup><font size='12' color='#516fb9'>Q</font></sup> ")
				.append(":" + qaBean.getQuestion());
		return content.toString();
	}

	/**
	 * 设置问题回复内容
	 * 
	 * @param qaBean
	 * @return
	 */
	private String setAContent(QaBean qaBean) {
		// Starting from an empty buffer means an entry without an answer owner yields "".
		StringBuffer content = new StringBuffer("");
		if (qaBean.getAnswerOwner() != null
				&& !StringUtils.isEmpty(qaBean.getAnswerOwner())) {
			content.append("   " + qaBean.getAnswerOwner());
			content.append(" <sup><font size='12' color='#e38e48'>A</font></sup> ");
			content.append(":" + qaBean.getAnswer());
		}
		return content.toString();
	}

	/**
	 * 设置问题回复UI内容
	 * 
	 * @param text
	 * @param content
	 * @param insert
	 */
	private void setQAView(TextView text, String content, String insert) {
		text.setText(Html.fromHtml(content));
	}

	private String format(int time) {
		// The int is parsed into a long before multiplying, so the seconds-to-milliseconds step
		// cannot overflow int; 3600 becomes 3600000 milliseconds.
		Long lTimes = Long.parseLong(time + "") * 1000;
		// "hh" gives hours 01 to 12 and the pattern has no AM/PM marker; formatting uses the
		// default time zone.
		SimpleDateFormat format = new SimpleDateFormat("hh:mm:ss");
		return format.format(new Date(lTimes));

	}

	private void initView(View convertView, ViewHolder holder) {
		holder.time = (TextView) convertView.findViewById(R.id.time);
		holder.q_name = (TextView) convertView.findViewById(com.hqft.mlds.business.main.R.id.q_name);
		holder.q_tag = (TextView) convertView.findViewById(com.hqft.mlds.business.main.R.id.q_tag);
		holder.q_content = (TextView) convertView.findViewById(com.hqft.mlds.business.main.R.id.q_content);
		holder.a_name = (TextView) convertView.findViewById(com.hqft.mlds.business.main.R.id.a_name);
		holder.a_tag = (TextView) convertView.findViewById(com.hqft.mlds.business.main.R.id.a_tag);
		holder.a_content = (TextView) convertView.findViewById(com.hqft.mlds.business.main.R.id.a_content);
	}

	private QaBean getBean(int position) {
		return (QaBean) list.get(position);
	}

	@Override
	public View inflate() {
		return InflaterUtils.inflater(context,com.hqft.mlds.business.main.R.layout.live_discuss_list_item);
	}

	static class ViewHolder {
		public TextView time;

		public TextView q_name;
		public TextView q_tag;
		public TextView q_content;

		public TextView a_name;
		public TextView a_tag;
		public TextView a_content;

	}

}

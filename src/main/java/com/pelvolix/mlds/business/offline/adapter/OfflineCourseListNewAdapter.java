/*
 * Each chapter is a group and each OfflineCourseSectionBean a child; both the row's look and its
 * tap action are chosen from the section's down_state text: "download", "pause", "waitting" or
 * "finish". Pausing goes through the activity's OfflineCourseController, and resuming either
 * starts OfflineDownloadService or marks the row waitting in the table through DataSupport.
 * download_Broadcast applies the service's events back to the in-memory beans. All state lives on
 * the section beans, the same list objects the activity passed in, so every change ends with
 * notifyDataSetChanged to rebind visible rows.
 */
package com.pelvolix.mlds.business.offline.adapter;

import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseChapterBean;
import com.pelvolix.mlds.business.offline.bean.OfflineCourseSectionBean;
import com.pelvolix.mlds.business.offline.controller.OfflineCourseController;
import com.pelvolix.mlds.business.offline.controller.OfflineDownloadService;
import com.pelvolix.mlds.business.offline.controller.OfflineStudyController;
import com.pelvolix.mlds.business.offline.view.OfflineCourseListActivity;
import com.pelvolix.mlds.common.myview.view.RoundProgressBar;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Chapters and sections of one downloaded course under Offline. A tap on a finished section opens
 * it (offline too), on a running download pauses it, on a paused one resumes it; in delete mode a
 * tap marks the section for deletion instead.
 */
public class OfflineCourseListNewAdapter extends BaseExpandableListAdapter {

	/**
	 * Resolved once when the class loads, so the labels keep the language in effect at that
	 * moment.
	 */
	private final static String PAUSE = ResourceUtils.getString(R.string.course_download_pause_btn);
	private final static String OPEN = ResourceUtils.getString(R.string.course_download_open_btn);
	private final static String WAIT = ResourceUtils.getString(R.string.course_download_wait_btn);

	private OfflineCourseListActivity activity;
	private List<OfflineCourseChapterBean> chapterBeans;
	/**
	 * Scopes the running-download count and nextDownload to this one course.
	 */
	private String course_id;
	private LayoutInflater inflater;
	private OfflineStudyController studyController;
	/** 是否处于删除模式 */
	private boolean isDelete;

	public OfflineCourseListNewAdapter(OfflineCourseListActivity activity,
			List<OfflineCourseChapterBean> chapterBeans, String course_id) {
		this.activity = activity;
		this.chapterBeans = chapterBeans;
		this.course_id = course_id;
		inflater = LayoutInflater.from(activity);
		studyController = new OfflineStudyController(activity);
	}

	@Override
	public int getGroupCount() {
		return chapterBeans.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A chapter with no item list counts as having no children instead of failing.
		List<OfflineCourseSectionBean> sections = chapterBeans.get(groupPosition).getItemlist();
		return sections == null ? 0 : sections.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return chapterBeans.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return chapterBeans.get(groupPosition).getItemlist().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Recycled group rows are reused; every field is set again below, so nothing stale shows.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_download_dir_group, parent, false);
		}
		// The heading fills %s of the index string with the 1-based position, so group 0 shows as
		// chapter 1.
		OfflineCourseChapterBean chapterBean = chapterBeans.get(groupPosition);
		((TextView) convertView.findViewById(R.id.course_group_dir_zhang)).setText(ResourceUtils
				.getString(R.string.course_chapter_index).replace("%s", (groupPosition + 1) + ""));
		((TextView) convertView.findViewById(R.id.course_group_dir_title)).setText(chapterBean.getName());
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
			View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.course_download_dir_group_list_new, parent, false);
		}
		// The section index below is 1-based as well: childPosition 2 shows as section 3.
		final OfflineCourseSectionBean sectionBean = (OfflineCourseSectionBean) getChild(groupPosition, childPosition);
		((TextView) convertView.findViewById(R.id.course_sub_dir_jie)).setText(ResourceUtils
				.getString(R.string.course_section_index).replace("%s", (childPosition + 1) + ""));
		((TextView) convertView.findViewById(R.id.course_sub_dir_title)).setText(sectionBean.getName());
		TextView txtFileSize = (TextView) convertView.findViewById(R.id.course_download_size);
		// The size is shown only once known; 0 or less hides the label but INVISIBLE keeps its
		// space.
		if (sectionBean.getSize() > 0) {
			txtFileSize.setText(" / " + sectionBean.getShowSize() + sectionBean.getSizeUnit());
			txtFileSize.setVisibility(View.VISIBLE);
		} else {
			txtFileSize.setVisibility(View.INVISIBLE);
		}
		((ImageView) convertView.findViewById(R.id.course_sub_dir_jindu)).setVisibility(
				"studyed".equals(sectionBean.getIsStudy()) ? View.VISIBLE : View.INVISIBLE);
		CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.course_sub_dir_check);
		checkBox.setVisibility(isDelete ? View.VISIBLE : View.GONE);
		checkBox.setChecked(sectionBean.isSelectDelete());
		// The box ignores taps; its state changes only through deletePerClick and setAllCheckBox
		// and is mirrored here on rebind.
		checkBox.setClickable(false);
		showState(convertView, sectionBean);
		// Listeners are set on every bind with the current positions, replacing those of the row's
		// earlier item.
		convertView.findViewById(R.id.downloadBtn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete mode takes priority over every download state; otherwise a finished
				// section opens and any other state goes to pausePerClick.
				if (isDelete) {
					deletePerClick(groupPosition, childPosition);
				} else if ("finish".equals(sectionBean.getDown_state())) {
					open(groupPosition, childPosition);
				} else {
					pausePerClick(groupPosition, childPosition);
				}
			}
		});
		// The ring is visible only while downloading, so a tap on it pauses.
		convertView.findViewById(R.id.roundProgressBar).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				pausePerClick(groupPosition, childPosition);
			}
		});
		return convertView;
	}

	/**
	 * Shows the download state of a row: the progress ring while downloading, otherwise the button
	 * with the state's label.
	 */
	private void showState(View row, OfflineCourseSectionBean sectionBean) {
		RoundProgressBar download_pb = (RoundProgressBar) row.findViewById(R.id.roundProgressBar);
		Button downloadBtn = (Button) row.findViewById(R.id.downloadBtn);
		String down_state = sectionBean.getDown_state();
		// Max and progress are set even while the ring is hidden; size 200 with compeleteSize 50
		// sets max 200 and progress 50.
		download_pb.setMax(sectionBean.getSize());
		download_pb.setProgress(sectionBean.getCompeleteSize());
		// While downloading only the ring shows, and the early return leaves the button label as
		// it was.
		if ("download".equals(down_state)) {
			downloadBtn.setVisibility(View.INVISIBLE);
			download_pb.setVisibility(View.VISIBLE);
			return;
		}
		if ("pause".equals(down_state)) {
			downloadBtn.setText(PAUSE);
		} else if ("waitting".equals(down_state)) {
			downloadBtn.setText(WAIT);
		} else {
			downloadBtn.setText(OPEN);
		}
		downloadBtn.setVisibility(View.VISIBLE);
		download_pb.setVisibility(View.INVISIBLE);
	}

	/**
	 * Opens a finished section: media, PDF and EPUB files are decrypted first, other types open
	 * directly.
	 */
	private void open(int groupPosition, int childPosition) {
		OfflineCourseChapterBean chapterBean = chapterBeans.get(groupPosition);
		OfflineCourseSectionBean sectionBean = chapterBean.getItemlist().get(childPosition);
		// The type is compared as exact text, so any other value, null included, goes to study.
		String type = sectionBean.getType();
		// The listed types go through aesDecriptOpen only when the size is known; a size of 0
		// sends them to study instead.
		if (("mp4".equals(type) || "mp3".equals(type) || "p".equals(type) || "epub".equals(type))
				&& sectionBean.getSize() > 0) {
			studyController.aesDecriptOpen(course_id, chapterBean, sectionBean, groupPosition, childPosition);
		} else {
			studyController.study(chapterBean, sectionBean);
		}
	}

	/**
	 * Opens only finished sections; a tap on any other state does nothing here.
	 */
	public void openStudyPerClick(int groupPosition, int childPosition) {
		if ("finish".equals(((OfflineCourseSectionBean) getChild(groupPosition, childPosition)).getDown_state())) {
			open(groupPosition, childPosition);
		}
	}

	/**
	 * A running download is paused and the next waiting one of the course started; a paused one
	 * is resumed, or queued when three downloads already run.
	 */
	public void pausePerClick(int groupPosition, int childPosition) {
		OfflineCourseSectionBean sectionBean = (OfflineCourseSectionBean) getChild(groupPosition, childPosition);
		String down_state = sectionBean.getDown_state();
		// The activity's controller must be an OfflineCourseController, or this cast throws
		// ClassCastException.
		OfflineCourseController controller = (OfflineCourseController) activity.getController();
		if ("download".equals(down_state)) {
			// The in-memory bean is set directly, since rows are drawn from the beans.
			sectionBean.setDown_state("pause");
			controller.stopDownload(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(),
					sectionBean.getChild_id(), "pause");
			controller.nextDownload(ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id);
			notifyDataSetChanged();
		} else if ("pause".equals(down_state)) {
			// Without a network the section stays paused and only a toast is shown.
			if (!PhoneUtils.isNetworkOk(activity)) {
				ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
				return;
			}
			// The count is read from the database for this course, not from the beans; with 3 rows
			// in download state the section is queued as waitting, with 2 it starts.
			if (searchDowningCounts() >= 3) {
				// Only the waiting state is written to the table here; in the other branch the
				// bean goes to the service instead.
				ContentValues values = new ContentValues();
				values.put("down_state", "waitting");
				DataSupport.updateAll(OfflineCourseSectionBean.class, values, "orgName = ? and user_id = ? and child_id = ?",
						ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), sectionBean.getChild_id());
				sectionBean.setDown_state("waitting");
			} else {
				sectionBean.setDown_state("download");
				Intent service = new Intent(activity, OfflineDownloadService.class);
				// The bean is sent as the extra already marked download.
				service.putExtra("downBean", sectionBean);
				activity.startService(service);
			}
			notifyDataSetChanged();
		} else if ("waitting".equals(down_state)) {
			// A waiting section is neither started nor taken out of the queue; only a hint is
			// shown.
			ToastUtils.show(activity, ResourceUtils.getString(R.string.offline_wait_download_hint));
		}
	}

	/** 当前课程正在下载的个数 */
	private int searchDowningCounts() {
		// Counts rows of this organisation, user and course whose down_state is exactly
		// "download"; waiting and paused rows do not count.
		return DataSupport.where("orgName = ? and user_id = ? and course_id = ? and down_state = ? ",
				ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), course_id, "download")
				.find(OfflineCourseSectionBean.class).size();
	}

	/** 删除模式下选中或取消选中一节 */
	public void deletePerClick(int groupPosition, int childPosition) {
		OfflineCourseSectionBean sectionBean = (OfflineCourseSectionBean) getChild(groupPosition, childPosition);
		// Each call flips the mark, so two taps restore the original state.
		sectionBean.setSelectDelete(!sectionBean.isSelectDelete());
		notifyDataSetChanged();
	}

	/** 打开或关闭删除模式；关闭时清除所有选中 */
	public void selectDelete(boolean open) {
		isDelete = open;
		if (!open) {
			setAllCheckBox(false);
		}
		notifyDataSetChanged();
	}

	/**
	 * Marks or unmarks every section for deletion.
	 *
	 * @return the new select-all state
	 */
	public boolean setAllCheckBox(boolean check) {
		// Walks every section of every chapter, collapsed ones included, so select-all covers the
		// whole course.
		for (OfflineCourseChapterBean chapterBean : chapterBeans) {
			for (OfflineCourseSectionBean sectionBean : chapterBean.getItemlist()) {
				sectionBean.setSelectDelete(check);
			}
		}
		notifyDataSetChanged();
		return check;
	}

	/** 选中删除的节数 */
	public int getCountDelete() {
		// Counts marks over all chapters; two chapters with 3 and 1 marked sections give 4.
		int count = 0;
		for (OfflineCourseChapterBean chapterBean : chapterBeans) {
			for (OfflineCourseSectionBean sectionBean : chapterBean.getItemlist()) {
				if (sectionBean.isSelectDelete()) {
					count++;
				}
			}
		}
		return count;
	}

	/** 将一节标为已学 */
	public void setIsStudy(String child_id) {
		OfflineCourseSectionBean sectionBean = findSection(child_id);
		// An unknown child_id changes nothing and skips the rebind.
		if (sectionBean != null) {
			sectionBean.setIsStudy("studyed");
			notifyDataSetChanged();
		}
	}

	/**
	 * Linear search by child_id over all sections; the first match wins, sections with a null
	 * child_id are skipped, and a null argument finds nothing.
	 */
	private OfflineCourseSectionBean findSection(String child_id) {
		for (OfflineCourseChapterBean chapterBean : chapterBeans) {
			for (OfflineCourseSectionBean sectionBean : chapterBean.getItemlist()) {
				if (sectionBean.getChild_id() != null && sectionBean.getChild_id().equals(child_id)) {
					return sectionBean;
				}
			}
		}
		return null;
	}

	/**
	 * Applies a download event of the service ("startdown", "download", "finish", "pause") to the
	 * section it names.
	 */
	public void download_Broadcast(String down_action, Intent intent) {
		Bundle bundle = intent.getExtras();
		// Events without extras or without an action are ignored.
		if (bundle == null || down_action == null) {
			return;
		}
		// Events for sections that are not in this adapter find nothing and are dropped.
		OfflineCourseSectionBean sectionBean = findSection(bundle.getString("downFile_id"));
		if (sectionBean == null) {
			return;
		}
		if (down_action.equals("startdown")) {
			sectionBean.setDown_state("download");
		} else if (down_action.equals("download")) {
			// Stores the completed length from the event; a missing "length" reads as 0 through
			// Bundle.getInt.
			sectionBean.setCompeleteSize(bundle.getInt("length"));
		} else if (down_action.equals("finish")) {
			// Finish forces progress to the full size, so size 200 sets compeleteSize 200 whatever
			// the last progress event said.
			sectionBean.setCompeleteSize(sectionBean.getSize());
			sectionBean.setDown_state("finish");
		} else if (down_action.equals("pause")) {
			// Pause keeps the current state unless the event names a new one.
			if (bundle.getString("down_state") != null) {
				sectionBean.setDown_state(bundle.getString("down_state"));
			}
		}
		notifyDataSetChanged();
	}
}

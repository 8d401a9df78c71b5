/*
 * Builds the personal center screen. It reads name, organization and head photo from the last
 * UserBean stored with LitePal. Credit, course hours, points and level come from a cached
 * PersonBean, or else from a user/personalInfo request whose JSON reply reaches mHandler as
 * message 3. That reply is parsed, replaces the stored PersonBean and is shown. A horizontal list
 * of study shortcuts is built from three parallel string arrays; tapping one can preset a tab on
 * the target activity before launching it by class name.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolix.mlds.business.ask.view.AskTabActivity;
import com.pelvolix.mlds.business.community.view.CommunityTabActivity;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.exam.view.ExamActivity;
import com.pelvolix.mlds.business.main.R;
import com.pelvolix.mlds.business.main.adapter.PersonStudyAdapter;
import com.pelvolix.mlds.business.main.bean.PersonStudyBean;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.business.path.view.PathActivity;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.business.person.view.PersonEditActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.myview.listview.HorizontalListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/******************************************************************************** 
 * fun:"个人中心"
 ********************************************************************************
 */
public class PersonFragment extends SimpleFragment implements NetWorkReceiverImpl,AdapterView.OnItemClickListener,View.OnClickListener {

	private TextView person_text_name,
	levelName, studyScore, courseHour, levelScore,partMentName;
	private LinearLayout collectLayout,offlineLayout;
	private PersonHeadView head_img;
	private HorizontalListView hozl_list;
	private PersonStudyAdapter adapter;
	/**
	 * Created only when null, so later calls to setListView reuse the same items and only rebuild
	 * the adapter.
	 */
	private List<PersonStudyBean> list;
	/**
	 * Parallel arrays: index i of each describes the same shortcut, and the loop length comes from
	 * titles, so the other two must be at least as long.
	 */
	private String[] titles, images, activitys;
	private PersonController controller;
	@Override
	public int getLayout() {
		return R.layout.main_fragment_person;
	}

	@Override
	protected void initEvent() {
		head_img = (PersonHeadView) baseView.findViewById(R.id.head_img);
		person_text_name=(TextView) baseView.findViewById(R.id.person_text_name);
		levelName = (TextView) baseView.findViewById(R.id.levelName);
		studyScore = (TextView) baseView.findViewById(R.id.studyScore);
		courseHour = (TextView) baseView.findViewById(R.id.courseHour);
		levelScore = (TextView) baseView.findViewById(R.id.levelScore);
		collectLayout=(LinearLayout) baseView.findViewById(R.id.collectLayout);
		offlineLayout=(LinearLayout) baseView.findViewById(R.id.offlineLayout);
		hozl_list = (HorizontalListView) baseView
				.findViewById(R.id.hozl_list);
		head_img.setOnClickListener(this);
		collectLayout.setOnClickListener(this);
		offlineLayout.setOnClickListener(this);
		hozl_list.setOnItemClickListener(this);
		baseView.findViewById(R.id.toMaket).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getActivity(), MaketActivity.class);
				getActivity().startActivity(intent);
			}
		});
		// setUI runs first so the header fields are filled or a request is in flight before the
		// shortcut list is attached.
		setUI();
		setListView();

	}

	private void setListView() {
		titles = ResourceUtils.getStringArray(R.array.my_study_item_title);
		images = ResourceUtils.getStringArray(R.array.my_study_item_icon);
		activitys = ResourceUtils.getStringArray(R.array.my_study_item_class);
		if (list == null) {
			list = new ArrayList<>();
			for (int i = 0; i < titles.length; i++) {
				list.add(new PersonStudyBean(titles[i], activitys[i], images[i]));
			}
		}
		adapter = new PersonStudyAdapter(getActivity(), list);
		hozl_list.setAdapter(adapter);
	}

	/**
	 * 设置UI
	 */
	private void setUI() {
		controller = new PersonController();
		// A UserBean must already be stored; the name and organization below are read from the
		// last saved row.
		UserBean userBean = DataSupport.findLast(UserBean.class);
		String name=userBean.getName();
		String organizationName=userBean.getOrg_name();
		if(StringUtils.isEmpty(name)){
			person_text_name.setText(ResourceUtils.getString(R.string.person_centrality_none));
		}else{
			person_text_name.setText(name);
			person_text_name.setText(name);
			if (partMentName != null) {
				// An organization equal to the common_pause_no string is shown as an empty label.
				if(organizationName.equals(ResourceUtils.getString(R.string.common_pause_no))){
					partMentName.setText("");
				}else{
					partMentName.setText(organizationName);
				}
			}
		}
		if (head_img != null) {
			head_img.showHead(DataSupport.findLast(UserBean.class).getHead_photo(), true);
		}
		// The network request is made only when the controller has no cached PersonBean.
		if (controller.getCarchPersonBean() != null) {
			setData(controller.getCarchPersonBean());
		} else {
			RequestTask.task(RequestTask.getUrl("user/personalInfo"),
					RequestParams.get_USER_TOTALROWINFO(), mHandler);
		}
	}

	/**
	 * Created when the fragment is constructed, so it uses that thread's looper; messages other
	 * than 3 are consumed without action.
	 */
	Handler mHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			// 3: JSON response of the request
			case 3:
				String json = (String) msg.obj;
				// An empty reply and a reply that fails to parse both end in the same
				// request-exception toast.
				if (StringUtils.isEmpty(json)) {
					ToastUtils.show(getActivity(),
							ResourceUtils.getString(R.string.common_request_exception));
				} else {
					PersonBean personBean = parsePersonBean(json);
					if (personBean != null) {
						setData(personBean);
					} else {
						ToastUtils.show(getActivity(),
								ResourceUtils.getString(R.string.common_request_exception));
					}
				}
				break;

			}
			return true;
		}
	});
	/**
	 * 显示学分、学时、积分和等级
	 * */
	private  void setData(PersonBean personBean){
		// The pattern gives at least one integer digit and exactly two decimals, and each value
		// then loses a trailing ".00": 3.0 becomes "3.00" then "3", while 12.5 stays "12.50".
		DecimalFormat format = new DecimalFormat("######0.00");
		final String creditStr = format.format(personBean.getCredit());
		final String creditReplace =creditStr.endsWith(".00")?creditStr.substring(0,creditStr.length()-3):creditStr ;
		final String course_hourStr = format.format(personBean.getCourse_hour());
		final String course_hourReplace = course_hourStr.endsWith(".00")?course_hourStr.substring(0,course_hourStr.length()-3):course_hourStr;
		final String integralStr = format.format(personBean.getIntegral());
		final String integralReplace = integralStr.endsWith(".00")?integralStr.substring(0,integralStr.length()-3):integralStr;

		String levelNameStr=personBean.getLevel();
		studyScore.setText(creditReplace);
		courseHour.setText(course_hourReplace);
		levelScore.setText(integralReplace);
		// The level is put in by a literal replace of "%s", not by String.format.
		String levelNameText=getString(R.string.person_centrality_levelName).replace("%s", levelNameStr);
		levelName.setText(levelNameText);
	}
	@Override
	public void netWorkConnected() {
		LogUtils.getLogger().i("联网");
	}

	@Override
	public void netWorkDisConnected() {
		LogUtils.getLogger().i("断网");
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Positions 0 to 6 set a static tab index on the target activity so it opens on that tab;
		// this mapping assumes the order of the my_study_item_class array, and other positions
		// launch with no preset.
		switch (position) {
		case 0:
			CourseActivity.fragmentPosition = 1;
			break;
		case 1:
			DocActivity.fragmentPosition = 2;
			break;
		case 2:
			TrainTabActivity.fragmentPosition = 1;
			break;
		case 3:
			ExamActivity.fragmentPosition = 2;
			break;
		case 4:
			AskTabActivity.fragmentPosition=3;
			break;
		case 5:
			CommunityTabActivity.fragmentPosition=1;
			break;
		case 6:
			PathActivity.fragmentPosition=1;
			break;

		default:
			break;
		}
		// The activity is started from the class name stored in the bean for that row.
		ActivityUtils.startActivityByClassName(getActivity(), list.get(position)
				.getClassName());

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.head_img) {
			Intent intent=new Intent(getActivity(), PersonEditActivity.class);
			Bundle bundle=new Bundle();
			bundle.putSerializable("serializeEntity", DataSupport.findLast(UserBean.class));
			intent.putExtras(bundle);
			// Started from the host activity, so the result for request code 50011 is delivered to
			// the activity's onActivityResult.
			getActivity().startActivityForResult(intent, 50011);
		} else if (id == R.id.collectLayout) {
			 // The collection screen opens only when the network check passes; otherwise a
			 // network-error toast is shown.
			 if(PhoneUtils.isNetworkOk(getActivity())){
			    ActivityUtils.startActivity(getActivity(), PersonCollectActivity.class);
		     }else{
		    	 ToastUtils.show(getActivity(),ResourceUtils.getString(R.string.common_network_wrong));
		     }
		} else if (id == R.id.offlineLayout) {
			ActivityUtils.startActivity(getActivity(), OfflineActivity.class);
		}

	}

	public PersonHeadView getHead_img() {
		return head_img;
	}

	
	/**
	 * json转bean后，删除旧的个人信息同时保存新的.
	 * @param json : 个人信息
	 * */
	public PersonBean parsePersonBean(String json) {
		// Any exception during parsing or saving leads to null, which the handler turns into the
		// request-exception toast; a null parse leaves the stored rows untouched.
		try {
			PersonBean personBean=JsonUtils.parseToObjectBean(json, PersonBean.class);
			if(personBean!=null){
				DataSupport.deleteAll(PersonBean.class);
				personBean.save();
			}
			return personBean;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}

/*
 * Builds the about screen. It shows the app name with the installed version, a logo and clickable
 * website and phone fields. Configuration comes from the most recent AboutPageConfigBean row
 * stored through LitePal. When ZXYApplication.isDefineAbout is set, the default organization views
 * are hidden and projectAutoLayout is filled with one TextView per stored AboutVersionInfoBean
 * row. Depending on its type, each row can dial a number or open a web page. All of this is wired
 * once, from onCreate through initView.
 */
package com.pelvolix.mlds.business.setting.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.project.AboutPageConfigBean;
import com.pelvolix.mlds.common.base.bean.project.AboutVersionInfoBean;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 关于我们
 */
public class AboutActivity extends BaseActivity {
	private TitleView title;
	private TextView phone;
	private TextView web;
	private ImageView setLogo;
	private TextView version_text;
	private LinearLayout projectAutoLayout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_about_page);
		initView();
	}

	private void initView() {
		title = (TitleView) findViewById(R.id.layout_title);
		web = (TextView) findViewById(R.id.web_site);
		phone = (TextView) findViewById(R.id.phone);
		
		title.setTitleAndBackEvent(ResourceUtils.getString(R.string.about));
		version_text = (TextView) findViewById(R.id.version_text);
		projectAutoLayout = (LinearLayout) findViewById(R.id.projectAutoLayout);

		setLogo = (ImageView) findViewById(R.id.org_logo);

		ZXYApplication mApplication = (ZXYApplication) getApplication();

		//获取sqlite中配置的关于页面数据
		AboutPageConfigBean abc = DataSupport.findLast(AboutPageConfigBean.class);
		if(abc!=null){
			// The stored app name comes first, then " V" and the application's localVersionName.
			// For example, name "Demo" and version "2.1" give "Demo V2.1". With no stored row, the
			// app_name string resource is used instead.
			version_text.setText(abc.getAppName() + " V" + mApplication.localVersionName);
		}else {
			version_text.setText(ResourceUtils.getString(com.zxy.huanfu.R.string.app_name) + " V" + mApplication.localVersionName);
		}

		//从sqlite中获取上次保存下来的setLogo的url
		AboutPageConfigBean acb = DataSupport.findLast(AboutPageConfigBean.class);
		if(acb!=null){
			// The logo URL comes from the stored row, and the bundled set_logo drawable is passed
			// for all three configDisplay slots.
			ZXYApplication.imageLoader.displayImage(acb.getSet_logo(),setLogo,
					ImageLoaderHelper.configDisplay(R.drawable.set_logo,
							R.drawable.set_logo, R.drawable.set_logo));
		}else {
			//使用预设的logo覆盖上去
			setLogo.setImageResource(R.drawable.set_logo);
		}

		web.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				setUrl("http://" + web.getText());
			}
		});
		phone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// ACTION_CALL places the call directly rather than opening the dialer. The number
				// comes from a string resource, not from the phone TextView's text.
				intent.setAction(Intent.ACTION_CALL);
				intent.setData(Uri.parse("tel:"+ResourceUtils.getString(R.string.mian_login_company_line_txt1)));
				startActivity(intent);
			}
		});

		//判断是否使用自定义名称，如果使用就不显示默认组织信息，显示从数据库中获取的自定义数据
		if (ZXYApplication.isDefineAbout){
			//隐藏默认组织信息
			findViewById(R.id.org_name1).setVisibility(View.GONE);
			findViewById(R.id.org_name).setVisibility(View.GONE);
			findViewById(R.id.phone).setVisibility(View.GONE);
			findViewById(R.id.web_site).setVisibility(View.GONE);

			//显示到apk数据库的版本信息
			projectAutoLayout.setVisibility(View.VISIBLE);
			// Every stored AboutVersionInfoBean row becomes one TextView, appended in the order
			// the list returns.
			List<AboutVersionInfoBean> list = DataSupport.findAll(AboutVersionInfoBean.class);
			if(!ListUtils.isEmpty(list)) {
				for (final AboutVersionInfoBean bean : list) {
					TextView tv = new TextView(this);
					tv.setText(bean.getName());
					// Padding values here are raw pixels.
					tv.setPadding(0, 10, 0, 10);
					tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
					tv.setTextColor(ResourceUtils.getColor(R.color.title_color));

					// Without a stored AboutPageConfigBean the row is centered. "0" centers the row; any
					// other value left-aligns it with a left padding of half the screen width
					// minus 200 px.
					if (acb == null || acb.getVersionInfo_TextAligment().equals("0")) {
						tv.setGravity(Gravity.CENTER_HORIZONTAL);
					}else{
						// For example, on a 1080 px wide screen the left padding is 1080/2 - 200 =
						// 340 px.
						tv.setPadding(PhoneUtils.getScreenWidth(this)/2-200 ,10, 0, 10);
						tv.setGravity(Gravity.LEFT);
					}

					if(!bean.getType().equals("0")){
						tv.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {

								if (bean.getType().equals("1")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_CALL);
									intent.setData(Uri.parse("tel:"+ bean.getValue()));
									startActivity(intent);
								} else if (bean.getType().equals("2")) {
									Intent intent = new Intent();
									intent.setAction(Intent.ACTION_VIEW);
									intent.setData(Uri.parse("http://" + bean.getValue()));
									startActivity(intent);
								}

							}
						});
					}


					projectAutoLayout.addView(tv);
				}
			}

		}
	}

	private void setUrl(String url) {
		if (url == null || "".equals(url)) {
			return;
		}
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri uri = Uri.parse(url);
		intent.setData(uri);
		startActivity(intent);
	}
}

package com.pelvolix.mlds.common.base.model.tabpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.view.layout.BaseTabImpl;
import com.pelvolix.mlds.common.base.view.pager.SimplePagerChangelListener;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * common pager views;
 * <ol>
 * <li>one tabs's layout</li>
 * <li>one key function</li>
 * <li>one get function</li>
 * </ol>
 *
 */
public abstract class TabViewPager extends LinearLayout implements TabAdapter.TabAdapterImpl {

	/** the content context */
	protected Context mContext;

	/** the layout inflater */
	protected LayoutInflater inflater;

	/** the tab's LinearLayout */
	protected LinearLayout layTab;

	/** the view pager */
	protected ViewPager layViewPager;

	/** the tab's child views */
	protected List<View> tabChildViews;

	/** the tab adapter to manage the tabs and pages */
	protected TabAdapter tabAdapter;

	/**
	 * Inflation order matters: getLayout() has to supply R.id.layTab and R.id.layViewPager before
	 * the tab children are inflated into layTab.
	 */
	public TabViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;

		this.setOrientation(LinearLayout.VERTICAL);
		// 获取实例
		inflater = LayoutInflater.from(context);
		
		// getLayout() and getTabChildLayout() are called from the constructor, so subclass
		// overrides run before the subclass's own fields are initialised.
		inflater.inflate(this.getLayout(), this, true);

		layTab = (LinearLayout) this.findViewById(R.id.layTab);
		layViewPager = (ViewPager) this.findViewById(R.id.layViewPager);

		// get tab's child views
		tabChildViews = new ArrayList<View>();
		// With attachToRoot set to true, inflate returns layTab, the root, and not the inflated
		// layout; the children gathered here are all of layTab's children.
		LinearLayout tab_child_layout = (LinearLayout) inflater.inflate(this.getTabChildLayout(), layTab, true);
		if (tab_child_layout != null && tab_child_layout.getChildCount() > 0) {
			for (int i = 0; i < tab_child_layout.getChildCount(); i++) {
				View child = tab_child_layout.getChildAt(i);
				tabChildViews.add(child);
			}
		}
		
		// initEvent runs before showView, so tabAdapter is still null at that point.
		this.initEvent();
	}

	public TabViewPager(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * init the adapter and set to layViewPager
	 */
	public void showView() {
		// The adapter reads layTab's children again rather than using tabChildViews; getTabFlags()
		// must give one class name per tab child.
		tabAdapter = new TabAdapter(mContext, this, new TabAdapterBean(layTab, this.getTabFlags()));
		layViewPager.setAdapter(tabAdapter);

		layViewPager.setOnPageChangeListener(this.getOnPageChangeListener());
	}

	/**
	 * to update data, and chang tabs position
	 * 
	 * @param position
	 *            the view's position
	 */
	public void updateTabView(int position) {
		// Before showView has been called there is no adapter, and the call does nothing.
		if (tabAdapter != null) {
			tabAdapter.updateTabImpls(position);
		}
	}

	/**
	 * deal with tab's click action
	 * 
	 * @param item
	 *            the view's position
	 */
	@Override
	public void setViewPagerItem(int item) {
		if (layViewPager != null) {
			layViewPager.setCurrentItem(item);
		}
		// Runs on every tab change, even when layViewPager is null.
		InputMethodManagerUtils.hideSoftInput(mContext, layViewPager);
	}

	/**
	 * @return the tabs's flag that has been set into xml layout;
	 */
	protected abstract String[] getTabFlags();

	/**
	 * set init event e.g. click event
	 */
	protected void initEvent() {
		
	};

	/**
	 * @return tab's layout that for multi tabs, to manager click event
	 */
	protected abstract int getTabChildLayout();

	/**
	 * @param position
	 *            the view's position
	 * @return the tab implementation at the position, or null without adapter
	 */
	protected BaseTabImpl getTabView(int position) {
		if (tabAdapter != null) {
			return tabAdapter.getBaseTabImpl().get(position);
		}

		return null;
	}

	/**
	 * Maybe more deal with listener after change
	 * 
	 * @return
	 */
	protected ViewPager.OnPageChangeListener getOnPageChangeListener() {
		return new SimplePagerChangelListener();
	}
	
	/**
	 * @return the tab parent view pager layout id
	 */
	protected int getLayout(){
		return R.layout.common_tab_with_viewpager;
	}

}

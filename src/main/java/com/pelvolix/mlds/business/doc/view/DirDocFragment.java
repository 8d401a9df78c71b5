/*
 * Fragment that inflates the shared empty layout and registers no events.
 */
package com.pelvolix.mlds.business.doc.view;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;

public class DirDocFragment extends SimpleFragment {
	
	@Override
	public int getLayout() {
		return R.layout.common_fragment_empty;
	}

	@Override
	protected void initEvent() {
		
	}
}

/*
 * A live-detail option view that inflates its own layout and exposes the Gensee video view inside
 * it.
 */
package com.pelvolix.mlds.business.live.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gensee.view.GSVideoView;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.base.BaseLiveOptView;

public class LiveVideoLayout extends BaseLiveOptView {
    private GSVideoView mGSViedoView;

    public LiveVideoLayout(Context context, Object... objects) {
        super(context, objects);
        // attachToRoot is true, so the layout becomes this view's children and the findViewById
        // calls below can reach them. notStart and desc are inherited fields.
        LayoutInflater.from(context).inflate(R.layout.live_detail_imviedo, this, true);
        notStart = (RelativeLayout) findViewById(R.id.not_start);
        desc = (TextView) findViewById(R.id.tv_desc);
        mGSViedoView = (GSVideoView) findViewById(R.id.imvideoview);
    }

    public GSVideoView getmGSViedoView() {
        return mGSViedoView;
    }
}

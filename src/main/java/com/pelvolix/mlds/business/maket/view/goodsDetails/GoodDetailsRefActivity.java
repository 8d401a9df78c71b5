/*
 * GoodDetailsRefActivity is a screen built on the market base activity whose onCreate only calls
 * an empty init and whose getLayout supplies no view.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.os.Bundle;
import android.view.View;

import com.pelvolix.mlds.business.maket.base.MaketBaseActivity;

public class GoodDetailsRefActivity extends MaketBaseActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }
    private void init(){
    }
    @Override
    public View getLayout() {
        return null;
    }
}

/*
 * Shows a bottom sheet titled with the caller's text, holding score buttons for one to five and a
 * cancel button. Depending on the isScored argument, the constructor either attaches click
 * handlers to the score buttons or restyles them and highlights the one matching userScore. In
 * onClick a score button sends its number to ScoreClick after a network check, unless the isScored
 * field, set only through setScored, blocks it with a toast. Releasing a touch above the button
 * area closes the sheet.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class ScorePopupWindow extends BottomPopupWindow implements OnClickListener{

	private ScoreClick scoreClick ;
	private Context context ;
	
	/**
	 * This is separate from the constructor argument of the same name: it starts false, changes
	 * only through setScored, and only onClick reads it.
	 */
	private boolean isScored ;
	
	public ScorePopupWindow(Context context, String tab,ScoreClick scoreClick,boolean isScored,int userScore) {
		super(context, R.layout.common_popup_detail_score);
		this.scoreClick = scoreClick;
		this.context = context ;
		((Button)getContentView().findViewById(R.id.score_title)).setText(tab);
		
		if(isScored) {

			getContentView().findViewById(R.id.btn_score_five).setOnClickListener(this);
			getContentView().findViewById(R.id.btn_score_four).setOnClickListener(this);
			getContentView().findViewById(R.id.btn_score_three).setOnClickListener(this);
			getContentView().findViewById(R.id.btn_score_two).setOnClickListener(this);
			getContentView().findViewById(R.id.btn_score_one).setOnClickListener(this);
		}else{
			getContentView().findViewById(R.id.btn_score_five).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));
			getContentView().findViewById(R.id.btn_score_four).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));
			getContentView().findViewById(R.id.btn_score_three).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));
			getContentView().findViewById(R.id.btn_score_two).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));
			getContentView().findViewById(R.id.btn_score_one).setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.my_game_cell_middle_one));
			
			// Colours one button orange. userScore 3 colours the three button, and any value
			// outside 1 to 5, such as 0, colours the one button.
			switch (userScore) {
			case 1:
				((Button)getContentView().findViewById(R.id.btn_score_one)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
				break;
			case 2:
				((Button)getContentView().findViewById(R.id.btn_score_two)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
				break;
				
			case 3:
				((Button)getContentView().findViewById(R.id.btn_score_three)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
				break;
				
			case 4:
				((Button)getContentView().findViewById(R.id.btn_score_four)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
				break;
			case 5:
				((Button)getContentView().findViewById(R.id.btn_score_five)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
				break;
			default:

				((Button)getContentView().findViewById(R.id.btn_score_one)).setTextColor(ResourceUtils.getColor(R.color.exam_pager_orang));
				break;
			}
			
		}
		// Cancel is wired in both branches, so the sheet can always be closed with it.
		getContentView().findViewById(R.id.btn_score_cancel).setOnClickListener(this);
		getContentView().setOnTouchListener(
				new View.OnTouchListener() {
					@SuppressLint("ClickableViewAccessibility")
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						// height is the top edge of pop_layout within the content view, so only a
						// release above the buttons closes the sheet. For example, with pop_layout
						// at top 400, lifting at y 250 dismisses and lifting at y 500 does not.
						int height = getContentView().findViewById(R.id.pop_layout).getTop();
						int y = (int) event.getY();
						if (event.getAction() == MotionEvent.ACTION_UP) {
							if (y < height) {
								dismiss();
							}
						}
						// Returning true consumes the touch even when the sheet stays open.
						return true;
					}
				});
	}

	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_score_five:
			// Every score case follows the same steps: a toast if the field says already scored,
			// otherwise the network check, then dismiss before the fixed score goes to scoreClick,
			// which must be non-null on this path.
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
			}else if(changeNetWork()){
				dismiss();
				scoreClick.clickResult(5);
			}
			break;
		case R.id.btn_score_four:
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
			}else if(changeNetWork()){
				dismiss();
				scoreClick.clickResult(4);
			}
			break;
		case R.id.btn_score_three:
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
			}else if(changeNetWork()){
				dismiss();
				scoreClick.clickResult(3);
			}
			break;
		case R.id.btn_score_two:
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
			}else if(changeNetWork()){
				dismiss();
				scoreClick.clickResult(2);
			}
			break;
		case R.id.btn_score_one:
			if(isScored){
				ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_scored));
			}else if(changeNetWork()){
				dismiss();
				scoreClick.clickResult(1);
			}
			break;
		case R.id.btn_score_cancel:
			//直接消失
			dismiss();
			break;
			
		}
	}
	

	public boolean changeNetWork() {
		if(!PhoneUtils.isNetworkOk(context)){
			ToastUtils.show(context, ResourceUtils.getString(R.string.common_network_wrong));
			return false ;
		}
		
		return true;
	}


	public interface ScoreClick{
		public void clickResult(int score);
	}


	public void setScored(boolean isscored) {
		this.isScored = isscored ;
	}
}

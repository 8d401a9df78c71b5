/*
 * Shows a centred five-star rating dialog that runs in one of two modes chosen at construction. In
 * read-only mode the stars show the user's earlier score, the confirm button is hidden and the
 * message states that score. Otherwise each star change updates the message and the count field.
 * onClick ties it together: cancel closes, and confirm requires a chosen score and a working
 * network before it closes and passes count to ScoreClick.
 */
package com.pelvolix.mlds.common.myview.popupwindow;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RatingBar.OnRatingBarChangeListener;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

public class NewScorePopupWindow extends PopupWindow implements OnClickListener{

	private View contentView;
	
	private TextView leftBtn,rightBtn;
	
	private RatingBar ratingBar;
	//五分制,取值0到5,0表示未评分
    private int count=0;
	
	private Context context ;
	
	private ScoreClick scoreClick ;
	
	/**
	 * scoreClick and context are assigned after the chained constructors finish and are read only
	 * later, from onClick and changeNetWork. Built through the View constructor alone, context
	 * stays null.
	 */
	public NewScorePopupWindow(Context context ,  ScoreClick scoreClick,boolean isScored,int userScore,int type){
		this(context, R.layout.common_center_popup_new_score,isScored,userScore,type);
		this.scoreClick = scoreClick;
		this.context = context ;
	} 
	
	public NewScorePopupWindow(Context context , int contentViewId,boolean isScored,int userScore,int type){
		this(View.inflate(context, contentViewId, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true,isScored,userScore,type);
		this.context = context ;
	}
	
	
	public NewScorePopupWindow(View contentView, int width, int height,
			boolean focusable,boolean isScored,int userScore,int type) {
		super(contentView, width, height, focusable);
		this.contentView = contentView ;
		
		setAnimationStyle(android.R.style.Animation_Dialog);
		setOutsideTouchable(true);
		setTouchable(true);
		setFocusable(true);
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		this.setBackgroundDrawable(contentView.getResources().getDrawable(R.drawable.common_pubic_bg_half));
		
		leftBtn = (TextView) contentView.findViewById(R.id.leftBtn);
		rightBtn = (TextView) contentView.findViewById(R.id.rightBtn);
		ratingBar = (RatingBar) contentView.findViewById(R.id.rbScore);
		// tvSelectCount, declared further down, is the message line that the rating listener below
		// rewrites.
		tvSelectCount = (TextView) contentView.findViewById(R.id.content);
		
		leftBtn.setOnClickListener(this);
		rightBtn.setOnClickListener(this);
		
		// setRating runs before the listener is registered, so it does not replace this score
		// message and count stays 0. With userScore 4 and type 0, the %s in course_point becomes
		// 4; any other type uses doc_point.
		if(isScored){
			ratingBar.setIsIndicator(true);
			ratingBar.setRating(userScore);
			rightBtn.setVisibility(View.GONE);
			leftBtn.setText(ResourceUtils.getString(R.string.couse_score_close_lab));
			contentView.findViewById(R.id.view).setVisibility(View.GONE);
			
			tvSelectCount.setText((type == 0 ? ResourceUtils.getString(R.string.course_point) : ResourceUtils.getString(R.string.doc_point)).replace("%s", userScore+""));
		}else{
			ratingBar.setIsIndicator(false);
			rightBtn.setVisibility(View.VISIBLE);
			leftBtn.setText(ResourceUtils.getString(R.string.common_center_popup_cancle_txt));
			contentView.findViewById(R.id.view).setVisibility(View.VISIBLE);
		}
		
		//评分变化时更新提示文字
		ratingBar.setOnRatingBarChangeListener(new OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {

                // The float rating is truncated, so 3.5 shows the three-star text and sets count
                // to 3. A value outside 0 to 5 matches no case and leaves both unchanged.
                switch ((int)rating){
                    case  0:
                    	tvSelectCount.setText(ResourceUtils.getString(R.string.couse_score_zero_lab));
                    	ratingBar.setRating(0);
                        count=0;
                        break;
                    case  1:
                    	tvSelectCount.setText(ResourceUtils.getString(R.string.couse_score_one_lab));
                        count =1;
                        break;
                    case  2:
                    	tvSelectCount.setText(ResourceUtils.getString(R.string.couse_score_two_lab));
                        count =2;
                        break;
                    case  3:
                    	tvSelectCount.setText(ResourceUtils.getString(R.string.couse_score_three_lab));
                        count =3;
                        break;
                    case 4:
                    	tvSelectCount.setText(ResourceUtils.getString(R.string.couse_score_four_lab));
                        count =4;
                        break;
                    case 5:
                    	tvSelectCount.setText(ResourceUtils.getString(R.string.couse_score_five_lab));
                        count =5;
                        break;
                }
			}
		});
	}
	
	public void showPopup(View parentView){
		super.showAtLocation(parentView, Gravity.CENTER, 0, 0);
	}
	
	public View getContentView(){
		return contentView;
	}

	public TextView getLeftBtn() {
		return leftBtn;
	}

	public TextView getRightBtn() {
		return rightBtn;
	}
	
	private TextView tvSelectCount;
	
	@Override
	public void onClick(View v) {
   switch (v.getId()){
	      case R.id.leftBtn:
	    	  dismiss();
	          break;
	      case R.id.rightBtn:
	    	  // count stays 0 until the stars are moved, so confirming without a choice only shows
	    	  // a toast and keeps the dialog open.
	    	  if(count == 0){
	              ToastUtils.show(context, ResourceUtils.getString(R.string.course_detail_finish_empty_score));
	              return ;
	    	  }
	    	  // If the network check fails, the dialog stays open and no score is sent. On success
	    	  // it closes before the callback runs.
	    	  if(changeNetWork()){
	    		  dismiss();
	    		  if(scoreClick != null){
	    			  scoreClick.clickResult(count);
	    		  }
	    	  }
	          break;
      }
	}

	/**
	 * Shows a toast and returns false when PhoneUtils reports no usable network; otherwise returns
	 * true.
	 */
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
}

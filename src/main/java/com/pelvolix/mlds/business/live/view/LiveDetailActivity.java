/*
 * Runs the live-class screen: it joins a live session through the player, shows the video and
 * document areas in two swappable layouts, and offers four tabs (description, lecturer,
 * discussion, chat) in a pager tied to a radio group. Player callbacks arrive on the listener
 * methods and are either turned into toasts through runOnUiThread or posted as numbered messages
 * to mHandler, which changes views on the main thread. The shared static bean carries the session
 * data and a join flag that the callbacks reset and the join-success message sets. The calls must
 * run in order: initUi builds the player, tabs and layouts, join starts the session, and only
 * after a join-success message does initModule put the video and document views into their
 * layouts. Leaving always goes through a confirmation dialog that releases the player before
 * finishing, and onDestroy releases it as well.
 */
package com.pelvolix.mlds.business.live.view;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.gensee.common.GenseeConfig;
import com.gensee.entity.ChatMsg;
import com.gensee.entity.LiveInfo;
import com.gensee.entity.PayInfo;
import com.gensee.entity.PingEntity;
import com.gensee.entity.RewardResult;
import com.gensee.player.OnChatListener;
import com.gensee.player.OnPlayListener;
import com.gensee.player.OnQaListener;
import com.gensee.player.Player;
import com.gensee.routine.UserInfo;
import com.gensee.utils.GenseeLog;
import com.gensee.vote.OnVoteListener;
import com.gensee.vote.VotePlayerGroup;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.live.base.ChatBean;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.bean.QaBean;
import com.pelvolix.mlds.business.live.controller.ContentTabView;
import com.pelvolix.mlds.business.live.controller.DescTabView;
import com.pelvolix.mlds.business.live.controller.DiscussTabView;
import com.pelvolix.mlds.business.live.controller.PlayerManage;
import com.pelvolix.mlds.business.live.controller.SendInputView;
import com.pelvolix.mlds.business.live.controller.TeacherTabView;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.BaseActivity;
import com.pelvolix.mlds.common.base.bean.ShareBean;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.base.view.dialog.BaseLoadDialog;
import com.pelvolix.mlds.common.base.view.dialog.ShareDialog;
import com.pelvolix.mlds.common.constant.ThirdContants;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ImageViewUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.InputMethodManagerUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 直播主页面
 * <p>
 * Player -> Join -> Module
 */
public class LiveDetailActivity extends BaseActivity implements OnPlayListener, LoadRequesHandlerCallBack, View.OnClickListener, OnChatListener, OnVoteListener, OnQaListener {

    /**
     * Static, so it is shared by every instance and read by the share click handler through the
     * class name; set from the launching Intent's "bean" extra in onCreate and also holds the join
     * flag read by join().
     */
    public static LiveBean bean;
    public BaseLoadDialog loadDialog;
    /**
     * Set by the player's chat mute callback; this class only stores it, so any reader is
     * elsewhere.
     */
    public boolean isMute = false;
    public boolean isQaMute = false;
    public RelativeLayout playerOpt;
    public DiscussTabView discussTabView;
    public SendInputView sendInputView;
    /**
     * What mHandler handles for chat (LT) and Q&A (QA) messages; chosen above the small player
     * codes 1 to 8 so the two kinds never collide in the switch.
     */
    public static final int LT = 1000;
    public static final int QA = 1001;
    private static final String TAG = "LiveDetailActivity";
    PlayerManage playerManage;
    /**
     * Index of the selected tab, 0 to 3, kept so the normal-screen layout can bring back the same
     * tab after landscape mode hid the tabs.
     */
    int showViewFlag = 0;

    /**
     * 直播使用的播放器
     */
    private Player mPlayer;
    private LiveVideoLayout viedoView;
    private LiveDocLayout docView;

    private RadioGroup mRgHost;
    /**
     * 将播放器回调的状态变化转到主线程处理
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes 1 to 8 are posted by this class's own player callbacks (for example onJoin
            // posts 4 and onCaching posts 6 or 7), 10003 by the vote callbacks, and LT/QA by the
            // chat and Q&A callbacks, each with its payload in msg.obj.
            switch (msg.what) {
                case 1: // 用户加入
                case 2: // 用户离开
                case 3: // 用户信息更改
                    break;
                case 4:// join成功
                    loadDialog.loadDialogDismiss();
                    // The join flag is set only here on the main thread; onJoin clears it first,
                    // so between the callback and this message the bean reports not joined.
                    bean.setJoinSuccess(true);
                    playerOpt.setVisibility(View.VISIBLE);
                    // The video and document views are added to their layouts only now, so nothing
                    // is shown in them before the session is joined.
                    initModule();
                    break;
                case 5: // 踢出
                    ToastUtils.show(LiveDetailActivity.this, ResourceUtils.getString(R.string.live_detail_leave_kickout_hint));
                    playerOpt.setVisibility(View.GONE);
                    break;
                case 6:// 缓冲开始
                    loadDialog.loadHint(ResourceUtils.getString(R.string.live_detail_carching_hint));
                    loadDialog.loadDialogShow();
                    break;
                case 7:// 缓冲结束
                    loadDialog.loadDialogDismiss();
                    break;
                case 8:// 断网重连
                    // With the network up, the reconnect hint is shown and waits for a later
                    // buffering-end or join message to close it; with the network down, both
                    // module views are hidden instead.
                    if (PhoneUtils.isNetworkOk(LiveDetailActivity.this) == true) {
                        loadDialog.loadHint(ResourceUtils.getString(R.string.live_detail_reconnect_hint));
                        loadDialog.loadDialogShow();
                    } else {
                        bigLayout.getChildAt(0).setVisibility(View.GONE);
                        smallLayout.getChildAt(0).setVisibility(View.GONE);
                    }
                    break;
                case 10003://通知
                    // Both a new vote and a vote result arrive here as the same code and are
                    // handed to the discussion tab.
                    discussTabView.onVotePublish((VotePlayerGroup) msg.obj);
                    break;
                case LT:
                    // Private and public chat both arrive as LT and are added to the chat tab's
                    // list by the same call.
                    ChatBean chatBean = (ChatBean) msg.obj;
                    contentTabView.getChatWithPublic(chatBean);
                    break;
                case QA:
                    discussTabView.onQa((QaBean) msg.obj);
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        }
    };
    private RelativeLayout.LayoutParams params;
    boolean horizontal = false;
    private RelativeLayout liveLayout;
    private Button full, change;
    private View baseView;

    private ViewPager viewPager;
    private View descView, discussView, lecturerView, contentView;
    private MYViewPagerAdapter adapter;
    private ArrayList<View> views;
    private DescTabView descTabView;
    private ContentTabView contentTabView;
    private RelativeLayout bigLayout, smallLayout;
    private TeacherTabView teacherTabView;

    private boolean isVedioOrDoc;
    private RelativeLayout surveyLayout;
    private ListView survery_list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        baseView = InflaterUtils.inflater(this, R.layout.live_activity_detail);
        // Keeps the screen on for as long as this window is shown, so playback is not cut by the
        // screen timeout.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(baseView);
        // Must come before initUi, since the tab views, the cover image load and join() all read
        // the static bean.
        bean = (LiveBean) getIntent().getSerializableExtra("bean");
        isVedioOrDoc = true;
        initUi();
        // A status of "1" marks an ended live session; in that case only a toast is shown and the
        // player is never joined.
        if (StringUtils.isEquals(bean.getStatus(), "1") == true) {//直播已结束
            ToastUtils.show(this, "直播已结束");
        } else {
            join();
        }
    }

    /**
     * 加入直播
     */
    private void join() {
        // Turns off loading document pages as images for the player, set before the join so it
        // applies to this session.
        GenseeConfig.isDocDataPng = false;// true加载图片， false 不加载
        // A first join shows the loading hint and calls the player with parameters built from the
        // bean, with this activity as the play listener; if the bean already says joined, the
        // leave dialog is shown instead of joining again.
        if (bean.isJoinSuccess() == false) {
            loadDialog.loadHint(ResourceUtils.getString(R.string.live_detail_join_hint));
            loadDialog.loadDialogShow();
            // 加入
            mPlayer.join(getApplicationContext(), playerManage.initLiveParam(bean), LiveDetailActivity.this);
        } else {
            dialogLeave();
        }
    }

    private void initUi() {
        // The load dialog and PlayerManage are built first because setOrientationView below and
        // every later callback use them.
        loadDialog = new BaseLoadDialog();
        playerManage = new PlayerManage(this);
        loadDialog.createLoadDialog(this);
        playerOpt = (RelativeLayout) baseView.findViewById(R.id.player_opt);
        liveLayout = (RelativeLayout) baseView.findViewById(R.id.live);
        smallLayout = (RelativeLayout) baseView.findViewById(R.id.fragement_small);
        bigLayout = (RelativeLayout) baseView.findViewById(R.id.fragement_big);
        surveyLayout=(RelativeLayout)baseView.findViewById(R.id.surveyLayout);
        survery_list=(ListView)baseView.findViewById(R.id.survery_list);

        // Lays out the live, big and small areas for the current orientation; horizontal is still
        // false here, so this is the portrait layout.
        setOrientationView();
        smallLayout.setOnClickListener(this);
        baseView.findViewById(R.id.back).setOnClickListener(this);
        full = (Button) baseView.findViewById(R.id.full_screen);
        full.setOnClickListener(this);
        change = (Button) baseView.findViewById(R.id.btn_change);
        change.setOnClickListener(this);

        // The player must exist before initView hands it the video and document views and before
        // the listeners below are set on it.
        mPlayer = new Player();

        // The tab views are inflated before initViewPager, which puts these same objects into the
        // pager's page list.
        initSelectView();
        initViewPager();

        mPlayer.setOnChatListener(LiveDetailActivity.this);
        mPlayer.setOnQaListener(LiveDetailActivity.this);
        mPlayer.setOnVoteListener(LiveDetailActivity.this);

        mRgHost = (RadioGroup) baseView.findViewById(R.id.rgHost);
        // Each radio button moves the pager to its page and records the index in showViewFlag; for
        // discussion and chat the list is also scrolled to its last item when it holds anything.
        mRgHost.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb1:
                        displaytView(0);
                        showViewFlag = 0;
                        break;
                    case R.id.rb2:
                        displaytView(1);
                        showViewFlag = 1;
                        break;
                    case R.id.rb3:
                        displaytView(2);
                        if (discussTabView.list.size() > 0) {
                            discussTabView.lv.smoothScrollToPosition(discussTabView.lv.getCount() - 1);
                        }
                        showViewFlag = 2;
                        break;
                    case R.id.rb4:
                        displaytView(3);
                        showViewFlag = 3;
                        if (contentTabView.list.size() > 0) {
                            contentTabView.lv.smoothScrollToPosition(contentTabView.lv.getCount() - 1);
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Clicking the first button after the listener is set selects the description tab, which
        // also hides the input bar through displaytView(0).
        mRgHost.getChildAt(0).performClick();

        initView();
        // One MATCH_PARENT params object is shared by both module views so that each fills
        // whichever layout holds it.
        params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //滤镜处理背景图片
        ZXYApplication.imageLoader.loadImage(bean.getCover(), new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
            }

            // setBackground needs API level 16, which is why each callback that calls it carries
            // this annotation.
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                Bitmap bitmap = ImageViewUtils.drawableToBitmap(LiveDetailActivity.this.getResources().getDrawable(R.drawable.default_banner_live));
                Drawable drawable = ImageViewUtils.BoxBlurFilter(bitmap);
                bigLayout.setBackground(drawable);
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage != null) {
                    Drawable drawable = ImageViewUtils.BoxBlurFilter(loadedImage);
                    bigLayout.setBackground(drawable);
                } else {
                    Bitmap bitmap = ImageViewUtils.drawableToBitmap(LiveDetailActivity.this.getResources().getDrawable(R.drawable.default_banner_live));
                    Drawable drawable = ImageViewUtils.BoxBlurFilter(bitmap);
                    bigLayout.setBackground(drawable);
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                Bitmap bitmap = ImageViewUtils.drawableToBitmap(LiveDetailActivity.this.getResources().getDrawable(R.drawable.default_banner_live));
                Drawable drawable = ImageViewUtils.BoxBlurFilter(bitmap);
                bigLayout.setBackground(drawable);
            }
        });
    }

    private void initViewPager() {
        viewPager = ((ViewPager) findViewById(R.id.viewPager));
        views = new ArrayList<>();
        // The order here sets the page indices: 0 description, 1 lecturer, 2 discussion, 3 chat,
        // matching the four radio buttons and the ids that displaytView checks.
        views.add(descView);
        views.add(lecturerView);
        views.add(discussView);
        views.add(contentView);
        adapter = new MYViewPagerAdapter();
        adapter.setViews(views);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe clicks the radio button at the same index, so the tab bar and
                // showViewFlag follow the pager; that click calls setCurrentItem for the page
                // already shown, which selects no new page, so the two do not trigger each other
                // in a loop.
                mRgHost.getChildAt(position).performClick();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initSelectView() {
        // The input bar is shared by the discussion and chat tabs; displaytView switches it
        // between the two modes or hides it.
        sendInputView = new SendInputView(this, baseView);
        descView = InflaterUtils.inflater(this, R.layout.live_detail_desc_view);
        descTabView = new DescTabView(this, descView, bean);

        lecturerView = InflaterUtils.inflater(this, R.layout.live_detail_lecturer_view);
        teacherTabView = new TeacherTabView(this, lecturerView, bean);

        discussView = InflaterUtils.inflater(this, R.layout.live_detail_discuss_view);
        discussTabView = new DiscussTabView(this, discussView);

        contentView = InflaterUtils.inflater(this, R.layout.live_detail_content_view);
        contentTabView = new ContentTabView(this, contentView);

    }

    /**
     * Shows page id and sets the input bar: 2 gives expression mode 0 (discussion), 3 gives mode 1
     * (chat), and any other id, including the out-of-range 10 used in full screen, hides the input
     * bar.
     */
    private void displaytView(int id) {
        viewPager.setCurrentItem(id);
        if (id == 2) {//讨论
            sendInputView.setExpression(0);
        } else if (id == 3) {//聊天
            sendInputView.setExpression(1);
        } else {
            sendInputView.getSendInputLayout().setVisibility(View.GONE);
        }
    }

    /**
     * 初始化直播 只需初始化一次
     */
    private void initView() {
        // Both module views are built once here; initModule and changeModule move these same two
        // objects between the layouts and never build new ones.
        viedoView = new LiveVideoLayout(this);
        docView = new LiveDocLayout(this);
        /** 必要设置 缺一不可 */
        mPlayer.setGSDocViewGx(docView.getmGSDocViewGx());// 设置DocView, 文档区域
        mPlayer.setGSVideoView(viedoView.getmGSViedoView());// 设置VideoView视频区域

        // The application flag hides the share button; onConfigurationChanged shows it again when
        // the device returns to portrait.
        if (ZXYApplication.isHideShare == true) {
            findViewById(R.id.common_activity_share).setVisibility(View.GONE);
        }

        findViewById(R.id.common_activity_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This local ShareBean hides the static field, which is why the live data is read
                // through the class name; share type "9" is used both to build the link and as the
                // share type.
                ShareBean bean = new ShareBean();
                bean.setTitle(LiveDetailActivity.bean.getName());
                bean.setBd_text(LiveDetailActivity.bean.getDescription());
                bean.setResource(R.drawable.default_live);
                bean.setUrl(ThirdContants.getUrl("9", LiveDetailActivity.bean.getMy_id()));
                bean.setShareType("9");
                bean.setBd_pic(LiveDetailActivity.bean.getCover());
                bean.setId(LiveDetailActivity.bean.getMy_id());
                bean.setTypeName(ResourceUtils.getString(R.string.main_menu_live));
                ShareDialog dialog = new ShareDialog(LiveDetailActivity.this, bean);
                // A new dialog is built on each click, so this check only guards the dialog just
                // made.
                if (dialog.isShowing() == false) {
                    dialog.show();
                }
            }
        });
    }

    /**
     * Fills each layout only when it is empty, so a later join-success message does not add the
     * views a second time; the document goes to the small layout and the video to the big one, and
     * both are then made visible again after case 8 may have hidden them.
     */
    private void initModule() {
        try {
            //初始化后，默认在小层有文档
            if (smallLayout.getChildCount() == 0) {
                smallLayout.addView(docView, params);//添加文档区域
            }
            if (bigLayout.getChildCount() == 0) {
                bigLayout.addView(viedoView, params);//添加视频区域对象

            }
            bigLayout.getChildAt(0).setVisibility(View.VISIBLE);
            smallLayout.getChildAt(0).setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 切换视频区域 文档区域
     */
    private void changeModule() {
        // Swaps the single child of each layout: both are read, both removed, then each is added
        // to the other layout with the shared params; any exception is printed and the rest of the
        // swap is skipped.
        try {
            View bigView = bigLayout.getChildAt(0);
            View smallView = smallLayout.getChildAt(0);
            bigLayout.removeViewAt(0);
            smallLayout.removeViewAt(0);
            smallLayout.addView(bigView, params);
            bigLayout.addView(smallView, params);
            // isVedioOrDoc is true while the video is in the big layout; after a swap from the
            // start state it becomes false, and the document zoom setter gets false, and it gets
            // true again once the document is back in the small layout.
            isVedioOrDoc = !isVedioOrDoc;
            if (isVedioOrDoc == false) {    //文档和视频的互换
                docView.getmGSDocViewGx().forbidZoomGestrue(false);
            } else {
                docView.getmGSDocViewGx().forbidZoomGestrue(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                pressBack();
                break;
            case R.id.full_screen:
                // The full-screen button and back in landscape both call the same PlayerManage
                // method, and the layout change itself follows in onConfigurationChanged.
                playerManage.setRequestedOrientation();
                break;
            case R.id.btn_change:
                changeModule();
                break;
            default:
                break;
        }
    }

    private long lastClickTime;

    /**
     * Returns true for any call within 3000 ms of the last accepted one, and only an accepted call
     * moves lastClickTime: with the field at 0 the first call returns false and stores its time, a
     * call 2000 ms later returns true, and one at 3500 ms returns false again.
     */
    public synchronized boolean isFastClick() {
        long currentClickTime = System.currentTimeMillis();
        if ((currentClickTime - lastClickTime) < 3000) {
            return true;
        }
        lastClickTime = currentClickTime;
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every key event returns false, so the back key runs pressBack and also goes on to the
        // default key handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            pressBack();
        }
        return false;
    }

    /**
     * Back goes from the innermost state outward: in landscape it only turns back to portrait; if
     * the survey panel is showing, it only hides that; otherwise it closes the expression panel
     * and keyboard and asks to leave.
     */
    private void pressBack() {
        if (horizontal == true) {
            playerManage.setRequestedOrientation();
        } else {
            if(surveyLayout.getVisibility()==View.VISIBLE){
                surveyLayout.setVisibility(View.GONE);
            }else {
                if (sendInputView.getExpressionLayout().getVisibility() == View.VISIBLE) {
                    sendInputView.getExpressionLayout().setVisibility(View.GONE);
                }
                InputMethodManagerUtils.hideSoftInput(this, baseView);
                dialogLeave();
            }
        }
    }

    private void dialogLeave() {
        // The player is released only by the right button, which then closes the popup and
        // finishes the activity; the left button only closes the popup and the session keeps
        // running.
        final CenterPopupWindow pw = new CenterPopupWindow(LiveDetailActivity.this, true);
        pw.showPopup(pw.getContentView());
        pw.setContentLines(1);
        pw.getTitle().setText(ResourceUtils.getString(R.string.prompt));
        pw.getContent().setText(ResourceUtils.getString(R.string.exit_live));
        pw.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playerManage.releasePlayer(getmPlayer(), bean);
                pw.dismiss();
                LiveDetailActivity.this.finish();
            }
        });
        pw.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    @Override
    public void onJoin(int result) {
        LogUtils.getLogger().i("------------>>>onJoin()");
        // Clearing the flag first means a failed or still-connecting join leaves the bean not
        // joined; only result 6 posts message 4, which sets it back to true on the main thread.
        bean.setJoinSuccess(false);
        String msg = null;
        switch (result) {
            case 6://登录成功
                msg = ResourceUtils.getString(R.string.live_detail_join_ok_hint);
                mHandler.sendEmptyMessage(4);//加入
                break;
            case 7:
                msg = ResourceUtils.getString(R.string.live_detail_join_connecting_hint);
                break;
            case 8:
                msg = ResourceUtils.getString(R.string.live_detail_join_connect_fail_hint);
                break;
            case 10:
                msg = ResourceUtils.getString(R.string.live_detail_join_remp_fail_hint);
                break;
            case 11:
                msg = ResourceUtils.getString(R.string.live_detail_join_to_early_hint);
                break;
            case 12:
                msg = ResourceUtils.getString(R.string.live_detail_join_license_hint);
                break;
        }
        // The loading dialog is closed for every result, including ones with no message, and only
        // results that matched a case show a toast.
        loadDialog.loadDialogDismiss();
        if (msg != null) {
            toastMsg(msg);
        }
    }

    @Override
    public void onUserJoin(UserInfo userInfo) {
        // Join, leave and update are posted as codes 1 to 3, which mHandler currently ignores.
        mHandler.sendMessage(mHandler.obtainMessage(1, userInfo));
    }

    @Override
    public void onUserLeave(UserInfo userInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(2, userInfo));
    }

    @Override
    public void onUserUpdate(UserInfo userInfo) {
        mHandler.sendMessage(mHandler.obtainMessage(3, userInfo));
    }

    @Override
    public void onReconnecting() {
        // A reconnect marks the bean not joined and posts code 8, which chooses between the
        // reconnect hint and hiding the modules by checking the network.
        bean.setJoinSuccess(false);
        mHandler.sendEmptyMessage(8);
    }

    @Override
    public void onLeave(int result) {
        LogUtils.getLogger().i("------------>>>onLeave()");
        // Every leave result clears the join flag; result 2 also posts code 5, which shows the
        // kick-out toast and hides the player controls, in addition to the toast below.
        bean.setJoinSuccess(false);
        String msg = null;
        switch (result) {
            case 1:
                msg = ResourceUtils.getString(R.string.live_detail_leave_normal_hint);
                break;
            case 2:
                msg = ResourceUtils.getString(R.string.live_detail_leave_kickout_hint);
                mHandler.sendEmptyMessage(5);
                break;
            case 3:
                msg = ResourceUtils.getString(R.string.live_detail_leave_timeout_hint);
                break;
            case 4:
                msg = ResourceUtils.getString(R.string.live_detail_leave_close_hint);
                break;
            case 5:
                msg = ResourceUtils.getString(R.string.live_detail_leave_unknown_hint);
                break;
        }

        if (msg != null) {
            toastMsg(msg);
        }
    }

    @Override
    public void onCaching(boolean isCaching) {
        LogUtils.getLogger().i("------------>>>onCaching()");
        GenseeLog.d(TAG, "onCaching isCaching = " + isCaching);
        // true posts 6, which shows the buffering dialog, and false posts 7, which closes it; a
        // toast is shown for both states as well.
        mHandler.sendEmptyMessage(isCaching ? 6 : 7);
        toastMsg(isCaching ? ResourceUtils.getString(R.string.live_detail_carching_hint) : ResourceUtils.getString(R.string.live_detail_carched_hint));
    }

    @Override
    public void onDocSwitch(int docId, String docName) {
        LogUtils.getLogger().i("------------>>>onDocSwitch()");
    }

    @Override
    public void onVideoBegin() {
        LogUtils.getLogger().i("------------>>>onVideoBegin()");
    }

    @Override
    public void onVideoEnd() {
        // When the video ends, the video view is asked to draw its default frame.
        viedoView.getmGSViedoView().renderDefault();
    }

    @Override
    public void onErr(int errCode) {
        // Every error clears the join flag and closes the loading dialog; codes with no case here
        // close the dialog without a toast.
        bean.setJoinSuccess(false);
        String msg = null;
        switch (errCode) {
            case 0:
                msg = ResourceUtils.getString(R.string.live_detail_err_number_hint);
                break;
            case 4:
                msg = ResourceUtils.getString(R.string.live_detail_err_token_hint);
                break;
            case 5:
                msg = ResourceUtils.getString(R.string.live_detail_err_login_hint);
                break;
            case -100:
                msg = ResourceUtils.getString(R.string.live_detail_err_domain_hint);
                break;
            case -101:
                msg = ResourceUtils.getString(R.string.live_detail_err_timeout_hint);
                break;
            case -103:
                msg = ResourceUtils.getString(R.string.live_detail_err_site_unused_hint);
                break;
            case -104:
                msg = ResourceUtils.getString(R.string.common_network_wrong);
                break;
            case -106:
                msg = ResourceUtils.getString(R.string.live_detail_err_service_hint);
                break;
            case -107:
                msg = ResourceUtils.getString(R.string.live_detail_err_param_hint);
                break;
            case -108:
                msg = ResourceUtils.getString(R.string.live_detail_err_third_hint);
                break;
        }
        loadDialog.loadDialogDismiss();
        if (msg != null) {
            toastMsg(msg);
        }
    }

    public void setChatPerson() {

    }

    @Override
    public void onChatcensor(String s, String s1) {

    }

    @Override
    public void onRosterTotal(int i) {

    }

    @Override
    public void onChatWithPerson(ChatMsg chatMsg) {
        // The chat tab turns the message into a ChatBean on the player's callback, and only the
        // list update is posted to the main thread as LT.
        ChatBean chatBean = contentTabView.toBean(chatMsg.getSenderId(), chatMsg.getSender(), chatMsg.getContent(), chatMsg.getRichText());
        mHandler.obtainMessage(LiveDetailActivity.LT, chatBean).sendToTarget();
    }

    @Override
    public void onChatWithPublic(ChatMsg chatMsg) {
        ChatBean chatBean = contentTabView.toBean(chatMsg.getSenderId(), chatMsg.getSender(), chatMsg.getContent(), chatMsg.getRichText());
        mHandler.obtainMessage(LiveDetailActivity.LT, chatBean).sendToTarget();
    }

    @Override
    public void onMute(boolean isMute) {
        this.isMute = isMute;
    }

    @Override
    public void onModuleFocus(int moduleId) {

    }

    @Override
    public void onQa(String fromId, String fromNick, String question, String questionTime, String body, String answerTime, int answerId, int isAnonymous, long isPub, boolean isPublished) {
        // The discussion tab builds the QaBean from every field given, and mHandler then hands it
        // to the same tab on the main thread.
        QaBean qaBean = discussTabView.toBean(fromId, fromNick, question, questionTime, body, answerTime, answerId, isAnonymous, isPub, isPublished);
        mHandler.obtainMessage(LiveDetailActivity.QA, qaBean).sendToTarget();
    }

    @Override
    public void onQaMute(boolean isMute) {
        isQaMute = isMute;
    }

    @Override
    public void onPageSize(int defaultPageSize, int maxQuestions, int questionNum) {

    }

    @Override
    public void onVotePublish(VotePlayerGroup group) {
        // New votes and vote results share code 10003 and the same handler path.
        mHandler.obtainMessage(10003, group).sendToTarget();
    }

    @Override
    public void onThirdVote(String s) {

    }

    @Override
    public void onVoteSubmitRet(int i) {

    }

    @Override
    public void onVotePostUrl(String s, long l) {

    }

    @Override
    public void onVotePublishResult(VotePlayerGroup group) {
        mHandler.obtainMessage(10003, group).sendToTarget();
    }

    /**
     * Toasts from the player callbacks go through runOnUiThread, and the application context is
     * used so that the toast does not hold this activity.
     */
    private void toastMsg(final String msg) {
        if (msg != null) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Landscape hides the tab bar, input bar and share button and moves to the full-screen
        // video layout; portrait shows them again and brings back the saved tab.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            horizontal = true;
            sendInputView.getSendInputLayout().setVisibility(View.GONE);
            videoFullScreen();
            full.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.live_selector_full));
            findViewById(R.id.common_activity_share).setVisibility(View.GONE);

        } else {
            horizontal = false;
            sendInputView.getSendInputLayout().setVisibility(View.VISIBLE);
            videoNormalScreen();
            full.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.live_selector_full));
            findViewById(R.id.common_activity_share).setVisibility(View.VISIBLE);
        }
    }

    // 视频全屏
    private void videoFullScreen() {
        mRgHost.setVisibility(View.GONE);
        // displaytView(10) moves the pager to an index with no page and hides the input bar; if
        // the shown page changes, the page listener clicks a radio button and rewrites
        // showViewFlag, so the value is saved first and restored after.
        int flag = showViewFlag;
        displaytView(10);
        showViewFlag = flag;
        sendInputView.getSendInputLayout().setVisibility(View.GONE);
        setOrientationView();
    }

    // 视频默认
    private void videoNormalScreen() {
        mRgHost.setVisibility(View.VISIBLE);
        // Shows the tab saved before full screen; on the default branch this also hides the input
        // bar that onConfigurationChanged just made visible.
        displaytView(showViewFlag);
        setOrientationView();
    }

    public void setOrientationView() {
        // horizontal has to be set before this call, because PlayerManage chooses the layout of
        // the three areas from it.
        playerManage.setOrientationView(liveLayout, bigLayout, smallLayout, horizontal);
    }

    @Override
    protected void onDestroy() {
        loadDialog.loadDialogDismiss();
        // The player is released here too, so an activity destroyed without the leave dialog still
        // gets it released.
        playerManage.releasePlayer(getmPlayer(), bean);
        isVedioOrDoc = false;
        super.onDestroy();
    }

    public Player getmPlayer() {
        return mPlayer;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 99 with RESULT_OK, the first child of the small layout is removed and
        // added back to the same layout, then a survey-finished toast is shown and the discussion
        // tab removes its vote entry; exceptions are printed and ignored.
        if (requestCode == 99 && resultCode == RESULT_OK) {
            try {
                View bigView = smallLayout.getChildAt(0);
                smallLayout.removeViewAt(0);
                smallLayout.addView(bigView);
                ToastUtils.show(LiveDetailActivity.this, ResourceUtils.getString(R.string.live_detail_survey_finish_hint));
                discussTabView.onRemoveVotePublish();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Pages are the views themselves: instantiateItem adds the view at the position and returns it
     * as the key, destroyItem removes it, and isViewFromObject compares by identity.
     */
    public class MYViewPagerAdapter extends PagerAdapter {
        private ArrayList<View> views;

        public void setViews(ArrayList<View> views1) {
            views = views1;
        }

        @Override
        public int getCount() {
            // setViews must be called before the adapter is given to the pager, or this reads a
            // null list.
            return views.size();
        }

        //删除页卡
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        //添加页卡
        @Override
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position));
            return views.get(position);
        }

        //判断视图是否与对象对应
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }
    }

    public ListView getSurvery_list() {
        // Gives outside code the survey list and panel that pressBack hides when it is showing.
        return survery_list;
    }

    public RelativeLayout getSurveyLayout() {
        return surveyLayout;
    }

    @Override
    public void onAudioLevel(int i) {

    }

    @Override
    public void onCameraNotify(int i) {

    }

    @Override
    public void onFileShare(int i, String s, String s1) {

    }

    @Override
    public void onFileShareDl(int i, String s, String s1) {

    }

    @Override
    public void onGetUserInfo(UserInfo[] userInfos) {

    }

    @Override
    public void onGotoPay(PayInfo payInfo) {

    }

    @Override
    public void onIdcList(List<PingEntity> list) {

    }

    @Override
    public void onInvite(int i, boolean b) {

    }

    @Override
    public void onLiveInfo(LiveInfo liveInfo) {

    }

    @Override
    public void onLiveText(String s, String s1) {

    }

    @Override
    public void onLottery(int i, String s) {

    }

    @Override
    public void onMicNotify(int i) {

    }

    @Override
    public void onPublicMsg(long l, String s) {

    }

    @Override
    public void onPublish(boolean b) {

    }

    @Override
    public void onReconnection() {

    }

    @Override
    public void onRedBagTip(RewardResult rewardResult) {

    }

    @Override
    public void onRewordEnable(boolean b, boolean b1) {

    }

    @Override
    public void onRollcall(int i) {

    }

    @Override
    public void onRoomMute(boolean b) {

    }

    @Override
    public void onScreenStatus(boolean b) {

    }

    @Override
    public void onSubject(String s) {

    }

    /**
     * Result callback of the request handler interface; it does nothing on this screen.
     */
    @Override
    public void onSuccess(Map<String, Object> map, String s) {

    }

    @Override
    public void onVideoDataNotify() {

    }

    @Override
    public void onVideoSize(int i, int i1, boolean b) {

    }
}

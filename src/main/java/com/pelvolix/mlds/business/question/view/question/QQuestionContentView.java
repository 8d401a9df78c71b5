/*
 * Shows the question on the question detail screen: the asker, the title, the follow button,
 * status badges, photo grids, an added supplement, an attachment, related topic chips, and a card
 * for a shared item. It reads all data from the static QQuestionDetailActivity.detailBean, so that
 * bean must be filled before the view is inflated. initView binds the child views and initEvent
 * then fills them and sets their listeners. Taps on the share card send a request through
 * requestHandle, whose callback is this view, so onSuccess opens the matching detail screen.
 * controllAttention and refreshView re-apply parts of the state after the host activity changes
 * the bean.
 */
package com.pelvolix.mlds.business.question.view.question;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.community.bean.ImageBean;
import com.pelvolix.mlds.business.community.view.PhotoViewByViewPagerActivity;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.exam.view.ExamDetailActivity;
import com.pelvolix.mlds.business.live.bean.LiveBean;
import com.pelvolix.mlds.business.live.controller.IntoLiveDetail;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.base.QDetailPicAdapter;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.controller.question.QQuestionDetailController;
import com.pelvolix.mlds.business.question.view.discuss.QDiscussDetailActivity;
import com.pelvolix.mlds.business.question.view.expert.QExpertDetailActivity;
import com.pelvolix.mlds.business.question.view.topic.QTopicDetailActivity;
import com.pelvolix.mlds.business.survey.bean.SurveyDetailBean;
import com.pelvolix.mlds.business.survey.view.SurveyDetailTwoActivity;
import com.pelvolix.mlds.business.topic.bean.TopicBean;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.business.train.controller.CurrentUserRoleManage;
import com.pelvolix.mlds.business.train.controller.TrainParseJsonHandler;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.vitamio.VitamioPlayerActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.textview.CollapImageTextView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.CPResourceUtil;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.TimeUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements LoadRequesHandlerCallBack so that responses to share card requests sent through
 * requestHandle come back to onSuccess here.
 */
public class QQuestionContentView extends RelativeLayout implements LoadRequesHandlerCallBack {
    /**
     * Host screen. The constructor casts the inflating Context to it, so inflating this view
     * anywhere else throws ClassCastException.
     */
    private QQuestionDetailActivity activity;
    /**
     * Controller that sends the follow, topic, file and shared item requests and parses their
     * responses.
     */
    private QQuestionDetailController controller;
    /**
     * One handler for all share card requests, with this view as its callback; onSuccess works out
     * how to parse a reply from share_type alone.
     */
    private BaseLoadRequestHandler requestHandle;
    private ImageView creatorImg;
    private TextView creatorTxt, timeTxt,attentionTxt;
    private TextView titleTxt;
    private CollapImageTextView contentTxt,addContentTxt;
    private GridView picGridView, supplePicGridView;
    private TextView annexTxt;
    /**
     * Reassigned in addMoreContent, so when the supplement has photos this ends up holding the
     * supplement grid's adapter, not the main grid's.
     */
    private QDetailPicAdapter picAdapter;
    /**
     * creatorIDTxt is shown only for essence questions; while it is visible the title gets a space
     * prefix.
     */
    private View annexLayout, annexLine, supplementLayout, creatorIDTxt;
    private LinearLayout topicLayout;
    /**
     * Badges for a closed question, a question awaiting audit, and a rejected question.
     */
    private View closedImg, checkImg, rejectImg;
    //分享模块
    private View  shareModelLayout;
    private TextView shareModelTitleTxt,shareModelContentTxt;
    private ImageView shareModelImg;

    public QQuestionContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The cast comes before inflating, so an unsuitable context fails before any child view
        // exists.
        activity = (QQuestionDetailActivity) context;
        LayoutInflater.from(context).inflate(
                R.layout.question_activity_detail_question_content_layout, this, true);
        // initView must run before initEvent, because initEvent writes to every field it binds; in
        // the other order those fields would still be null.
        initView();
        initEvent();
    }

    /**
     * Binds the fields to children of the inflated layout. No data is touched here.
     */
    private void initView() {
        creatorImg = (ImageView) findViewById(R.id.creatorImg);
        creatorTxt = (TextView) findViewById(R.id.creatorTxt);
        timeTxt = (TextView) findViewById(R.id.timeTxt);
        attentionTxt = (TextView) findViewById(R.id.attentionTxt);
        titleTxt = (TextView) findViewById(R.id.more_survey_titleTxt);
        contentTxt = (CollapImageTextView) findViewById(R.id.contentTxt);
        supplementLayout = findViewById(R.id.supplementLayout);
        addContentTxt = (CollapImageTextView) findViewById(R.id.addContentTxt);
        annexLayout = findViewById(R.id.annexLayout);
        annexLine = findViewById(R.id.annexLine);
        topicLayout= (LinearLayout) findViewById(R.id.topicLayout);
        picGridView = (GridView) findViewById(R.id.picGridView);
        creatorIDTxt = findViewById(R.id.creatorIDTxt);
        supplePicGridView = (GridView) findViewById(R.id.supplePicGridView);
        annexTxt = (TextView) findViewById(R.id.annexTxt);
        closedImg = findViewById(R.id.closedImg);
        checkImg = findViewById(R.id.checkImg);
        rejectImg = findViewById(R.id.rejectImg);

        shareModelLayout = findViewById(R.id.shareModelLayout);
        shareModelTitleTxt =(TextView) findViewById(R.id.shareModelTitleTxt);
        shareModelContentTxt =(TextView) findViewById(R.id.shareModelContentTxt);
        shareModelImg = (ImageView) findViewById(R.id.shareModelImg);
    }

    /**
     * Creates the controller and the shared handler, then binds each part of detailBean in turn.
     * Some later steps override earlier ones, such as the share card hiding the photo grid, so the
     * order of the blocks matters.
     */
    private void initEvent() {
        controller = new QQuestionDetailController(activity);
        requestHandle=new BaseLoadRequestHandler(activity,this);
        //数据填充
        ZXYApplication.imageLoader.displayImage(QQuestionDetailActivity.detailBean.getHead_photo(),
                creatorImg, ImageLoaderHelper.configDisplay(R.drawable.default_user,
                        R.drawable.default_user, R.drawable.default_user,
                        (int) ResourceUtils.getDimens(R.dimen.space_size_20)));
        // The status fields below are compared with equals called on the bean's own strings, so
        // each must be non-null or binding throws NullPointerException.
        creatorTxt.setText(QQuestionDetailActivity.detailBean.getCreate_name());
        timeTxt.setText(ResourceUtils.getString(R.string.question_detail_question_time).replace("%s",
                TimeUtils.getSystemTimeFormatForQuestion(QQuestionDetailActivity.detailBean.getCreate_time(),
                        "yyyy-MM-dd HH:mm")));
        // Essence status "1" shows creatorIDTxt and puts five spaces before the title, so the
        // title text starts further in while that view is showing.
        if (QQuestionDetailActivity.detailBean.getEssence_status().equals("1")) {
            creatorIDTxt.setVisibility(View.VISIBLE);
            titleTxt.setText("     "+QQuestionDetailActivity.detailBean.getTitle());
        }else {
            creatorIDTxt.setVisibility(View.GONE);
            titleTxt.setText(QQuestionDetailActivity.detailBean.getTitle());
        }

        // check_follow "1" means the user already follows the question, so the button offers to
        // cancel and uses the selected style.
        if (QQuestionDetailActivity.detailBean.getCheck_follow().equals("1")) {
            attentionTxt.setText(R.string.question_home_expert_item_attent_cancle);
            attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
        }else {
            attentionTxt.setText(R.string.question_detail_question_attention_add);
            //换上皮肤
            try {
                attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
            } catch (Exception e) {
                attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
            }
            attentionTxt.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
        }

        attentionTxt.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends "Y" when already following and "N" when not. controllAttention takes the
                // same letters: "N" marks the question followed, anything else unfollowed.
                String attentActon;
                if (QQuestionDetailActivity.detailBean.getCheck_follow().equals("1")) {
                    attentActon = "Y";
                }else {
                    attentActon="N";
                }
                controller.requestionAttentQuestion(attentActon);
            }
        });

        if (QQuestionDetailActivity.detailBean.getClose_status().equals("1")) {
            closedImg.setVisibility(View.VISIBLE);
        }else {
            closedImg.setVisibility(View.GONE);
        }

        // Audit status "0" shows the pending badge and hides the follow button; any other status
        // shows the button again.
        if (QQuestionDetailActivity.detailBean.getAudit_status().equals("0")) {
            checkImg.setVisibility(View.VISIBLE);
            //当审核未通过的时候 不能关注
            attentionTxt.setVisibility(View.GONE);
        }else {
            checkImg.setVisibility(View.GONE);
            attentionTxt.setVisibility(View.VISIBLE);
        }

        // Runs after the block above. For status "2", that block first shows the follow button and
        // this one hides it again, so a rejected question ends with the reject badge and no
        // button.
        if (QQuestionDetailActivity.detailBean.getAudit_status().equals("2")) {
            rejectImg.setVisibility(View.VISIBLE);
            //当审核未通过的时候 不能关注
            attentionTxt.setVisibility(View.GONE);
        }else {
            rejectImg.setVisibility(View.GONE);
        }

        // For an empty photo list the grid is hidden and no adapter or click listener is set.
        if (ListUtils.isEmpty(QQuestionDetailActivity.detailBean.getPhoto_list())) {
            picGridView.setVisibility(View.GONE);
        }else {
            picGridView.setVisibility(View.VISIBLE);
            int photoNum = QQuestionDetailActivity.detailBean.getPhoto_list().size();
            // One or two photos use two columns, and three or more use three. For example, 4
            // photos give two rows of 3 and 1.
            if (photoNum == 1 || photoNum == 2) {
                picGridView.setNumColumns(2);
            }else {
                picGridView.setNumColumns(3);
            }
            picAdapter = new QDetailPicAdapter(activity,
                    QQuestionDetailActivity.detailBean.getPhoto_list());
            picGridView.setAdapter(picAdapter);
            picGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view,
                                        int position, long id) {
                    // The viewer gets the tapped position as "index" and the whole photo list as
                    // "serializeEntity", so it can open at that photo and page through the rest.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("index", position);
                    map.put("serializeEntity",
                            QQuestionDetailActivity.detailBean.getPhoto_list());
                    ActivityUtils.startActivity(activity,
                            PhotoViewByViewPagerActivity.class, map);
                }
            });
        }

       // Fills the supplement before the attachment block. It also reassigns picAdapter when the
       // supplement has photos.
       addMoreContent();

        // An empty file name hides both the attachment row and its divider line, so no click
        // listener is set.
        if (StringUtils.isEmpty(QQuestionDetailActivity.detailBean.getFile_name())) {
            annexLayout.setVisibility(View.GONE);
            annexLine.setVisibility(View.GONE);
        }else {
            annexLayout.setVisibility(View.VISIBLE);
            annexLine.setVisibility(View.VISIBLE);
            annexTxt.setText(QQuestionDetailActivity.detailBean.getFile_name());
            annexLayout.setOnClickListener(new OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Checks run in order: an empty URL gives a toast, then no network gives a
                    // toast. Only after both pass is the file type chosen.
                    if (StringUtils.isEmpty(QQuestionDetailActivity.detailBean
                            .getFile_url())) {
                        ToastUtils.show(
                                activity,
                                ResourceUtils
                                        .getString(R.string.question_detail_file_empty_hint));
                        return;
                    }
                    if (!PhoneUtils.isNetworkOk(activity)) {
                        ToastUtils
                                .show(activity,
                                        ResourceUtils
                                                .getString(R.string.common_network_wrong));
                        return;
                    }
                    String file_name = QQuestionDetailActivity.detailBean
                            .getFile_name();
                    String file_url = QQuestionDetailActivity.detailBean
                            .getFile_url();
                    // The type comes from the URL suffix alone. "mp3" and "mp4" are matched
                    // without a dot, so "a.mp4" and "amp4" both qualify. A query string after the
                    // extension makes every check fail, which leads to the unsupported type toast.
                    if (file_url.endsWith("mp3") || file_url.endsWith("mp4")) {
                        // 音频,视频
                        String file_type = file_url.endsWith("mp3") ? "mp3"
                                : "mp4";
                        // Clears the player's static field before starting it, so the new player
                        // does not see a value left by an earlier launch.
                        VitamioPlayerActivity.videoImpl = null;
                        MediaPlayBean playEntity = new MediaPlayBean();
                        playEntity.setMediaTitle(file_name);
                        playEntity.setUrlType(file_type);
                        playEntity.setMideaUrl(file_url);
                        Intent intent = new Intent(activity,
                                VitamioPlayerActivity.class);
                        Bundle b = new Bundle();
                        b.putSerializable("serializeEntity", playEntity);
                        intent.putExtras(b);
                        activity.startActivity(intent);
                    } else if (file_url.endsWith(".pdf")
                            || file_url.endsWith("epub")) {
                        // pdf,epub
                        String file_type = file_url.endsWith(".pdf") ? "p"
                                : "epub";
                        MediaPlayBean playEntity = new MediaPlayBean();
                        playEntity.setMediaTitle(file_name);
                        playEntity.setUrlType(file_type);
                        playEntity.setMideaUrl(file_url);
                        controller.showPDForEPUB(playEntity);
                    } else {
                        ToastUtils
                                .show(activity,
                                        getContext()
                                                .getString(
                                                        R.string.question_detail_file_no_fit_hint));
                    }

                }
            });
        }

        // 显示关联话题
        if (ListUtils.isEmpty(QQuestionDetailActivity.detailBean.getFrom_list())) {
            // With no related topics the chip row is hidden and no chips are added.
            topicLayout.setVisibility(View.GONE);
        }else {
            topicLayout.setVisibility(View.VISIBLE);
            // Builds one clickable chip for each related topic. Nothing clears topicLayout first,
            // so running this again would add duplicates; only the constructor reaches it.
            for (QQuestionDetailBean.FromListEntity bean: QQuestionDetailActivity.detailBean.getFrom_list()) {
                TextView textView=new TextView(activity);
                textView.setText(bean.getName());
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                // Padding values are in pixels, not dp, so chip size changes with screen density.
                textView.setPadding(20, 10, 20, 10);
                textView.setSingleLine(true);
                textView.setTextColor(ResourceUtils.getColor(R.color.six_title_color));
                textView.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_detail_question_topic_bg));
                textView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!PhoneUtils.isNetworkOk(activity)) {
                            ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                            return;
                        }
                        // Each chip gets its own handler, so the reply goes to the anonymous
                        // callback and not to this view's onSuccess.
                        controller.requestTopicDetail( new BaseLoadRequestHandler(activity,
                                new LoadRequesHandlerCallBack() {
                                    @Override
                                    public void onSuccess(Map<String, Object> taskResult, String orginalData) {
                                        // The static QTopicDetailActivity.detailBean is set before
                                        // the activity starts, because that screen reads the field
                                        // when it opens.
                                        QTopicDetailActivity.detailBean = controller.parseTopicDetail(orginalData);
                                        ActivityUtils.startActivity(activity, QTopicDetailActivity.class);
                                    }
                                }),bean.getMy_id());
                    }
                });

                // The margin is set after addView because getLayoutParams is null until the chip
                // has a parent. Adding to a LinearLayout gives LinearLayout.LayoutParams, so the
                // cast holds.
                topicLayout.addView(textView);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
                // Leaves 40 pixels on the right of each chip as the gap before the next one.
                params.setMargins(0, 0, 40, 0);
            }
        }

        // Share type "0" is a normal question: the card is hidden, and the content is rendered as
        // HTML if present or hidden if empty.
        if (QQuestionDetailActivity.detailBean.getShare_type().equals("0")) {
            shareModelLayout.setVisibility(View.GONE);
            if (!StringUtils.isEmpty(QQuestionDetailActivity.detailBean.getContent())) {
                contentTxt.setVisibility(View.VISIBLE);
                contentTxt.setSourceDesc(Html.fromHtml(QQuestionDetailActivity.detailBean.getContent()),TextView.BufferType.NORMAL);
            }else {
                contentTxt.setVisibility(View.GONE);
            }
        }else {
            // Any other share type shows the card and hides the content and the photo grid,
            // overriding the visibility the photo block set earlier.
            shareModelLayout.setVisibility(View.VISIBLE);
            contentTxt.setVisibility(View.GONE);
            picGridView.setVisibility(View.GONE);
            // The label and icon defaults stay in place for type "6", which keeps default_ask, and
            // for types outside "1" to "9", which keep an empty label and default_ask.
            String shareType="";
            int IconId = R.drawable.default_ask;
            if (QQuestionDetailActivity.detailBean.getShare_type().equals("1")) {
                //课程
                shareType = "【课程】";
                IconId=R.drawable.default_course;
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("2")){
                //学习路径
                shareType = "【学习路径】";
                IconId=R.drawable.default_route;
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("3")){
                //知识
                shareType = "【知识】";
                IconId = R.drawable.default_intellectual;
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("4")){
                //培训
                shareType = "【培训】";
                IconId=R.drawable.default_class;
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("5")){
                //调研
                shareType = "【调研】";
                IconId= R.drawable.default_survey;
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("6")){
                //微课大赛
                shareType = "【微课大赛】";
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("7")){
                //考试
                shareType = "【考试】";
                IconId=R.drawable.default_exam;
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("8")){
                //专题
                shareType = "【专题】";
                IconId=R.drawable.default_spceial;
            }else if(QQuestionDetailActivity.detailBean.getShare_type().equals("9")){
                ///直播
                shareType = "【直播】";
                IconId = R.drawable.default_live;
            }

            // The thumbnail width is the screen width divided by 3.409091 and the height is that
            // width divided by 1.5068493. For example, a 1080-pixel screen gives 316 by 209 after
            // truncation to int.
            final int screenWidth = PhoneUtils.getScreenWidth(activity).intValue();
            //动态设置宽高
            int width = (int) (screenWidth / 3.409091f);
            LinearLayout.LayoutParams headPortrait_IV_params = new LinearLayout.LayoutParams(width,
                    (int) (width / 1.5068493f));
            shareModelImg.setLayoutParams(headPortrait_IV_params);
            // With photos, the first photo's thumbnail is loaded and the type icon is used as
            // placeholder and on error; the cast expects ImageBean entries. Without photos, the
            // icon is set as the background.
            if (!ListUtils.isEmpty(QQuestionDetailActivity.detailBean.getPhoto_list())) {
               ZXYApplication.imageLoader.displayImage(((ImageBean) QQuestionDetailActivity.detailBean.getPhoto_list().get(0)).getThumbnail_url(),shareModelImg,
                       ImageLoaderHelper.configDisplay(IconId,IconId,IconId));
            }else {
                shareModelImg.setBackgroundDrawable(ResourceUtils.getDrawable(IconId));
            }
            // The title is the type label followed by share_title. The content is set as plain
            // text here, not through Html.fromHtml as on the normal path.
            shareModelTitleTxt.setText(shareType+ QQuestionDetailActivity.detailBean.getShare_title());
            shareModelContentTxt.setText(QQuestionDetailActivity.detailBean.getContent());
        }

        // The listener is set even when the card is hidden. The network check runs before any
        // request is sent.
        shareModelLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PhoneUtils.isNetworkOk(activity)) {
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                } else {
                    clickShareModel();
                }
            }
        });

    }

    /**
     * 子模块的点击进入详情
     */
    public void  clickShareModel(){
        //课程
        if (QQuestionDetailActivity.detailBean.getShare_type().equals("1")) {
             controller.requestCourse(requestHandle,QQuestionDetailActivity.detailBean.getShare_object_id());

        }
        //学习路径
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("2")){
            controller.requestPath(requestHandle,QQuestionDetailActivity.detailBean.getShare_object_id());
        }//知识
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("3")){
            controller.requestDocDetail(requestHandle, QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        //培训
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("4")){
            controller.requestTrain(requestHandle, QQuestionDetailActivity.detailBean.getShare_object_id());
        } //调研
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("5")){
            controller.RequestSurvery(requestHandle, QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        //微课大赛：无详情页
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("6")){
        }
        //考试
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("7")){
            controller.requestExam(requestHandle, QQuestionDetailActivity.detailBean.getShare_object_id());
        }
        //专题
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("8")){
            controller.requestTopic(requestHandle, QQuestionDetailActivity.detailBean.getShare_object_id());
        }

        //直播
        else if(QQuestionDetailActivity.detailBean.getShare_type().equals("9")){
            controller.requestLive(requestHandle, QQuestionDetailActivity.detailBean.getShare_object_id());
        }

    }
    /**
     * 追加更多内容
     */
    public void  addMoreContent(){
        if (QQuestionDetailActivity.detailBean.getAdded_audit_status().equals("1")) {
            supplementLayout.setVisibility(View.VISIBLE);
            // In this branch added_content is rendered as HTML without an empty check.
            addContentTxt.setSourceDesc(Html.fromHtml(QQuestionDetailActivity.detailBean.getAdded_content()), TextView.BufferType.NORMAL);
            if (ListUtils.isEmpty(QQuestionDetailActivity.detailBean.getAddphoto_list())) {
                supplePicGridView.setVisibility(View.GONE);
            }else {
                supplePicGridView.setVisibility(View.VISIBLE);
                int photoNum = QQuestionDetailActivity.detailBean.getAddphoto_list().size();
                // Same column rule as the main grid: 1 or 2 photos give two columns, and more give
                // three.
                if (photoNum == 1 || photoNum == 2) {
                    supplePicGridView.setNumColumns(2);
                }else {
                    supplePicGridView.setNumColumns(3);
                }
                picAdapter = new QDetailPicAdapter(activity,
                        QQuestionDetailActivity.detailBean.getAddphoto_list());
                supplePicGridView.setAdapter(picAdapter);
                supplePicGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int position, long id) {
                        Map<String, Object> map = new HashMap<String, Object>();
                        map.put("index", position);
                        map.put("serializeEntity",
                                QQuestionDetailActivity.detailBean.getAddphoto_list());
                        ActivityUtils.startActivity(activity,
                                PhotoViewByViewPagerActivity.class, map);
                    }
                });
            }
        }else {
            supplementLayout.setVisibility(View.GONE);
            supplePicGridView.setVisibility(View.GONE);
        }
    }
    /**
     * Applies a completed follow change locally. "N" was a follow, so check_follow becomes "1" and
     * the button switches to cancel. Any other value was an unfollow, so it becomes "0".
     */
    public void controllAttention(String attentionAction) {
        if (attentionAction.equals("N")) {
            QQuestionDetailActivity.detailBean.setCheck_follow("1");
            attentionTxt.setText(R.string.question_home_expert_item_attent_cancle);
            attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_add_shape_select_tag_btn));
            attentionTxt.setTextColor(ResourceUtils.getColor(R.color.third_title_color));
            // Sets the refresh flags on the four question related screens, then asks the host to
            // refresh at once. Both branches do the same.
            QQuestionDetailActivity.inTimeRefreshTAG = true;
            QExpertDetailActivity.inTimeRefreshTAG = true;
            QTopicDetailActivity.inTimeRefreshTAG = true;
            QDiscussDetailActivity.inTimeRefreshTAG = true;
            activity.inTimeRefresh();
        }else {
            // Updates the bean before the button, so the next tap sends "N" again.
            QQuestionDetailActivity.detailBean.setCheck_follow("0");
            attentionTxt.setText(R.string.question_detail_question_attention_add);
            //换上皮肤
           try {
               attentionTxt.setBackgroundDrawable(ZXYApplication.skinResources.getDrawable(CPResourceUtil.getDrawableId("question_cancle_shape_select_tag_btn")));
           } catch (Exception e) {
               attentionTxt.setBackgroundDrawable(ResourceUtils.getDrawable(R.drawable.question_cancle_shape_select_tag_btn));
           }

            attentionTxt.setTextColor(ResourceUtils.getColor(com.gensee.rtmpresourcelib.R.color.white));
            QQuestionDetailActivity.inTimeRefreshTAG = true;
            QExpertDetailActivity.inTimeRefreshTAG = true;
            QTopicDetailActivity.inTimeRefreshTAG = true;
            QDiscussDetailActivity.inTimeRefreshTAG = true;
            activity.inTimeRefresh();
        }
    }

    /**
     * 追加更多内容、精华回答、是否关闭
     */
    public void refreshView() {
        if (QQuestionDetailActivity.detailBean.getEssence_status().equals("1")) {
            creatorIDTxt.setVisibility(View.VISIBLE);
            // Same five-space prefix as in initEvent, used while creatorIDTxt is showing.
            titleTxt.setText("     "+QQuestionDetailActivity.detailBean.getTitle());
        }else {
            creatorIDTxt.setVisibility(View.GONE);
            titleTxt.setText(QQuestionDetailActivity.detailBean.getTitle());
        }

        if (QQuestionDetailActivity.detailBean.getClose_status().equals("1")) {
            closedImg.setVisibility(View.VISIBLE);
        }else {
            closedImg.setVisibility(View.GONE);
        }

        // The supplement grid gets a new adapter and listener each time this runs.
        addMoreContent();
    }

    @Override
    public void onSuccess(Map<String, Object> taskResult, String orginalData) {
        try {
            //课程
            if (QQuestionDetailActivity.detailBean.getShare_type().equals("1")) {
                ScormCategoryBean scormCats = controller.parseCourse(orginalData);
                if (scormCats != null) {
                    // A course opens only when client_type is "2" and canShowDetail is true.
                    // Otherwise one of two toasts explains why; a null parse result gives the
                    // generic error toast.
                    boolean isClient = scormCats.getClient_type().equals("2");
                    if(isClient){
                        if(scormCats.canShowDetail()){
                            ActivityUtils.startCourseActivity(activity, scormCats,  0);
                        }else{
                            ToastUtils.show(activity, ResourceUtils.getString(R.string.can_not_view_course_detail_by_overdue));
                        }
                    }else{
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.can_view_course_detail));
                    }
                } else {
                    ToastUtils.show(activity, R.string.common_request_exception);
                }
            }
            //学习路径
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("2")){
                PathDetailBean pathDetailBean = controller.parsePathDir(orginalData);
                if (pathDetailBean != null) {
                    ActivityUtils.startPathDetailActivity(activity, pathDetailBean);
                } else {
                    ToastUtils.show(activity, R.string.common_request_exception);
                }
            }//知识
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("3")){
                DocDetailBean docDetailBean = controller.parseDocDetail(orginalData);
                if (docDetailBean != null) {
                    ActivityUtils.startDocActivity(activity, docDetailBean);
                } else {
                    ToastUtils.show(activity, R.string.common_request_exception);
                }
            }
            //培训
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("4")){
                // The training reply is parsed and passed straight on, with no null check here.
                CurrentUserRoleManage.intoDetail(activity,TrainParseJsonHandler.parseJson(orginalData));
            } //调研
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("5")){
                // Parsed with fastjson directly. A null result is still passed to the survey
                // screen.
                SurveyDetailBean survery=JSON.parseObject(orginalData, SurveyDetailBean.class);
                ActivityUtils.startActivity(activity, SurveyDetailTwoActivity.class, survery);
            }
            //微课大赛：无详情页
            else   if(QQuestionDetailActivity.detailBean.getShare_type().equals("6")){
            }
            //考试
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("7")){
                ExamDetailBean bean=controller.parseExam(orginalData);
                // A null exam gives the error toast and returns before any navigation.
                if(bean==null){
                    ToastUtils.show(activity,R.string.common_request_exception);
                    return;
                }
                ActivityUtils.startExamActivity(activity ,bean, ExamDetailActivity.class);
            }

            //专题
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("8")){
                TopicBean bean= JsonUtils.parseToObjectBean(orginalData, TopicBean.class);
                // A null topic is ignored without a toast, unlike the course, path, document and
                // exam branches.
                if (bean != null) {
                    ActivityUtils.startActivity(activity, TopicDetailsActivity.class, bean);
                }
            }
            //直播
            else if(QQuestionDetailActivity.detailBean.getShare_type().equals("9")){
                LiveBean bean= JsonUtils.parseToObjectBean(orginalData, LiveBean.class);
                // The parsed live item is passed with the "live" marker, with no null check here.
                IntoLiveDetail.intoDetail(activity, bean, "live");
            }
        } catch (Exception e) {
            // Exceptions are only logged to the stack trace and do not reach the caller.
            e.printStackTrace();
        }

    }

}

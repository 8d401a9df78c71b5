/*
 * Shows one personal-list screen, picked by a tag string that arrives in the launching intent
 * under TAGNAME. initView binds the back button and title, and initEvent must run after it because
 * it writes to those views. initEvent matches the tag against string resources, sets the title,
 * creates the matching fragment and adds it to the fragment_person_model container. The fragment
 * is registered under the same tag. The back button finishes the activity through onClick.
 */
package com.pelvolix.mlds.business.person.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hqft.mlds.business.main.R;
import com.pelvolix.mlds.business.ask.view.MyQuestionAnswerPagerFragment;
import com.pelvolix.mlds.business.ask.view.MyQuestionPagerFragment;
import com.pelvolix.mlds.business.community.view.ClassPagerFragment;
import com.pelvolix.mlds.business.community.view.OpenPagerFragment;
import com.pelvolix.mlds.business.course.view.MyCourseBFragment;
import com.pelvolix.mlds.business.doc.view.DocBFragment;
import com.pelvolix.mlds.business.exam.view.ExamBFragment;
import com.pelvolix.mlds.business.live.view.LiveJoinFragment;
import com.pelvolix.mlds.business.live.view.LiveUnJoinFragment;
import com.pelvolix.mlds.business.path.view.PathBFragment;
import com.pelvolix.mlds.business.train.view.EndPagerFragment;
import com.pelvolix.mlds.business.train.view.StartPagerFragment;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.fragment.RefreshCarchFragment;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.utils.ActivityUtils;

public class PersonModelActivity extends SimpleActivity {
    /**
     * Intent extra key for the tag string; PersonModelLinearLayout puts its XML-configured tag
     * under this key when it launches the activity.
     */
    public static final String TAGNAME = "TAGNAME";

    private ImageView back_btn;
    private TextView title_textview;

    @Override
    protected void initView() {
        back_btn = (ImageView) findViewById(R.id.common_activity_backImage);
        title_textview = (TextView) findViewById(R.id.common_activity_title_textview);
    }

    @Override
    protected void initEvent() {

        // The extra must be present: equals is called on tagName directly, so a launch without it
        // fails here instead of falling into the else branch.
        String tagName = getIntent().getStringExtra(TAGNAME);
        RefreshCarchFragment f1 = null;

        // Each branch compares the tag with a localized string resource, and the first match wins,
        // so two resources with equal text would always resolve to the earlier branch.
        if (tagName.equals(preStr(R.string.course_fragment_tag_my_finish))) {
            title_textview.setText(preStr(R.string.person_model_title_course_finish));
            // One fragment class serves two tags here (finished and studying), so the tag is
            // handed to it through setFragTag. Fragments that have a class of their own, such as
            // the live or train ones, are created without it.
            f1 = new MyCourseBFragment();
            ((SimpleFragment) f1).setFragTag(tagName);
        } else if (tagName.equals(preStr(R.string.course_fragment_tag_my_study))) {
            title_textview.setText(preStr(R.string.person_model_title_course_study));
            f1 = new MyCourseBFragment();
            ((SimpleFragment) f1).setFragTag(tagName);
        } else if (tagName.equals(preStr(R.string.path_fragment_tag_my_finish))) {
            title_textview.setText(preStr(R.string.person_model_title_course_finish));
            f1 = new PathBFragment();
            ((SimpleFragment) f1).setFragTag(tagName);
        } else if (tagName.equals(preStr(R.string.path_fragment_tag_my_studing))) {
            title_textview.setText(preStr(R.string.person_model_title_course_study));
            f1 = new PathBFragment();
            ((SimpleFragment) f1).setFragTag(tagName);
        } else if (tagName.equals(preStr(R.string.live_fragment_tag_join))) {
            title_textview.setText(preStr(R.string.person_centrality_live_join));
            f1 = new LiveJoinFragment();
        } else if (tagName.equals(preStr(R.string.live_fragment_tag_unjoin))) {
            title_textview.setText(preStr(R.string.person_centrality_live_unjoin));
            f1 = new LiveUnJoinFragment();
        } else if (tagName.equals(preStr(R.string.train_fragment_tag_my_end))) {
            title_textview.setText(preStr(R.string.person_model_title_train_end));
            f1 = new EndPagerFragment();
        } else if (tagName.equals(preStr(R.string.train_fragment_tag_my_singup))) {
            title_textview.setText(preStr(R.string.person_model_title_train_singup));
            f1 = new StartPagerFragment();
        } else if (tagName.equals(preStr(R.string.exam_fragment_tag_my_end))) {
            title_textview.setText(preStr(R.string.person_model_title_exam_finish));
            f1 = new ExamBFragment();
            ((SimpleFragment) f1).setFragTag(tagName);
        } else if (tagName.equals(preStr(R.string.exam_fragment_tag_my_wait))) {
            title_textview.setText(preStr(R.string.person_model_title_exam_unfinish));
            f1 = new ExamBFragment();
            ((SimpleFragment) f1).setFragTag(tagName);
        } else if (tagName.equals(preStr(R.string.doc_fragment_tag_publish))) {
            title_textview.setText(preStr(R.string.person_model_title_doc_publish));
            f1 = new DocBFragment();
            ((SimpleFragment) f1).setFragTag(tagName);
        } else if (tagName.equals(preStr(R.string.doc_fragment_tag_collect))) {
            title_textview.setText(preStr(R.string.person_model_title_doc_collect));
            f1 = new DocBFragment();
            ((SimpleFragment) f1).setFragTag(tagName);
        } else if (tagName.equals(preStr(R.string.ask_fragment_tag_my_ask))) {
            title_textview.setText(preStr(R.string.person_model_title_ask_ask));
            f1 = new MyQuestionPagerFragment();
        } else if (tagName.equals(preStr(R.string.ask_fragment_tag_my_answer))) {
            title_textview.setText(preStr(R.string.person_model_title_ask_answer));
            f1 = new MyQuestionAnswerPagerFragment();
        } else if (tagName.equals(preStr(R.string.community_fragment_tag_community_open))) {
            title_textview.setText(preStr(R.string.person_model_title_community_open));
            f1 = new OpenPagerFragment();
        } else if (tagName.equals(preStr(R.string.community_fragment_tag_community_class))) {
            title_textview.setText(preStr(R.string.person_model_title_community_class));
            f1 = new ClassPagerFragment();
        } else {
            // A tag that matches no resource returns before any fragment is added, leaving the
            // container empty.
            return;
        }

        // Using the tag as the fragment tag lets the fragment be found later with
        // findFragmentByTag. commitAllowingStateLoss does not throw if the activity state was
        // already saved; the transaction may then be lost on restore.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_person_model, f1, tagName).commitAllowingStateLoss();

        // The activity itself is the listener; onClick tells views apart by id and handles only
        // the back image.
        back_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_activity_backImage:
                ActivityUtils.finishActivity(mContext);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayout() {
        return R.layout.main_activity_person_model;
    }

    /**
     * Returns no controller; this screen issues no requests of its own.
     */
    @Override
    public SimpleControllerImpl getController() {
        return null;
    }
}

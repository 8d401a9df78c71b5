/*
 * Groups the controllers that the path detail screen uses. The tab pager controller also serves as
 * the screen's discussion controller. The exam pager controller is created with the key
 * "path_exam".
 */
package com.pelvolix.mlds.business.path.controller;

import com.pelvolix.mlds.business.path.view.PathDetailActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.dislayout.DisControllerImpl;
import com.pelvolix.mlds.common.base.model.exam.ExamPagerController;

/**
 * 专题详情
 */
public class PathDetailController implements SimpleActivity.SubDisControllerImpl {
    /**
     * bottom
     */
    private com.pelvolix.mlds.business.course.controller.TabBottomController tabBottomController;
    /**
     * TabViewPagerController
     */
    private TabViewPagerController tabViewPagerController;
    /**
     * ExamPagerController
     */
    private ExamPagerController examPagerController;

    /**
     * Both controllers are built from the same activity, and the tab pager controller in turn
     * creates its own study controller.
     */
    public PathDetailController(PathDetailActivity activity){
        tabViewPagerController = new TabViewPagerController(activity);
        // "path_exam" is passed through to ExamPagerController unchanged as its key.
        examPagerController= new ExamPagerController(activity, "path_exam");
    }

    @Override
    public DisControllerImpl getDisControllerImpl() {
        // Handing back the tab pager controller sends every discussion list, reply and refresh
        // call from the base activity through it.
        return tabViewPagerController;
    }

    /**
     * ExamPagerController
     * @return
     */
    public ExamPagerController getPagerController() {
        return examPagerController;
    }

    public com.pelvolix.mlds.business.course.controller.TabBottomController getTabBottomController() {
        return tabBottomController;
    }

    public TabViewPagerController getTabPagerController() {
        return tabViewPagerController;
    }


}

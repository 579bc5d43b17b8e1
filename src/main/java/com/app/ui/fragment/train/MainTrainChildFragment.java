/*
 * Shows a refreshable, paged list of courses for the group id set through setCurrentType, where 0
 * means all courses. requestData builds the request address with a page suffix from
 * getCurrentPage. On success, the adapter is cleared first when the load is a refresh, then the
 * list goes to the base class. childCallMethod and setChangeRefresh both mark the next load as a
 * refresh. Tapping a row opens the course detail screen with that course's id.
 */
package com.app.ui.fragment.train;

import android.content.Intent;

import com.android.volley.Request;
import com.app.bean.course.FitnessCourseBean;
import com.app.ui.activity.course.FitnessCourseDetailActivity;
import com.app.ui.adapter.train.MainTrainChildAdapter;
import com.app.ui.fragment.MyRefreshFragment;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MainTrainChildFragment extends MyRefreshFragment<FitnessCourseBean>
{

    /**
     * Group id: 0 requests all courses; any other value is sent as the groupID query parameter.
     */
    private int mCurrentType;

    public MainTrainChildFragment()
    {
        noConstructor(R.layout.app_listview_layout);
    }

    public void setCurrentType(int currentType)
    {
        mCurrentType = currentType;
    }

    @Override
    protected void init()
    {
        // The adapter must be assigned before super.init, which sets it on the list.
        mAdapter = new MainTrainChildAdapter(getActivity());
        super.init();
        // A transparent background lets the parent's background show through the list.
        mLikeListView.setBackgroundColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void itemClick(FitnessCourseBean data, int pos)
    {
        // 课程详情
        Intent in = new Intent();
        // The course id goes to the detail screen as the "id" extra.
        in.putExtra("id", data.getID());
        startMyActivity(in, FitnessCourseDetailActivity.class);
        super.itemClick(data, pos);
    }

    @Override
    public void childCallMethod()
    {
        // Resets the flags before notifyDataRefresh, so the reload counts as a refresh and success
        // clears the old rows.
        isFirstSuccess = false;
        isRefresh = true;
        notifyDataRefresh();
        super.childCallMethod();
    }

    /**
     * Only sets the flags. The next requestData/success pair will then replace the rows instead of
     * appending to them.
     */
    public void setChangeRefresh()
    {
        isRefresh = true;
        isFirstSuccess = false;
    }

    @Override
    protected void requestData()
    {
        if (mTypeToken == null)
        {
            newRequest();
            mTypeToken = new TypeToken<List<FitnessCourseBean>>()
            {
            };
        }

        // Group 0 builds Course plus getCurrentPage(0); group 3, for example, builds
        // Course?groupID=3 plus getCurrentPage(1).
        if (mCurrentType == 0)
        {
            mHttpRequestTool.cloneRequest(Request.Method.GET, "http://api.course-portal.example/Course" + getCurrentPage(0), mTypeToken, "LOGIN");
        }
        else
        {
            mHttpRequestTool.cloneRequest(Request.Method.GET, "http://api.course-portal.example/Course?groupID=" + mCurrentType + getCurrentPage(1), mTypeToken, "LOGIN");
        }
        super.requestData();
    }

    @Override
    public void success(List<FitnessCourseBean> data)
    {
        if (isRefresh)
        {
            // On a refresh the old rows are dropped, so the new first page replaces them instead
            // of being appended.
            mAdapter.clearAll();
        }
        super.success(data);
    }
}

/*
 * Fills a recommendation tab with three advert areas and, for any category other than "Hot", a
 * course list. init wires up the horizontal advert strip and the top carousel, then calls
 * childCallMethod, which sends three separate GET requests; each callback updates only its own
 * view: the carousel, the strip or the stacked banner images. Each advert request adds a "/Whole"
 * path segment when mCurrentType is "Hot". setCurrentType has to be called before init, because
 * the request builders call equals on mCurrentType. Clicks on an advert pass its type and param to
 * AppConfig.startTypeActivity to choose the screen to open.
 */
package com.app.ui.fragment.recommend;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.lightsky.infiniteindicator.InfiniteIndicatorLayout;
import cn.lightsky.infiniteindicator.slideview.BaseSliderView;
import cn.lightsky.infiniteindicator.slideview.DefaultSliderView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.ThisAppApplication;
import com.app.bean.advert.FitnessAdvertBean;
import com.app.bean.course.FitnessCourseBean;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.course.FitnessCourseDetailActivity;
import com.app.ui.adapter.recommend.MainRecommendHorizontalScrollViewAdapter;
import com.app.ui.fragment.MyBaseFragment;
import com.app.utils.AppConfig;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class MainRecommendHotChildFragment extends MyBaseFragment<List<FitnessCourseBean>> implements View.OnClickListener, BaseSliderView.OnSliderClickListener
{

    /**
     * Category key set through setCurrentType. "Hot" selects the "/Whole" advert paths and skips
     * the course request. Any other value is appended to the course path.
     */
    private String mCurrentType;

    private InfiniteIndicatorLayout mIndicatorLayout;

    /**
     * Backs the horizontal strip. The item click listener reads beans back from it by position, so
     * it must hold the list from the latest response.
     */
    private MainRecommendHorizontalScrollViewAdapter mMainRecommendHorizontalScrollViewAdapter;

    public void setCurrentType(String currentType)
    {
        mCurrentType = currentType;
    }

    private RecyclerView mRecyclerViewScrollView;

    /**
     * Passes the layout resource id on to the base fragment.
     */
    public MainRecommendHotChildFragment(int resID)
    {
        super(resID);
    }

    @Override
    protected void noConstructor(int contentView)
    {
        super.noConstructor(contentView);
    }

    @Override
    protected void init()
    {
        mRecyclerViewScrollView = mView.findViewById(R.id.hot_id_recyclerview_horizontal);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        // A horizontal orientation turns the RecyclerView into a side-scrolling strip.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerViewScrollView.setLayoutManager(linearLayoutManager);
        mMainRecommendHorizontalScrollViewAdapter = new MainRecommendHorizontalScrollViewAdapter(getActivity());
        mMainRecommendHorizontalScrollViewAdapter.setMyItemClickListener(new MainRecommendHorizontalScrollViewAdapter.MyItemClickListener()
        {
            @Override
            public void onItemClick(View v, int postion)
            {
                // Looks up the bean at the clicked position; its type and param decide which
                // activity opens.
                FitnessAdvertBean item = mMainRecommendHorizontalScrollViewAdapter.getItemObject(postion);
                startMyActivity(AppConfig.startTypeActivity(item.getType(), item.getParam(), getActivity()));
            }
        });
        mRecyclerViewScrollView.setAdapter(mMainRecommendHorizontalScrollViewAdapter);

        mIndicatorLayout = mView.findViewById(R.id.hot_infinite_anim_circle);
        // 显示顶部广告
        childCallMethod();
    }

    @Override
    public void childCallMethod()
    {
        // The three advert requests do not depend on each other. Each one refreshes a separate
        // area, so the order of their responses does not matter.
        getRequestMainTopAdvert();
        getRequestMainHomeMAdvert();
        getRequestMainHomeBannAdvert();
        super.childCallMethod();
    }

    // 顶部广告
    private void setIndicatorLayoutView(List<FitnessAdvertBean> temp)
    {
        // The carousel is hidden for a null or empty list, but the old sliders are still cleared
        // below. An empty response therefore leaves no stale slides behind.
        if (temp != null && temp.size() > 0)
        {
            mIndicatorLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            mIndicatorLayout.setVisibility(View.GONE);
        }
        // Clearing first stops slides from piling up when childCallMethod runs again and a second
        // response arrives.
        mIndicatorLayout.removeAllSlider();
        if (temp != null)
        {
            for (FitnessAdvertBean advert : temp)
            {
                DefaultSliderView textSliderView = new DefaultSliderView(getActivity());

                textSliderView.image("http://api.course-portal.example/" + advert.getBanner()).setScaleType(BaseSliderView.ScaleType.Fit);

                textSliderView.setOnSliderClickListener(this);
                // The advert param is stored under both "id" and "param". onSliderClick reads only
                // "param" and "type".
                textSliderView.getBundle().putString("id", advert.getParam());
                textSliderView.getBundle().putInt("type", advert.getType());
                textSliderView.getBundle().putString("param", advert.getParam());
                mIndicatorLayout.addSlider(textSliderView);
            }
        }
        // set Indicator Type
        mIndicatorLayout.setIndicatorPosition(InfiniteIndicatorLayout.IndicatorPosition.Center_Bottom);
        mIndicatorLayout.setStopScrollWhenTouch(true);
        // Slides change every 5000 ms, with the scroll duration factor set to 2, and auto-scroll
        // stops while the user touches the carousel.
        mIndicatorLayout.setScrollDurationFactor(2);
        mIndicatorLayout.setInterval(5000);
        mIndicatorLayout.startAutoScroll();
    }

    @Override
    public void onClick(View v)
    {
        // Course rows are expected to carry the course id as a String tag; it is forwarded as the
        // "id" extra to the detail screen.
        switch (v.getId())
        {

        case R.id.main_recommend_item_root_id:
            Intent in = new Intent();
            in.putExtra("id", (String) v.getTag());
            startMyActivity(in, FitnessCourseDetailActivity.class);
            break;
        default:
            break;
        }
    }

    // 广告接口
    private void getRequestMainTopAdvert()
    {
        // 首先获取顶部的图标
        HttpRequestTool<List<FitnessAdvertBean>> mHttpUtil = new HttpRequestTool<List<FitnessAdvertBean>>();
        mHttpUtil.setHttpCallBackUi(new HttpCallBackUi<List<FitnessAdvertBean>>()
        {
            @Override
            public void success(List<FitnessAdvertBean> temp)
            {
                // Skips the update when the fragment is no longer attached, because building
                // slider views needs an activity.
                if (getActivity() != null)
                {
                    setIndicatorLayoutView(temp);
                }
            }

            @Override
            public void requestType(String Type)
            {
            }

            @Override
            public void failed(VolleyError error)
            {
            }
        });
        // An anonymous TypeToken subclass keeps the generic list type so the response can be
        // parsed into FitnessAdvertBean items.
        TypeToken<List<FitnessAdvertBean>> type = new TypeToken<List<FitnessAdvertBean>>()
        {
        };
        String url = "http://api.course-portal.example/Ad";
        // For "Hot" the path becomes Ad/Whole/Home_Top; for any other type it stays Ad/Home_Top.
        if (mCurrentType.equals("Hot"))
        {
            url += "/Whole";
        }
        mHttpUtil.cloneRequest(Request.Method.GET, url + "/Home_Top", type, "MAIN_ADVERTS_TOP");
    }

    // 首页推荐
    private void getRequestMainHomeMAdvert()
    {
        HttpRequestTool<List<FitnessAdvertBean>> mHttpUtil = new HttpRequestTool<List<FitnessAdvertBean>>();
        mHttpUtil.setHttpCallBackUi(new HttpCallBackUi<List<FitnessAdvertBean>>()
        {
            @Override
            public void success(List<FitnessAdvertBean> temp)
            {
                // The strip's container is hidden when no adverts come back and shown again when
                // some do.
                if (temp == null || temp.size() == 0)
                {
                    mView.findViewById(R.id.hot_id_recyclerview_horizontal_root_id).setVisibility(View.GONE);
                }
                else
                {
                    mView.findViewById(R.id.hot_id_recyclerview_horizontal_root_id).setVisibility(View.VISIBLE);
                }
                // The adapter is cleared before addData, so each response replaces the strip
                // instead of adding to it.
                mMainRecommendHorizontalScrollViewAdapter.clearAll();
                // The scrollbar is shown only when there are more than two items. Three adverts
                // show it; two do not.
                if (temp != null && temp.size() > 2)
                {
                    mRecyclerViewScrollView.setHorizontalScrollBarEnabled(true);
                }
                else
                {
                    mRecyclerViewScrollView.setHorizontalScrollBarEnabled(false);
                }
                mMainRecommendHorizontalScrollViewAdapter.addData(temp);
            }

            @Override
            public void requestType(String Type)
            {
            }

            @Override
            public void failed(VolleyError error)
            {
            }
        });
        TypeToken<List<FitnessAdvertBean>> type = new TypeToken<List<FitnessAdvertBean>>()
        {
        };
        String url = "http://api.course-portal.example/Ad";
        // Same "Hot" rule as the top adverts, giving Ad/Whole/Home_M or Ad/Home_M.
        if (mCurrentType.equals("Hot"))
        {
            url += "/Whole";
        }
        mHttpUtil.cloneRequest(Request.Method.GET, url + "/Home_M", type, "MAIN_ADVERTS_TOP");

    }

    // 中间广告
    private void getRequestMainHomeBannAdvert()
    {
        HttpRequestTool<List<FitnessAdvertBean>> mHttpUtil = new HttpRequestTool<List<FitnessAdvertBean>>();
        mHttpUtil.setHttpCallBackUi(new HttpCallBackUi<List<FitnessAdvertBean>>()
        {
            @Override
            public void success(List<FitnessAdvertBean> temp)
            {
                // A null or empty response, or a detached fragment, leaves the existing banner
                // images untouched.
                if (temp != null && temp.size() > 0 && getActivity() != null)
                {
                    initCenterImage(temp);
                }

            }

            @Override
            public void requestType(String Type)
            {
            }

            @Override
            public void failed(VolleyError error)
            {
            }
        });
        TypeToken<List<FitnessAdvertBean>> type = new TypeToken<List<FitnessAdvertBean>>()
        {
        };
        String url = "http://api.course-portal.example/Ad";
        if (mCurrentType.equals("Hot"))
        {
            // Gives Ad/Whole/Home_Banner for "Hot" and Ad/Home_Banner for other types.
            url += "/Whole";
        }
        mHttpUtil.cloneRequest(Request.Method.GET, url + "/Home_Banner", type, "MAIN_ADVERTS_TOP");
    }

    /**
     * @method 显示中间的广告
     */
    private void initCenterImage(List<FitnessAdvertBean> list)
    {
        LinearLayout ll = mView.findViewById(R.id.hot_main_ad_root_id);
        if (list == null)
        {
            ll.removeAllViews();
        }
        else
        {
            // Old images are removed before the new ones are added. All the images share one
            // LayoutParams: full width, space_100 high, with a space_8 top margin.
            ll.removeAllViews();
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelOffset(R.dimen.space_100));
            lp.topMargin = getResources().getDimensionPixelOffset(R.dimen.space_8);
            for (int i = 0; i < list.size(); i++)
            {
                ImageView img = new ImageView(getActivity());
                img.setScaleType(ImageView.ScaleType.CENTER_CROP);
                img.setLayoutParams(lp);
                ThisAppApplication.display("http://api.course-portal.example/" + list.get(i).getBanner(), img);
                // The bean is stored as the tag so the shared-style click handler can read it back
                // without an index.
                img.setTag(list.get(i));
                img.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        if (v.getTag() != null)
                        {
                            FitnessAdvertBean temp = (FitnessAdvertBean) v.getTag();
                            startMyActivity(AppConfig.startTypeActivity(temp.getType(), temp.getParam(), getActivity()));
                        }
                    }
                });
                ll.addView(img);
            }
        }
    }

    @Override
    protected void requestData()
    {
        // The request tool and type token are created lazily on the first call and reused after
        // that.
        if (mTypeToken == null)
        {
            newRequest();
            mTypeToken = new TypeToken<List<FitnessCourseBean>>()
            {
            };
        }
        // The "Hot" tab has no course request, so super.requestData is not called for it either.
        if (!mCurrentType.equals("Hot"))
        {
            // The course path ends with the category key, for example Course/ followed by
            // mCurrentType.
            mHttpRequestTool.cloneRequest(Request.Method.GET, "http://api.course-portal.example/Course/" + mCurrentType, mTypeToken, "LOGIN");
            super.requestData();
        }
    }

    @Override
    public void success(List<FitnessCourseBean> data)
    {

        // Hands the course list straight to the base fragment.
        super.success(data);
    }

    @Override
    public void onSliderClick(BaseSliderView slider)
    {
        // 点击顶部广告
        String param = slider.getBundle().getString("param");
        int type = slider.getBundle().getInt("type");
        startMyActivity(AppConfig.startTypeActivity(type, param, getActivity()));
    }

}

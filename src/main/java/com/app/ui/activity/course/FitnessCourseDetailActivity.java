/*
 * Loads one course's details by the "id" intent extra and handles favouriting, sharing, calling
 * the business, opening the institution or teacher pages and signing up. init binds the views and
 * starts the GET request; success fills the views and stores the loaded data in view tags that
 * click reads later. The favourite state is kept as a Boolean tag on the title-bar root and is
 * flipped after each successful add or remove request. Several click actions stay inert until a
 * successful load has set those tags.
 */
package com.app.ui.activity.course;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.ThisAppApplication;
import com.app.bean.course.FitnessCourseBusinessBean;
import com.app.bean.course.FitnessCourseDetailBean;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.MyBaseActivity;
import com.app.ui.activity.partner.FitnessSelectPartnerMainActivity;
import com.app.ui.activity.setting.FitnessUserProtocolActivity;
import com.app.ui.activity.user.FitnessUserInfoActivity;
import com.app.ui.activity.user.FitnessUserLoginActivity;
import com.app.ui.view.webview.MyAppWebView;
import com.app.utils.AppConfig;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.sharepreferences.SharedPreferencesUtil;
import com.csh.fitnessconverge.R;
import com.google.gson.reflect.TypeToken;

/**
 * 课程详情
 */
public class FitnessCourseDetailActivity extends MyBaseActivity<FitnessCourseDetailBean> {


  /**
   * Course ID taken from the "id" extra; it is used in the detail URL and the favourite URL, and
   * is passed on to sign-up.
   */
  private String mId;

  private TextView mDetailTitle;

  private TextView mDetailNum;

  private TextView mDetailPrice;

  private TextView mDetailTime;

  private TextView mDetailJg;

  private TextView mDetailLS;

  private TextView mDetailAddress;

  private TextView mDetailYhInfo;

  private MyAppWebView mDetailContent;

  private TextView mDetailPhone;

  @Override
  protected int getActivitylayout() {
    return R.layout.fitness_course_detail_layout;
  }

  @Override
  protected String getTitleText() {
    return "培训详细";
  }

  @Override
  protected void init() {
    mId = getIntent().getStringExtra("id");
    mDetailTitle = findView(R.id.course_detail_title_id);
    mDetailNum = findView(R.id.course_detail_num_id);
    mDetailPrice = findView(R.id.course_detail_price_id);
    mDetailYhInfo = findView(R.id.course_detail_yhinfo_id);
    mDetailTime = findView(R.id.course_detail_time_id);

    mDetailAddress = findView(R.id.course_detail_area_id);
    mDetailJg = findView(R.id.course_detail_course_id);
    mDetailLS = findView(R.id.course_detail_ls_id);
    mDetailContent = findView(R.id.course_detail_content_id);
    mDetailPhone = findView(R.id.course_detail_phone_id);
    requestData();
    // Starts the teacher tag as an empty string, so the teacher row passes its null check even
    // before loading; success replaces it with the tutor value.
    mDetailLS.setTag("");
  }

  @Override
  protected void requestData() {
    if (mHttpRequestTool == null) {
      mHttpRequestTool = new HttpRequestTool<FitnessCourseDetailBean>();
      mHttpRequestTool.setHttpCallBackUi(this);
      mTypeToken = new TypeToken<FitnessCourseDetailBean>() {
      };
    }
    mHttpRequestTool.cloneRequest(Request.Method.GET,
        "http://api.sample-host.example/Course/" + mId, mTypeToken, "COURSE_DETAIL");
    super.requestData();
  }

  @Override
  public void success(FitnessCourseDetailBean data) {
    // A null result leaves every view and tag unchanged, so the favourite, share and sign-up
    // clicks stay inert.
    if (data != null) {
      if (data.isIsCollection()) {
        findViewById(R.id.app_title_right_id).setBackgroundResource(R.drawable.fav_have_bg);
      } else {
        findViewById(R.id.app_title_right_id).setBackgroundResource(R.drawable.new_fav);
      }
      // This Boolean tag is the current favourite state that click passes to addFavRequest.
      findViewById(R.id.app_title_right_root).setTag(data.isIsCollection());
      // Storing the whole bean marks the detail as loaded; sharing and sign-up read it back from
      // this tag.
      mDetailTitle.setTag(data);
      mDetailTitle.setText(data.getTitle());

      mDetailNum.setText("剩余名额：" + data.getRecruit() + "人");
      mDetailPrice.setText("价格："
          + AppConfig.formatStringZero(data.getPrice() + ""));
      mDetailYhInfo.setText(data.getDiscount());

      mDetailTime.setText(data.getTrainTime());

      FitnessCourseBusinessBean bus = data.getBusiness();
      // Without a business, the institution name, address and phone keep their layout defaults,
      // and the phone row keeps its layout visibility.
      if (bus != null) {
        mDetailJg.setText(bus.getName());
        mDetailPhone.setText(bus.getTel());
        mDetailPhone.setVisibility(View.VISIBLE);
        mDetailAddress.setText(bus.getAddress());
      }
      ImageView face = findView(R.id.course_detail_face_id);
      ThisAppApplication.display("http://api.sample-host.example/" + data.getFace(), face);

      mDetailJg.setTag(data.getBusinessID());
      mDetailLS.setTag(data.getTutor());
      mDetailLS.setText(data.getTutorName());
      mDetailContent.loadTextToHtml(AppConfig.webViewAuto(data.getIntroduction()));
    }
    super.success(data);
  }

  /**
   * 添加或取消收藏
   */
  private void addFavRequest(final String data, String type, final boolean isfav) {
    if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
      startMyActivity(FitnessUserLoginActivity.class);
    } else {

      // A separate request tool with its own callback keeps this result out of the activity's
      // success, which expects a course detail.
      HttpRequestTool<String> fav = new HttpRequestTool<String>();
      TypeToken<String> tok = new TypeToken<String>() {
      };
      fav.setHttpCallBackUi(new HttpCallBackUi<String>() {

        @Override
        public void success(String data) {
          dissmisCustomProgressDialog();
          // Flipping the icon and the tag here makes the next tap send the opposite request; for
          // example, a POST is followed by a DELETE.
          if (!isfav) {
            DebugUntil.createInstance().toastStr("收藏成功！");
            findViewById(R.id.app_title_right_id).setBackgroundResource(R.drawable.fav_have_bg);
            findViewById(R.id.app_title_right_root).setTag(true);
          } else {
            findViewById(R.id.app_title_right_id).setBackgroundResource(R.drawable.new_fav);
            DebugUntil.createInstance().toastStr("取消收藏成功！");
            findViewById(R.id.app_title_right_root).setTag(false);
          }
        }

        @Override
        public void failed(VolleyError error) {
          error(error);
        }

        @Override
        public void requestType(String Type) {
        }
      });
      shouCustomProgressDialog();
      int method = Request.Method.POST;
      if (isfav) {
        method = Request.Method.DELETE;
      }
      fav.cloneRequest(method, "http://api.sample-host.example/Collection/" + type + "/"
          + data,
          tok, "add_fav");
    }
  }

  private void showUserInfo() {
    // An empty user info number blocks sign-up; the dialog offers the profile screen or a dismiss.
    if (StringUtil.isEmptyString(SharedPreferencesUtil.getInstance().getUserInfoNumber())) {
      AlertDialog.Builder dialog = new AlertDialog.Builder(this);
      dialog.setMessage("请完善个人信息后再进行报名操作");
      dialog.setNegativeButton("去完善", new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          startMyActivity(FitnessUserInfoActivity.class);
        }
      });
      dialog.setPositiveButton("不下单", new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
          dialog.dismiss();
        }
      });
      dialog.show();
    } else {
      // Passes the course ID and the loaded bean on to partner selection.
      Intent in = new Intent();
      in.putExtra("id", mId);
      in.putExtra("data", (FitnessCourseDetailBean) mDetailTitle.getTag());
      startMyActivity(in, FitnessSelectPartnerMainActivity.class);
    }
  }

  @Override
  public void click(View v) {
    switch (v.getId()) {
      case R.id.app_title_right_root:
        // A null tag means the detail has not loaded yet, so the tap is ignored.
        if (v.getTag() != null) {
          boolean isFav = (Boolean) v.getTag();
          addFavRequest(mId, "Course", isFav);
        }
        break;
      case R.id.app_title_shared_root:
        if (mDetailTitle.getTag() != null) {
          FitnessCourseDetailBean temp = (FitnessCourseDetailBean) mDetailTitle.getTag();
          sharedApplication(temp.getTitle(), "", "", temp.getFace());
        }
        break;
      case R.id.course_detail_tst3_root_id:// 机构
        if (mDetailJg.getTag() != null) {
          Intent jg = new Intent();
          // Type 5 with the business ID opens the institution page; the teacher case below uses
          // type 3 with the tutor value under "data".
          jg.putExtra("type", 5);
          jg.putExtra("id", (String) mDetailJg.getTag());
          startMyActivity(jg, FitnessUserProtocolActivity.class);
        }
        break;
      case R.id.course_detail_tst4_root_id:// 老师
        if (mDetailLS.getTag() != null) {
          Intent ls = new Intent();
          ls.putExtra("type", 3);
          ls.putExtra("data", (String) mDetailLS.getTag());
          startMyActivity(ls, FitnessUserProtocolActivity.class);
        }
        break;
      case R.id.course_detail_phone_root_id:// 电话
        String phone = mDetailPhone.getText().toString();
        // An empty phone number shows a toast and returns early, so super.click is skipped; the
        // login and not-loaded exits in the sign-up case skip it the same way.
        if (StringUtil.isEmptyString(phone)) {
          DebugUntil.createInstance().toastStr("电话号码不正确！");
          return;
        } else {
          AppConfig.callPhone(this, phone);
        }
        break;
      case R.id.course_bm_click_id:
        // Sign-up requires a login first, then a loaded detail, then a completed profile, which is
        // checked in showUserInfo.
        if (!SharedPreferencesUtil.getInstance().getIsLogin()) {
          startMyActivity(FitnessUserLoginActivity.class);
          return;
        }
        // 去报名
        if (mDetailTitle.getTag() != null) {
          showUserInfo();
        } else {
          return;
        }

        break;
      default:
        break;
    }
    super.click(v);
  }

}

/*
 * Serves as the base for the app's screens. onCreate optionally tints the status bar, inflates the
 * subclass layout, binds the optional empty-state and content views, runs the subclass init, and
 * fills the title bar after a short delay. The class is also the Volley callback for its request
 * tool: requestData shows one shared progress dialog, success hides it, and failure goes through
 * error, which turns HTTP status codes into toasts or navigation. Other helpers wrap startActivity
 * and finish with transition animations and handle the keyboard, view sizing, the version check
 * and the share dialog.
 */
package com.app.ui.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.app.bean.ErrorBean;
import com.app.http.HttpCallBackUi;
import com.app.http.HttpRequestTool;
import com.app.ui.activity.user.FitnessUserLoginActivity;
import com.app.ui.shared.CustomSharedDialog;
import com.app.ui.view.EmptyLayout;
import com.app.utils.ActivityStartAndFinshAnimation;
import com.app.utils.AppConfig;
import com.app.utils.DebugUntil;
import com.app.utils.StringUtil;
import com.app.utils.SystemBarTintManager;
import com.csh.fitnessconverge.R;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvelio.update.AppUpdateUtils;
import com.zenvelio.update.AppVersionBean;

/**
 * @description 类描述：Activity基类
 */
public abstract class MyBaseActivity<T> extends AppCompatActivity implements
        HttpCallBackUi<T> {

    /**
     * Content view with id view_holder_id; isVisableView shows or hides it opposite the empty
     * layout, so a layout that has error_layout also needs this id.
     */
    protected View mSuccesslayout;
    /**
     * Created lazily by the first shouCustomProgressDialog call and then reused for every later
     * show and dismiss.
     */
    private Dialog progressDialog;
    /**
     * Null when the layout has no error_layout view; every empty-state helper then does nothing.
     */
    protected EmptyLayout mEmptyLayout;
    /**
     * Set to true before super.onCreate to skip the status bar tint, as the splash screen does.
     */
    protected boolean isSetSystemBar;
    /**
     * Holds the last tag passed to the requestType callback.
     */
    protected String mRequestType;
    protected TypeToken<T> mTypeToken;
    protected HttpRequestTool<T> mHttpRequestTool;

    /*** 初始化布局文件* */
    protected abstract int getActivitylayout();

    /**
     * Called once the layout is inflated and the empty and content views are bound, but before the
     * title bar is filled.
     */
    protected abstract void init();

    /**
     * Read by setTitle after its delay and by setMyTitle(); returning null leaves the title empty.
     */
    protected abstract String getTitleText();

    /**
     * Unchecked cast to whatever type the caller assigns to, so a wrong id or type fails with
     * ClassCastException at the call site.
     */
    protected <V> V findView(Activity activity,
                             int id) {
        return (V) activity.findViewById(id);

    }

    protected <V> V findView(int id) {
        return (V) findViewById(id);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The tint runs before super.onCreate so the window flag is set before any content is
        // attached.
        if (!isSetSystemBar) {
            initSystemBar();
        }
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below; with no matching id they
        // return null.
        initContentView(getActivitylayout());
        mEmptyLayout = findViewById(R.id.error_layout);
        mSuccesslayout = findViewById(R.id.view_holder_id);
        init();
        setTitle();
        initEmptyLayout();
    }


    private void initEmptyLayout() {
        if (mEmptyLayout != null) {
            mEmptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    emptyLayoutClick();
                }
            });
        }
    }

    /**
     * @param type 0:成功，1：没有数据，2：失败，提示点击加载，3：加载中
     * @description 描述：设置失败的数据
     */
    protected void isVisableView(int type) {
        if (mEmptyLayout != null) {
            if (type == 0) {
                // The empty layout takes its own error-type codes, which differ from the 0 to 3
                // input codes this method accepts; any other input changes nothing.
                mEmptyLayout.setErrorType(4);
                mSuccesslayout.setVisibility(View.VISIBLE);
            } else if (type == 1) {
                mEmptyLayout.setErrorType(5);
                mSuccesslayout.setVisibility(View.GONE);
            } else if (type == 2) {
                mEmptyLayout.setErrorType(1);
                mSuccesslayout.setVisibility(View.GONE);
            } else if (type == 3) {
                mEmptyLayout.setErrorType(2);
                mSuccesslayout.setVisibility(View.GONE);
            }
        }
    }

    protected void emptyLayoutClick() {

    }

    /**
     * The optional first vararg is a color resource id that replaces R.color.app_color, for
     * example initSystemBar(R.color.white); extra values are ignored.
     */
    protected void initSystemBar(int... type) {
        int color = R.color.app_color;
        if (type != null && type.length > 0) {
            color = type[0];
        }
        // Only API 19 exactly gets the translucent bar with a tint view behind it; every other
        // version keeps the default status bar.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintColor(getResources().getColor(color));
        }
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    protected void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            // Setting or clearing only this bit keeps the window's other flags as they are.
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }


    protected void initContentView(int view) {
        setContentView(view);
    }

    /**
     * Every setMyTitle overload assumes the layout has app_title_txt_id and does not check the
     * result for null.
     */
    protected void setMyTitle(String txt) {
        TextView title = findViewById(R.id.app_title_txt_id);
        title.setText(txt);

    }

    protected void setMyTitle() {
        TextView title = findViewById(R.id.app_title_txt_id);
        title.setText(getTitleText());
    }

    protected void setMyTitle(int txt) {
        TextView title = findViewById(R.id.app_title_txt_id);
        title.setText(txt);
    }

    protected void dissmisCallChild() {
        finish();
    }

    /**
     * @description 描述： 请求的入口
     */
    protected void requestData() {
        // Base behaviour only shows the progress dialog; success or error dismisses it again.
        shouCustomProgressDialog();
    }

    public void shouCustomProgressDialog() {
        if (progressDialog == null) {
            progressDialog = new Dialog(this,
                    R.style.progress_dialog);
            progressDialog.setContentView(R.layout.request_dialog);
            // Cancelable, so the back key can hide the dialog while the request keeps running.
            progressDialog.setCancelable(true);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        }
        progressDialog.show();
    }

    public void shouCustomProgressDialog(String message) {
        if (progressDialog == null) {
            progressDialog = new Dialog(this,
                    R.style.progress_dialog);
            progressDialog.setContentView(R.layout.request_dialog);
            progressDialog.setCancelable(true);
            progressDialog.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
        }
        // An already showing dialog keeps its text. Once made visible, the message view keeps its
        // last text on later shows because the dialog is reused.
        if (!progressDialog.isShowing()) {
            if (!StringUtil.isEmptyString(message)) {
                TextView mesag = progressDialog
                        .findViewById(R.id.id_tv_loadingmsg);
                mesag.setVisibility(View.VISIBLE);
                mesag.setText(message);
            }
            progressDialog.show();
        }
    }

    public void dissmisCustomProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * @param intent activity参数
     * @param cls    将要跳转的activity
     */
    public void startMyActivity(Intent intent, Class<?> cls) {
        intent.setClass(this, cls);
        startActivity(intent);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }

    public void startMyActivityResult(Intent intent, Class<?> cls) {
        intent.setClass(this, cls);
        // Fixed request code 101; startMyResuletActivity uses 0, so onActivityResult can tell the
        // two helpers apart.
        startActivityForResult(intent, 101);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }


    public void startMyActivity(Class<?> cls) {
        Intent intent = new Intent();
        intent.setClass(this, cls);
        startActivity(intent);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }

    public void startMyActivity(Intent myIntent) {
        startActivity(myIntent);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }

    public void startMyResuletActivity(Intent myIntent) {
        startActivityForResult(myIntent, 0);
        ActivityStartAndFinshAnimation.ActivityStartAnimation(this);
    }

    @Override
    public void finish() {
        // Every finish, including the ones from the back button and from error, plays the exit
        // animation.
        super.finish();
        ActivityStartAndFinshAnimation.ActivityFinish(this);
    }

    protected void mainFinish()// means this activity will finish
    {
        // Calls the framework finish directly, which skips this class's override and its exit
        // animation.
        super.finish();
    }

    public void click(View view) {
        // Only the title bar's back area closes the screen; other ids do nothing here.
        if (view.getId() == R.id.app_title_back_root) {
            finish();
        }
    }

    /**
     * 给左上角的backUtile改标题
     *
     * @param title
     */
    protected void setBackTitleTextView(String title) {
        TextView backTextView = findView(this, R.id.app_title_back);
        if (backTextView != null) {
            backTextView.setText(title);
        }
    }

    protected void hideSwoft() {
        // peekDecorView returns null before the window has a decor view, and then there is no
        // window token to hide the keyboard from.
        View decorView = getWindow().peekDecorView();
        if (decorView != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(
                    decorView.getWindowToken(), 0);
        }
    }

    protected void showSwoft(View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.showSoftInput(view, 0);
    }

    /**
     * @param sW 源图片的宽度
     * @param sH 源图片的高度
     * @param w  需要的宽度
     */
    protected void calViewBackgroundHeight(float sW, float sH,
                                           int w,
                                           View backView) {
        // Scales height by the same ratio as width. For example sW 750, sH 300 and w 1080 give sc
        // 1.44 and a height of 432, truncated toward zero. sW must be nonzero.
        float sc = w / sW;
        // The existing layout params are changed in place, so the view must already have params.
        backView.getLayoutParams().width = w;
        int mHeight = (int) (sH * sc);
        backView.getLayoutParams().height = mHeight;
    }

    @Override
    public void success(T data) {
        // Subclasses handle the data first and then call this to hide the dialog.
        dissmisCustomProgressDialog();
    }

    @Override
    public void failed(VolleyError error) {
        error(error);
    }

    public void error(VolleyError error) {
        // Null for timeouts and connection failures, which skip straight to dismissing the dialog.
        NetworkResponse respone = error.networkResponse;
        if (respone != null) {
            // For 402 the body is JSON for ErrorBean; its message is shown, code 101 opens the
            // login screen and closes this one, and code 1004 only closes this one.
            if (respone.statusCode == 402) {
                Gson mGson = new Gson();
                // Decodes the body with the platform default charset.
                String temp = new String(respone.data);
                ErrorBean obj = mGson.fromJson(temp, ErrorBean.class);
                if (obj != null) {
                    DebugUntil.createInstance().toastStr(obj.getMessage());
                    int coe = obj.getCode();
                    if (coe == 101) {
                        startMyActivity(FitnessUserLoginActivity.class);
                        finish();
                    } else if (coe == 1004) {
                        finish();
                    }
                }
            } else if (respone.statusCode == 505) {
                // For 505 and 403 the raw body text is shown as the toast.
                String temp = new String(respone.data);
                DebugUntil.createInstance().toastStr(temp);
            } else if (respone.statusCode == 403) {
                String temp = new String(respone.data);
                DebugUntil.createInstance().toastStr(temp);
            } else if (respone.statusCode == 500) {
                new String(respone.data);
                DebugUntil.createInstance().toastStr("接口发生错误~");
            }
        }
        // Runs for every failure, including status codes not handled above.
        dissmisCustomProgressDialog();
    }

    protected void userConfirmClick(String mess) {

    }

    protected void isNotActiviteVip() {

    }


    @Override
    public void requestType(String Type) {
        // Stores the tag sent by the request tool.
        mRequestType = Type;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the JPush SDK, so each screen that extends this class is
        // tracked.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy, while this activity's window still exists for the
        // dialog to be removed from.
        dissmisCustomProgressDialog();
        super.onDestroy();
    }

    /**
     * Replaces the view's params with new LinearLayout params; the arguments come height first but
     * go into the constructor width first.
     */
    public void setLinearLayoutViewHeight(View v, int height, int width) {
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width,
                height);
        v.setLayoutParams(lp);
    }

    public void setRelaitaveLayoutViewHeight(View v, int height, int width) {
        // The cast throws ClassCastException unless the parent is a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) v.getLayoutParams();
        lp.width = width;
        lp.height = height;
    }

    protected void setTitle() {
        // Runs 350 ms after onCreate; the handler is created on the main thread, so the runnable
        // runs there too.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // The title bar is optional; without the back root nothing in it is touched, but
                // callVisable still runs.
                View view = findViewById(R.id.app_title_back_root);
                if (view != null) {
                    findViewById(R.id.app_title_back_root).setVisibility(View.VISIBLE);
                    TextView title = findViewById(R.id.app_title_txt_id);
                    if (title != null) {
                        title.setText(getTitleText());
                    }
                    if (findViewById(R.id.app_title_right_root) != null) {
                        findViewById(R.id.app_title_right_root).setVisibility(View.VISIBLE);
                    }
                }
                callVisable();

            }
        }, 350);

    }

    /**
     * Hook that runs after the delayed title setup, whether or not a title bar exists.
     */
    protected void callVisable() {

    }

    /**
     * When isSilent is true, no "already latest" toast and no error handling are shown, which
     * suits a silent check; a null result means no newer version.
     */
    public void getVersionUpdate(final boolean isSilent) {
        // Uses its own request tool typed to AppVersionBean, separate from mHttpRequestTool and
        // from this activity's own callbacks.
        HttpRequestTool<AppVersionBean> http = new HttpRequestTool<>();
        TypeToken<AppVersionBean> tok = new TypeToken<AppVersionBean>() {
        };
        http.setHttpCallBackUi(new HttpCallBackUi<AppVersionBean>() {

            @Override
            public void success(AppVersionBean data) {
                // Hides the progress dialog if a caller showed one before the check; the check
                // itself never shows it.
                dissmisCustomProgressDialog();
                if (data == null) {
                    if (!isSilent) {
                        DebugUntil.createInstance().toastStr("已经是最新版本了！");
                    }
                } else {
                    AppUpdateUtils util = new AppUpdateUtils();
                    // A non-null bean is handed on with the silent flag and this activity as
                    // context.
                    util.showUpdateRemark(data, isSilent, MyBaseActivity.this);
                }

            }

            @Override
            public void requestType(String Type) {
            }

            @Override
            public void failed(VolleyError error) {
                if (!isSilent) {
                    MyBaseActivity.this.error(error);

                }
            }

        });
        // Sends a GET with the tag VERSION_UPDATE; the response is parsed as AppVersionBean
        // through tok.
        http.cloneRequest(Request.Method.GET, "https://api.fitness.example/Version",
                tok, "VERSION_UPDATE");
    }


    public void sharedApplication(String title, String content, String link, String face) {
        // Each empty argument falls back to the matching field of AppConfig.mSharedData when it is
        // set; otherwise the argument stays as passed.
        if (StringUtil.isEmptyString(title) && AppConfig.mSharedData != null) {
            title = AppConfig.mSharedData.getTitle();
        }
        if (StringUtil.isEmptyString(content)) {
            if (AppConfig.mSharedData != null) {
                content = AppConfig.mSharedData.getContent();
            }
        } else {
            // Content the caller passes goes through replaceStringHtml and is then cut to its
            // first 120 characters, so 150 characters become 120. Fallback content is used
            // unchanged.
            content = AppConfig.replaceStringHtml(content);
            if (content.length() > 120) {
                content = content.substring(0, 120);
            }
        }
        if (StringUtil.isEmptyString(link) && AppConfig.mSharedData != null) {
            link = AppConfig.mSharedData.getLink();
        }
        if (StringUtil.isEmptyString(face)) {
            if (AppConfig.mSharedData != null) {
                // Image paths are relative and get the service base address put in front, both for
                // the fallback logo and for a given face.
                face = "http://api.fitness.example/" + AppConfig.mSharedData.getLogo();
            }
        } else {
            face = "http://api.fitness.example/" + face;
        }
        CustomSharedDialog dialog = new CustomSharedDialog(this, R.style.shared_dialog);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setUrl(link);
        dialog.setmImagePath(face);
        dialog.show();
    }
}

/*
 * Base screen that runs one fixed startup sequence and gives subclasses shared helpers for titles,
 * status bar, dialogs, navigation, keyboard and fragments. In onCreate it records the activity in
 * ActivityManager's stack, styles the status bar, and then calls the subclass hooks
 * beforeSetContentView, setContentView, initView, initData and bindEvent, binding ButterKnife
 * views after the layout is set. The setContentView(View) override keeps the root view in
 * mContentView so setStatusBarHeight can size a status_bar placeholder inside it, and onDestroy
 * clears that view and removes the activity from the stack.
 */
package com.cyveren.myanhui.ui.base;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.judd.trump.util.ActivityManager;
import com.judd.trump.widget.commonview.LoadingDialog;
import com.judd.trump.widget.permission.PermissionReq;
import com.judd.trump.widget.statusbar.StatusBarUtil;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.TApp;
import com.cyveren.myanhui.util.StatusBarCompat;
import com.cyveren.myanhui.util.UIHelper;

public abstract class TActivity extends AppCompatActivity implements View.OnClickListener, Toolbar.OnMenuItemClickListener {
    /**
     * Set to this in onCreate, so it is null until then; the dialog and navigation helpers use it.
     */
    public Context mContext;
    private InputMethodManager inputMethodManager;
    private View mContentView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //去掉Activity上面的标题栏
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The no-title window feature is requested before super.onCreate and before any content is
        // set, because window features cannot be requested once content exists.
        super.onCreate(savedInstanceState);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        mContext = this;
        ActivityManager.getActivityManager().pushActivity(this);
        initBar();
        beforeSetContentView();
        setContentView();
        // Binding must come after setContentView so the annotated views exist; initView and later
        // hooks can then use them.
        ButterKnife.bind(this);
        initView();
        initData(savedInstanceState);
        bindEvent();
    }

    /**
     * 进行试图前的初始化操作
     */
    protected void beforeSetContentView() {
    }

    @Override
    public void setContentView(int layoutResID) {
        // Routes the layout-id overload through the View overload so mContentView is recorded and
        // the status bar placeholder is sized for XML layouts as well.
        setContentView(LayoutInflater.from(this).inflate(layoutResID, null));
    }

    /**
     * 进行试图的初始化操作
     */
    protected abstract void setContentView();

    @Override
    public void setContentView(@Nullable View view) {
        super.setContentView(view);
        mContentView = view;
        setStatusBarHeight();
    }


    /**
     * 状态栏相关操作
     */
    protected View statusBarView = null;
    /**
     * initBar reads this before any subclass hook runs, so a subclass must set it in a field
     * initializer or constructor. Setting it in beforeSetContentView is too late.
     */
    protected int statusBarColor = 0;//0,透明,-1,不设置,其它设置颜色

    /**
     * Default is white. initTitle compares this result with white to pick the dark or the white
     * back arrow.
     */
    public int setStatusBarColor() {
        return R.color.white;
    }

    public void initBar() {
        // Zero applies a transparent color, -1 leaves the bar alone, and any other value is passed
        // on as the color itself. Light status bar mode is applied in every case.
        if (statusBarColor == 0) {
            statusBarView = StatusBarCompat.compat(this, ContextCompat.getColor(this, R.color.transparent));
        } else if (statusBarColor != -1) {
            statusBarView = StatusBarCompat.compat(this, statusBarColor);
        }
        StatusBarCompat.StatusBarLightMode(this, true);
    }

    protected void setStatusBarHeight() {
        // Only layouts with a view whose id is status_bar are changed. That view is given the real
        // status bar height and made visible, and the call does nothing when no such view exists.
        if (mContentView != null) {
            View statusBarView = mContentView.findViewById(R.id.status_bar);
            if (statusBarView != null) {
                ViewGroup.LayoutParams layoutParams = statusBarView.getLayoutParams();
                layoutParams.height = UIHelper.getStatusHeight(this);
                statusBarView.setLayoutParams(layoutParams);
                statusBarView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void initStatusBar() {
        if ((getWindow().getAttributes().flags &
                WindowManager.LayoutParams.FLAG_FULLSCREEN) != WindowManager.LayoutParams.FLAG_FULLSCREEN) {
            StatusBarUtil.setColor(this, ContextCompat.getColor(mContext, setStatusBarColor()),30);
        }
    }

    /**
     * 初始化控件
     */
    protected void initView() {
    }

    /**
     * 加载初始化数据
     *
     * @param savedInstanceState
     */
    protected abstract void initData(Bundle savedInstanceState);

    /**
     * 绑定相关事件
     */
    protected void bindEvent() {
    }

    protected void hideActionBar() {
        if (getSupportActionBar() != null) getSupportActionBar().hide();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // The root view is released and the activity is popped from the stack before
        // super.onDestroy runs.
        mContentView = null;
        ActivityManager.getActivityManager().popActivity(this);
        super.onDestroy();
    }

    /**
     * 进度条显示
     *
     * @param msg
     */
    protected void showLoadingDialog(String msg) {
        LoadingDialog.show(mContext, msg);
    }

    protected void showLoadingDialog() {
        showLoadingDialog("");
    }

    /**
     * 隐藏进度条
     */
    protected void dismissLoadingDialog() {
        LoadingDialog.dismiss(mContext);
    }

    public void onClick(View view) {
    }

    public boolean onMenuItemClick(MenuItem item) {
        return false;
    }

    /**
     * 跳转页面相关操作
     *
     * @param clazz
     */
    public void gotoActivity(Class<?> clazz) {
        gotoActivity(clazz, null);
    }

    /**
     * A null bundle starts the target with no extras. The call goes through mContext, which is
     * this activity.
     */
    public void gotoActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        mContext.startActivity(intent);
    }

    public void gotoActivityForResult(Class<?> clazz, int requestCode) {
        gotoActivityForResult(clazz, requestCode, null);
    }

    public void gotoActivityForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent();
        intent.setClass(mContext, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    public void hideSoftKeyboard() {
        // Skipped when the window's soft input mode is exactly the hidden state. A focused view is
        // needed because its window token identifies the input target.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public void showSoftKeyboard() {
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.showSoftInput(getCurrentFocus(), 0);
        }
    }

    /**
     * 这里初始化title 对不同title处理可以使用
     */
    public void initTitle(String title) {
        initTitle(true, title);
    }

    public void initTitle(String leftTitle, String title) {
        // Passing false means no back arrow is shown. The left text view then closes the page, so
        // the layout must contain R.id.leftTitle.
        initTitle(false, title);
        TextView leftTitleView = findViewById(R.id.leftTitle);
        leftTitleView.setVisibility(View.VISIBLE);
        leftTitleView.setText(leftTitle);
        //点击
        leftTitleView.setOnClickListener(new View.OnClickListener() {
            @Override //点击之后销毁当前页面
            public void onClick(View v) {
                finish();
            }
        });

    }

    public void initTitle(boolean isBack, String title) {
        Toolbar toolbar = findViewById(R.id.toolbar);
        // Layouts without R.id.toolbar keep no title bar and the call returns early.
        if (toolbar == null) {
            return;
        }
        // The toolbar's own title is cleared so that only the custom R.id.title text view shows
        // the title.
        toolbar.setTitle("");
        ((TextView) findViewById(R.id.title)).setText(title);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }
        if (isBack) {
            ab.setDisplayHomeAsUpEnabled(true);
            // A subclass that keeps the default white color gets ic_arrow_back_new. If
            // setStatusBarColor returns any other color, it gets ic_arrow_back_white.
            toolbar.setNavigationIcon(setStatusBarColor() == R.color.white ? R.mipmap.ic_arrow_back_new : R.mipmap.ic_arrow_back_white);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    titleLeft();
                }
            });
        }
        // Menu clicks go to onMenuItemClick, which returns false unless a subclass overrides it.
        toolbar.setOnMenuItemClickListener(this);
    }

    /**
     * 处理标题左侧点击事件
     */
    public void titleLeft() {
        // Called by the toolbar back arrow, so subclasses can override it to change what back
        // does.
        finish();
    }



    /**
     * 显示提示框
     *
     * @param message
     * @param listener
     */
    public void showDialog(String message, DialogInterface.OnClickListener listener) {
        showDialog("提示", message, true, listener);
    }

    /**
     * 显示提示框
     *
     * @param message
     * @param listener
     */
    public void showDialog(String title, String message, boolean cancel, DialogInterface.OnClickListener listener) {
        // A null or empty message shows no dialog. Only the confirm button runs the listener, and
        // cancel just dismisses.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setCancelable(cancel);
        builder.setNegativeButton("取消", null);
        builder.setPositiveButton("确定", listener);
        builder.create().show();
    }

    /**
     * 显示短提示
     */
    public void showToast(String msg) {
        // Uses the application instance, so the toast does not hold a reference to this activity.
        Toast.makeText(TApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * 设置Fragment
     */
    protected void instantiateFrament(int viewId, Fragment targetFragment) {
        // Any exception from the replace-and-commit, for example a commit after state was saved,
        // is caught and printed, so the fragment silently fails to appear.
        try {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(viewId, targetFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载fragment
     */
    public void addFragment(Fragment fragment, int containerId, String tag) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(containerId, fragment, tag);
        // Allows the commit after onSaveInstanceState, but the add may be lost if the activity is
        // restored from saved state.
        ft.commitAllowingStateLoss();
    }

    /**
     * 移除fragment
     */
    public void removeFragment(Fragment fragment) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.remove(fragment);
        ft.commitAllowingStateLoss();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwards the results to PermissionReq so that requests made through it receive their
        // grant outcome.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

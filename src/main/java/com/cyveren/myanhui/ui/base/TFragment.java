/*
 * Base fragment that inflates getLayoutResId, binds ButterKnife views, then calls initView,
 * initData and bindEvent in that order. It unbinds and drops the root view when the view is
 * destroyed. It also gives subclasses toasts, a loading dialog and activity and fragment
 * navigation. Permission results are passed on to PermissionReq.
 */
package com.cyveren.myanhui.ui.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.judd.trump.widget.commonview.LoadingDialog;
import com.judd.trump.widget.permission.PermissionReq;
import com.cyveren.myanhui.app.TApp;

/**
 * Fragment twin of TActivity: inflates getLayoutResId, binds views, then initView/initData/bindEvent.
 */
public abstract class TFragment extends Fragment implements View.OnClickListener {
    public Context mContext;
    protected View mRootView;
    private Unbinder mUnbinder;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The hosting activity is stored rather than the context passed in, so dialogs and intents
        // get an activity context.
        mContext = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        mRootView = inflater.inflate(getLayoutResId(), container, false);
        // Bound before initView, so subclasses can use their bound fields in all three init hooks.
        mUnbinder = ButterKnife.bind(this, mRootView);
        // initView runs first, so initData can rely on views set up there.
        initView();
        initData(savedInstanceState);
        bindEvent();
        return mRootView;
    }

    @Override
    public void onDestroyView() {
        // After this mRootView is null and the bindings are released, so later callbacks must not
        // touch views.
        super.onDestroyView();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
        mRootView = null;
    }

    protected abstract int getLayoutResId();

    protected void initView() {
    }

    protected abstract void initData(Bundle savedInstanceState);

    protected void bindEvent() {
    }

    @Override
    public void onClick(View view) {
    }

    public void showToast(String msg) {
        // Uses the application context, so the toast does not depend on this fragment or its
        // activity staying alive.
        Toast.makeText(TApp.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLoadingDialog() {
        LoadingDialog.show(mContext, "");
    }

    protected void dismissLoadingDialog() {
        LoadingDialog.dismiss(mContext);
    }

    public void gotoActivity(Class<?> clazz) {
        gotoActivity(clazz, null);
    }

    public void gotoActivity(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(mContext, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * Starts the activity without extras.
     */
    public void gotoActivityForResult(Class<?> clazz, int requestCode) {
        // Started through the fragment so onActivityResult comes back here.
        startActivityForResult(new Intent(mContext, clazz), requestCode);
    }

    /**
     * Uses the child fragment manager, so the fragment is nested inside this one. A failing
     * commit, such as one after the state is saved, is only printed.
     */
    protected void instantiateFrament(int viewId, Fragment targetFragment) {
        try {
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            transaction.replace(viewId, targetFragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Runs after super, so the fragment's own handling comes before PermissionReq's callbacks.
        PermissionReq.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

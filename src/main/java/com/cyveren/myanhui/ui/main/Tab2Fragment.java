/*
 * Shows the message tab: a login and register prompt when signed out, otherwise a conversation
 * list with comment, like and mention counters. initData builds the list fragment once, points it
 * at a conversation list URI and loads the counters. EventBus messages about login, logout and
 * pushes switch the visible panel or reload the counts. loadNum sends the counters both to the
 * list fragment and to an optional UnReadNumChangeListener. Event registration in initView and the
 * view binding in onCreateView are both undone in onDestroyView.
 */
package com.cyveren.myanhui.ui.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.Empty;
import com.cyveren.myanhui.entity.MessageEvent;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;
import com.cyveren.myanhui.ui.base.BaseFragment;
import com.cyveren.myanhui.ui.login.LoginActivity;
import com.cyveren.myanhui.ui.login.RegistActivity;
import com.cyveren.myanhui.ui.notice.CommentListActivity;
import com.cyveren.myanhui.ui.notice.MyConversationFragment;
import com.cyveren.myanhui.ui.notice.PersonListActivity;
import com.cyveren.myanhui.ui.notice.PriseListActivity;

import io.rong.imlib.model.Conversation;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Tab2Fragment extends BaseFragment implements MyConversationFragment.ClickListener {

    @BindView(R.id.login_tv)
    TextView loginTv;
    @BindView(R.id.register_tv)
    TextView registerTv;
    @BindView(R.id.unlogin_ll)
    LinearLayout unloginLl;
    @BindView(R.id.rong_content)
    FrameLayout rongContent;

    private Uri uri;

    /**
     * The bundle holds no arguments.
     */
    public static Tab2Fragment newInstance() {
        Bundle bundle = new Bundle();
        Tab2Fragment fragment = new Tab2Fragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
    }

    MyConversationFragment mConversationListFragment;

    @Override
    protected void initData(Bundle savedInstanceState) {
        switchLogin();
        // Created only once, so a repeated initData reuses the same list fragment.
        if (mConversationListFragment == null)
            mConversationListFragment = new MyConversationFragment();
        // The URI uses the app's package name as host, adds a conversationlist path and sets a
        // false query parameter for each of four conversation types; the list fragment receives it
        // through setUri.
        uri = Uri.parse("rong://" + mContext.getApplicationInfo().packageName).buildUpon()
                .appendPath("conversationlist")
                .appendQueryParameter(Conversation.ConversationType.PRIVATE.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.GROUP.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.DISCUSSION.getName(), "false")
                .appendQueryParameter(Conversation.ConversationType.SYSTEM.getName(), "false")
                .build();
        mConversationListFragment.setUri(uri);
        mConversationListFragment.setClickListener(this);
        // instantiateFrament places the list in the rong_content container, which switchLogin
        // hides while signed out.
        instantiateFrament(R.id.rong_content, mConversationListFragment);
        loadNum();
    }


    private void switchLogin() {
        if (hasLogin()) {//已登陆，显示会话列表
            unloginLl.setVisibility(View.GONE);
            rongContent.setVisibility(View.VISIBLE);
        } else {//未登陆，显示登陆，和注册
            unloginLl.setVisibility(View.VISIBLE);
            rongContent.setVisibility(View.GONE);
        }
    }

    /**
     * POSTING runs the handler on whatever thread posted the event.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void onMessageEventPostThread(MessageEvent event) {
        if ("PersonInfo".equals(event.getMessage())) {//用户登录后，刷新当前列表
            switchLogin();
            // After a login the URI is handed to the list again and the counters reload, while
            // logout only swaps the panels.
            mConversationListFragment.setUri(uri);
            loadNum();
        } else if ("outLogin".equals(event.getMessage())) {//用户退出后，刷新当前列表
            switchLogin();
        } else if ("pushMessage".equals(event.getMessage())) {//收到推送后，刷新消息数
            loadNum();
        }
    }

    @Override
    protected void bindEvent() {
        registerTv.setOnClickListener(this);
        loginTv.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_tab2;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_tv:
                gotoActivity(LoginActivity.class);
                break;
            case R.id.register_tv:
                gotoActivity(RegistActivity.class);
                break;
        }
    }


    @Override
    public void clickComment() {
        // REQUEST_MESSAGE_LIST reloads counts on return whatever the result, since the list screen
        // may have changed them.
        gotoActivityForResult(CommentListActivity.class, Config.REQUEST_MESSAGE_LIST);
    }

    @Override
    public void clickPrise() {
        gotoActivityForResult(PriseListActivity.class, Config.REQUEST_MESSAGE_LIST);
    }

    @Override
    public void clickPerson() {
        gotoActivityForResult(PersonListActivity.class, Config.REQUEST_MESSAGE_LIST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Config.REQUEST_MESSAGE_LIST) {
            loadNum();
        }
    }

    @Override
    public void loadNum() {
        // Signed-out users trigger no request, so the counters keep their last values.
        if (!hasLogin()) return;
        ApiClient.getApi().getCommentPriseNum().enqueue(new MyCallback<Empty>() {
            @Override
            public void onSuccess(Empty data, String msg) {
                // The list fragment's refresh indicator is stopped on both outcomes.
                if (mConversationListFragment == null) return;
                mConversationListFragment.setRefresh(false);
                // The same three counts go to the list fragment and, if one is set, to mListener,
                // in comment, like, mention order.
                setNum(data.getComment(), data.getLike(), data.getAt());
                if (mListener != null) {
                    mListener.setNumCommentAndPrise(data.getComment(), data.getLike(), data.getAt());
                }
            }

            @Override
            public void onFailure(int errCode, String msg) {
                showRequestError(errCode, msg);
                if (mConversationListFragment == null) return;
                mConversationListFragment.setRefresh(false);
            }
        });
    }

    /**
     * Each count is converted to text for the list; a missing list fragment makes this do nothing.
     */
    public void setNum(int commentNum, int priseNum, int personNum) {
        if (mConversationListFragment == null) return;
        mConversationListFragment.setCommentNum(String.valueOf(commentNum));
        mConversationListFragment.setPriseNum(String.valueOf(priseNum));
        mConversationListFragment.setPersonNum(String.valueOf(personNum));
    }

    /**
     * Optional; loadNum checks it for null before calling it.
     */
    UnReadNumChangeListener mListener;

    public void setListener(UnReadNumChangeListener mListener) {
        this.mListener = mListener;
    }

    public interface UnReadNumChangeListener {
        void setNumCommentAndPrise(int commentNum, int priseNum, int personNum);//设置评论&&点赞个数
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // Binding runs on the view the base class inflated, and the Unbinder is kept for
        // onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    Unbinder unbinder;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind clears the bound views, and unregistering stops events from reaching this
        // fragment after its view is gone.
        unbinder.unbind();
        EventBus.getDefault().unregister(this);
    }
}

/*
 * Lets the user pick a name to return to the caller, either from a friend list passed in the
 * "friendList" extra or from a network search. Typing filters that list locally into a second
 * list. Tapping any row, or the "@keyword" line, ends the screen with the chosen name in the
 * "userName" result extra. The network option starts NetSearchActivity for a result and passes its
 * result through unchanged. Tapping outside the focused text box hides the keyboard.
 */
package com.cyveren.myanhui.ui.friends;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.ui.adapter.FriendAdapter;
import com.cyveren.myanhui.ui.base.BaseActivity;
import com.cyveren.myanhui.ui.view.recyclerview.MyRecyclerview;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;
import com.cyveren.myanhui.ui.view.recyclerview.decoration.DividerDecoration;
import com.cyveren.myanhui.util.UIHelper;

import java.util.ArrayList;
import java.util.List;

public class FriendSearchActivity extends BaseActivity {

    @BindView(R.id.back_iv)
    ImageView backIv;
    @BindView(R.id.clear_iv)
    ImageView clearIv;
    @BindView(R.id.search_et)
    EditText searchEt;
    @BindView(R.id.search_tv)
    TextView searchTv;
    @BindView(R.id.my_friend_rv)
    MyRecyclerview myFriendRv;
    @BindView(R.id.my_friend_ll)
    LinearLayout myFriendLl;
    @BindView(R.id.search_success_tv)
    TextView searchSuccessTv;
    @BindView(R.id.search_result_rv)
    MyRecyclerview searchResultRv;
    @BindView(R.id.search_result_ll)
    LinearLayout searchResultLl;
    @BindView(R.id.native_search_ll)
    LinearLayout nativeSearchLl;
    @BindView(R.id.empty_view)
    View emptyView;
    @BindView(R.id.error_view)
    View errorView;
    @BindView(R.id.search_net_ll)
    LinearLayout searchNetLl;
    /**
     * Friend list taken from the intent; it stays null when the extra is absent, and search() then
     * treats it as nothing to filter.
     */
    private List<UserInfo> userInfos;
    private String keyWord;
    /**
     * friendAdapter shows the full friend list and searchAdapter only the local matches; initView
     * gives both the "search" type.
     */
    private FriendAdapter friendAdapter;
    private FriendAdapter searchAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_select_search);
    }

    @Override
    protected void initView() {
        // The screen starts with the full friend list showing and the result panel hidden, the
        // same state search() sets for an empty keyword.
        myFriendLl.setVisibility(View.VISIBLE);
        searchResultLl.setVisibility(View.GONE);
        friendAdapter = new FriendAdapter(this);
        searchAdapter = new FriendAdapter(this);
        myFriendRv.setAdapter(friendAdapter);
        myFriendRv.setLayoutManager(new LinearLayoutManager(this));
        myFriendRv.addItemDecoration(new DividerDecoration(
                ContextCompat.getColor(this, R.color.recyclerDividerColor), 1, UIHelper.dip2px(this, 15f), UIHelper.dip2px(this, 15f)));
        myFriendRv.setHasFixedSize(true);
        searchResultRv.setAdapter(searchAdapter);
        searchResultRv.setLayoutManager(new LinearLayoutManager(this));
        searchResultRv.addItemDecoration(new DividerDecoration(
                ContextCompat.getColor(this, R.color.recyclerDividerColor), 1, UIHelper.dip2px(this, 15f), UIHelper.dip2px(this, 15f)));
        searchResultRv.setHasFixedSize(true);
        friendAdapter.setType("search");
        searchAdapter.setType("search");

    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        if (intent != null) {
            // Unchecked cast: the extra has to be a serialized List of UserInfo, and a missing
            // extra yields null.
            userInfos = (List<UserInfo>) intent.getSerializableExtra("friendList");
            friendAdapter.setListItem(userInfos);
            myFriendRv.setEmptyView(emptyView);
        }
    }

    @Override
    protected void bindEvent() {
        backIv.setOnClickListener(this);
        searchTv.setOnClickListener(this);
        clearIv.setOnClickListener(this);
        searchSuccessTv.setOnClickListener(this);
        searchNetLl.setOnClickListener(this);
        searchEt.addTextChangedListener(textWatcher);
        // Both adapters return the picked user's name with RESULT_OK and close, so the caller
        // treats a local pick the same way as a typed keyword.
        friendAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("userName", friendAdapter.getItem(position).getUsername());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        searchAdapter.setOnItemClickLitener(new BaseRecylerAdapter.OnItemClickLitener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent();
                intent.putExtra("userName", searchAdapter.getItem(position).getUsername());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        // onKey returns false, so the Enter key still reaches the EditText after the search runs.
        searchEt.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    hideSoftKeyboard();
                    search();
                }
                return false;
            }
        });
    }

    /**
     * Switches between the two panels and rebuilds the local matches. Matching is a case-sensitive
     * substring test on the username, and users with a null name are skipped. Example: with
     * friends "Tom", "tommy" and "Anna" and keyword "tom", only "tommy" matches.
     */
    private void search() {
        keyWord = searchEt.getText().toString().trim();
        if (TextUtils.isEmpty(keyWord)) {
            myFriendLl.setVisibility(View.VISIBLE);
            searchResultLl.setVisibility(View.GONE);
        } else {
            searchSuccessTv.setText("@" + keyWord);
            myFriendLl.setVisibility(View.GONE);
            searchResultLl.setVisibility(View.VISIBLE);
            // With no friend list, the local section's visibility and contents stay as they were.
            if (this.userInfos != null && userInfos.size() > 0) {
                List<UserInfo> newList = new ArrayList<>();
                for (UserInfo userInfo : userInfos) {
                    if (userInfo.getUsername() != null && userInfo.getUsername().contains(keyWord)) {
                        newList.add(userInfo);
                    }
                }
                if (newList.size() > 0) {
                    nativeSearchLl.setVisibility(View.VISIBLE);
                    searchAdapter.setSearchKey(keyWord);
                    searchAdapter.setListItem(newList);
                } else {
                    // The adapter keeps its previous list here, but the section holding it is
                    // hidden.
                    nativeSearchLl.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result of NetSearchActivity, opened in onClick, is passed straight through to
        // this screen's caller.
        if (resultCode == RESULT_OK && requestCode == Config.REQUEST_SEARCH_RESULT) {
            if (data != null) {
                setResult(RESULT_OK, data);
                finish();
            }
        }
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        // Every edit, including clearing the box, reruns search(), so the panels follow the text
        // live; the clear icon shows only while there is text.
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() > 0) {
                clearIv.setVisibility(View.VISIBLE);
                search();
            } else {
                clearIv.setVisibility(View.GONE);
                search();
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_iv:
                finish();
                break;
            case R.id.clear_iv:
                // Setting empty text fires the watcher, which hides the clear icon and returns the
                // screen to the friend list.
                searchEt.setText("");
                break;
            case R.id.search_success_tv:
                Intent intent = new Intent();
                // Returns the typed keyword itself as the name, whether or not any friend matches
                // it.
                intent.putExtra("userName", keyWord);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.search_net_ll:
                Bundle bundle = new Bundle();
                bundle.putString("searchKey", keyWord);
                gotoActivityForResult(NetSearchActivity.class, Config.REQUEST_SEARCH_RESULT, bundle);
                break;
            // Closes without setting a result, so the caller receives the default RESULT_CANCELED.
            case R.id.search_tv:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only a touch-down decides whether to hide the keyboard, and that touch still goes
        // through normal dispatch afterwards.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                hideSoftKeyboard();
            }
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Other touches go to the window first and then to the activity's own onTouchEvent, the
        // same order Activity.dispatchTouchEvent uses.
        return onTouchEvent(ev);
    }

    /**
     * Returns true when the focused view is an EditText and the touch falls outside its bounds in
     * window coordinates. The edges are exclusive, so a touch exactly on the border counts as
     * outside. Example: a box at (40, 100) sized 600 by 80 keeps the keyboard for 40 < x < 640 and
     * 100 < y < 180, so a touch at (700, 150) returns true. A null focus, or focus on anything
     * other than an EditText, returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }
}

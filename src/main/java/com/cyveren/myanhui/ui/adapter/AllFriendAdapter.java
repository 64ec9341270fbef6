/*
 * Binds user rows for a friend list. Each row shows a verification icon only for users of type 2,
 * a round avatar built from the picture prefix plus the user's head picture path with a fallback
 * portrait, and the username or an empty string.
 */
package com.cyveren.myanhui.ui.adapter;

import android.app.Activity;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseViewHolder;

public class AllFriendAdapter extends BaseRecylerAdapter<UserInfo> {
    private Activity context ;
    private String type,searchKey;

    public AllFriendAdapter(Activity context) {
        super(context, R.layout.item_all_friend_list);
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setSearchKey(String searchKey) {
        this.searchKey = searchKey;
    }

    @Override
    public void convert(BaseViewHolder holder, final int position) {
        UserInfo item = getItem(position);
        // A null item returns before any view is set, so the recycled row keeps whatever it showed
        // before.
        if(item==null)return;
        holder.setVisible(R.id.iconV, item.getType()==2);
        holder.setRoundImageUrl(AppContext.getInstance(), R.id.headPic, Config.HTTP_PRE_PIC + item.getHead_pic(), R.mipmap.icon_protrait);
        holder.setText(R.id.name, item.getUsername()==null? "" : item.getUsername());
    }
}

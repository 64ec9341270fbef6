/*
 * Binds user rows for the fan and friend lists in two modes chosen by type. With no type set, each
 * row shows name, signature, verification icon, mutual-follow mark and avatar. With a type set,
 * the signature is hidden and the first case-insensitive match of searchKey in the name is colored
 * red. convert reads both fields on every bind, so setType and setSearchKey must be called before
 * rows are bound or refreshed. The action view is hidden in both modes.
 */
package com.cyveren.myanhui.ui.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.UserInfo;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseViewHolder;

/**
 * 好友列表
 */
public class FriendAdapter extends BaseRecylerAdapter<UserInfo> {
    private Activity context ;
    private String type,searchKey;

    public FriendAdapter(Activity context) {
        super(context, R.layout.item_fans);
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
        if(item==null)return;
        // TextUtils.isEmpty treats both a null and an empty type as the plain list mode.
        if(TextUtils.isEmpty(type)){
            holder.setText(R.id.name, item.getUsername()==null ? "" : item.getUsername());
            holder.setText(R.id.sign, item.getAutograph()!=null?item.getAutograph():"");

            holder.setVisible(R.id.iconV, item.getType()==2);
            holder.setVisible(R.id.action, false);
            holder.setVisible(R.id.follow_eachother, item.getIs_eachother()==1);

            holder.setRoundImageUrl(AppContext.getInstance(), R.id.headPic, Config.HTTP_PRE_PIC + item.getHead_pic(), R.mipmap.icon_protrait);
        }else{
            holder.setVisible(R.id.sign, false);
            holder.setVisible(R.id.action, false);
            holder.setVisible(R.id.iconV, item.getType()==2);
            holder.setVisible(R.id.follow_eachother, item.getIs_eachother()==1);

            holder.setRoundImageUrl(AppContext.getInstance(), R.id.headPic, Config.HTTP_PRE_PIC + item.getHead_pic(), R.mipmap.icon_protrait);

            // The search runs only when both the name and the key are non-empty. Otherwise the
            // name, or an empty string for a null name, is shown with no coloring.
            if(!TextUtils.isEmpty(item.getUsername())&&!TextUtils.isEmpty(searchKey)){
                // For example, name Alice with key li gives index 1 and a red span from 1 to 3.
                int index = item.getUsername().toLowerCase().indexOf(searchKey.toLowerCase());
                // A negative index means the key is not in the name, so the plain name is shown.
                if(index>=0){
                    SpannableStringBuilder builder=new SpannableStringBuilder(item.getUsername());
                    ForegroundColorSpan redSpan=new ForegroundColorSpan(Color.RED);
                    builder.setSpan(redSpan,index,index+searchKey.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.setText(R.id.name, builder);
                }else{
                    holder.setText(R.id.name, item.getUsername());
                }
            }else{
                holder.setText(R.id.name, item.getUsername()!=null? item.getUsername() : "");
            }
        }
    }
}

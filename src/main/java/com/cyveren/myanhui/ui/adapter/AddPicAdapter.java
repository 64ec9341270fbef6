/*
 * Shows picked local images as list rows followed by an add tile. getItemCount reports one slot
 * more than the list when it holds 1 to 8 images, and convert draws a null item as that add tile,
 * with no delete control. Each real image is loaded from its compressed path, and its delete
 * control removes that position from the list.
 */
package com.cyveren.myanhui.ui.adapter;

import android.app.Activity;
import android.view.View;

import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.lib.entity.LocalMedia;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseRecylerAdapter;
import com.cyveren.myanhui.ui.view.recyclerview.adapter.BaseViewHolder;

public class AddPicAdapter extends BaseRecylerAdapter<LocalMedia> {
    private Activity context ;
    private String type,searchKey;

    public AddPicAdapter(Activity context) {
        super(context, R.layout.item_add_pic_list);
        this.context = context;
    }

    public void setType(String type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // With 3 images the count is 4, and the last slot is the add tile. With 9 or more images
        // no extra slot is shown. An empty list gives 0, so no add tile appears at all.
        return mList!=null ? (mList.size()<9&&mList.size()>0? mList.size()+1 : mList.size()) : 0;
    }

    @Override
    public void convert(BaseViewHolder holder, final int position) {
        LocalMedia item = getItem(position);
        if(item==null){
            holder.setImageResource(R.id.add_iv,R.mipmap.addimg_1x);
            holder.setVisible(R.id.ll_del,false);
            return;
        }
        holder.setVisible(R.id.ll_del,true);
        holder.setImageUrl(AppContext.getInstance(), R.id.add_iv, item.getCompressPath());

        holder.setOnClickListener(R.id.ll_del, new View.OnClickListener() {
            @Override
            public void onClick(View v) {//删除当前图片
                // Removes the item at the position captured when this row was bound.
                removeItem(position);
            }
        });
    }
}

/*
 * Shows the device's phone contacts in a lettered, indexed list and sends an invitation text to
 * whichever one is tapped. Once the contacts-read permission is granted, a worker thread queries
 * each phone-number row. For each named row it builds a PhoneContact with a one-letter sort key
 * and a photo, then appends it to list_data. When the scan ends, successfully or not, a message
 * with what 1 goes to mHandler. mHandler runs updateUi on the thread that created the activity,
 * and updateUi hands list_data to the adapter, the floating headers and the index bar.
 */
package com.cyveren.myanhui.ui.friends;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.github.promeg.pinyinhelper.Pinyin;
import com.judd.trump.util.RecycleViewDivider;
import com.judd.trump.util.SystemUtil;
import com.judd.trump.widget.indexlib.IndexBar.widget.IndexBar;
import com.judd.trump.widget.indexlib.suspension.SuspensionDecoration;
import com.judd.trump.widget.permission.PermissionReq;
import com.judd.trump.widget.permission.PermissionResult;
import com.judd.trump.widget.permission.Permissions;
import com.cyveren.myanhui.R;
import com.cyveren.myanhui.app.AppContext;
import com.cyveren.myanhui.app.Config;
import com.cyveren.myanhui.entity.PhoneContact;
import com.cyveren.myanhui.ui.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class PhoneContactActivity extends BaseActivity {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.indexBar)
    IndexBar mIndexBar;
    @BindView(R.id.tvSideBarHint)
    TextView mTvSideBarHint;
    /**
     * Draws the floating letter headers over the list; it is built on list_data and given it again
     * in updateUi.
     */
    private SuspensionDecoration mDecoration;
    private LinearLayoutManager mManager;
    private QuickAdapter mAdapter;
    /**
     * Filled only by the worker thread in getContact. Each phone-number row adds an entry, so a
     * contact with two numbers appears twice.
     */
    public List<PhoneContact> list_data = new ArrayList<>();//手机联系人数据

    @Override
    protected void setContentView() {
        setContentView(R.layout.activity_phone_contact);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        initTitle("手机通信录");

        // The adapter and decorations are set up before the permission request because the granted
        // path ends in updateUi, which uses mAdapter, mDecoration and mIndexBar.
        initThisAdapter();

        PermissionReq.with(this).permissions(Permissions.CONTACTS_READ).result(new PermissionResult() {
            @Override
            public void onGranted() {
                getContactThread();
            }

            @Override
            public void onDenied() {
                showToast("缺少读取通讯录权限--请到设置里知道本应用打开");
            }
        }).request();
    }

    //获取手机通讯录,括联系人头像
    public void getContactThread() {
        showLoadingDialog();
        // Both the contacts query and the per-contact photo queries run off the main thread;
        // results reach the screen only through mHandler.
        new Thread() {
            @Override
            public void run() {
                getContact();
            }
        }.start();
    }

    public void initThisAdapter() {
        mRecyclerView.setLayoutManager(mManager = new LinearLayoutManager(mContext));
        //添加分割线
        mRecyclerView.addItemDecoration(new RecycleViewDivider(mContext, LinearLayoutManager.VERTICAL,
                1, ContextCompat.getColor(mContext, R.color.recyclerDividerColor)));
        mRecyclerView.setAdapter(mAdapter = new QuickAdapter());

        //使用indexBar
        mRecyclerView.addItemDecoration(mDecoration = new SuspensionDecoration(this, list_data));
        //indexBar初始化
        mIndexBar
                .setmPressedShowTextView(mTvSideBarHint)//设置HintTextView
                .setNeedRealIndex(false)//不需要真实的索引
                .setmLayoutManager(mManager);//设置RecyclerView的LayoutManager

        // RecyclerView item点击发送邀请短信
        mRecyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                PhoneContact contact = mAdapter.getItem(position);

                // The invite text is the saved msg_invite preference, or Config.TEMPLATE_SEND_SMS
                // when none is stored, sent to the tapped row's number.
                String content = AppContext.getPref().getString("msg_invite",Config.TEMPLATE_SEND_SMS);
                SystemUtil.sendSms(mContext,content,contact.getNumber());

            }
        });
    }

    //刷新一下list
    public void updateUi() {
        if (list_data == null) return;
        // The adapter, the headers and the index bar are all handed list_data, so they work from
        // the same entries and sort letters.
        mAdapter.setNewData(list_data);

        mDecoration.setmDatas(list_data);
        mIndexBar.setmSourceDatas(list_data).invalidate();
    }

    public void getContact() {

        try {
            Uri rawcontactUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
            // Rows come back ordered by sort_key so entries with the same letter sit together;
            // column 1 of this projection is sort_key, which getSortkey reads below.
            Cursor cursor = mContext.getContentResolver().
                    query(rawcontactUri, new String[]{ContactsContract.
                                    CommonDataKinds.Phone.DISPLAY_NAME,
                            "sort_key",
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                            ContactsContract.CommonDataKinds.Phone.NUMBER},
                            null, null, "sort_key");
            while (cursor.moveToNext()) {
                String contactName = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                String phoneNumber = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
                int contact_id = cursor.getInt(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID));
                // Example: a sort key starting with B gives B, while a first character that
                // converts to anything other than one capital letter gives #.
                String pinyin = getSortkey(cursor.getString(1));
                PhoneContact contact = new PhoneContact(contact_id, contactName, phoneNumber, pinyin);

                // Rows without a display name are dropped before their photo is looked up.
                if (contactName != null) {
                    contact.setHeadPic(getContactPhoto(contact_id + "",R.mipmap.ic_launcher));
                    list_data.add(contact);
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs on every exit path, so the dialog closes and updateUi is requested even after a
            // failure.
            dismissLoadingDialog();
            // the activity may already be destroyed
            Handler handler = mHandler;
            if (handler != null) {
                handler.sendEmptyMessage(1);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler = null;
    }

    /**
     * Built with the no-argument constructor while the activity is created, so it handles messages
     * on that thread's looper; only what 1 is acted on.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    updateUi();
                    break;
            }
        }
    };

    /**
     * Converts the first character of the sort key with Pinyin.toPinyin and keeps the result only
     * when it is exactly one capital letter A to Z. Any other result yields #. A null or empty key
     * throws inside the try, which also yields #.
     */
    static private String getSortkey(String name) {
        try {
            String letter = Pinyin.toPinyin(name.charAt(0));
            if (letter.matches("[A-Z]"))
                return letter;
        } catch (Exception e) {
            e.printStackTrace();
            return "#";
        }
        return "#";
    }

    /**
     * Reads the PHOTO blob from the first data row that has this contact id and the photo MIME
     * type. With no such row the array stays empty. An empty or null blob falls back to decoding
     * defaultPhoto from resources.
     */
    private Bitmap getContactPhoto(String contactId,int defaultPhoto){
        byte[] bitmapByte = new byte[0];
        Cursor cursor = null;

        Uri uriContact = Uri.parse("content://com.android.contacts/data");
        String where = ContactsContract.Data.CONTACT_ID+" = "+contactId
                + " AND " + ContactsContract.Data.MIMETYPE + " ='"
                + ContactsContract.CommonDataKinds.Photo.CONTENT_ITEM_TYPE + "'";
        cursor = mContext.getContentResolver().query(uriContact, null,where,null,null);
        if(cursor.moveToFirst()){
            bitmapByte = cursor.getBlob(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Photo.PHOTO));
        }
        cursor.close();

        if (bitmapByte != null && bitmapByte.length != 0) {
            return BitmapFactory.decodeByteArray(bitmapByte, 0, bitmapByte.length);
        }else {
            return BitmapFactory.decodeResource(mContext.getResources(),defaultPhoto);
        }
    }

    class QuickAdapter extends BaseQuickAdapter<PhoneContact, BaseViewHolder> {

        public QuickAdapter() {
            super(R.layout.item_phone_contact, new ArrayList<PhoneContact>());
        }

        @Override
        protected void convert(BaseViewHolder holder, PhoneContact item) {
            holder
                    .setText(R.id.name, item.getName())
                    .setImageBitmap(R.id.headPic,item.getHeadPic())
                    .setText(R.id.phoneNum, item.getNumber());
        }
    }

}

/*
 * Routes a feed id to the matching detail screen. It reads the "id" and "did" extras, fetches that
 * feed and opens ZFDetailActivity when threadtype is 3, or PostDetailActivity otherwise. Each
 * success or failure callback calls finish, and no content view is set, so the activity shows
 * nothing of its own.
 */
package com.cyveren.myanhui.ui.detail;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.cyveren.myanhui.entity.Feed;
import com.cyveren.myanhui.http.ApiClient;
import com.cyveren.myanhui.http.MyCallback;

public class MidDetailActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent != null) {
            final String id = intent.getStringExtra("id");
            final String did = intent.getStringExtra("did");
            ApiClient.getApi().getFeedDetail(id).enqueue(new MyCallback<Feed>() {
                @Override
                public void onSuccess(Feed data, String info) {
                    // threadtype 3 alone picks ZFDetailActivity. Every other value goes to
                    // PostDetailActivity.
                    if (data.getInfo().getThreadtype() == 3) {
                        finish();
                        Intent detailIntent = new Intent(MidDetailActivity.this, ZFDetailActivity.class);
                        // The next screen receives tidX from the response rather than the incoming
                        // id, together with the fetched Feed so it can use that data.
                        detailIntent.putExtra("id", data.getInfo().getTidX());
                        detailIntent.putExtra("did", did);
                        detailIntent.putExtra("feed", data);
                        startActivity(detailIntent);
                    } else {
                        Intent detailIntent = new Intent(MidDetailActivity.this, PostDetailActivity.class);
                        detailIntent.putExtra("id", data.getInfo().getTidX());
                        detailIntent.putExtra("did", did);
                        detailIntent.putExtra("feed", data);
                        startActivity(detailIntent);
                    }
                    finish();
                }

                @Override
                public void onFailure(int code, String msg) {
                    // A failed fetch just closes this activity and opens no detail screen.
                    finish();
                }
            });
        }

    }
}

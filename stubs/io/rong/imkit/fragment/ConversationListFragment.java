// Stand-in for RongCloud IMKit's conversation list: shows the app's own layout rc_fr_conversationlist; no IM server, so no rows.
package io.rong.imkit.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class ConversationListFragment extends Fragment {
    private Uri mUri;

    public void setUri(Uri uri) {
        mUri = uri;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        int layout = getResources().getIdentifier("rc_fr_conversationlist", "layout", requireContext().getPackageName());
        return inflater.inflate(layout, container, false);
    }
}

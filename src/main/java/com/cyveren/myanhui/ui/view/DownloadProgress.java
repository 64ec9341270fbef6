/*
 * Wraps a non-cancelable Dialog that shows download progress as a bar, a percentage and a megabyte
 * count. init(Context) has to be called before any other method, because show, dismiss, isShowing,
 * setOnDismissListener and setProgress all use the dialog and views it creates. setProgress
 * updates all three displays together from a total and a current byte count.
 */
package com.cyveren.myanhui.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cyveren.myanhui.R;

import java.math.BigDecimal;
import java.text.NumberFormat;

public class DownloadProgress {
    private Dialog mProgressDialog;
    /**
     * Bytes per megabyte, used by getProgress; it is a double so the division keeps fractions.
     */
    public static final double M_SIZE = 1024 * 1024;
    private TextView mTvPercent;
    private TextView mTvProgress;
    private ProgressBar mBar;

    public DownloadProgress() {
    }

    public void init(Context context) {
        mProgressDialog = new Dialog(context, R.style.dialog_view);
        LayoutInflater inflater = LayoutInflater.from(context);
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.dialog_update_progress, null);
        mTvPercent = layout.findViewById(R.id.percent);
        mTvProgress = layout.findViewById(R.id.progress);
        mBar = layout.findViewById(R.id.progressBar1);
        TextView tvTitle = layout.findViewById(R.id.title);

        mProgressDialog.setContentView(layout);
        // 设置标题
        tvTitle.setText("正在下载更新");
        mProgressDialog.setCancelable(false);// 设置是否可以通过点击Back键取消
    }

    public void show() {
        mProgressDialog.show();
    }

    public boolean isShowing() {
        return mProgressDialog.isShowing();
    }

    public void dismiss() {
        mProgressDialog.dismiss();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        mProgressDialog.setOnDismissListener(onDismissListener);
    }

    /**
     * @param total 总进度
     * @param cur   当前进度
     */
    public void setProgress(int total, int cur) {
        // Values below zero or above total are ignored, and the previous display stays.
        if (cur < 0 || cur > total) return;
        Log.e("8888", "total::::" + total + "cur::::" + cur);
        mBar.setMax(total);
        mBar.setProgress(cur);
        mTvPercent.setText(getPercent(total, cur));
        mTvProgress.setText(getProgress(total, cur));
    }

    /**
     * Formats cur/total as a percentage with at most two fraction digits in the default locale;
     * for example, total 3 and cur 1 give 33.33%.
     */
    private String getPercent(int total, int cur) {
        NumberFormat numberFormat = NumberFormat.getInstance();
        numberFormat.setMaximumFractionDigits(2);
        return numberFormat.format((float) cur / (float) total * 100) + "%";
    }

    /**
     * Converts both counts to megabytes rounded half-up to two places; for example, cur 1572864
     * and total 3145728 give 1.50M/3.00M.
     */
    private String getProgress(int total, int cur) {

        StringBuffer sb = new StringBuffer();
        sb.append(String.valueOf(new BigDecimal(cur / M_SIZE).setScale(2, BigDecimal.ROUND_HALF_UP))).append("M").append("/");
        sb.append(String.valueOf(new BigDecimal(total / M_SIZE).setScale(2, BigDecimal.ROUND_HALF_UP))).append("M");

        return sb.toString();

    }

}

/*
 * Turns the result code of a share attempt into feedback: for each code from 0 to 3 it closes the
 * activity's progress dialog and shows a toast.
 */
package com.valvadex.bookstore.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 描述：微博发布结果处理.<br>
 */
final class WeiboShareResultHandler extends Handler
{
    final ArticleContentViewPageActivity activity;

    WeiboShareResultHandler(ArticleContentViewPageActivity articleContentViewPageActivity)
    {
        super();
        this.activity = articleContentViewPageActivity;
    }

    @Override
    public final void handleMessage(Message msg)
    {
        switch (msg.what)
        {
            // Code 0 means success and shows a long toast. Codes 1, 2 and 3 show short toasts for
            // a duplicate post, the limit of 30 posts per hour and a server error.
            case 0:
            {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "微博发送成功", Toast.LENGTH_LONG).show();
                break;
            }
            case 1:
            {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "不能重复发布", Toast.LENGTH_SHORT).show();
                break;
            }
            case 2:
            {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "每小时30条", Toast.LENGTH_SHORT).show();
                break;
            }
            case 3:
            {
                activity.progressDialog.dismiss();
                Toast.makeText(activity, "新浪服务器错误", Toast.LENGTH_SHORT).show();
                break;
            }
            // Any other code leaves the progress dialog open.
            default:
                break;
        }
    }
}

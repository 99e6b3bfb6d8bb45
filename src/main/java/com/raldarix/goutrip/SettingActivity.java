/*
 * Settings screen that opens the password screen, closes itself, or logs the user out after
 * confirmation. onClick dispatches on the view id. Logout is offered only when a non-empty userId
 * is stored: getloginout builds a confirm dialog, and confirming runs logout. logout clears the
 * stored login state and profile fields, then starts the home activity with a "loginout" extra.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;

import com.raldarix.goutrip.util.SPUtils;

/**
 * @describe 设置页面
 */
public class SettingActivity extends Activity implements OnClickListener{
    private ImageView setting_back;// 返回键
    private Context context;
    private Button bt_loginout;
    /**
     * A snapshot of the active network taken once in onCreate; it is null when no network is
     * connected.
     */
    private NetworkInfo activeNetwork;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.setting);
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the dialog builders, which run inside listeners, get this activity as the window
        // context they need.
        context = this;
        activeNetwork  =connectivityManager.getActiveNetworkInfo();
        setting_back=(ImageView)findViewById(R.id.setting_back);
        bt_loginout=(Button)findViewById(R.id.loginout);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.mypwd://密码设置
                Intent intent=new Intent(this,UpdatePasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.setting_back://返回键
                finish();
                break;
            case R.id.loginout://注销按钮
                // A null default means no stored user. logout writes an empty string, so both
                // cases count as logged out.
                String uid = SPUtils.getString(this, "userId",  null);
                if(uid==null||"".equals(uid)){
                    Log.d("PersonalInformation", "不符合注销条件");
                }else{

                    Log.d("PersonalInformation", "开始注销");
                    // A new builder is made on each tap, so each tap shows a fresh dialog.
                    AlertDialog.Builder dialog = getloginout();
                    dialog.show();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Not cancelable, so the dialog closes only through one of its two buttons.
     */
    public synchronized AlertDialog.Builder getloginout() {
        return new AlertDialog.Builder(context)
                .setCancelable(false)
                .setTitle("用户注销")
                .setMessage("确定注销当前用户？")
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                // logout runs synchronously on the main thread, between show and
                                // dismiss.
                                ProgressDialog progress = ProgressDialog.show(
                                        context, null, "请稍候...", true, true);
                                progress.show();
                                logout();
                                progress.dismiss();
                            }
                        })
                .setNegativeButton("取消",
                        new DialogInterface.OnClickListener() {
                            // Cancel does nothing besides closing the dialog.
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
    }

    /**
     * Sets isLogin to false and overwrites each stored account field with an empty string before
     * starting the home activity, so the userId check above then treats the user as logged out.
     */
    private void logout() {
        Intent logout = new Intent(this, HomeActivity.class);
        logout.putExtra("loginout","loginout");
        SPUtils.putBoolean(this,"isLogin", false);
        SPUtils.putString(this, "userId", "");
        SPUtils.putString(this,"userName", "");
        SPUtils.putString(this,"passwd", "");
        SPUtils.putString(this,"realName", "");
        SPUtils.putString(this,"male", "");
        SPUtils.putString(this,"nickname", "");
        SPUtils.putString(this,"mail", "");
        startActivity(logout);
    }
}

/*
 * Screen for changing the user's real name. Save sends the trimmed, non-empty name and the stored
 * userId as GET query parameters. The response's member record goes through handler, which stores
 * the name, updates PersonalInformation's name view and closes the screen. A transport failure or
 * a null record shows a failure toast instead. The realname field carries the typed value from the
 * click to the handler.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brivaria.glyapp.common.Util;
import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.Login;
import com.raldarix.goutrip.entity.RegisterInfo;
import com.raldarix.goutrip.util.SPUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

/**
 * @describe 修改姓名
 */
public class UpdateNameActivity extends Activity implements OnClickListener {

    private Button bt_save;

    private EditText et_name;

    private Util util;
    /**
     * realname is set on each Save tap and read later by the handler, so the stored value is what
     * was typed at the last Save.
     */
    private String userid, realname;
    private String userId;

    /**
     * Built on the main thread, so handleMessage may update views; a null msg.obj means the change
     * failed.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 处理接受到的消息
            if (msg.obj != null) {
                RegisterInfo obj = (RegisterInfo) msg.obj;
                // Stores the typed name rather than a field of the parsed record.
                SPUtils.putString(UpdateNameActivity.this,"realName", realname);
                // Writes straight to a static TextView held by PersonalInformation.
                PersonalInformation.tv_name.setText(realname);
                finish();
            } else {
                Toast.makeText(getApplicationContext(), "修改失败", Toast.LENGTH_SHORT).show();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.updatename);
        util = new Util(this);
        // Read once in onCreate, so this screen sends whatever userId was stored when it opened.
        userid = SPUtils.getString(this, "userId", null);
        et_name = (EditText) findViewById(R.id.content);
        bt_save = (Button) findViewById(R.id.save);
        bt_save.setOnClickListener(this);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:// 保存键
                realname = et_name.getText().toString().trim();
                // Empty or whitespace-only input shows the empty-content message and sends
                // nothing.
                if (realname != null && !"".equals(realname)) {
                    final Message msg = handler.obtainMessage();
                    HttpUtils http = new HttpUtils();
                    // The logged URL shows the raw name, while the sent one encodes it; for
                    // example, "A B" goes out as "A%20B".
                    System.out.println("http://app.tourapp.example/memeber/update_info.html?userId="
                            + userid + "&realName=" + realname);
                    http.send(
                            HttpRequest.HttpMethod.GET,
                            "http://app.tourapp.example/memeber/update_info.html?userId="
                                    + userid + "&realName=" + Uri.encode(realname),
                            new RequestCallBack<String>() {

								@Override
								public void onSuccess(ResponseInfo<String> content) {
                                    String result = content.result;
                                    // A null body shows a network toast and sends no message, so
                                    // the screen stays open.
                                    if(result==null){
                                        Toast.makeText(
                                                getApplicationContext(), "无数据，请检查网络是否连接！", Toast.LENGTH_SHORT).show();
                                    }else{
                                        Login login = JsonPaser.getObjectDatas(
                                                Login.class, result);
                                        // The member value inside the response is parsed a second
                                        // time; the result becomes msg.obj, and a null result
                                        // counts as failure in the handler.
                                        RegisterInfo loginInfo = JsonPaser.getObjectDatas(
                                                RegisterInfo.class, login.getMember());
                                        msg.obj = loginInfo;
                                        handler.sendMessage(msg);
                                    }
								}

								@Override
								public void onFailure(HttpException exception,String error) {
									// A transport failure sends a null obj, which the handler
									// reports with the failure toast.
									msg.obj = null;
									handler.sendMessage(msg);
								}
							});
                } else {
                    Util.showMsg(getApplicationContext(), "保存内容不能为空");
                }
                break;
            case R.id.news_view_back:// 返回键
                finish();
                break;
            default:
                break;
        }

    }

}

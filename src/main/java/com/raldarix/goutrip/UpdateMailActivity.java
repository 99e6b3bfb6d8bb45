/*
 * Screen for changing the user's email, using a code that the server sends. The get-code button
 * checks the typed address, asks the server to send a code to it, and on a "success" status
 * records the address in mail_ok and enables Save. Save proceeds only when the current text equals
 * mail_ok and a code has been entered. It posts the mail and code to the update endpoint, and the
 * callback passes the parsed member to handler. handler then stores the address, shows it on
 * PersonalInformation's mail view and closes the screen. Both buttons write the shared mail field.
 */
package com.raldarix.goutrip;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;

import com.brivaria.glyapp.common.Util;
import com.brivaria.glyapp.json.JsonPaser;
import com.raldarix.goutrip.entity.Login;
import com.raldarix.goutrip.entity.RegisterCodeGet;
import com.raldarix.goutrip.entity.RegisterInfo;
import com.raldarix.goutrip.util.SPUtils;
import com.raldarix.goutrip.util.ToastUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @describe 修改邮箱
 */
public class UpdateMailActivity extends Activity implements OnClickListener {

    private Button bt_save,btn_erificationcode_123_get;

    private EditText et_mail;

    private Util util;
    private String userid;
    private String userId;
    /**
     * The address the server last accepted a code request for; Save compares the current input
     * against it, so editing the address after requesting a code blocks saving.
     */
    private String mail_ok;
    private String mail;
    private String codeSentTo;// 验证码已发往的邮箱（验证码由服务器核对）

    private EditText et_erificationcode;

    /**
     * Built on the main thread, so handleMessage runs there and may touch views; a non-null
     * msg.obj means a member record was parsed from the response.
     */
    public Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 处理接受到的消息
            if (msg.obj != null) {
                RegisterInfo obj = (RegisterInfo) msg.obj;
                // Saves the mail field as it was at the last Save tap, not an address taken from
                // the parsed record.
                SPUtils.putString(UpdateMailActivity.this,"mail", mail);
                // Writes straight to a static TextView held by PersonalInformation.
                PersonalInformation.tv_mail.setText(mail);
                finish();
            } else {
                ToastUtils.showToast(getApplicationContext(),"修改失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.updatemail);
        util = new Util(this);
        userid = SPUtils.getString(this, "userId", null);
        et_mail = (EditText) findViewById(R.id.content);
        et_erificationcode = (EditText) findViewById(R.id.et_erificationcode);
        bt_save = (Button) findViewById(R.id.save);

        btn_erificationcode_123_get = (Button) findViewById(R.id.btn_erificationcode_123_get);
        btn_erificationcode_123_get.setOnClickListener(this);

        bt_save.setOnClickListener(this);
    }

    /**
     * @param email
     * @return 判断是不是一个合法的电子邮件地址
     */
    public static boolean isEmail(String email) {
        String str = "^([a-zA-Z0-9_\\-\\.]+)@((\\[[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.)|(([a-zA-Z0-9\\-]+\\.)+))([a-zA-Z]{2,4}|[0-9]{1,3})(\\]?)$";
        Pattern p = Pattern.compile(str);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save:// 保存键
                // Overwrites the shared mail field, so the handler later saves exactly this
                // trimmed text.
                mail = et_mail.getText().toString().trim();
                String erificationcode = et_erificationcode.getText().toString().trim();
                if (mail_ok.equals(mail)) {
                    // Only emptiness is checked here; an empty code shows the wrong-code toast.
                    if (!"".equals(erificationcode)){
                        //邮箱和验证码放在请求体中，由服务器核对验证码
                        final Message msg = handler.obtainMessage();
                        HttpUtils http = new HttpUtils();
                        RequestParams params = new RequestParams();
                        params.addBodyParameter("mail", mail);
                        params.addBodyParameter("code", erificationcode);
                        System.out.println("http://app.tourapp.example/memeber/update_info.html?userId="
                                + userid);
                        // userId travels in the query string, while the mail and code travel in
                        // the POST body.
                        http.send(
                                HttpRequest.HttpMethod.POST,
                                "http://app.tourapp.example/memeber/update_info.html?userId="
                                        + userid, params,
                                new RequestCallBack<String>() {

                                    @Override
                                    public void onSuccess(ResponseInfo<String> content) {
                                        String result = content.result;
                                // A null body shows a network toast and sends no message, so the
                                // screen stays open.
                                if(result==null){
                                    ToastUtils.showToast(
                                            getApplicationContext(), "无数据，请检查网络是否连接！");
                                }else{
                                    Login login = JsonPaser.getObjectDatas(
                                            Login.class, result);
                                    RegisterInfo loginInfo = JsonPaser.getObjectDatas(
                                            RegisterInfo.class, login.getMember());
                                    // The parsed record becomes msg.obj, and the handler treats a
                                    // null obj as failure.
                                    msg.obj = loginInfo;
                                    handler.sendMessage(msg);
                                }
                        }

                        @Override
                        public void onFailure(HttpException exception, String error) {
                            // A transport failure sends a null obj, which the handler reports as a
                            // failed change.
                            msg.obj = null;
                            handler.sendMessage(msg);
                        }
                    });
                }else{
                        ToastUtils.showToast(getApplicationContext(),"验证码错误");
                }
            }else{//邮箱不匹配
                    ToastUtils.showToast(getApplicationContext(),"邮箱不匹配");
                }
                break;

            case R.id.news_view_back:// 返回键
                finish();
                break;
            case R.id.btn_erificationcode_123_get://获取验证码
                // Requesting a code also updates the shared mail field used by Save.
                mail = et_mail.getText().toString().trim();
                // Blank input is rejected before the format check.
                if(mail==null||"".equals(mail)){
                    ToastUtils.showToast(getApplicationContext(),"邮箱不能为空");
                }else if(isEmail(mail)){
                    HttpUtils http = new HttpUtils();
                    String url="http://app.tourapp.example/member/mailGetCode.html?mailAddress="+mail;
                    System.out.println(url);
                    http.send(HttpRequest.HttpMethod.GET,
                            url,
                            new RequestCallBack<String>() {
                                @Override
                                public void onSuccess(ResponseInfo<String> content) {
                                    String result = content.result;
                                    if(result==null){
                                        ToastUtils.showToast(
                                                UpdateMailActivity.this, "无数据，请检查网络是否连接！");
                                    }else{
                                        RegisterCodeGet registerCodeGet = JsonPaser.getObjectDatas(
                                                RegisterCodeGet.class, result);
                                        // A "fail" status with isExisted "true" means the address
                                        // is already registered; any other fail case shows
                                        // nothing.
                                        if(registerCodeGet!=null){
                                            if("fail".equals(registerCodeGet.getStatus())){
                                                if("true".equals(registerCodeGet.getIsExisted())){
                                                    ToastUtils.showToast(UpdateMailActivity.this,"邮箱已注册");
                                                }
                                            }else if("success".equals(registerCodeGet.getStatus())){
                                                // Both fields record the address the code went to,
                                                // and Save is enabled at this point.
                                                mail_ok =mail;
                                                codeSentTo = mail;
                                                bt_save.setEnabled(true);
                                            }
                                        }
                                    }
                                }

                                @Override
                                public void onFailure(HttpException exception, String error) {
                                    // A transport failure only shows a toast; mail_ok keeps any
                                    // earlier value.
                                    ToastUtils.showToast(UpdateMailActivity.this,"网络请求失败");

                                }
                            });

                }else {
                    ToastUtils.showToast(getApplicationContext(),"邮箱格式不正确");
                }
                break;
            default:
                break;
        }
    }
}

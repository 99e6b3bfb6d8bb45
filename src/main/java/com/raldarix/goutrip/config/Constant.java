package com.raldarix.goutrip.config;

/**
 * 一些常量
 */
public class Constant {
	// homeid sp
	public static final String HOMEID = "homeid";
	// hotel city_quickindex id
	public static final int HOTEL_CITY_QUICKINDEX = 1;
	// hotel city sp capitalString
	public static final String SP_HOTEL_CITY_CAPITALSTRING = "capitalString";
	// hotel star id
	public static final int HOTEL_STAR = 3;
	// hotel price id
	public static final int HOTEL_PRICE = 4;
	// hotel key words
	public static final int HOTEL_KEYWORDS = 5;
	//login
	public static final int LOGIN_IS = 6;
	
    /**
     * The int ids above are 1, 3, 4, 5 and 6, all distinct. A new id reusing one of them could not
     * be told apart where they are compared.
     */
    public static final String APP_ID = "YOUR_WECHAT_APP_ID";
	public static final String APP_KEY = "YOUR_APP_KEY";
	// md5签名地址
	public static final String PAYWEIXIN = "pay/weixin/createMD5Sign.html";
	// 确认订单支付页面
	public static final String PAYMAKEORDERPAGE = "pay/makeOrderPage.html";
	// 微信回调地址
	public static final String PAYCALLBACKWEIXIN = "pay/weixin/notifyUrl.html";
	// 用于创建订单
	public static final String MAKEORDER = "pay/makeOrder.html";
	public static final String REGISTER = "member/save.html";
	//登录
	public static final String LOGIN = "member/logined.html";
	
	//首页接口地址
	public static final String ZY_INDEX = "http://app.travel.example/";
	//更新密码
	public static final String UPDATEPWD = "member/updatePwdByUserName.html";
	
	//用户注册验证码id
	public static final String  REGISTERCODE= "member/registerCode.html";
	
	//手机注册验证码id
	public static final String  MAILGETCODE= "member/mailGetCode.html";
	//忘记密码获取验证码id
	public static final String  FINDPWDCODE= "member/findPwdCode.html";
	
	//第三方登陆的接口
	public static final String  OTHERLOGIN= "autoLogin/collbackUrl.html";
	
	// 返回oauth回调地址，该回调地址可以填写为一个无效的url，但是不可为空
    public static final String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";

    /** 
     * SCOPE 授权作用域
     * Scope 是 OAuth2.0 授权机制中 authorize 接口的一个参数，多个权限用逗号分隔。
     */
    public static final String SCOPE =
            "email,direct_messages_read,direct_messages_write,"
                    + "friendships_groups_read,friendships_groups_write,statuses_to_me_read,"
                    + "follow_app_official_microblog," + "invitation_write";
    
}

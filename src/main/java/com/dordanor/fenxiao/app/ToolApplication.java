/*
 * Sets up the app's libraries at process start and then restores the saved log-in. Init order is
 * the IoC injector, JPush, xUtils3, the database, then the image loaders. If a stored mobile and
 * password are both non-empty, they are posted to the log-in URL. On a "success" result the
 * returned user goes into static state, the credentials are saved again and the user is posted on
 * the EventBus. Static fields hold app-wide data behind static getters, and setUser mirrors the
 * user's id into ConstantValues.UserId, which is "" whenever no user is set.
 */
package com.dordanor.fenxiao.app;

import android.app.Application;
import android.content.Context;

import cn.dordanor.manystores.entity.Brandutil;
import cn.dordanor.manystores.entity.Shuju;
import cn.dordanor.manystores.entity.Typeutil;
import cn.dordanor.manystores.entity.Typeutilentity;
import cn.dordanor.manystores.entity.User;
import cn.dordanor.manystores.utils.Consts;
import cn.dordanor.manystores.utils.GsonUtils;
import cn.dordanor.manystores.utils.PreferencesService;
import cn.dordanor.manystores.utils.ToastUtil;
import cn.jpush.android.api.JPushInterface;

import com.android.pc.ioc.app.Ioc;
import com.dordanor.newstores2.R;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.DbManager;
import org.xutils.db.table.TableEntity;
import org.xutils.x;

public class ToolApplication extends Application {

	/**
	 * The logged-in user or null; change it only through setUser so ConstantValues.UserId stays in
	 * step with it.
	 */
	private static User user;
	/**
	 * App-wide holders that other code fills through the static setters; the two lists start
	 * empty, the other two start null.
	 */
	private static List<Shuju> shujulist = new ArrayList<Shuju>();
	private static List<Typeutil> fenleilist = new ArrayList<Typeutil>();
	private static Brandutil brandutil;
	private static Typeutilentity typeutilentity;
	/**
	 * Created at the end of initimageloader, so it is null until onCreate has got that far.
	 */
	public static BitmapUtils bitmapUtils;
	private HttpUtils http;
	/**
	 * Kept as a field because the asynchronous log-in callback needs it to save the credentials
	 * again.
	 */
	private PreferencesService preferencesService;
	/**
	 * 全局sqlite
	 */
	public static DbManager db;
	
	@Override
	public void onCreate() {
		Ioc.getIoc().init(this);
		super.onCreate();
		/*JPush*/
		JPushInterface.setDebugMode(true);
		JPushInterface.init(this);
		
		// x.Ext.init must run before initDb, because x.getDb works on the xUtils3 setup made here.
		x.Ext.init(this);
        x.Ext.setDebug(true); // 输出debug日志
        initDb();
		// JPush is initialized above, before this call reads its registration ID as the log-in
		// token.
		initimageloader();
	}
	
	
	/** 初始化DB */
    protected void initDb() {
        // Version 1 with empty create and upgrade listeners, so new or upgraded tables get no
        // extra handling here.
        DbManager.DaoConfig daoConfig = new DbManager.DaoConfig()
                .setDbName("xutils3_db")
                // 不设置dbDir时, 默认存储在app的私有目录.
                .setDbVersion(1) // 设置数据库版本,每次启动应用时将会检测该版本号,
                                 // 发现数据库版本低于这里设置的值将进行数据库升级并触发DbUpgradeListener
                .setAllowTransaction(true) // 设置是否开启事务, 默认为false关闭事务.
                .setTableCreateListener(new DbManager.TableCreateListener() {
                    @Override
                    public void onTableCreated(DbManager db, TableEntity<?> table) {
                    }
                })
                .setDbUpgradeListener(new DbManager.DbUpgradeListener() {
                    
                    @Override
                    public void onUpgrade(DbManager db, int oldVersion, int newVersion) {
                    }
                });
        db = x.getDb(daoConfig);
    }

	private void initimageloader() {
		// One placeholder image is used for an empty URI, while loading and on failure; the
		// repeated builder calls set the same value again.
		DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnLoading(R.drawable.empty_photo)
				.showImageForEmptyUri(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo)
				.showImageOnFail(R.drawable.empty_photo).cacheInMemory(true)
				.cacheOnDisc(true).build();
		// The disc cache is capped at 20 * 1024 * 1024 = 20971520 bytes and at 100 files.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext()).defaultDisplayImageOptions(
				defaultOptions).discCacheSize(20 * 1024 * 1024)
				.discCacheFileCount(100).build();
		ImageLoader.getInstance().init(config);
		
		/**设置登录状态*/
		preferencesService = new PreferencesService(getApplicationContext());
		final String name = preferencesService.getname();
		final String pass = preferencesService.getpass();
		// A missing or empty name or password means logged out: no request is sent, and
		// setUser(null) leaves ConstantValues.UserId as "".
		if(name == null || pass == null || "".equals(name) || "".equals(pass)){
			setUser(null);
		}else{
			if(http == null){
				http = new HttpUtils();
			}
			RequestParams p = new RequestParams();
			p.addBodyParameter("token", JPushInterface.getRegistrationID(this));
			p.addBodyParameter("deviceType", 1+"");
			p.addBodyParameter("password", pass);
			p.addBodyParameter("mobile", name);
			// Asynchronous: configBitmapUtils below runs before any answer arrives, so screens
			// built meanwhile see an empty user id.
			http.send(HttpRequest.HttpMethod.POST, Consts.Login_url, p, new RequestCallBack<String>() {
				
				@Override
				public void onFailure(HttpException arg0, String arg1) {
					// On network failure the user stays null and no event is posted.
					ToastUtil.show(getApplicationContext(), R.string.http);
					
				}
				@Override
				public void onSuccess(ResponseInfo<String> arg0) {
					try {
						JSONObject s = new JSONObject(arg0.result);
						String result = s.optString("result");
						// Only an exact "success" result logs the user in; any other result clears
						// the user.
						if("success".equals(result)){
							User user = GsonUtils.JsonToBean(s.optString("info"), User.class);
							setUser(user);
							preferencesService.savename(name, pass);
							// Screens that asked before this log-in finished ask again with the user.
							EventBus.getDefault().post(user);
						}else{
							// No event is posted here, so screens that registered while waiting
							// get no reload.
							setUser(null);
						}
					} catch (JSONException e) {
						// A malformed response leaves the user unchanged and posts nothing.
						e.printStackTrace();
					}
				}
			});
		}
		// Runs in both branches, whether or not a log-in request was sent.
		configBitmapUtils(this);
	}

	public static List<Typeutil> getFenleilist() {
		return fenleilist;
	}

	public static void setFenleilist(List<Typeutil> fenleilist) {
		ToolApplication.fenleilist = fenleilist;
	}

	public static List<Shuju> getShujulist() {
		return shujulist;
	}

	public static void setShujulist(List<Shuju> shujulist) {
		ToolApplication.shujulist = shujulist;
	}


	public static Brandutil getBrandutil() {
		return brandutil;
	}


	public static void setBrandutil(Brandutil brandutil) {
		ToolApplication.brandutil = brandutil;
	}
	
	public static Typeutilentity getTypeutilentity() {
		return typeutilentity;
	}
	public static void setTypeutilentity(Typeutilentity typeutilentity) {
		ToolApplication.typeutilentity = typeutilentity;
	}

	private void configBitmapUtils(Context mContext) {
		bitmapUtils = new BitmapUtils(mContext);
		bitmapUtils.configDefaultShowOriginal(false);
		// Allows up to 10 image-load threads at once.
		bitmapUtils.configThreadPoolSize(10);
	}
	
	public static boolean checkUserLogin() {
		// Only an empty id is excluded, so a user whose id is null also counts as logged in.
		return (user != null && !"".equals(user.getId()));
	}
	
	public static String getLoginUserId() {
		// Returns "" rather than null when nobody is logged in, so callers can send it as a
		// parameter without a check.
		return user == null ? "" : user.getId();
	}
	
	public static User getUser_2() {
		return user;
	}

	public static void setUser(User user) {
		ToolApplication.user = user;
		// MainFragment sends ConstantValues.UserId as "userid", so it must be set before the
		// EventBus post that makes screens reload.
		com.dordanor.fenxiao.utils.ConstantValues.UserId = user == null ? "" : user.getId();
	}
}

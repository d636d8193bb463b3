/*
 * Keeps the app's process-wide state: the single instance, one SharedPreferences file behind all
 * static getters and setters, a database session opened on first use, and the cached config and
 * user. Config and user are held in memory and written to preferences as JSON. They are read back
 * from there when memory is empty, as after a restart. Config requests run on the io scheduler and
 * are kept only when the server's result passes its check. User changes are posted on the default
 * EventBus.
 */
package com.yr.fiction;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.google.gson.Gson;
import com.tencent.tinker.loader.app.TinkerApplication;
import com.yr.fiction.api.ServiceLocator;
import com.yr.fiction.bean.BaseResult;
import com.yr.fiction.bean.ConfigInfo;
import com.yr.fiction.bean.UserInfo;
import com.yr.fiction.bean.data.MallClassify;
import com.yr.fiction.dao.DaoMaster;
import com.yr.fiction.dao.DaoSession;
import com.yr.fiction.observer.EmptyObserver;
import com.yr.readerlibrary.ReadConfig;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The Application. Tinker's loader creates AppContextLike from it (crash reporting, multidex); it
 * keeps the config, the user and one settings store behind all the static get/set/put families.
 */
public class AppContext extends TinkerApplication {

    private static final String PREFS_NAME = "fiction";
    private static final String KEY_CONFIG_INFO = "config_info";
    private static final String KEY_USER_INFO = "user_info";
    private static final String KEY_AUTO_BUY = "auto_buy";

    /**
     * Set in onCreate. All the static helpers reach the preferences through it, so they fail if
     * used before the Application is created.
     */
    private static AppContext instance;

    private final Gson gson = new Gson();
    private DaoSession daoSession;
    private ConfigInfo configInfo;
    private UserInfo userInfo;
    private List<MallClassify> bookTypes;

    public AppContext() {
        super(7, "com.yr.fiction.AppContextLike");
    }

    public static AppContext getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate, so code run from there can already use getInstance and
        // the static preference helpers.
        instance = this;
        super.onCreate();
        // Hands this context to the reader library before its config is initialised.
        com.yr.readerlibrary.AppContext.context = this;
        ReadConfig.init(this);
        com.yf.ads.ad.util.ToastUtils.init(this);
    }

    /**
     * Fetched on each call; every key of the app lives in the one fiction file.
     */
    private static SharedPreferences prefs() {
        return instance.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The get and set overloads only forward to the typed methods below, so both spellings share
     * the same keys.
     */
    public static boolean get(String key, boolean def) {
        return getBoolean(key, def);
    }

    public static int get(String key, int def) {
        return getInt(key, def);
    }

    public static void set(String key, boolean value) {
        putBoolean(key, value);
    }

    public static void set(String key, int value) {
        putInt(key, value);
    }

    public static void set(String key, String value) {
        putString(key, value);
    }

    public static boolean getBoolean(String key, boolean def) {
        return prefs().getBoolean(key, def);
    }

    public static void putBoolean(String key, boolean value) {
        // apply writes in the background; a read right after sees the new value from memory while
        // the disk write may still be pending.
        prefs().edit().putBoolean(key, value).apply();
    }

    public static int getInt(String key, int def) {
        return prefs().getInt(key, def);
    }

    public static void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public static String getString(String key, String def) {
        return prefs().getString(key, def);
    }

    public static void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public static void remove(String key) {
        prefs().edit().remove(key).apply();
    }

    /**
     * Keeps a Serializable value as Base64 text, so lists come back with their own element types.
     */
    public static void putObject(String key, Object value) {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // Values must be Serializable; otherwise writeObject throws, the IOException is
            // logged, and nothing is stored.
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            // NO_WRAP keeps the Base64 text on one line, and getObject decodes with the same flag.
            putString(key, Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static <T> T getObject(String key, Class<T> cls) {
        String text = getString(key, null);
        if (text == null) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(Base64.decode(text, Base64.NO_WRAP)));
            try {
                // A stored value of another type throws ClassCastException, which gives null, as a
                // missing or corrupt entry does.
                return cls.cast(in.readObject());
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException | ClassCastException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Synchronized so that two threads cannot both open the fiction-db database and create two
     * sessions.
     */
    public synchronized DaoSession getDaoSession() {
        if (daoSession == null) {
            daoSession = new DaoMaster(new DaoMaster.OpenHelper(this, "fiction-db").getWritableDb()).newSession();
        }
        return daoSession;
    }

    public Gson getGson() {
        return gson;
    }

    /**
     * The newest config; until one arrives, the one kept from the last run, else null.
     */
    public ConfigInfo getConfigInfo() {
        if (configInfo == null) {
            // Read back from preferences only when memory is empty, as after a restart; later
            // calls use the cached object.
            String json = getString(KEY_CONFIG_INFO, null);
            if (json != null) {
                configInfo = gson.fromJson(json, ConfigInfo.class);
            }
        }
        return configInfo;
    }

    /**
     * Changes memory only; keepConfig also writes the JSON to preferences.
     */
    public void setConfigInfo(ConfigInfo configInfo) {
        this.configInfo = configInfo;
    }

    /**
     * Asks the server for the config and keeps the answer.
     */
    public void fetchConfig() {
        requestConfig(null);
    }

    private void requestConfig(final Runnable then) {
        ServiceLocator.getInstance().getConfigApi().getConfigInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new EmptyObserver<BaseResult<ConfigInfo>>() {
                    @Override
                    public void onNext(BaseResult<ConfigInfo> result) {
                        // A result that fails checkParams is dropped: nothing is kept and then
                        // does not run.
                        if (result.checkParams()) {
                            // Kept before then runs, so then sees the new config through
                            // getConfigInfo.
                            keepConfig(result.getData());
                            if (then != null) {
                                then.run();
                            }
                        }
                    }
                });
    }

    private void keepConfig(ConfigInfo config) {
        setConfigInfo(config);
        putString(KEY_CONFIG_INFO, gson.toJson(config));
    }

    public void initConfig() {
        fetchConfig();
    }

    /**
     * The signed-in user, else the user of the config.
     */
    public UserInfo getUserInfo() {
        // Looks in memory first, then at the JSON saved by updateUserInfo, then at the config's
        // user. The config path is not cached here, so a later config changes the answer.
        if (userInfo == null) {
            String json = getString(KEY_USER_INFO, null);
            if (json != null) {
                userInfo = gson.fromJson(json, UserInfo.class);
            }
        }
        if (userInfo != null) {
            return userInfo;
        }
        ConfigInfo config = getConfigInfo();
        return config == null ? null : config.getUserInfo();
    }

    public void updateUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
        // Saved before posting, so subscribers that call getUserInfo get the new user.
        putString(KEY_USER_INFO, gson.toJson(userInfo));
        EventBus.getDefault().post(userInfo);
    }

    /**
     * After a payment: asks the server for the config again and posts the user it names.
     */
    public void updateUserInfo(Context context, boolean silent, int payType) {
        requestConfig(new Runnable() {
            @Override
            public void run() {
                // getUserInfo prefers a saved user, so the config's user is posted only when no
                // user was saved.
                EventBus.getDefault().post(getUserInfo());
            }
        });
    }

    /**
     * The book categories of the last mall index, or null before one arrived.
     */
    public List<MallClassify> getBookTypes() {
        // Held in memory only, so it is null again after a restart until it is set.
        return bookTypes;
    }

    public void setBookTypes(List<MallClassify> bookTypes) {
        this.bookTypes = bookTypes;
    }

    public boolean isAutoBuy() {
        // Stored in preferences and off until setAutoBuy(true) is called.
        return getBoolean(KEY_AUTO_BUY, false);
    }

    public void setAutoBuy(boolean autoBuy) {
        putBoolean(KEY_AUTO_BUY, autoBuy);
    }
}

/*
 * Stores the app's string settings as name/value rows through one DBOpenHelper, shared through a
 * lazily built singleton tied to the application context. Typed accessors sit on top of get and
 * put: customer info is stored as JSON, the login flag as "1" or "0", and the login type as given.
 * It also hands out one helper object per class, such as CustomerCache. Each is created by
 * reflection and given this manager, so all of them share the same store.
 */
package com.brarenia.gao.technologyvideo.cache;

import android.content.Context;
import android.util.Log;

import com.brarenia.gao.technologyvideo.app.JcApplication;
import com.brarenia.gao.technologyvideo.update.JsonUtils;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.CustomerInfo;

import java.lang.reflect.Constructor;
import java.util.HashMap;
import java.util.Map;

public class CacheManager {
    private static final String KEY_CUSTOMER_INFO = "customer_info";
    private static final String KEY_IS_LOGIN = "is_login";
    private static final String KEY_LOGIN_TYPE = "login_type";
    private static CacheManager instance;
    private final DBOpenHelper helper;
    /**
     * Maps each helper class to its single instance from getInstance(Class). It is filled lazily
     * and never cleared.
     */
    private Map mapInstance = new HashMap();

    private CacheManager(Context context) {
        this.helper = new DBOpenHelper(context);
    }

    public static CacheManager getInstance() {
        if (instance == null)
            synchronized (CacheManager.class) {
                // Checked again under the lock so that two threads racing past the first check
                // build only one manager.
                if (instance == null)
                    instance = new CacheManager(JcApplication
                            .getInstance()
                            .getApplicationContext());
            }
        return instance;
    }

    /**
     * The type must have a public constructor taking a CacheManager. On any failure this logs and
     * returns null without caching anything, so the next call tries again.
     */
    private <T> T getInstance(Class<T> type) {
        Object cached = this.mapInstance.get(type);
        if (cached == null)
            synchronized (CacheManager.class) {
                cached = this.mapInstance.get(type);
                if (cached == null) {
                    try {
                        Constructor constructor = type
                                .getConstructor(CacheManager.class);
                        cached = constructor.newInstance(this);
                        this.mapInstance.put(type, cached);
                    } catch (Exception e) {
                        e.printStackTrace();
                        Log.e("CacheManager",
                                "获取实例[" + type.getName() + "]失败！", e);
                    }
                }
            }
        return (T) cached;
    }

    public String get(String name) {
        return this.helper.get(name);
    }

    public CustomerCache getCustomerCache() {
        return getInstance(CustomerCache.class);
    }

    public CustomerInfo getCustomerInfo() {
        String json = get(KEY_CUSTOMER_INFO);
        // A missing or empty row yields null instead of handing an empty string to the JSON
        // parser.
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        return JsonUtils.fromJson(json, CustomerInfo.class);
    }

    public boolean getIsLogin() {
        return StringUtils.equals(get(KEY_IS_LOGIN), "1");
    }

    public String getLoginType() {
        return get(KEY_LOGIN_TYPE);
    }

    public void put(String name, String value) {
        this.helper.put(name, value);
    }

    public void saveCustomerInfo(CustomerInfo customerInfo) {
        put(KEY_CUSTOMER_INFO, JsonUtils.toJson(customerInfo));
    }

    public void saveIsLogin(boolean isLogin) {
        put(KEY_IS_LOGIN, isLogin ? "1" : "0");
    }

    public void saveLoginType(String loginType) {
        put(KEY_LOGIN_TYPE, loginType);
    }
}

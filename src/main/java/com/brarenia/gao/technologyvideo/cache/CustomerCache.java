/*
 * Keeps the signed-in customer and that customer's bills, reading them from CacheManager rows and
 * holding the parsed results in static fields shared by every instance. Bills are stored under a
 * key built from the customer's mobile number, so bill access needs a saved customer first.
 * saveBill writes through to the store and drops the parsed list so the next getBill reparses it,
 * while saveCustomer writes through and replaces the static customer directly.
 */
package com.brarenia.gao.technologyvideo.cache;

import com.brarenia.gao.technologyvideo.dao.DownloadDatabase;
import com.brarenia.gao.technologyvideo.pay.LessonDownloadInfo;
import com.brarenia.gao.technologyvideo.update.DateUtils;
import com.brarenia.gao.technologyvideo.update.StringUtils;
import com.brarenia.gao.technologyvideo.vo.BillVo;
import com.brarenia.gao.technologyvideo.vo.CustomerVo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.Date;
import java.util.List;

public class CustomerCache {
    private static final String KEY_CUSTOMER = "customer";
    /**
     * These row names differ from CacheManager's own login keys, so the two classes store their
     * login flags separately.
     */
    private static final String KEY_ISLOGIN = "customer_islogin";
    private static final String KEY_LOGIN_TYPE = "customer_login_type";
    private static CustomerVo customerVo;
    private static List<BillVo> bills = null;
    private final CacheManager cacheManager;

    public CustomerCache(CacheManager cacheManager) {
        this.cacheManager = cacheManager;
    }

    /**
     * For a customer whose mobile is 12345 this gives "bill_12345".
     */
    private String getBillKey() {
        return String.format("bill_%s", new Object[] { getCustomerMobile() });
    }

    /**
     * Parses the stored JSON array once and keeps it until invalidBill is called. If there is no
     * bills row it returns null and tries the read again on the next call. The list is not
     * reloaded when the customer changes, so it stays until it is cleared.
     */
    public List<BillVo> getBill() {
        if (bills == null) {
            synchronized (CustomerCache.class) {
                if (bills == null) {
                    String billStr = cacheManager.get(getBillKey());
                    if (!StringUtils.isEmpty(billStr)) {
                        Gson gson = new Gson();
                        bills = gson.fromJson(billStr,
                                new TypeToken<List<BillVo>>() {
                                }.getType());
                    }
                }
            }
        }
        return bills;
    }

    public CustomerVo getCustomer() {
        if (customerVo == null)
            synchronized (getClass()) {
                if (customerVo == null) {
                    String customerStr = cacheManager.get(KEY_CUSTOMER);
                    if (!StringUtils.isEmpty(customerStr)) {
                        Gson gson = new Gson();
                        customerVo = gson.fromJson(customerStr,
                                CustomerVo.class);
                    }
                }
            }
        return customerVo;
    }

    /**
     * Throws NullPointerException when no customer has been saved, because getCustomer then
     * returns null.
     */
    public String getCustomerMobile() {
        return getCustomer().getMobile();
    }

    public List<LessonDownloadInfo> getDownloadInfoById(
            String lessonClsId) {
        return DownloadDatabase.getInstance().queryByLessonClsId(lessonClsId);
    }

    public String getLoginType() {
        return this.cacheManager.get(KEY_LOGIN_TYPE);
    }

    public void invalidBill() {
        bills = null;
    }

    /**
     * Returns true only when a bill with the given id exists and DateUtils.daysBetween(now, its
     * expiry) is zero or more. No bills, or no matching id, gives false.
     */
    public boolean isExpired(String id) {
        List<BillVo> billList = getBill();
        if ((billList != null) && (billList.size() != 0)) {
            for (BillVo bill : billList) {
                if (StringUtils.equals(bill.get_id(), id)) {
                    Date now = new Date();
                    return DateUtils.daysBetween(now, bill.getExpiredTime()) >= 0;
                }
            }
        }
        return false;
    }

    public boolean isLogin() {
        return StringUtils.equals(cacheManager.get(KEY_ISLOGIN), "1");
    }

    public void saveBill(String billJson) {
        cacheManager.put(getBillKey(), billJson);
        invalidBill();
    }

    public void saveCustomer(CustomerVo customerVo) {
        Gson gson = new Gson();
        cacheManager.put(KEY_CUSTOMER, gson.toJson(customerVo));
        CustomerCache.customerVo = customerVo;
    }

    public void setIsLogin(boolean isLogin) {
        cacheManager.put(KEY_ISLOGIN, isLogin ? "1" : "0");
    }

    public void setLoginType(String loginType) {
        cacheManager.put(KEY_LOGIN_TYPE, loginType);
    }
}

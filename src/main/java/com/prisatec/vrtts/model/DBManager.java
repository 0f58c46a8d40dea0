/*
 * A lazily created singleton that reads the logged-in user's cached User record from Reservoir
 * storage. It uses three routes: an asynchronous ReservoirUtils callback, a synchronous
 * ReservoirUtils lookup and a direct Reservoir.get call. All three use the same key, the request
 * name followed by the saved login name.
 */
package com.prisatec.vrtts.model;

import com.anupcowkur.reservoir.Reservoir;
import com.anupcowkur.reservoir.ReservoirGetCallback;
import com.google.gson.reflect.TypeToken;
import com.prisatec.vrtts.response.bean.User;
import com.prisatec.vrtts.utils.ReservoirUtils;
import com.prisatec.vrtts.utils.SpUtils;

import java.lang.reflect.Type;

public class DBManager {

    private static DBManager dbManager;
    private ReservoirUtils reservoirUtils = ReservoirUtils.getInstance();

    public static DBManager getInstance() {
        if (dbManager == null) {
            dbManager = new DBManager();
        }
        return dbManager;
    }

    private DBManager() {

    }

    public void loadUser() {
        Type resultType = new TypeToken<User>(){}.getType();

        // The key is "ECG_GET_USERINFO_DETAIL_REQ" plus the login name, e.g.
        // "ECG_GET_USERINFO_DETAIL_REQuser1". It matches the key that LoginPresenter.loadUser
        // writes after a successful fetch.
        reservoirUtils.get("ECG_GET_USERINFO_DETAIL_REQ" + SpUtils.getLoginName(), resultType,
                new ReservoirGetCallback<User>() {
            @Override
            public void onSuccess(User user) {
            }

            @Override
            public void onFailure(Exception e) {
                e.printStackTrace();
            }
        });

        reservoirUtils.get("ECG_GET_USERINFO_DETAIL_REQ" +
                SpUtils.getLoginName(), User.class);

        // Failures of the direct read are caught and only printed, so loadUser does not throw from
        // this step.
        try {
            Reservoir.get("ECG_GET_USERINFO_DETAIL_REQ" + SpUtils.getLoginName(),
                    User.class);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

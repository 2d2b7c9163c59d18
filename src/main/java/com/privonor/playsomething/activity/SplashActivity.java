/*
 * Serves as the launch screen that routes to HomeActivity once an account exists, or else runs a
 * QQ login first. onCreate reads stored accounts through AccountDao. If any exist, it posts a
 * delayed GO_HOME message, and the handler opens HomeActivity and finishes. Otherwise a login
 * image is shown, and tapping it starts the QQ login. The login callback builds mAccount from the
 * token response, shows a progress dialog and requests the user profile. UserRequestListener then
 * attaches a User to mAccount and runs LoginTask. Each of its failure callbacks logs the error and
 * dismisses the dialog.
 */
package com.privonor.playsomething.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.bellebex.core.ServiceProvider;
import com.bellebex.core.entity.Account;
import com.bellebex.core.entity.Gender;
import com.bellebex.core.entity.User;
import com.bellebex.core.util.ListUtil;
import com.tencent.open.HttpStatusException;
import com.tencent.open.NetworkUnavailableException;
import com.tencent.tauth.IRequestListener;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;
import com.privonor.playsomething.R;
import com.privonor.playsomething.common.QQLoginUtil;
import com.privonor.playsomething.db.AccountDao;
import com.privonor.playsomething.service.task.LoginTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.util.Date;
import java.util.List;

import org.apache.http.conn.ConnectTimeoutException;
import org.json.JSONException;
import org.json.JSONObject;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SplashActivity extends Activity {
    private Logger logger = LoggerFactory.getLogger(getClass());
    /**
     * Set in the login callback before getUserInfo is called; UserRequestListener calls setUser on
     * it, which relies on that order.
     */
    private Account mAccount = null;
    private ImageView mIvLogin = null;
    /**
     * Shown just before the profile request. It stays null on the stored-account path, and
     * dismiss() checks for that null.
     */
    private ProgressDialog progressDialog = null;
    // 延迟1.5秒
    private static final long DELAY_MILLIS = 1500L;

    private static final int GO_HOME = 1000;

    /**
     * Created during construction on the main thread, so GO_HOME is handled on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
            case GO_HOME:
                goHome();
                break;

            default:
                break;
            }
            super.handleMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        AccountDao accountDao = new AccountDao(this);
        List<Account> accountList = accountDao.findAll();
        // A non-empty list means an account is already saved, so login is skipped and only the
        // delay remains.
        if (ListUtil.isNotEmpty(accountList)) {
            mHandler.sendEmptyMessageDelayed(GO_HOME, DELAY_MILLIS);
        }
        else {
            initLoginButton();
        }
    }

    @Override
    protected void onDestroy() {
        // Leaving during the delay does not go home afterwards.
        mHandler.removeMessages(GO_HOME);
        super.onDestroy();
    }

    private void initLoginButton() {
        // The login image is made visible only on this path; on the stored-account path it keeps
        // its layout visibility.
        mIvLogin = (ImageView)findViewById(R.id.ivLogin);
        mIvLogin.setVisibility(View.VISIBLE);
        mIvLogin.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                loginQQ();
            }
        });
    }

    /**
     * Errors thrown while dismissing, for example once the window is gone, are ignored. The field
     * is not cleared, so later calls try again.
     */
    public void dismiss() {
        if (progressDialog != null) {
            try {
                progressDialog.dismiss();
            }
            catch (Exception e) {

            }
        }
    }

    public void goHome() {
        // 跳转到需要加载的Activity
        Intent intent = new Intent(this, HomeActivity.class);
        startActivity(intent);
        finish();
    }

    private void loginQQ() {
        // The Tencent instance must be initialised before login, and QQLoginUtil.getTencent() is
        // used later in both callbacks.
        QQLoginUtil.initTencentInstance(this);
        QQLoginUtil.login(this, new IUiListener() {

            @Override
            public void onError(UiError error) {
                logger.debug("onError:{}", error);
            }

            @Override
            public void onCancel() {
                logger.debug("onCancel");
            }

            @Override
            public void onComplete(JSONObject response) {
                logger.debug("onComplete");
                try {
                    String accessToken = response.getString("access_token");
                    Long expiresIn = response.getLong("expires_in");
                    // expires_in is in seconds, and the Long-by-int product stays a long. For
                    // example, 7776000 s gives 7,776,000,000 ms added to the current time.
                    Date expiredAt = new Date(System.currentTimeMillis() + expiresIn * 1000);
                    String openId = response.getString("openid");

                    QQLoginUtil.setAccessToken(accessToken, expiresIn.toString());
                    QQLoginUtil.setOpenId(openId);

                    mAccount = new Account();
                    mAccount.setServiceProvider(ServiceProvider.Qzone);
                    mAccount.setAccessToken(accessToken);
                    mAccount.setTokenExpiredAt(expiredAt);
                    mAccount.setAuthVersion(2);
                    mAccount.setCreatedAt(new Date());
                    mAccount.setAppKey(QQLoginUtil.getTencent().getAppId());
                    mAccount.setAppSecret("");

                    // Indeterminate and not cancelable, so it stays until dismiss() is called.
                    progressDialog = ProgressDialog
                            .show(SplashActivity.this, null, "加载中...", true, false);
                    getUserInfo();
                }
                catch (JSONException e) {
                    // A missing key stops the flow before the dialog is shown or the profile is
                    // requested; only the log records it.
                    logger.error(e.getMessage(), e);
                }

            }
        });
    }

    private void getUserInfo() {
        QQLoginUtil.getUserInfo(new UserRequestListener());
    }

    /**
     * An inner (non-static) class so it can reach mAccount, dismiss() and the logger of the
     * activity.
     */
    class UserRequestListener implements IRequestListener {
        @Override
        public void onComplete(JSONObject response, Object state) {
            logger.debug("onComplete:{}", response);
            try {
                // Missing nickname, figureurl_qq_2 or gender keys throw JSONException, which is
                // caught below and dismisses the dialog.
                String nickName = response.getString("nickname");

                User user = new User();
                user.setUserId(QQLoginUtil.getTencent().getOpenId());
                user.setServiceProvider(ServiceProvider.Qzone);
                user.setName(nickName);
                user.setScreenName(nickName);
                user.setProfileImageUrl(response.getString("figureurl_qq_2"));
                user.setCreatedAt(new Date());
                String genderStr = response.getString("gender");
                // Any value other than the two strings checked keeps Gender.Unkown.
                Gender gender = Gender.Unkown;
                if ("男".equals(genderStr)) {
                    gender = Gender.Male;
                }
                else if ("女".equals(genderStr)) {
                    gender = Gender.Female;
                }
                user.setGender(gender);
                mAccount.setUser(user);
                // The dialog is not dismissed here on success; this listener dismisses it only on
                // its failure paths.
                new LoginTask(SplashActivity.this, mAccount, user).execute();
            }
            catch (JSONException e) {
                logger.error(e.getMessage(), e);
                dismiss();
            }
            catch (Exception e) {
                logger.error(e.getMessage(), e);
                dismiss();
            }
        }

        /**
         * This and every following callback handle one class of request failure in the same way:
         * log it and close the progress dialog.
         */
        @Override
        public void onIOException(IOException e, Object state) {
            logger.error(e.getMessage(), e);
            dismiss();
        }

        @Override
        public void onMalformedURLException(MalformedURLException e, Object state) {
            logger.error(e.getMessage(), e);
            dismiss();
        }

        @Override
        public void onJSONException(JSONException e, Object state) {
            logger.error(e.getMessage(), e);
            dismiss();
        }

        @Override
        public void onConnectTimeoutException(ConnectTimeoutException e, Object state) {
            logger.error(e.getMessage(), e);
            dismiss();
        }

        @Override
        public void onSocketTimeoutException(SocketTimeoutException e, Object state) {
            logger.error(e.getMessage(), e);
            dismiss();
        }

        @Override
        public void onNetworkUnavailableException(NetworkUnavailableException e,
                Object state) {
            logger.error(e.getMessage(), e);
            dismiss();
        }

        @Override
        public void onHttpStatusException(HttpStatusException e, Object state) {
            logger.error(e.getMessage(), e);
            dismiss();
        }

        @Override
        public void onUnknowException(Exception e, Object state) {
            logger.error(e.getMessage(), e);
            dismiss();
        }
    }
}

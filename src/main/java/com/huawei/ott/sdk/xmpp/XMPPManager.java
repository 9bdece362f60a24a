/*
 * Keeps one XMPP client session over Smack for pushing headline messages and tracking their
 * delivery receipts. A caller starts it with initXMPP, either directly or, in the two-argument
 * form, after an SDK license check succeeds. Both forms queue configuration and then
 * connect-and-login on one single-thread executor, so the builder is always set before a
 * connection is built from it. Connection, SASL-nonza and reconnection listeners update two shared
 * string states, xmppState and licenseAuthenticateState, which pushMessage and the connectivity
 * receiver read to decide whether to authenticate, reconnect or send. Each push requests a receipt
 * and starts a timer, and whichever of receipt or timeout arrives first is reported once to the
 * callback.
 */
package com.huawei.ott.sdk.xmpp;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;

import com.huawei.ott.sdk.license.AuthenticateSDKLicenseControl;
import com.huawei.ott.sdk.log.DebugLog;
import com.huawei.ott.sdk.network.MsaHttpResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogManager;
import java.util.logging.Logger;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import org.jivesoftware.smack.AbstractXMPPConnection;
import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.ReconnectionListener;
import org.jivesoftware.smack.ReconnectionManager;
import org.jivesoftware.smack.SASLAuthentication;
import org.jivesoftware.smack.SmackConfiguration;
import org.jivesoftware.smack.SmackException;
import org.jivesoftware.smack.StanzaListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.XMPPException;
import org.jivesoftware.smack.filter.StanzaFilter;
import org.jivesoftware.smack.hw.MsaAuthSuccess;
import org.jivesoftware.smack.hw.MsaNonzaListener;
import org.jivesoftware.smack.hw.MsaXMPPTCPConnection;
import org.jivesoftware.smack.packet.ExtensionElement;
import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.packet.Nonza;
import org.jivesoftware.smack.packet.Presence;
import org.jivesoftware.smack.packet.Stanza;
import org.jivesoftware.smack.packet.id.StanzaIdUtil;
import org.jivesoftware.smack.sasl.SASLErrorException;
import org.jivesoftware.smack.sasl.packet.SaslStreamElements;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnectionConfiguration;
import org.jivesoftware.smack.util.stringencoder.Base64;
import org.jivesoftware.smackx.ping.PingManager;
import org.jivesoftware.smackx.receipts.DeliveryReceipt;
import org.jxmpp.jid.Jid;
import org.jxmpp.jid.impl.JidCreate;
import org.jxmpp.stringprep.XmppStringprepException;

/**
 * Eager singleton whose fields are read and written from caller threads, the executor thread, the
 * "XMPP" Timer thread, Smack listener threads and the broadcast receiver.
 */
@SuppressLint({ "NewApi" })
public class XMPPManager {
    // When the init parameter names this mechanism, the password is Base64-encoded before login
    // and the custom SASL mechanism is registered during configuration.
    public static final String SASLMECHANISM_TOKEN = "TOKEN";

    private static final String TAG = XMPPManager.class.getSimpleName();

    // Raw element emitted by the anonymous extension that pushMessage attaches, asking the peer to
    // answer with a delivery receipt.
    private static final String XML_REQUEST_NODE = "<request xmlns='urn:xmpp:receipts'/>";

    private static final String XML_HEARTBEAT = "heartbeat";

    private static final String XML_HEARTBEAT_TIMES = "heartbeatTimes";

    // Computed once when the class loads, so every retry in the process uses the same delay:
    // 300000 ms plus a random 0 to 1499999 ms, e.g. a draw of 600000 gives 900000 ms (15 minutes).
    private static final long LOGIN_RETRY_INTERVAL = 5 * 60 * 1000 +
            new SecureRandom().nextInt(25 * 60 * 1000);

    private static XMPPManager instance = new XMPPManager();

    // License states: pushMessage and the network receiver start authentication from Init or Fail,
    // wait while Authenticating, and fall through to XMPP handling on Success; the licensed
    // initXMPP refuses while Authenticating or Success.
    private final String LICENSE_AUTHENTICATE_INIT = "AuthenticateInit";

    private final String LICENSE_AUTHENTICATE_ING = "Authenticating";

    private final String LICENSE_AUTHENTICATE_SUCCESS = "AuthenticateSuccess";

    private final String LICENSE_AUTHENTICATE_FAIL = "AuthenticateFail";

    // XMPP states: only init lets the plain initXMPP proceed and makes pushMessage or the network
    // receiver start a new connect; closes, errors, failed logins, SASL failures and network loss
    // set it back to init.
    private final String XMPP_STATE_INIT = "init";

    private final String XMPP_STATE_CONNECTING = "connecting";

    private final String XMPP_STATE_CONNECTED = "connected";

    private final String XMPP_STATE_AUTHENTICATED = "Authenticated";

    // Replaced by a new instance on each connectAndLogin run and null until the first run; the old
    // instance is disconnected and its automatic reconnection turned off first.
    private MsaXMPPTCPConnection connection;

    // Rebuilt on the executor by initConnectionConfiguration and turned into a configuration by
    // connectAndLogin, which runs after it on the same executor.
    private XMPPTCPConnectionConfiguration.Builder config;

    private XMPPListener xmppListener;

    private XMPPCallback xmppCallback;

    // Built lazily from the certificate asset on the first createTrustManagers call and reused
    // after that.
    private X509TrustManager x509TrustManager;

    // One timer thread runs both the login retry tasks and the receipt timeouts, and both call
    // back into this manager from that thread.
    private Timer timer = new Timer("XMPP");

    // Seconds to wait for a receipt; pushMessage multiplies it by 1000, so 5 gives a 5000 ms
    // timeout.
    private int receiptWaitTime = 5;

    // Ping interval in seconds handed to PingManager; a positive heartbeat value from the SASL
    // success nonza replaces it.
    private int heartbeatInterval = 300;

    // Only the most recent push awaiting a receipt; a later push overwrites it, so an earlier
    // message's receipt or timeout no longer matches and is dropped.
    private Message lastSentSwipeMessage = null;

    // Serialises configuration, connect-and-login and the disconnect queued by destroyXMPP, so
    // each runs after the work queued before it.
    private ExecutorService singleExecutor = Executors.newSingleThreadExecutor();

    // At most one pending login retry; it is cancelled on a new failure, on disconnect and on
    // successful authentication.
    private TimerTask loginRetryTimerTask;

    // A copy of the caller's parameter made in initXMPP; updateUserToken changes this copy so the
    // next login uses the new token.
    private XMPPInitParam xmppInitParam;

    private QueryLicenseParam queryLicenceParam;

    // Set true only by the two-argument initXMPP and false by the plain one; it decides whether
    // license checks gate pushing and reconnecting.
    private boolean licenseMode;

    private String licenseAuthenticateState = LICENSE_AUTHENTICATE_INIT;

    private String xmppState = XMPP_STATE_INIT;

    private XMPPNetworkReceiver xmppNetworkReceiver;

    // Elapsed-realtime milliseconds of the last init that passed the state check; -1 after
    // destroyXMPP, so the next init passes the interval check.
    private long lastInitTime = -1;

    // Minimum gap in milliseconds between accepted init calls, e.g. lastInitTime 10000 and now
    // 10400 gives 400 < 1000, so the call is rejected.
    private final int INIT_INTERVAL_TIME_MIN = 1 * 1000;

    private XMPPManager()
    {

    }

    // Reports the outcome for the pending pushed message: the receipt path calls it with success
    // true and SwipeRespWaitTimer with false, and only a call whose stanza id equals the pending
    // message's id gets through.
    private void checkAndProcessMessage(String stanzaId, Message message, boolean success)
    {
        // With no callback set it returns before clearing, so the pending message stays and a
        // later matching event can still report it.
        if (lastSentSwipeMessage == null || TextUtils.isEmpty(stanzaId)
                || !stanzaId.equals(lastSentSwipeMessage.getStanzaId()) || null == xmppCallback)
        {
            return;
        }

        // Clearing before reporting makes the later of receipt and timeout find nothing pending,
        // so each push is reported once.
        lastSentSwipeMessage = null;

        if (success)
        {
            xmppCallback.onDeliveryReceiptReceived(message);
            DebugLog.debug(TAG, "Receive correct receipt, consider swipe success!");
        }
        else
        {
            xmppCallback.onDeliveryReceiptTimeout(message);
            DebugLog.debug(TAG, "Have not receive receipt for push message in second of "
                    + receiptWaitTime);
        }
    }

    // Marks the state connecting at once on the caller's thread, then does the blocking teardown,
    // connect and login on the executor after any configuration task queued earlier.
    private void connectAndLogin()
    {
        DebugLog.debug(TAG, "connectAndLogin()");
        xmppState = XMPP_STATE_CONNECTING;

        singleExecutor.execute(new Runnable() {

            @Override
            public void run()
            {
                DebugLog.debug(TAG, "run()");
                // disconnect also cancels any pending login retry task before the new attempt
                // starts.
                if (isConnected())
                {
                    DebugLog.debug(TAG, "Disconnect first.");
                    disconnect();
                }

                // Stops Smack's reconnection on the previous connection so it does not reconnect
                // alongside the new one.
                if (null != connection)
                {
                    ReconnectionManager.getInstanceFor(connection)
                            .abortPossiblyRunningReconnection();
                    ReconnectionManager.getInstanceFor(connection).disableAutomaticReconnection();
                }

                try
                {
                    // Listeners are attached before connect so the connected and authenticated
                    // events of this attempt reach them.
                    connection = new MsaXMPPTCPConnection(config.build());
                    connection.addSyncStanzaListener(getStanzaListener(), getStanzaFilter());
                    connection.addConnectionListener(getConnectionListener());
                    connection.addMsaNonzaListener(getMsaNonzaListener());
                    ReconnectionManager.getInstanceFor(connection).addReconnectionListener(
                            getReconnectionListener());

                    // Without parameters the attempt ends here with the state back to init and no
                    // retry scheduled.
                    if (null == xmppInitParam)
                    {
                        DebugLog.debug(TAG, "null == xmppInitParam");
                        xmppState = XMPP_STATE_INIT;
                        return;
                    }

                    String xmppPass = xmppInitParam.getUserPass();
                    // For the token mechanism the stored token is sent Base64-encoded as the
                    // password.
                    if (SASLMECHANISM_TOKEN.equals(xmppInitParam.getSaslMechanism()))
                    {
                        xmppPass = Base64.encode(xmppPass);
                    }

                    // Both calls block on the executor thread; the listeners get the connected and
                    // authenticated events, and any exception sends control to processException.
                    connection.connect();
                    connection.login(xmppInitParam.getUserName(), xmppPass);
                }
                catch (Exception e)
                {
                    xmppState = XMPP_STATE_INIT;
                    processException(e);
                }
            }

            // Logs the stream or SASL error detail, then replaces any pending retry with one that
            // fires after LOGIN_RETRY_INTERVAL.
            private void processException(Exception e)
            {
                DebugLog.error(TAG, e);
                if (e instanceof XMPPException.StreamErrorException)
                {
                    DebugLog.debug(TAG,
                            "Got StreamErrorException: "
                                    + ((XMPPException.StreamErrorException)e).getStreamError());
                }
                else if (e instanceof SASLErrorException)
                {
                    DebugLog.debug(TAG,
                            "Got SASLErrorException: " + ((SASLErrorException)e).getSASLFailure());
                }

                DebugLog.info(
                        TAG,
                        "Will try login in next time (millisecond) "
                                + LOGIN_RETRY_INTERVAL);
                if (null != loginRetryTimerTask)
                {
                    loginRetryTimerTask.cancel();
                    loginRetryTimerTask = null;
                }

                loginRetryTimerTask = new TimerTask() {
                    @Override
                    public void run()
                    {
                        DebugLog.info(TAG, "[Timer]");
                        // By the time the retry fires a Smack reconnection may already have logged
                        // in, so a new attempt is queued only when not authenticated.
                        if (!isAuthenticated())
                        {
                            connectAndLogin();
                        }
                    }
                };

                // Every failed attempt schedules the same fixed delay; there is no growing
                // backoff.
                timer.schedule(loginRetryTimerTask, LOGIN_RETRY_INTERVAL);
            }
        });
    }

    // Wraps the certificate-backed x509TrustManager in a new manager per call; client checks and
    // accepted issuers pass straight to the delegate, and server checks depend on the checkValid
    // flag passed in from the init parameter.
    private TrustManager[] createTrustManagers(final boolean checkValid)
    {
        DebugLog.debug(TAG, "createTrustManagers, checkValid: " + checkValid);

        if (null == x509TrustManager)
        {
            initX509TrustManager();
        }

        return new TrustManager[] {
                new X509TrustManager() {
                    @Override
                    public void checkClientTrusted(X509Certificate[] chain, String authType)
                            throws CertificateException
                    {
                        DebugLog.debug(TAG, "checkClientTrusted, checkValid=" + checkValid);
                        x509TrustManager.checkClientTrusted(chain, authType);
                    }

                    @Override
                    public void checkServerTrusted(X509Certificate[] chain, String authType)
                            throws CertificateException
                    {
                        DebugLog.debug(TAG, "checkServerTrusted, checkValid=" + checkValid);
                        if (checkValid)
                        {
                            x509TrustManager.checkServerTrusted(chain, authType);
                        }
                    }

                    @Override
                    public X509Certificate[] getAcceptedIssuers()
                    {
                        return x509TrustManager.getAcceptedIssuers();
                    }
                }
        };
    }

    // When connected, closes the session with an unavailable presence whose status is the own JID
    // as text; the retry task is cancelled even when there was no connection.
    private void disconnect()
    {
        DebugLog.debug(TAG, "disconnect()");
        if (null != connection && connection.isConnected())
        {
            DebugLog.info(TAG, "do disconnect.");
            Presence p = new Presence(Presence.Type.unavailable);
            p.setStatus("" + connection.getUser());
            try
            {
                connection.disconnect(p);
            }
            catch (SmackException.NotConnectedException e)
            {
                DebugLog.error(TAG, e);
            }
        }

        if (null != loginRetryTimerTask)
        {
            loginRetryTimerTask.cancel();
            loginRetryTimerTask = null;
        }
    }

    // Sets Authenticating before the request so pushMessage and the network receiver wait instead
    // of starting a second check; success queues configuration and connect, failure records Fail
    // so the next push or network event tries again.
    private void doAuthenticateSDKLicense()
    {
        DebugLog.debug(TAG, "doAuthenticateSDKLicense()");
        licenseAuthenticateState = LICENSE_AUTHENTICATE_ING;

        new AuthenticateSDKLicenseControl(new AuthenticateSDKLicenseControl.Callback() {
            @Override
            public void onAuthenticateSDKLicenseSuccess(MsaHttpResponse msaHttpResponse)
            {
                DebugLog.debug(TAG, "onAuthenticateSDKLicenseSuccess()");
                // 授权认证成功，开始初始化XMPP
                licenseAuthenticateState = LICENSE_AUTHENTICATE_SUCCESS ;

                initConnectionConfiguration();
                connectAndLogin();
            }

            @Override
            public void onAuthenticateSDKLicenseFail(MsaHttpResponse msaHttpResponse)
            {
                licenseAuthenticateState =LICENSE_AUTHENTICATE_FAIL ;
                DebugLog.debug(TAG, "onAuthenticateSDKLicenseFail()");
            }
        }).authenticateSDKLicense(queryLicenceParam);
    }

    // Runs after each authentication: it sets PingManager's periodic interval to heartbeatInterval
    // seconds and sends one ping at once; failures are only logged.
    private void doHeartbeat() {
        try {
            DebugLog.debug(TAG, "start pingServer, heartbeatInterval(sec): " + heartbeatInterval);
            PingManager pingMgr = PingManager.getInstanceFor(connection);
            pingMgr.setPingInterval(heartbeatInterval);
            pingMgr.pingMyServer();
        } catch (SmackException.NotConnectedException e) {
            DebugLog.error(TAG, e);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    // Creating the listener also sets the state to connecting; its events move the state to
    // connected, Authenticated, or back to init on either kind of close, and forward event names
    // as strings to the listener.
    private ConnectionListener getConnectionListener()
    {
        xmppState = XMPP_STATE_CONNECTING;
        return new ConnectionListener() {

            @Override
            public void authenticated(XMPPConnection connection, boolean resumed)
            {
                DebugLog.debug(TAG, "[XMPP_HTTP]", "authenticated()");
                xmppState = XMPP_STATE_AUTHENTICATED;
                if (null != xmppListener)
                {
                    xmppListener.xmppConnection("authenticated", connection);
                }

                // Do heartbeat
                doHeartbeat();

                // A successful login, including one by Smack's own reconnection, cancels the retry
                // left by an earlier failed attempt.
                if (null != loginRetryTimerTask)
                {
                    DebugLog.debug(TAG, "authenticated, cancel loginRetryTimer.");
                    loginRetryTimerTask.cancel();
                    loginRetryTimerTask = null;
                }
            }

            @Override
            public void connected(XMPPConnection connection)
            {
                DebugLog.debug(TAG, "[XMPP_HTTP]", "connected()");
                xmppState = XMPP_STATE_CONNECTED;
                if (null != xmppListener)
                {
                    xmppListener.xmppConnection("connected", connection);
                }
            }

            @Override
            public void connectionClosed()
            {
                DebugLog.debug(TAG, "[XMPP_HTTP]", "connectionClosed()");
                xmppState = XMPP_STATE_INIT;
                if (null != xmppListener)
                {
                    xmppListener.xmppConnection("connectionClosed", null);
                }
            }

            @Override
            public void connectionClosedOnError(Exception e)
            {
                DebugLog.error(TAG, e);
                xmppState = XMPP_STATE_INIT;
                if (null != xmppListener)
                {
                    xmppListener.xmppConnection("connectionClosedOnError", null);
                }
            }

        };
    }

    // Returns the one instance created at class load.
    public static XMPPManager getInstance()
    {
        return instance;
    }

    // Handles nonzas from the custom connection: an MsaAuthSuccess reports success and reads the
    // heartbeat, a SASL failure resets the state to init and reports failure; no retry is
    // scheduled here.
    private MsaNonzaListener getMsaNonzaListener()
    {
        return new MsaNonzaListener() {

            @Override
            public void processNonza(Nonza msg)
            {
                DebugLog.debug(TAG, "processNonza");
                if (msg instanceof MsaAuthSuccess)
                {
                    DebugLog.debug(TAG, "processNonza  MsaAuthSuccess");
                    sasLMechanismSuccess((MsaAuthSuccess)msg);
                }
                else if (msg instanceof SaslStreamElements.SASLFailure)
                {
                    xmppState = XMPP_STATE_INIT;

                    // 异常日志
                    DebugLog.debug(TAG, "SASLFailure: "
                            + ((SaslStreamElements.SASLFailure)msg).getSASLErrorString());
                    if (null != xmppListener)
                    {
                        xmppListener.xmppAuthenticateResult(false, msg);
                    }
                }
            }
        };
    }

    // Receives events from Smack's automatic reconnection, which initConnectionConfiguration
    // enables by default; note the event name sent for a pending reconnect is "reconnectionIn".
    private ReconnectionListener getReconnectionListener()
    {
        return new ReconnectionListener() {
            @Override
            public void reconnectingIn(int seconds)
            {
                DebugLog.debug(TAG, "reconnectingIn, seconds : " + seconds);

                if (null != xmppListener)
                {
                    xmppListener.xmppConnection("reconnectionIn", null);
                }
            }

            @Override
            public void reconnectionFailed(Exception e)
            {
                // XMPP重连失败，没办法检测了
                DebugLog.debug(TAG, "reconnectionFailed : " + e.getMessage());
                // After a failed reconnection the init state lets the next push or connectivity
                // broadcast start a fresh connectAndLogin.
                xmppState = XMPP_STATE_INIT;
                if (null != xmppListener)
                {

                    xmppListener.xmppConnection("reconnectionFailed", null);
                }
            }

        };
    }

    // Accepts every stanza and only logs its class, so the stanza listener sees all incoming
    // traffic.
    private StanzaFilter getStanzaFilter()
    {
        return new StanzaFilter() {

            @Override
            public boolean accept(Stanza stanza)
            {
                Class<? extends Stanza> cls =
                        null == stanza ? null : stanza.getClass();
                DebugLog.info(TAG,
                        "Stanza filtered: "
                                + (null == cls ? null : cls.getName()));
                return true;
            }

        };
    }

    // Registered as a synchronous listener; only Message stanzas go on to receivedMessage, others
    // are dropped after logging.
    private StanzaListener getStanzaListener()
    {
        return new StanzaListener() {

            @Override
            public void processStanza(Stanza packet) throws SmackException.NotConnectedException,
                    InterruptedException, SmackException.NotLoggedInException
            {
                DebugLog.debug(TAG, "Received stanza");
                if (null != packet && packet instanceof Message)
                {
                    DebugLog.debug(TAG, "Received Message");
                    receivedMessage(packet);
                }
            }
        };
    }

    // Queues a task that builds a fresh builder from xmppInitParam; the caught exceptions are only
    // logged, and the connectAndLogin queued after it still builds from whatever the builder
    // holds.
    private void initConnectionConfiguration()
    {
        DebugLog.debug(TAG, "initConnectionConfiguration()");

        // Without parameters nothing is queued and config keeps its previous value.
        if (null == xmppInitParam)
        {
            // 没有初始化参数，不能进行初始化操作
            DebugLog.error(TAG, "null == xmppInitParam");
            return;
        }

        singleExecutor.execute(new Runnable() {
            @Override
            public void run()
            {
                // Enable automatic reconnection of SMACK LIB by default
                ReconnectionManager.setEnabledPerDefault(true);
                // A new builder each time, so settings from an earlier parameter do not carry into
                // the new configuration.
                config = XMPPTCPConnectionConfiguration.builder();
                try
                {
                    // The DNS lookup runs on the executor thread; if the name does not resolve the
                    // host address is set to null and only the host name below remains.
                    InetAddress address = InetAddress.getByName(xmppInitParam.getHost());
                    config.setHostAddress(address);
                }
                catch (UnknownHostException e1)
                {
                    DebugLog.debug(TAG, "UnknownHostException, while setHostAddress to null");
                    e1.printStackTrace();
                    config.setHostAddress(null);
                }

                try
                {
                    config.setHost(xmppInitParam.getHost());
                    config.setXmppDomain(xmppInitParam.getServiceName());

                    config.setPort(xmppInitParam.getPort());
                    config.setResource(xmppInitParam.getResource());

                    // 关闭压缩
                    config.setCompressionEnabled(false);

                    // 是否打开SMACK LIB的DEBUG开关
                    SmackConfiguration.DEBUG = xmppInitParam.isDebuggerEnable();

                    config.setSecurityMode(xmppInitParam.getSecureMode());

                    // The TLS context uses the trust managers from createTrustManagers and a fresh
                    // SecureRandom, and replaces Smack's default context.
                    SSLContext sc = SSLContext.getInstance("TLS");
                    sc.init(null,
                            createTrustManagers(xmppInitParam.isVerityCertificate()),
                            new SecureRandom());
                    config.setCustomSSLContext(sc);

                    // 默认禁用的几种SASL验证方式
                    SASLAuthentication.blacklistSASLMechanism("CRAM-MD5");
                    SASLAuthentication.blacklistSASLMechanism("DIGEST-MD5");
                    SASLAuthentication.blacklistSASLMechanism("EXTERNAL");
                    SASLAuthentication.blacklistSASLMechanism("PLAIN");
                    SASLAuthentication.blacklistSASLMechanism("GSSAPI");

                    // Registration is process-wide, so the isSaslMechanismRegistered check keeps
                    // repeated inits from adding the token mechanism twice.
                    if (SASLMECHANISM_TOKEN.equals(xmppInitParam.getSaslMechanism())
                            && !SASLAuthentication.isSaslMechanismRegistered(SASLMECHANISM_TOKEN))
                    {
                        DebugLog.debug(TAG, "register MSA Mechanism");
                        // 注册token认证方式
                        config.allowEmptyOrNullUsernames();
                        SASLAuthentication.registerSASLMechanism(new MsaSASLMachanish());
                    }
                }
                catch (XmppStringprepException e)
                {
                    DebugLog.debug(TAG, "XmppStringprepException");
                    DebugLog.error(TAG, e);
                }
                catch (NoSuchAlgorithmException e)
                {
                    DebugLog.debug(TAG, "NoSuchAlgorithmException");
                    DebugLog.error(TAG, e);
                }
                catch (KeyManagementException e)
                {
                    DebugLog.debug(TAG, "KeyManagementException");
                    DebugLog.error(TAG, e);
                }
            }
        });
    }

    // Loads every X.509 certificate from the asset file named in the init parameter into an empty
    // keystore of the default type, then keeps the first trust manager of the default factory; on
    // error it only logs and the field stays as it was.
    private void initX509TrustManager() {
        InputStream inStream = null;
        try {
            DebugLog.debug(TAG, "Default store type is: " + KeyStore.getDefaultType());
            KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // load(null) creates an empty keystore; entries cannot be added before a keystore is
            // loaded.
            trustStore.load(null);
            CertificateFactory cf = CertificateFactory.getInstance("X.509", "BC");
            inStream = xmppInitParam.getContext().getResources().getAssets()
                    .open(xmppInitParam.getCertificateFileName());

            int i = 0;
            for (Certificate c : cf.generateCertificates(inStream))
            {
                // Numbered aliases such as "xmppCert 0" and "xmppCert 1" keep every certificate in
                // a bundle, since reusing one alias would overwrite the previous entry.
                trustStore.setCertificateEntry("xmppCert " + i, c);
                i++;
            }

            DebugLog.debug(TAG, "Load certificate total number: " + i);

            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory
                    .getDefaultAlgorithm());
            tmf.init(trustStore);
            x509TrustManager = (X509TrustManager)tmf.getTrustManagers()[0];
        }
        catch (KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException
                | NoSuchProviderException e)
        {
            DebugLog.error(TAG, e);
        }
        finally
        {
            if (inStream != null)
            {
                try
                {
                    // Closed in finally so the asset stream is released on both the success and
                    // the error paths.
                    inStream.close();
                }
                catch (IOException e)
                {
                    DebugLog.error(TAG, e);
                }
            }
        }
    }

    // False until a connection exists, so callers need no separate null check.
    private boolean isAuthenticated()
    {
        return null != connection && connection.isAuthenticated();
    }

    private boolean isConnected()
    {
        return null != connection && connection.isConnected();
    }

    // Headline messages, used for system control, and plain normal messages go to the listener and
    // are acknowledged; normal messages carrying a DeliveryReceipt are treated as answers to a
    // push; other message types are ignored.
    private void receivedMessage(Stanza packet) {
        Message inMessage = (Message) packet;
        DebugLog.debug(TAG, "type=" + inMessage.getType());

        // The served XMPP library has no "sysctrl" type: system control messages travel as headline.
        if (Message.Type.headline == inMessage.getType()) {
            DebugLog.debug(TAG, "receive sys-ctrl message, do swipe.");
            if (null != xmppListener) {
                xmppListener.xmppReceiveMessage(inMessage);
            }

            // Acknowledges to the sender with a receipt carrying the incoming stanza id.
            sendDeliveryReport(inMessage.getFrom(), inMessage.getStanzaId());
        }else if (Message.Type.normal == inMessage.getType()) {
            ExtensionElement receiptExt = inMessage.getExtension(DeliveryReceipt.ELEMENT, DeliveryReceipt.NAMESPACE);
            if (receiptExt != null && receiptExt instanceof DeliveryReceipt) {
                DebugLog.debug(TAG, "receive receipt message.");
                if (null != xmppListener) {
                    xmppListener.xmppReceiveReceiptFrom(packet);
                }

                // The receipt's id is the stanza id chosen in pushMessage, which
                // checkAndProcessMessage compares with the pending message.
                checkAndProcessMessage(((DeliveryReceipt)receiptExt).getId(), inMessage, true);
            } else {
                DebugLog.debug(TAG, "receive text message.");
                if (null != xmppListener) {
                    xmppListener.xmppReceiveMessage(inMessage);
                }
                sendDeliveryReport(inMessage.getFrom(), inMessage.getStanzaId());
            }
        }
    }

    // Reports SASL success, then takes the heartbeat text from the success nonza: "120" sets a
    // 120-second ping interval, while empty text, zero or a negative value keep the current one.
    private void sasLMechanismSuccess(MsaAuthSuccess msg)
    {
        if (null != xmppListener)
        {
            xmppListener.xmppAuthenticateResult(true, msg);
        }

        String paramVal = msg.getHeartbeat();
        if (!TextUtils.isEmpty(paramVal)) {
            DebugLog.debug(TAG, "Got heartbeat from SASL.Success: " + paramVal);
            Integer heartbeat = Integer.parseInt(paramVal);
            if (null != heartbeat && heartbeat > 0) {
                heartbeatInterval = heartbeat;
            }
        }

        DebugLog.debug(TAG, "Got heartbeatTimes from SASL.Success: " + msg.getHeartbeatTimes());
    }

    // Sends a normal message to the given JID, from the own JID, holding a DeliveryReceipt for the
    // given id; send failures are only printed.
    private void sendDeliveryReport(Jid toJID, String id)
    {
        DebugLog.debug(TAG, "sendDeliveryReport()");
        Message sendMessage = new Message(toJID, Message.Type.normal);
        sendMessage.addExtension(new DeliveryReceipt(id));
        sendMessage.setFrom(connection.getUser());

        DebugLog.debug(TAG, "[XMPP_HTTP]", "send receipt");
        try
        {
            connection.sendStanza(sendMessage);
        }
        catch (SmackException.NotConnectedException e)
        {
            e.printStackTrace();
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    // Removes every handler of the root java.util.logging logger, which also affects other users
    // of that logger in the process, adds one XMPPLogHandler, and sets the level of the
    // org.jivesoftware logger; removing first keeps repeated calls from piling up handlers.
    private void setXMPPLogLevel(Level level)
    {
        Logger parentLog = LogManager.getLogManager().getLogger("");
        Handler[] handlers = parentLog.getHandlers();
        if (null != handlers)
        {
            if (DebugLog.logEnable(0))
            {
                DebugLog.debug(TAG, "setXMPPLogLevel: logger handlers size is " + handlers.length);
            }

            for (Handler handler : handlers)
            {
                parentLog.removeHandler(handler);
            }
        }
        else
        {
            if (DebugLog.logEnable(0))
            {
                DebugLog.debug(TAG, "setXMPPLogLevel: logger handlers is null");
            }
        }

        parentLog.addHandler(new XMPPLogHandler());
        Logger xmppLog = Logger.getLogger("org.jivesoftware");
        xmppLog.setLevel(level);
    }

    // Resets both states and the init throttle at once, unregisters the receiver through the same
    // application context used to register it, and queues the disconnect behind pending executor
    // work; the stored parameters and licenseMode are kept.
    public void destroyXMPP()
    {
        DebugLog.debug(TAG, "destroyXMPP()");
        xmppState = XMPP_STATE_INIT;
        licenseAuthenticateState = LICENSE_AUTHENTICATE_INIT;

        lastInitTime = -1;

        if ( null != xmppInitParam && null != xmppNetworkReceiver )
        {
            xmppInitParam.getContext().getApplicationContext()
                    .unregisterReceiver(xmppNetworkReceiver); 
            xmppNetworkReceiver = null;
        }

        // Running on the executor means a connect queued earlier finishes first and is then torn
        // down by this disconnect.
        singleExecutor.submit(new Runnable() {

            @Override
            public void run()
            {
                disconnect();
            }
        });
    }

    // Returns false without side effects, apart from the throttle time, when the state is not
    // init, when called within one second of the last accepted init, or when the parameters fail
    // validation; otherwise it queues configuration and connect and registers the connectivity
    // receiver.
    public boolean initXMPP(XMPPInitParam initParam)
    {
        DebugLog.debug(TAG, "initXMPP()" + initParam.toString());

        if (!XMPP_STATE_INIT.equals(xmppState))
        {
            // login relative
            DebugLog.debug(TAG, "init fail,xmpp is doing or success, xmppState is " + xmppState);
            return false;
        }

        long now = SystemClock.elapsedRealtime();
        if (now - lastInitTime < INIT_INTERVAL_TIME_MIN)
        {
            DebugLog.debug(TAG, "init failed\uff0cinterval of twice init less than (millisecond) "
                    + INIT_INTERVAL_TIME_MIN);
            return false;
        }

        // Updated before parameter validation, so a call with bad parameters still blocks another
        // init for one second.
        lastInitTime = SystemClock.elapsedRealtime();

        if (!XMPPParamVerify.checkXMPPInitParam(initParam))
        {
            DebugLog.debug(TAG, "check xmppInitParam failed.");
            return false;
        }

        DebugLog.debug(TAG, "xmppInitParam : " + initParam.toString());

        // Copied so later changes by the caller do not reach the session, while updateUserToken
        // edits this copy.
        xmppInitParam = new XMPPInitParam(initParam);
        licenseMode = false;

        // 初始化配置，登录 注册监听
        initConnectionConfiguration();
        // connectAndLogin sets the state to connecting before returning, so a second initXMPP is
        // refused at once.
        connectAndLogin();

        // 注册网络变化监听
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // A new receiver per accepted init; destroyXMPP unregisters it and clears the field.
        xmppNetworkReceiver = new XMPPNetworkReceiver();
        xmppInitParam.getContext().getApplicationContext()
                .registerReceiver(xmppNetworkReceiver, itFilter);
        return true;
    }

    // Returns either the license state, the XMPP state, or on a send attempt the new stanza id, so
    // callers tell them apart by the returned string.
    public String pushMessage(String userName, String msg)
    {
        // sendmessage
        DebugLog.debug(TAG, "pushMessage(),xmppState = " + xmppState,
                "licenseAuthenticateState =" + licenseAuthenticateState,
                "licenseMode = " + licenseMode);

        // With licenseMode on, authentication that has not finished blocks sending; in Init or
        // Fail the check is restarted and the state after that call is returned.
        if ( licenseMode )
        {
            if ( LICENSE_AUTHENTICATE_INIT.equals(licenseAuthenticateState) ||
                    LICENSE_AUTHENTICATE_FAIL.equals(licenseAuthenticateState) )
            {
                doAuthenticateSDKLicense();
                return licenseAuthenticateState;
            }
            else if (LICENSE_AUTHENTICATE_ING.equals(licenseAuthenticateState))
            {
                return licenseAuthenticateState;
            }
        }

        // In init this starts configuration and login and returns "connecting", the value
        // connectAndLogin set; the connecting, connected and Authenticated states all go on to
        // send.
        if (XMPP_STATE_INIT.equals(xmppState))
        {
            initConnectionConfiguration();
            connectAndLogin();
            return xmppState;
        }

        DebugLog.debug(TAG, "pushMessage(), msg=" + msg);

        // 构造XMPP消息
        Message message = new Message();
        try
        {
            message.setTo(JidCreate.from(userName));
        }
        catch (XmppStringprepException e)
        {
            DebugLog.error(TAG, "JidCreate.from(dstJID) error, XmppStringprepException");
            e.printStackTrace();
        }
        catch (IllegalArgumentException e)
        {
            DebugLog.error(TAG, "JidCreate.from(dstJID) error, IllegalArgumentException");
            e.printStackTrace();
        }

        message.setType(Message.Type.headline);
        message.setBody(msg);
        // The id returned to the caller is also the one the receipt must carry to count as
        // delivered.
        final String stanzaId = StanzaIdUtil.newStanzaId();
        message.setStanzaId(stanzaId);

        // 添加消息回执
        message.addExtension(new ExtensionElement() {
            @Override
            public String getNamespace()
            {
                return null;
            }

            @Override
            public String getElementName()
            {
                return null;
            }

            @Override
            public CharSequence toXML(String enclosingNamespace)
            {
                return XML_REQUEST_NODE;
            }
        });

        try
        {
            // The message is recorded and the timer started only after sendStanza returns, so a
            // failed send leaves nothing pending.
            connection.sendStanza(message);
            // 如果发送成功，启动计时器同时保存消息句柄
            lastSentSwipeMessage = message;
            // With receiptWaitTime 5 the timeout task runs 5000 ms after the send.
            timer.schedule(new SwipeRespWaitTimer(message), (long)receiptWaitTime * 1000);
            return stanzaId;
        }
        catch (SmackException.NotConnectedException e)
        {
            DebugLog.error(TAG, e);
            // Resetting to init and queueing configuration and connect makes this return
            // "connecting", set by connectAndLogin.
            xmppState = XMPP_STATE_INIT;
            initConnectionConfiguration();
            // 开启初始化配置，循环登录
            connectAndLogin();
            return xmppState;
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
            DebugLog.error(TAG, e);
            // On interruption the stanza id is returned but no timer starts and nothing is
            // recorded as pending, so no receipt or timeout is reported for it.
            return stanzaId;
        }
    }

    public void setXMPPCallback(XMPPCallback cb)
    {
        xmppCallback = cb;
    }

    public void setXMPPListener(XMPPListener listener)
    {

        xmppListener = listener;
    }

    // Replaces the password in the stored copy; it applies from the next connectAndLogin, not to a
    // session already logged in, and is still Base64-encoded there for the token mechanism.
    public boolean updateUserToken(String userToken)
    {
        DebugLog.debug(TAG, "updateUserToken");
        if (TextUtils.isEmpty(userToken))
        {
            // 空的userToken不处理
            DebugLog.debug(TAG, "userToken is empty");
            return false;
        }

        if (null == xmppInitParam)
        {
            DebugLog.debug(TAG, "null == xmppInitParam");
            return false;
        }

        // 更新userToken
        xmppInitParam.setUserPass(userToken);
        return true;
    }

    // Maps the level number to java.util.logging levels: 10 and above OFF, 3 to 9 WARNING, 1 and 2
    // INFO, 0 and below ALL; for example 5 gives WARNING.
    public void setXMPPLogLevel(int logLevel)
    {
        if (DebugLog.logEnable(0))
        {
            DebugLog.debug(TAG, "setXMPPLogLevel: level = " + logLevel);
        }

        // 根据传过来的日志等级，设置系统缓存日志打印等级
        if (logLevel >= 10)
        {
            setXMPPLogLevel(Level.OFF);
        }
        else if (logLevel >= 3)
        {
            setXMPPLogLevel(Level.WARNING);
        }
        else if (logLevel >= 1)
        {
            setXMPPLogLevel(Level.INFO);
        }
        else
        {
            setXMPPLogLevel(Level.ALL);
        }
    }

    // Unlike the plain form it is gated by the license state rather than xmppState, and it
    // validates both parameter objects; configuration and connect are queued only when the license
    // check succeeds.
    public boolean initXMPP(XMPPInitParam initParam, QueryLicenseParam queryLicenceParam)
    {
        DebugLog.debug(TAG,"initXMPP(),with license" + queryLicenceParam.toString());

        if ( LICENSE_AUTHENTICATE_ING.equals(licenseAuthenticateState) ||
                LICENSE_AUTHENTICATE_SUCCESS.equals(licenseAuthenticateState) )
        {
            // authenticate relative
            DebugLog.debug(TAG, "init fail,needless to init again,licenseAuthenticateState is " +
                   licenseAuthenticateState );
            return false;
        }

        long now = SystemClock.elapsedRealtime();
        if (now - lastInitTime < INIT_INTERVAL_TIME_MIN)
        {
            DebugLog.debug(TAG, "init failed\uff0cThe interval of twice init less than" +
                    "(millisecond) " + INIT_INTERVAL_TIME_MIN);
            return false;
        }

        // As in the plain form, the throttle time is set before validation, so a rejected call
        // still blocks a retry for one second.
        lastInitTime = SystemClock.elapsedRealtime();

        if (!XMPPParamVerify.checkXMPPInitParam(initParam))
        {
            DebugLog.debug(TAG, "check xmppInitParam failed.");
            return false;
        }

        if (!XMPPParamVerify.checkQueryLicenseParam(queryLicenceParam))
        {
            DebugLog.debug(TAG, "check queryLicenceParam failed.");
            return false;
        }

        DebugLog.debug(TAG, "queryLicenceParam : " + queryLicenceParam.toString());

        // token认证工具类，参数初始化
        xmppInitParam = new XMPPInitParam(initParam);
        this.queryLicenceParam = queryLicenceParam;
        // licenseMode makes pushMessage and the network receiver retry license authentication
        // before any XMPP work.
        licenseMode = true;

        doAuthenticateSDKLicense();

        // 注册网络变化监听
        IntentFilter itFilter = new IntentFilter();
        itFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        xmppNetworkReceiver = new XMPPNetworkReceiver();
        xmppInitParam.getContext().getApplicationContext()
                .registerReceiver(xmppNetworkReceiver, itFilter);
        return true;
    }

    // One-shot timeout for a pushed message, run on the timer thread; it reports a timeout only if
    // its message is still the pending one.
    private class SwipeRespWaitTimer extends TimerTask
    {
        private Message sentSwipeMessage;

        SwipeRespWaitTimer(Message sentsSwipeMessage)
        {
            sentSwipeMessage = sentsSwipeMessage;
        }

        @Override
        public void run()
        {
            checkAndProcessMessage(sentSwipeMessage.getStanzaId(), sentSwipeMessage, false);
        }
    }

    // Reacts to connectivity broadcasts: any connected network resumes the license or XMPP flow,
    // and no connected network marks the state init so a later event reconnects.
    private class XMPPNetworkReceiver extends BroadcastReceiver
    {
        /**
         * Follows the same license rules as pushMessage; with license Success or outside
         * licenseMode it starts a connect only from init, leaving connecting, connected and
         * authenticated sessions alone.
         */
        private void reconnectXMPPforNetworkConnected()
        {
            DebugLog.debug(TAG, "licenseMode = " + licenseMode,
                    "licenseAuthenticateState = " + licenseAuthenticateState,
                    "xmppState = " + xmppState);
            if ( licenseMode )
            {
                if ( LICENSE_AUTHENTICATE_INIT.equals(licenseAuthenticateState) ||
                        LICENSE_AUTHENTICATE_FAIL.equals(licenseAuthenticateState) )
                {
                    DebugLog.debug(TAG,"try to doAuthenticateSDKLicense");
                    doAuthenticateSDKLicense();
                    return;
                }
                else if (LICENSE_AUTHENTICATE_ING.equals(licenseAuthenticateState))
                {
                    DebugLog.debug(TAG,"is license authenticate ing,needless to authenticate again");
                    return;
                }
            }

            DebugLog.debug(TAG, "isConnected = " + isConnected(),
                    "isAuthenticated = " + isAuthenticated());

            if ( XMPP_STATE_INIT.equals(xmppState) )
            {
                DebugLog.debug(TAG,"try to connectAndLogin");
                initConnectionConfiguration();
                connectAndLogin();
            }
        }

        @SuppressLint({ "NewApi" })
        @Override
        public void onReceive(Context context, Intent intent)
        {
            DebugLog.debug(TAG, "onReceive()");
            if (null == intent)
            {
                DebugLog.debug(TAG, "null  == intent");
                return;
            }

            // Before Lollipop only the Wi-Fi and mobile networks are checked; later versions scan
            // every network for one that is connected.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            {
                ConnectivityManager connectivityManager = (ConnectivityManager)context
                        .getSystemService("connectivity");
                NetworkInfo wifiNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
                NetworkInfo mobNetworkInfo = connectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

                if ((null != wifiNetworkInfo && wifiNetworkInfo.isConnected())
                        || (null != mobNetworkInfo && mobNetworkInfo.isConnected()))
                {
                    DebugLog.debug(TAG, "network connect");
                    reconnectXMPPforNetworkConnected();
                }
                else
                {
                    DebugLog.debug(TAG, "network disconnect");
                    // The state is only reset, not disconnected; the next connected broadcast then
                    // runs connectAndLogin, which disconnects the old connection first.
                    xmppState = XMPP_STATE_INIT;
                }

            }
            else
            {
                ConnectivityManager connectivityManager = (ConnectivityManager)context
                        .getSystemService("connectivity");
                Network[] networks = connectivityManager.getAllNetworks();
                for (int i = 0; i < networks.length; i++)
                {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(networks[i]);
                    if (null != networkInfo && networkInfo.isConnected())
                    {
                        DebugLog.debug(TAG, "network connect");
                        reconnectXMPPforNetworkConnected();
                        // Returning after the first connected network keeps one broadcast from
                        // starting several reconnects.
                        return;
                    }
                }

                xmppState = XMPP_STATE_INIT;
                DebugLog.debug(TAG, "network disconnect");
            }
        }
    }
}

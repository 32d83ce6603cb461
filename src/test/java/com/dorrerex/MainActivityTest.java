/*
 * Robolectric tests that drive MainActivity as Dart would. Each call enters through the Flutter
 * engine's DartExecutor with callFromDart, and a Reply records every answer in order. A test can
 * thus check both what came back and that nothing has come back yet. Calls from Android to Dart
 * are read back with callsToDart. setUp starts a fresh MainActivity for each test, and several
 * tests first call registSDK so the push, face and native channels exist. Work finished off the
 * main thread, such as a download or a payment, is awaited with waitFor.
 */
package com.dorrerex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.dorrerex.face.FaceLivenessExpActivity;
import com.dorrerex.face.tool.manager.QualityConfigManager;
import com.dorrerex.wxapi.WXPayEntryActivity;
import com.sun.net.httpserver.HttpServer;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** Each channel call as Dart makes it, through MainActivity and the channels it registers. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * These are channel names as Dart uses them. The test expects DOWNLOAD and APP at start; PUSH,
     * FACE and NATIVE appear only after registBDFace or registSDK.
     */
    private static final String DOWNLOAD = "com.dorrerex.apk.download";
    private static final String APP = "com.app.channel";
    private static final String NATIVE = "com.dorrerex.plugins/androidNative";
    private static final String PUSH = "com.cqgy.consignor.plugin.push";
    private static final String FACE = "com.e6.facesdkplugin";
    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private Application app;
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    /**
     * Every call in either direction between the tests and MainActivity passes through this
     * executor.
     */
    private DartExecutor dart;

    /** What the Android side answered one call from Dart. */
    private static class Reply implements MethodChannel.Result {
        /**
         * There is one entry per answer. An empty list means Android has not answered yet, as with
         * calls answered later from an activity or permission result.
         */
        final List<Object> answers = new ArrayList<>();

        @Override
        public void success(Object result) {
            answers.add(result);
        }

        @Override
        public void error(String errorCode, String errorMessage, Object errorDetails) {
            // Errors are turned into a string, so tests compare them to successes with plain
            // equals.
            answers.add("error " + errorCode);
        }

        @Override
        public void notImplemented() {
            answers.add("notImplemented");
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so MainActivity has registered its startup
        // channels before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        dart = activity.getFlutterEngine().getDartExecutor();
    }

    /**
     * Arguments come as alternating keys and values, so keysAndValues must have an even length.
     * For example, call(APP, "openWeb", "url", u, "name", n) sends the map {url=u, name=n}. Every
     * value is a String.
     */
    private Reply call(String channel, String method, String... keysAndValues) {
        HashMap<String, Object> arguments = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            arguments.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        Reply reply = new Reply();
        dart.callFromDart(channel, new MethodCall(method, arguments), reply);
        return reply;
    }

    /**
     * Only method names are kept; tests that check arguments read callsToDart directly.
     */
    private List<String> methodsSentToDart(String channel) {
        List<String> methods = new ArrayList<>();
        for (MethodCall call : dart.callsToDart(channel)) {
            methods.add(call.method);
        }
        return methods;
    }

    /**
     * Polls up to 200 times at 25 ms each, about five seconds. After each sleep it idles the main
     * looper, so results a background thread posted to the main thread get delivered. The final
     * assert fails the test if the condition never became true.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void startRegistersTheChannels() {
        assertTrue(dart.channels().containsAll(Arrays.asList(DOWNLOAD, APP, "com.dorrerex.isInstallApp")));
        // recreate() replaces the activity with a new instance. The checks require that the old
        // one has left EventBus and the new one has joined it.
        controller.recreate();
        assertFalse(EventBus.getDefault().isRegistered(activity));
        assertTrue(EventBus.getDefault().isRegistered(controller.get()));
    }

    @Test
    public void apkDownShowsTheDialogAndInstallsTheDownload() throws Exception {
        byte[] apk = "apk bytes".getBytes("UTF-8");
        // Port 0 lets the system choose a free port, so the download goes over a real local
        // socket.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/app.apk", exchange -> {
            exchange.sendResponseHeaders(200, apk.length);
            exchange.getResponseBody().write(apk);
            exchange.close();
        });
        server.start();
        try {
            // Android creates the manifest's providers when the app starts; Robolectric leaves it to the test.
            Robolectric.setupContentProvider(update.UpdateFileProvider.class, "com.dorrerex.updatefileprovider");
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/app.apk";
            // apkDown answers null at once. The update dialog is a separate activity, taken from
            // the next started intent and built by hand.
            assertEquals(Collections.singletonList(null),
                    call(DOWNLOAD, "apkDown", "apkUrl", url, "verName", "2.1.0", "updateContent", "修复问题").answers);
            Activity dialog = Robolectric.buildActivity(update.UpdateAppActivity.class,
                    shadowOf(app).getNextStartedActivity()).setup().get();
            assertEquals("发现新版本2.1.0", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
            assertEquals("修复问题", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertEquals("下次再说", ((TextView) dialog.findViewById(android.R.id.button2)).getText().toString());
            // button1 is the positive button. Clicking it starts the download, which completes on
            // another thread, hence the wait for the installer intent.
            dialog.findViewById(android.R.id.button1).performClick();
            waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
            Intent installer = shadowOf(app).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, installer.getAction());
            assertEquals("application/vnd.android.package-archive", installer.getType());
            // The installer gets a content URI from the update file provider, while the bytes land
            // in the cache directory as update.apk. Both asserts must hold together.
            assertEquals("content://com.dorrerex.updatefileprovider/update.apk", installer.getDataString());
            assertEquals("apk bytes", new String(Files.readAllBytes(new File(app.getCacheDir(), "update.apk").toPath()), "UTF-8"));
        } finally {
            // The server is stopped in finally, so a failed assertion does not leave it listening
            // for later tests.
            server.stop(0);
        }
    }

    @Test
    public void askLocationPermissionsAnswersTheUsersChoice() {
        String[] location = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // The location answer is a string, "2" when granted and "1" when denied. The call stays
        // unanswered until a result for RC_PERMISSION_LOCATION is fed in.
        Reply granted = call(DOWNLOAD, "askLocationPermissions");
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(MainActivity.RC_PERMISSION_LOCATION, request.requestCode);
        assertEquals(Arrays.asList(location), Arrays.asList(request.requestedPermissions));
        activity.onRequestPermissionsResult(MainActivity.RC_PERMISSION_LOCATION, location, new int[]{GRANTED});
        assertEquals(Collections.singletonList("2"), granted.answers);

        Reply denied = call(DOWNLOAD, "askLocationPermissions");
        activity.onRequestPermissionsResult(MainActivity.RC_PERMISSION_LOCATION, location, new int[]{DENIED});
        assertEquals(Collections.singletonList("1"), denied.answers);

        shadowOf(app).grantPermissions(location);
        // With the permission already held, held must end with exactly one "2". The phone result
        // fed under RC_PERMISSION_CODE adds no second answer to it.
        Reply held = call(DOWNLOAD, "askLocationPermissions");
        call(DOWNLOAD, "askCallPhonePermissions");
        activity.onRequestPermissionsResult(MainActivity.RC_PERMISSION_CODE, new String[]{Manifest.permission.CALL_PHONE}, new int[]{GRANTED});
        assertEquals(Collections.singletonList("2"), held.answers);
    }

    @Test
    public void cameraAndPhoneRequestsAskTheirPermissions() {
        // Both permission calls answer null at once. A granted phone permission sends nothing to
        // Dart, while a camera request with all three permissions denied sends cameraPermission on
        // its own channel.
        assertEquals(Collections.singletonList(null), call(DOWNLOAD, "askCallPhonePermissions").answers);
        String[] phone = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Collections.singletonList(Manifest.permission.CALL_PHONE), Arrays.asList(phone));
        activity.onRequestPermissionsResult(MainActivity.RC_PERMISSION_CODE, phone, new int[]{GRANTED});
        assertTrue(dart.callsToDart("com.dorrerex.cameraPermission.channel").isEmpty());

        assertEquals(Collections.singletonList(null), call(DOWNLOAD, "askCameraPermissions").answers);
        String[] camera = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE), Arrays.asList(camera));
        activity.onRequestPermissionsResult(MainActivity.RC_PERMISSION_CODE, camera, new int[]{DENIED, DENIED, DENIED});
        assertEquals(Collections.singletonList("cameraPermission"), methodsSentToDart("com.dorrerex.cameraPermission.channel"));
    }

    @Test
    public void registBDFaceRegistersFaceOnlyAndRegistSDKEverything() {
        // registBDFace registers only the face channel, while registSDK registers push, face and
        // native together.
        call(DOWNLOAD, "registBDFace");
        assertTrue(dart.channels().contains(FACE));
        assertFalse(dart.channels().contains(PUSH));
        call(DOWNLOAD, "registSDK");
        assertTrue(dart.channels().containsAll(Arrays.asList(PUSH, FACE, NATIVE)));
    }

    @Test
    public void openWebShowsThePageAndRefreshesWhenClosed() {
        Reply reply = call(APP, "openWeb", "url", "https://example.com/a", "name", "帮助");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        Activity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        assertEquals("帮助", web.getTitle().toString());
        // WebViewActivity sets the WebView itself as its content, so it is the first child of the
        // content frame.
        WebView webView = (WebView) ((ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.com/a", shadowOf(webView).getLastLoadedUrl());
        // openWeb holds its answer until the web activity returns. Any result, here a cancel,
        // answers a list holding the single map {refresh=1}.
        assertTrue(reply.answers.isEmpty());
        shadowOf(activity).receiveResult(intent, Activity.RESULT_CANCELED, null);
        Map<String, String> refresh = Collections.singletonMap("refresh", "1");
        assertEquals(Collections.singletonList(Collections.singletonList(refresh)), reply.answers);
    }

    @Test
    public void openWeiXinMiniProgramSendsWeChatTheLaunchRequest() {
        // The launch goes to WeChat's package as an intent carrying ghId under userName and the
        // page under path.
        call(APP, "openWeiXinMiniProgram", "ghId", "gh_123", "path", "pages/index");
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals("gh_123", toWeChat.getStringExtra("userName"));
        assertEquals("pages/index", toWeChat.getStringExtra("path"));
    }

    @Test
    public void wxPayAnswersWhatWeChatReports() {
        call(DOWNLOAD, "registSDK");
        Reply unpaid = call(NATIVE, "wxPay", "partnerId", "p1", "prepayId", "wx1", "packageValue", "Sign=WXPay",
                "nonceStr", "n1", "timeStamp", "1700000000", "sign", "s1");
        // The test expects two started intents in this order: first the answer intent, later
        // replayed into WXPayEntryActivity, then the request to WeChat.
        Intent answer = shadowOf(app).getNextStartedActivity();
        Intent toWeChat = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", toWeChat.getPackage());
        assertEquals("wx1", toWeChat.getStringExtra("prepayId"));
        assertEquals("YOUR_WECHAT_APP_ID", toWeChat.getStringExtra("appId"));
        // Replaying the answer with no err_code extra is read as a failure, so the pending call
        // receives "fail".
        Robolectric.buildActivity(WXPayEntryActivity.class, answer).setup();
        assertEquals(Collections.singletonList("fail"), unpaid.answers);

        Reply paid = call(NATIVE, "wxPay", "prepayId", "wx2");
        // The same intent, now with err_code 0, reports success and answers the second call with
        // "ok".
        Robolectric.buildActivity(WXPayEntryActivity.class, answer.putExtra("err_code", 0)).setup();
        assertEquals(Collections.singletonList("ok"), paid.answers);
    }

    @Test
    public void aliPayAnswersFailWhenUnpaid() throws Exception {
        call(DOWNLOAD, "registSDK");
        Reply reply = call(NATIVE, "aliPay", "orderStr", "order=1");
        // The payment answer arrives from off the main thread, hence waitFor. An unpaid order
        // answers "fail" and shows a toast.
        waitFor(() -> !reply.answers.isEmpty());
        assertEquals(Collections.singletonList("fail"), reply.answers);
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void setAliasAndDeleteAliasReachJPush() {
        call(DOWNLOAD, "registSDK");
        // setAlias and deleteAlias answer null at once. Their effect is checked in the "jpush"
        // preferences written by JPushInterface.
        assertEquals(Collections.singletonList(null), call(PUSH, "setAlias", "alias", "driver42").answers);
        assertEquals("driver42", app.getSharedPreferences("jpush", 0).getString("alias", null));
        assertEquals(Collections.singletonList(null), call(PUSH, "deleteAlias").answers);
        assertNull(app.getSharedPreferences("jpush", 0).getString("alias", null));
        assertEquals(Collections.singletonList("notImplemented"), call(PUSH, "noSuchMethod").answers);
    }

    @Test
    public void openedNotificationStartsTheAppAndReachesDartOnce() {
        call(DOWNLOAD, "registSDK");
        // The broadcast reaches the JPush receiver, which starts MainActivity and sends
        // onNotifyMessageOpened with the raw extras string to Dart.
        app.sendBroadcast(new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED")
                .setPackage(app.getPackageName()).putExtra("cn.jpush.android.EXTRA", "{\"orderId\":\"7\"}"));
        // Broadcast delivery is posted to the main looper, so the looper is idled before checking.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Arrays.asList("onNotifyMessageOpened"), methodsSentToDart(PUSH));
        assertEquals("{\"orderId\":\"7\"}", dart.callsToDart(PUSH).get(0).arguments);
        // The two loadReceiveNotification calls together add only one more onNotifyMessageOpened,
        // and each call still answers null.
        call(PUSH, "loadReceiveNotification");
        assertEquals(Collections.singletonList(null), call(PUSH, "loadReceiveNotification").answers);
        assertEquals(Arrays.asList("onNotifyMessageOpened", "onNotifyMessageOpened"), methodsSentToDart(PUSH));
    }

    @Test
    public void onReceiveRemoteNotificationAnswersAnEmptyObject() {
        call(DOWNLOAD, "registSDK");
        // The push and face channels both answer this method with the string "{}".
        assertEquals(Collections.singletonList("{}"), call(PUSH, "onReceiveRemoteNotification").answers);
        assertEquals(Collections.singletonList("{}"), call(FACE, "onReceiveRemoteNotification").answers);
    }

    @Test
    public void startLivenessAnswersNoImageWhenTheLicenceIsRefused() {
        call(DOWNLOAD, "registSDK");
        // Here the face SDK refuses the licence, so the liveness activity finishes at once without
        // setting a result. Fed RESULT_CANCELED under request code 1, MainActivity answers
        // {image=""}, not an error.
        Reply reply = call(FACE, "startLiveness");
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, forResult.requestCode);
        Activity liveness = Robolectric.buildActivity(FaceLivenessExpActivity.class, forResult.intent).setup().get();
        assertTrue(liveness.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(liveness).getResultCode());
        shadowOf(activity).receiveResult(forResult.intent, Activity.RESULT_CANCELED, null);
        assertEquals(Collections.singletonList(Collections.singletonMap("image", "")), reply.answers);
    }

    @Test
    public void qualityConfigManagerReadsShippedLevelsOnly() {
        QualityConfigManager manager = QualityConfigManager.getInstance();
        // The manager is shared across tests. Reading level 9 after level 1 must give null, not
        // keep level 1's thresholds of blur 0.8 and yaw 30.
        manager.readQualityFile(app, 1);
        assertEquals(0.8f, manager.getConfig().getBlur(), 0.0001f);
        assertEquals(30f, manager.getConfig().getYaw(), 0.0001f);
        manager.readQualityFile(app, 9);
        assertNull(manager.getConfig());
    }

    @Test
    public void isInstallAppTellsInstalledPackages() {
        String channel = "com.dorrerex.isInstallApp";
        // The test app's own package is installed, so it gives true; an unknown name gives false
        // rather than an error.
        assertEquals(Collections.singletonList(true), call(channel, "isInstallApp", "packageName", "com.dorrerex").answers);
        assertEquals(Collections.singletonList(false), call(channel, "isInstallApp", "packageName", "no.such.app").answers);
    }
}

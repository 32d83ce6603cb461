/*
 * Bridges a Flutter method channel to a face liveness check. registerWith must run first, because
 * it stores the context and channel that the rest of the class uses. When Dart sends
 * "startLiveness", the handler keeps the pending Result, configures and initializes the face SDK,
 * then launches FaceLivenessExpActivity from MainActivity. The captured image returns later
 * through the static setBastImage, which answers that stored Result on the getInstance() object.
 * onNotifyMessageOpened reopens MainActivity and, after a delay, forwards a payload to Dart on the
 * same channel.
 */
package com.dorrerex.face;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;

import com.baidu.idl.face.platform.FaceConfig;
import com.baidu.idl.face.platform.FaceSDKManager;
import com.baidu.idl.face.platform.LivenessTypeEnum;
import com.baidu.idl.face.platform.listener.IInitCallback;
import com.dorrerex.MainActivity;
import com.dorrerex.face.tool.ExampleApplication;
import com.dorrerex.face.tool.manager.QualityConfigManager;
import com.dorrerex.face.tool.model.QualityConfig;
import com.dorrerex.face.tool.utils.SharedPreferencesUtil;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public class FaceLivenessPlugin implements MethodChannel.MethodCallHandler {
    /**
     * The Dart side must open a channel with exactly this name for registerWith's handler to
     * receive calls.
     */
    private static final String CHANNEL_NAME = "com.e6.facesdkplugin";

    private static final String TAG = "Facesdkplugin";
    private static int sequence = 1;
    private Context context;
    MethodChannel channel;

    private static FaceLivenessPlugin mInstance;
    /**
     * Holds the Result of the latest channel call. Each call overwrites it, so only the most
     * recent pending call receives the image.
     */
    private MethodChannel.Result callResult;

    /**
     * Created on the first call; later calls return the same object, whose callResult setBastImage
     * reads.
     */
    public static FaceLivenessPlugin getInstance() {
        if (mInstance == null) {
            if (mInstance == null) {
                mInstance = new FaceLivenessPlugin();
            }
        }
        Log.d(TAG, "mInstance:" + mInstance.toString());
        return mInstance;
    }

    //活体检测返回照片数据
    public static void setBastImage(String bastImage){
        // Nothing is sent until some channel call has stored a Result.
        if (FaceLivenessPlugin.getInstance().callResult != null){
            Map<String, String> result = new HashMap<>();
            // A null image becomes "", so Dart always gets a map whose "image" entry is a string,
            // e.g. null gives {"image": ""}.
            bastImage = bastImage == null ? "" : bastImage;
            result.put("image", bastImage);
            FaceLivenessPlugin.getInstance().callResult.success(result);
        }
    }

    private void addActionLive(){
       // Clearing first keeps repeated starts from stacking duplicates; the final order is Eye,
       // HeadLeft, HeadRight. This runs after setFaceConfig has already handed livenessList to the
       // config.
       ExampleApplication.livenessList.clear();
       ExampleApplication.livenessList.add(LivenessTypeEnum.Eye);
       ExampleApplication.livenessList.add(LivenessTypeEnum.HeadLeft);
       ExampleApplication.livenessList.add(LivenessTypeEnum.HeadRight);
    }

     /**
     * 注册方法通道的监听
     * @param applicationContext
     * @param flutterEngine
     */
    public void registerWith(Context applicationContext, FlutterEngine flutterEngine) {
        // This context is used later by setFaceConfig, SDK initialization and
        // onNotifyMessageOpened, so this method must run before any channel call arrives.
        this.context = applicationContext;
        channel = new MethodChannel(flutterEngine.getDartExecutor().getBinaryMessenger(), CHANNEL_NAME);
        channel.setMethodCallHandler(this);
    }


    /**
     * Order is quality config, then liveness actions, then SDK init. A failed config returns
     * before init, but onMethodCall still launches the activity.
     */
    void registSDK(){
        boolean isSuccess = setFaceConfig();
        if (!isSuccess) {
            return;
        }

        addActionLive();
        FaceSDKManager.getInstance().initialize(context, Config.licenseID,
                Config.licenseFileName, new IInitCallback(){
                    @Override
                    public void initSuccess() {
                    }

                    @Override
                    public void initFailure(final int errCode, final String errMsg) {

                    }
                });

    }


    /**
     * 配置
     * @return
     */
    private boolean setFaceConfig() {
        FaceConfig config = FaceSDKManager.getInstance().getFaceConfig();

        SharedPreferencesUtil util = new SharedPreferencesUtil(context);
        // A level saved under "quality_save" wins; the -1 default means none is saved, so
        // ExampleApplication.qualityLevel is used instead.
        int qualityLevel = util.getSharedPreference("quality_save", -1);
        if (qualityLevel == -1) {
            qualityLevel = ExampleApplication.qualityLevel;
        }

        // 根据质量等级获取相应的质量值
        QualityConfigManager manager = QualityConfigManager.getInstance();
        manager.readQualityFile(context.getApplicationContext(), qualityLevel);
        QualityConfig qualityConfig = manager.getConfig();
        // Without quality values, returning false makes registSDK skip SDK initialization.
        if (qualityConfig == null) {
            return false;
        }

        // 模糊度阈值
        config.setBlurnessValue(qualityConfig.getBlur());
        // 最小光照阈值
        config.setBrightnessValue(qualityConfig.getMinIllum());
        // 最大光照阈值
        config.setBrightnessMaxValue(qualityConfig.getMaxIllum());
        // 左眼遮挡阈值
        config.setOcclusionLeftEyeValue(qualityConfig.getLeftEyeOcclusion());
        // 右眼遮挡阈值
        config.setOcclusionRightEyeValue(qualityConfig.getRightEyeOcclusion());
        // 鼻子遮挡阈值
        config.setOcclusionNoseValue(qualityConfig.getNoseOcclusion());
        // 嘴巴遮挡阈值
        config.setOcclusionMouthValue(qualityConfig.getMouseOcclusion());
        // 左脸颊遮挡阈值
        config.setOcclusionLeftContourValue(qualityConfig.getLeftContourOcclusion());
        // 右脸颊遮挡阈值
        config.setOcclusionRightContourValue(qualityConfig.getRightContourOcclusion());
        // 下颚遮挡阈值
        config.setOcclusionChinValue(qualityConfig.getChinOcclusion());
        // 人脸pitch,yaw,roll角度阈值
        config.setHeadPitchValue(qualityConfig.getPitch());
        config.setHeadYawValue(qualityConfig.getYaw());
        config.setHeadRollValue(qualityConfig.getRoll());
        // 最小人脸检测阈值
        config.setMinFaceSize(200);
        config.setNotFaceValue(0.6f);
        // 睁眼阈值
        config.setEyeClosedValue(0.7f);

        // 缓存图片数量
        config.setCacheImageNum(3);
        config.setLivenessTypeList(ExampleApplication.livenessList);
        config.setLivenessRandom(ExampleApplication.isLivenessRandom);
        config.setSound(ExampleApplication.isOpenSound);
        config.setScale(1.0f);
        // The crop is 640 high by 480 wide, a portrait frame.
        config.setCropHeight(640);
        config.setCropWidth(480);
        config.setEnlargeRatio(1.5f);

        // 设置加密类型
        config.setSecType(0);
        config.setFaceFarRatio(0.4f);
        // 检测超时时间（毫秒）
        config.setTimeDetectModule(15000);
        config.setFaceClosedRatio(1.0f);

        // Writes the filled config back so the SDK uses these thresholds.
        FaceSDKManager.getInstance().setFaceConfig(config);
        return true;
    }
    /**
     * The method name Dart must send to start a liveness check.
     */
    private static final String startLivess = "startLiveness";
    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        // The cast expects a map or null; the arguments are only logged.
        HashMap<String, Object> arguments = (HashMap<String, Object>) call.arguments;

        // The Result is stored before dispatch, so the "startLiveness" reply waits until
        // setBastImage delivers an image.
        callResult = result;

        Log.d(TAG, "onMethodCall_:" + call.method + "_arguments:" + String.valueOf(arguments));
        if (call.method.equals(startLivess)) {
            registSDK();
            Intent intent = new Intent(MainActivity.getInstance(),FaceLivenessExpActivity.class);
            // Request code 1 identifies this launch in MainActivity's activity result.
            MainActivity.getInstance().startActivityForResult(intent, 1);
        } else if (call.method.equals("onReceiveRemoteNotification")) {
            callResult = result;
            // Replies at once with the string "{}" instead of waiting for a later event.
            result.success("{}");
        }
    }



    /**
     * Brings MainActivity forward, then after 500 ms calls "onNotifyMessageOpened" on Dart with
     * data. The no-argument Handler binds to the calling thread's Looper, so this must be called
     * on a thread that has one.
     */
    public void onNotifyMessageOpened(String data) {

        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {

                // All three reply callbacks are empty, so Dart's answer, an error or
                // notImplemented is ignored.
                channel.invokeMethod("onNotifyMessageOpened", data, new MethodChannel.Result() {
                    public void success(Object o) {

                    }
                    public void error(String s, String s1, Object o) {
                    }
                    public void notImplemented() {
                    }
                });
            }

        }, 500);
    }
}
